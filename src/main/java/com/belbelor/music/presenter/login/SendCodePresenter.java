/*
 * Asks the server to send a verification code to a phone number with a single-field POST. Loading
 * is shown in onBefore and hidden in onComplete. Code 200 calls showCode, other codes toast the
 * server's msg, and a transport failure calls showErr.
 */
package com.belbelor.music.presenter.login;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.login.SendCodeIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodePresenter extends BasePresenter<SendCodeIView> {

    public void sendCode(String phone) {
        // Nothing is sent when no view is attached, so the caller gets no callback at all.
        if (isViewAttached()) {
            String url = UrlConfig.sendCode;
            DataModel.request("com.belbelor.music.model.base.PostModel").url(url).paramKey("phone").paramValue(phone).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {
                    getView().showLoading();
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        if (obj.getInt("code") == 200) {
                            getView().showCode();
                        } else {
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
