/*
 * Exchanges a WeChat authorization code for the user's openid and access token with a GET request.
 * Both values go to IwxView on success, and showError is called on any failure. No loading state
 * is shown, since onBefore and onComplete do nothing.
 */
package com.belbelor.music.presenter.wechat;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.wechat.IwxView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户的openId
 */

public class OpenIdPresenter extends BasePresenter<IwxView> {

    public void getOpenId(String code) {
        if (isViewAttached()) {
            // The code is appended straight after the base URL, so UrlConfig.getWXOpenId has to
            // end where the code value belongs. grant_type is always authorization_code.
            String url = UrlConfig.getWXOpenId +code+"&grant_type=authorization_code";
            DataModel.request("com.belbelor.music.model.base.GetModel")
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Both fields are required: if either one is missing or the body
                                // is not JSON, getString or the constructor throws, and the view
                                // gets showError instead of showOpenId.
                                String openid = object.getString("openid");
                                String access_token = object.getString("access_token");
                                getView().showOpenId(openid,access_token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showError();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            getView().showError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }


}
