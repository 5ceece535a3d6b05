/*
 * Submits a password reset as a POST of phone, new password and verification code, with a loading
 * state shown while it runs. A 200 reply calls showResult, 401 calls show401, and any other code
 * toasts the server's msg. It uses RegisterIView, the same view contract as registration.
 */
package com.belbelor.music.presenter.login;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdPresenter extends BasePresenter<RegisterIView> {

    public void findPwd(String phone, String pwd, String code) {
        if (isViewAttached()) {
            String url = UrlConfig.findPwd;
            // Keys and values are listed in matching order, and the new password is sent under the
            // password key.
            DataModel.request("com.belbelor.music.model.base.PostModel").url(url).paramKey("phone", "password", "code").paramValue(phone, pwd, code).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                    getView().showLoading();
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        if (obj.getInt("code") == 200) {
                            getView().showResult();
                        } else if (obj.getInt("code") == 401) {
                            getView().show401();
                        } else {
                            ToastUtils.show(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON or lacks a numeric code is only logged,
                        // and no result, 401 or error callback follows.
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
