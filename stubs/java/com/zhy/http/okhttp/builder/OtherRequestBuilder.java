/*
 * Stand-in for com.zhy.http.okhttp.builder.OtherRequestBuilder of okhttputils 2.6.2, which no
 * registry serves. Only the members that utils.HttpUtil calls; the request is an okhttp3.Request.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.RequestBody;

/**
 * A request with another method (here PUT) and a ready-made body.
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(newRequestBuilder(url).method(method, requestBody).build());
    }
}
