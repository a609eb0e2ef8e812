// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils), written from the app's callers:
// keeps the one OkHttpClient that every request goes through and hands out the request builders.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient sOkHttpClient;

    /**
     * 设置全局使用的OkHttpClient（拦截器等都在它上面）
     */
    public static synchronized void initClient(OkHttpClient okHttpClient) {
        // Each call replaces the client here, unlike okhttputils, which ignores initClient once
        // its instance exists.
        sOkHttpClient = okHttpClient;
    }

    /**
     * 未调用initClient时使用默认的OkHttpClient
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient();
        }
        return sOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
