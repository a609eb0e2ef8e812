/*
 * OkHttp interceptor that logs the method and URL before the call, then the status code, URL and
 * start of the body after it.
 */
package com.seldetia.application.util.okhttp.interceptors;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印每个请求和返回；返回内容只是预读(peekBody)，不影响后面的读取
 */
public class CustomLogInterceptor implements Interceptor {
    /**
     * At most 4096 bytes of each body are copied into the log.
     */
    private static final long MAX_LOG_BODY = 4096L;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.d("请求：" + request.method() + " " + request.url());
        // Exceptions from the call pass through, so a failed call logs only the request line.
        Response response = chain.proceed(request);
        LogUtils.d("返回：" + response.code() + " " + request.url() + "\n" + response.peekBody(MAX_LOG_BODY).string());
        return response;
    }
}
