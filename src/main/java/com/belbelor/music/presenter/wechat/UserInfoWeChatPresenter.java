/*
 * Fetches a WeChat user's profile with a GET request built from an openid and an access token,
 * maps the JSON reply into a WeChatUserInfoBean and hands it to UserInfoWeChatIView. Only success
 * reaches the view: onFailure is empty, and a JSONException is just printed.
 */
package com.belbelor.music.presenter.wechat;

import com.belbelor.music.bean.WeChatUserInfoBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.wechat.UserInfoWeChatIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取微信的用户信息
 */

public class UserInfoWeChatPresenter extends BasePresenter<UserInfoWeChatIView> {

    public void getUserInfo(String openid, String access_token) {
        if (isViewAttached()) {
            // The access token is appended directly to the base URL, followed by the openId
            // parameter, so the base string has to end where the token value belongs.
            String url = UrlConfig.geWeChatUserInfo +access_token+"&openId="+openid;
            DataModel.request("com.belbelor.music.model.base.GetModel")
                    .url(url)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                // A body that is not JSON throws here; the exception is printed
                                // and showUserInfo is never called.
                                JSONObject jsonObject = new JSONObject(response);
                                // Fields are read through JsonParseUtil rather than the JSONObject
                                // getters. The bean takes them by position, in the order openid,
                                // nickname, sex, language, city, province, country, headimgurl,
                                // unionid, so reordering either side swaps fields.
                                WeChatUserInfoBean bean = new WeChatUserInfoBean(JsonParseUtil.getStr(jsonObject,"openid"),JsonParseUtil.getStr(jsonObject,"nickname"),
                                        JsonParseUtil.getInt(jsonObject,"sex"),JsonParseUtil.getStr(jsonObject,"language"),JsonParseUtil.getStr(jsonObject,"city"),
                                        JsonParseUtil.getStr(jsonObject,"province"),JsonParseUtil.getStr(jsonObject,"country"),JsonParseUtil.getStr(jsonObject,"headimgurl"),
                                        JsonParseUtil.getStr(jsonObject,"unionid"));
                               getView().showUserInfo(bean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Request failures are dropped without a view call, so the caller gets no
                        // signal that the profile will not arrive.
                        @Override
                        public void onFailure(String err) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }
}
