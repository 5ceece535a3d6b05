/*
 * Stand-in for com.zhy.http.okhttp.callback.StringCallback of okhttputils 2.6.2, which no
 * registry serves. Only the members that model/base uses.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * A callback whose result is the response body as a string.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
