package com.belbelor.music.model.base;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Sends a plain GET through HttpUtil.requestGet with only the inherited url. It maps
 * StringCallback events one to one onto the caller's BaseCallback<String>: onBefore to onBefore,
 * the body to onSuccess, onAfter to onComplete, and errors to onFailure.
 */
public class GetModel extends BaseModel<String> {

    @Override
    public void execute(final BaseCallback<String> callback) {
        // No token or parameters are passed, unlike GetHeadModel, and errors reach the caller as
        // e.toString() text.
        HttpUtil.requestGet(url, new StringCallback() {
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
