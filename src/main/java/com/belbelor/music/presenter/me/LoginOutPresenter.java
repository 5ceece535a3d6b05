/*
 * Logs the current user out by posting the stored token to UrlConfig.loginOutV2 and reporting the
 * outcome to a RegisterIView. A JSON "code" of 200 calls showResult, 401 calls show401, any other
 * code toasts the server's "msg", and a request failure calls showErr.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOutPresenter extends BasePresenter<RegisterIView> {


    public void loginOut(){
        // The token is read through the view's Context, so a view must be attached when loginOut
        // is called.
        String mToken = SpUtil.getInstance(getView().getContext()).getString("", "");

        String loginOutV2 = UrlConfig.loginOutV2;

        // No parameters are added, so the request carries only the URL and the token.
        DataModel.request("com.belbelor.music.model.base.PostHeadNoModel")
                .url(loginOutV2)
                .token(mToken)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {

                                getView().showResult();

                            } else if (jsonObject.getInt("code") == 401) {
                                getView().show401();

                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Replies that cannot be parsed are only printed, which leaves the
                            // view without a result call.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getView().showErr();

                    }

                    @Override
                    public void onComplete() {

                        // Loading is hidden only here; neither onSuccess nor onFailure hides it.
                        getView().hideLoading();
                    }
                });
    }
}
