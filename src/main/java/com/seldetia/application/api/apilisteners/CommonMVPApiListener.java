/*
 * Base listener that passes failures to an optional wrapped MVPApiListener. If it was built with
 * the no-argument constructor or given null, onFail does nothing, and onSuccess is left for
 * subclasses.
 */
package com.seldetia.application.api.apilisteners;

import com.seldetia.application.api.ErrorResult;

/**
 * 带有监听的 , 供MVP模式下调用
 */
public abstract class CommonMVPApiListener<T> extends MVPApiListener<T> {

    private MVPApiListener mvpApiListener;

    public CommonMVPApiListener() {
    }

    public CommonMVPApiListener(MVPApiListener mvpApiListener) {
        this.mvpApiListener = mvpApiListener;
    }

    @Override
    public void onFail(ErrorResult errorResult) {
        if (mvpApiListener != null) {
            mvpApiListener.onFail(errorResult);
        }
    }
}
