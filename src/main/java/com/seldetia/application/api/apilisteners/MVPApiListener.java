package com.seldetia.application.api.apilisteners;

import com.seldetia.application.api.ErrorResult;

/**
 * 这边只用作MVP链式模型下, 根据需求重写方法
 */
public abstract class MVPApiListener<T> {

    /**
     * Hook for listeners that parse the raw response text themselves; empty by default so
     * subclasses override only when needed.
     */
    public void parseResponseString(String s) {
    }

    /**
     * 实际返回错误情况
     *
     * @param errorResult 错误信息
     */
    public abstract void onFail(ErrorResult errorResult);

    /**
     * 正常返回数据
     *
     * @param response 返回数据
     */
    public abstract void onSuccess(T response);
}
