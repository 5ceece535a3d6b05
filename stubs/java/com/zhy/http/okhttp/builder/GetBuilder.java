/*
 * Stand-in for com.zhy.http.okhttp.builder.GetBuilder of okhttputils 2.6.2, which no registry
 * serves. Only the members that utils.HttpUtil calls; the request is an okhttp3.Request.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET; params, if any, are appended to the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, String> params;

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        String requestUrl = url;
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            requestUrl = urlBuilder.build().toString();
        }
        return new RequestCall(newRequestBuilder(requestUrl).get().build());
    }
}
