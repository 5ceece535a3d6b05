/*
 * Sends the user's WeChat profile to the server to link it with the account whose token is stored
 * locally, then reports the outcome to the attached BindWeChatIView. bindWeChat builds a
 * token-carrying POST through DataModel, and its callback drives the view in order: loading is
 * shown before the request, then a result, a toast or an error, and loading is hidden on
 * completion.
 */
package com.belbelor.music.presenter.wechat;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.wechat.BindWeChatIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定微信
 */

public class BindWeChatPresenter extends BasePresenter<BindWeChatIView> {

    /**
     *
     * @param  openid
     * @param  unionId
     * @param nickName
     * @param country
     * @param language
     * @param province
     * @param city
     * @param headimgurl
     * @param sex
     */
    public void bindWeChat(String openid, String unionId, String nickName, String country, String language, String province, String city, String headimgurl, int sex) {


        // Nothing is sent unless a view is attached, because getView() supplies both the Context
        // used to read preferences and the target of every callback below.
        if (isViewAttached()) {
            String url = UrlConfig.bindWeChatV2;
            // The token is read through SpUtil with the view's Context and is sent alongside the
            // form fields through token().
            String token = SpUtil.getInstance(getView().getContext()).getString("", "");
            // The model is picked by its fully qualified class name. Keys and values are listed in
            // the same order, nine of each, and sex is turned into text by concatenation, so 1
            // becomes "1".
            DataModel.request("com.belbelor.music.model.base.PostHeadModel")
                    .url(url)
                    .token(token)
                    .paramKey("wx_app_openid", "wx_unionid", "nickname", "country", "language", "province", "city", "headimg_url", "sex")
                    .paramValue(openid, unionId, nickName, country, language, province, city, headimgurl, sex + "")
                    .execute(new BaseCallback<String>() {

                        @Override
                        public void onBefore() {
                            getView().showLoading();
                        }


                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only code 200 counts as bound. Any other code shows the server's
                                // msg text as a toast and leaves the view as it is, and a reply
                                // that is not JSON or lacks code is only logged.
                                if (jsonObject.getInt("code") == 200) {
                                    //绑定成功
                                    getView().showBindWeChatResult();
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String err) {
                            // Transport failures go to showErr, which is separate from the toast
                            // used for server-side refusals.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                        }
                    });
        }


    }


}
