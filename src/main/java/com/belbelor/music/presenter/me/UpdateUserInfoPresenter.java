/*
 * Updates one field of the user's profile with a PUT to UrlConfig.updateUserInfoV2 and reports the
 * outcome through a RegisterIView. updateUserInfo maps type to the parameter name nickname,
 * avatar, birthday or gender and sends value under that name. Each of the four branches then
 * handles the reply the same way. Loading is shown before and hidden after, code 200 calls
 * showResult, 401 calls show401, any other code toasts msg, and a transport or parse failure calls
 * showErr.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.model.base.PutModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoPresenter extends BasePresenter<RegisterIView> {

    /**
     * 修改用户信息
     *
     * @param value    值
     * @param type   1.昵称 2.头像 3.生日4.性别
     */
    public void updateUserInfo( int type, String value) {
        // Without an attached view nothing is sent and no callback runs.
        if (!isViewAttached()) {
            return;
        }
        String url = UrlConfig.updateUserInfoV2;
        // The URL and token are computed once and shared by all four branches.
        String token  = SpUtil.getInstance(getView().getContext()).getString("", "");
        // Type 1 sends value as nickname. A type outside 1 to 4 matches no branch, so no request
        // is made and the view gets no callback at all, not even showLoading.
        if (type==1){
            DataModel.request(PutModel.class.getName())
                    .url(url)
                    .token(token)
                    .paramKey("nickname")
                    .paramValue(value)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                            // Shows the loading indicator that onComplete in this same callback
                            // hides.
                            getView().showLoading();
                        }
                        @Override
                        public void onSuccess(String json) {
                            // This response handling is repeated verbatim in the other three
                            // branches, so any change to how codes are treated must be copied into
                            // each one.
                            try {
                                JSONObject object = new JSONObject(json);
                                // getInt throws JSONException if code is absent or not a number,
                                // which sends control to the catch.
                                if (object.getInt("code")==200){
                                    getView().showResult();
                                }else if (object.getInt("code")==401){
                                    getView().show401();
                                }else {
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A malformed response is logged and reported to the view through
                                // showErr.
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }
                        @Override
                        public void onFailure(String msg) {
                            // The transport message is not used; the view reports its own error.
                            getView().showErr();
                        }
                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                        }
                    });
        }else if (type==2){
            // Type 2 sends value as avatar, passed through unchanged with no check on its form.
            DataModel.request(PutModel.class.getName())
                    .url(url)
                    .token(token)
                    .paramKey("avatar")
                    .paramValue(value)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                            getView().showLoading();
                        }
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.getInt("code")==200){
                                    getView().showResult();
                                }else if (object.getInt("code")==401){
                                    getView().show401();
                                }else {
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }
                        @Override
                        public void onFailure(String msg) {
                            getView().showErr();
                        }
                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                        }
                    });
        }else if (type==4){
            // Type 4 sends value as gender. This branch comes before type 3 in the chain, but each
            // test is an exact match, so the order has no effect.
            DataModel.request(PutModel.class.getName())
                    .url(url)
                    .token(token)
                    .paramKey("gender")
                    .paramValue(value)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                            getView().showLoading();
                        }
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.getInt("code")==200){
                                    getView().showResult();
                                }else if (object.getInt("code")==401){
                                    getView().show401();
                                }else {
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }
                        @Override
                        public void onFailure(String msg) {
                            getView().showErr();
                        }
                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                        }
                    });
        }else if(type==3){
            // Type 3 sends value as birthday; its format is not checked here.
            DataModel.request(PutModel.class.getName())
                    .url(url)
                    .token(token)
                    .paramKey("birthday")
                    .paramValue(value)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                            getView().showLoading();
                        }
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.getInt("code")==200){
                                    getView().showResult();
                                }else if (object.getInt("code")==401){
                                    getView().show401();
                                }else {
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErr();
                            }
                        }
                        @Override
                        public void onFailure(String msg) {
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
