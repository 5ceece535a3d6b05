/*
 * Logs the user in with a POST of phone, password and a registration id, with loading shown around
 * the call. On code 200 it takes the token out of the reply's data object and passes it to
 * showLoginResult. Other codes toast the server's msg, and a transport failure calls showErr.
 */
package com.belbelor.music.presenter.login;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.login.LoginIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginIView> {

    public void login(String phone, String pwd, String registrationId) {
        if (isViewAttached()) {
            String url = UrlConfig.loginV2;
            DataModel.request("com.belbelor.music.model.base.PostModel").url(url).paramKey("phone", "password","registration_id").paramValue(phone, pwd,registrationId).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                    getView().showLoading();
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        if (obj.getInt("code") == 200) {
                            JSONObject dataObj = new JSONObject(obj.getString("data"));
                            // getString throws if token is absent, which skips showLoginResult.
                            String token = dataObj.getString("token");
                            getView().showLoginResult(token);
                        } else {
                            ToastUtils.show(obj.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String err) {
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
