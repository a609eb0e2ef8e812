// Stand-in for okhttputils (com.zhy.http.okhttp.builder.GetBuilder), written from the app's
// callers: a GET of the url as given (the callers put the query into the url themselves).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(requestBuilder().get().build());
    }
}
