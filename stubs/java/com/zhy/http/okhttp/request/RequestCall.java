// Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall), written from the app's
// callers: sends one built request asynchronously through the shared OkHttpClient and hands the
// outcome to a Callback on the Android main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * There is no cancel() and no read or write timeout here, unlike the library's RequestCall; a
 * connect timeout is the only per-request setting.
 */
public class RequestCall {
    private static Handler sMainHandler;

    private final Request request;
    private long connTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * 连接超时（毫秒），只对本次请求有效
     */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /**
     * onBefore 在调用线程上立即执行；之后在主线程上依次回调：
     * 成功时 onResponse、onAfter，失败时 onError、onAfter。
     * validateResponse 返回 false（默认即非2xx）的响应走 onError；
     * validateResponse 与 parseNetworkResponse 在后台线程执行，其中抛出的异常也走 onError。
     */
    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        if (connTimeOut > 0) {
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        // The id is always 0, whereas the library takes it from the builder's id call.
        final int id = 0;
        Call call = client.newCall(request);
        // A null callback throws here; the library substitutes a default callback instead.
        callback.onBefore(request, id);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    if (!callback.validateResponse(response, id)) {
                        sendError(call, new IOException("request failed , response's code is : " + response.code()), callback, id);
                        return;
                    }
                    Object result = callback.parseNetworkResponse(response, id);
                    mainHandler().post(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    sendError(call, e, callback, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendError(final Call call, final Exception e, final Callback callback, final int id) {
        mainHandler().post(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
