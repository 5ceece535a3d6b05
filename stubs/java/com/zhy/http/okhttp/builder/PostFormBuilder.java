/*
 * Stand-in for com.zhy.http.okhttp.builder.PostFormBuilder of okhttputils 2.6.2, which no
 * registry serves. Only the members that utils.HttpUtil calls; the body is an okhttp3.FormBody.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

/**
 * POST with a form body; with no params the body is empty.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private Map<String, String> params;

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(newRequestBuilder(url).post(body.build()).build());
    }
}
