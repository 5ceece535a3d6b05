/*
 * Sends a GET request through HttpUtil.requestGetHead with the inherited url and token, and relays
 * each OkHttp StringCallback event to the caller's BaseCallback<String>. onBefore maps to
 * onBefore, the response body to onSuccess, onAfter to onComplete, and an error to onFailure.
 */
package com.belbelor.music.model.base;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class GetHeadModel extends BaseModel<String> {

    @Override
    public void execute(final BaseCallback<String> callback) {
        // The params argument is null, so only url and token reach the request, and onFailure gets
        // e.toString(), which is the exception class name plus its message.
        HttpUtil.requestGetHead(url, token, null, new StringCallback() {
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
