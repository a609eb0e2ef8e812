/*
 * Chooses a bearer token by the request URL and adds it as a header before passing the request on.
 */
package com.seldetia.application.util.okhttp.interceptors;

import android.text.TextUtils;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseApi;
import com.seldetia.application.api.Token;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给请求加上令牌头 "Authorization: bearer <token>"：统计服务器的 api/v1/ 接口用 jwtToken，
 * BASEPATH 的接口用登录令牌；其他地址(如快递查询)和尚无令牌时不加。
 */
public class CustomTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String token = null;
        // The statistics rule is tested first, so a URL that matches both rules gets the jwt
        // token.
        if (url.startsWith(Api.BASEPATH_STATISTICS) && url.contains(BaseApi.VERSIONS_STATISTICS)) {
            token = Token.getNowUsingJwtToken();
        } else if (url.startsWith(Api.BASEPATH)) {
            token = Token.getNowUsingToken();
        }
        if (!TextUtils.isEmpty(token)) {
            // header replaces any Authorization value already on the request.
            request = request.newBuilder().header("Authorization", "bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
