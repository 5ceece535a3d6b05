/*
 * Sends a POST without a token through HttpUtil.requestPost, using a map zipped from the parallel
 * mParamsKey and mParamsValue arrays. Request events are relayed to the caller's
 * BaseCallback<String>: onBefore to onBefore, the body to onSuccess, onAfter to onComplete, and
 * errors to onFailure.
 */
package com.belbelor.music.model.base;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

public class PostModel extends BaseModel<String> {

    @Override
    public void execute(final BaseCallback<String> callback) {
        int length = mParamsKey.length;
        // Pairs are matched by index, so the lengths must agree; with three keys and two values
        // the request is skipped.
        if (length == mParamsValue.length) {
            HashMap<String, String> params = new HashMap<>();
            for (int i = 0; i < length; i++) {
                // Duplicate keys collapse to the last value, because HashMap.put replaces the
                // earlier entry.
                params.put(mParamsKey[i], mParamsValue[i]);
            }

            // Unlike PostHeadModel, no token is handed to requestPost.
            HttpUtil.requestPost(url, params, new StringCallback() {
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
        } else {
            // A length mismatch reports only through onFailure, with no onBefore or onComplete
            // call.
            callback.onFailure("参数传递错误！");
        }
    }
}
