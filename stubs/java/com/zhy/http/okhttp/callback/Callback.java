// Stand-in for okhttputils (com.zhy.http.okhttp.callback.Callback), written from the app's
// callers: the steps RequestCall.execute goes through for one request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * 请求发出前，在调用execute的线程上
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * onResponse 或 onError 之后，主线程
     */
    public void onAfter(int id) {
    }

    /**
     * 后台线程；返回 false 时不解析，走 onError。默认只接受2xx
     */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    /**
     * 后台线程；返回值交给 onResponse
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * 主线程
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * 主线程
     */
    public abstract void onResponse(T response, int id);
}
