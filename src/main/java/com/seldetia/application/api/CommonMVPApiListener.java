/*
 * Abstract listener that leaves success to subclasses and passes any failure on to an optional
 * wrapped listener. If no listener was given, the failure is dropped.
 */
package com.seldetia.application.api;

public abstract class CommonMVPApiListener<T> extends MVPApiListener<T> {
    private MVPApiListener mvpApiListener;
    public CommonMVPApiListener(MVPApiListener mvpApiListener){
        this.mvpApiListener = mvpApiListener;
    }
    public CommonMVPApiListener(){

    }
    @Override
    public void onFail(ErrorResult errorResult) {
        if(mvpApiListener !=null) {
            mvpApiListener.onFail(errorResult);
        }
    }
}
