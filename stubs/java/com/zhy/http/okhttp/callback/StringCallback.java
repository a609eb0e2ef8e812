// Stand-in for okhttputils (com.zhy.http.okhttp.callback.StringCallback), written from the app's
// callers: hands over the response body as text.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
