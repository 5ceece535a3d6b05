/*
 * Submits a WeChat profile together with a phone number and code as an untokened POST, then routes
 * the server's answer to WeChatBindPhone. A 200 reply yields a token through showToken, 205 sends
 * the view to its bindPhone step, and any other code shows the server's msg. Loading is shown in
 * onBefore and hidden in onComplete.
 */
package com.belbelor.music.presenter.wechat;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.wechat.WeChatBindPhone;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信绑定手机号码
 */

public class WeChatBindPhonePresenter extends BasePresenter<WeChatBindPhone> {

    /**
     *
     * @param openid
     * @param unionId
     * @param nickName
     * @param country
     * @param language
     * @param province
     * @param city
     * @param headimgurl
     * @param sex
     * @param registration_id
     * @param phone
     * @param codes
     */
    public void bindPhone(String openid, String unionId, String nickName, String country, String language, String province, String city, String headimgurl, int sex, String registration_id, String phone, String codes) {

        // With no view attached the call does nothing, since every callback reports through
        // getView().
        if (isViewAttached()) {
            String url = UrlConfig.wxBindPhoneV2;
            // PostModel is used with no token() call, so no stored session goes with the request.
            // There are twelve keys and twelve values in matching order: the nine WeChat fields,
            // then registration_id, phone and code, with sex converted to text.
            DataModel.request("com.belbelor.music.model.base.PostModel")
                    .url(url)
                    .paramKey("wx_app_openid", "wx_unionid", "nickname", "country", "language", "province", "city", "headimg_url", "sex","registration_id","phone","code")
                    .paramValue(openid, unionId, nickName, country, language, province, city, headimgurl, sex + "",registration_id,phone,codes)
                    .execute(new BaseCallback<String>() {

                        @Override
                        public void onBefore() {
                            getView().showLoading();
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The branch depends on code. For 200, the data field's text is
                                // parsed again as an object and its token is passed on, so
                                // {"code":200,"data":{"token":"t"}} gives "t". 205 calls
                                // bindPhone, and anything else toasts msg. A missing field throws
                                // JSONException, which is only printed.
                                if (jsonObject.getInt("code") == 200) {
                                    //绑定成功,解析返回的jsonObject
                                    JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                    String token = obj.getString("token");
                                    getView().showToken(token);
                                } else if (jsonObject.getInt("code") == 205) {
                                    //进行绑定手机号，没有该手机号，需要新注册用户
                                        getView().bindPhone();
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String err) {
                            // Network failures go to showErr. A server refusal is shown as a toast
                            // instead.
                            getView().showErr();
                        }

                        // Hides the indicator that onBefore showed, so the two calls must stay
                        // paired.
                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                        }
                    });
        }

    }

}
