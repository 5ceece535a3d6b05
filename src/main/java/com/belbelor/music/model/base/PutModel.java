/*
 * Sends a PUT through HttpUtil.requestPutHead with the inherited url and token and an OkHttp form
 * body. StringCallback events are relayed to the caller's BaseCallback<String>: onBefore to
 * onBefore, the response to onSuccess, onAfter to onComplete, and errors as e.toString() to
 * onFailure.
 */
package com.belbelor.music.model.base;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

public class PutModel extends BaseModel<String> {

    @Override
    public void execute(final BaseCallback<String> callback) {
        // Only index 0 of mParamsKey and mParamsValue goes into the form body, so further pairs
        // are ignored, and an empty array throws ArrayIndexOutOfBoundsException before any
        // callback fires.
        FormBody requestBody = new FormBody.Builder()
                .add(mParamsKey[0], mParamsValue[0])
                .build();
        HttpUtil.requestPutHead(url, token, requestBody, new StringCallback() {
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
