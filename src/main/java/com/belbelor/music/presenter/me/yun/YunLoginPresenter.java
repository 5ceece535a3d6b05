/*
 * Logs a student in by exam number. It posts the number as the exam_no form field and, on a 200
 * reply, passes the token from data.token to the view. Other codes show the server's msg in a
 * toast, and transport failures call showErr.
 */
package com.belbelor.music.presenter.me.yun;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.yun.YunLoginIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YunLoginPresenter extends BasePresenter<YunLoginIView> {

    /**
     * Sends nothing when no view is attached. It uses PostModel with no token() call, and the
     * presenter does not store the returned token itself.
     */
    public void yunLogin(String student_no) {
        if (isViewAttached()) {
            String yunLoginUrl = UrlConfig.yunLogin;
            DataModel.request("com.belbelor.music.model.base.PostModel")
                    .url(yunLoginUrl)
                    .paramKey("exam_no")
                    .paramValue(student_no)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.getInt("code") == 200) {
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    // getString throws when token is absent. The exception is only
                                    // logged, and the view gets no callback in that case.
                                    String token = data.getString("token");
                                    getView().showLoginResult(token);
                                } else {
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
