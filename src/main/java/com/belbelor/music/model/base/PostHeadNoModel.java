/*
 * Sends a POST through HttpUtil.requestPostHeadNo with only the inherited url and token, with no
 * parameter map. StringCallback events map onto the caller's BaseCallback<String>: onBefore to
 * onBefore, the body to onSuccess, onAfter to onComplete, and errors to onFailure.
 */
package com.belbelor.music.model.base;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class PostHeadNoModel extends BaseModel<String> {

    @Override
    public void execute(final BaseCallback<String> callback) {

        // mParamsKey and mParamsValue are never read here, so any values set in them are ignored.
        HttpUtil.requestPostHeadNo(url, token, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }

            @Override
            public void onBefore(Request request, int id) {
                callback.onBefore();
            }

            @Override
            public void onAfter(int id) {
                callback.onComplete();
            }
        }, "1");

    }
}
