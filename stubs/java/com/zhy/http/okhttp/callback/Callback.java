/*
 * Stand-in for com.zhy.http.okhttp.callback.Callback of okhttputils 2.6.2, which no registry
 * serves. Only the members that utils.HttpUtil and model/base use.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The events of one request; every method but parseNetworkResponse runs on the main thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * Runs on OkHttp's thread and turns a successful response into the result.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
