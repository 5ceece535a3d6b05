/*
 * Registers a new account with a POST of phone, password, verification code and a role value, with
 * loading shown around the request. Code 200 calls showResult, 401 calls show401, and other codes
 * toast the server's msg. This matches the RegisterIView contract that password reset also uses.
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

public class RegisterPresenter extends BasePresenter<RegisterIView> {

    public void register(String phone, String pwd, String code, String key) {
        if (isViewAttached()) {
            String url = UrlConfig.register;
            // The fourth argument, key, is sent under the role key, so callers pass the role
            // through that parameter.
            DataModel.request("com.belbelor.music.model.base.PostModel").url(url).paramKey("phone", "password", "code", "role").paramValue(phone, pwd, code, key).execute(new BaseCallback<String>() {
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
                        }else {
                            ToastUtils.show(obj.getString("msg"));
                        }
                    } catch (JSONException e) {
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
