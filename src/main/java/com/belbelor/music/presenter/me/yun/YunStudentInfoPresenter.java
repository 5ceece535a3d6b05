/*
 * Fetches the logged-in student's profile and assigned exam, authenticated with the token stored
 * under yun_token, and passes them to the view as one DataBean. The reply's data object holds the
 * student fields plus a nested exam object. The exam bean is built first because the student bean
 * takes it as its last argument. Non-200 replies show a toast, parse errors are only logged, and
 * transport failures call showErr.
 */
package com.belbelor.music.presenter.me.yun;

import com.belbelor.music.bean.me.yun.YunStudentInfoBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.yun.YunStudentInfoIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YunStudentInfoPresenter extends BasePresenter<YunStudentInfoIView> {

    public void getStudentInfo() {
        if (isViewAttached()) {
            String getYunStudentInfo = UrlConfig.getYunStudentInfo;
            // The token is read on every call, so a newly stored yun_token is picked up by the
            // next fetch.
            String token = SpUtil.getInstance(getView().getContext()).getString("yun_token", "");
            DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                    .url(getYunStudentInfo)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.getInt("code") == 200) {
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    // A reply without an exam field throws here, so only the stack
                                    // trace is logged and no info reaches the view.
                                    JSONObject exam = new JSONObject(data.getString("exam"));
                                    YunStudentInfoBean.DataBean.ExamBean examBean = new YunStudentInfoBean.DataBean.ExamBean(
                                            JsonParseUtil.getInt(exam, "id"),
                                            JsonParseUtil.getStr(exam, "title"),
                                            JsonParseUtil.getStr(exam, "type"),
                                            JsonParseUtil.getStr(exam, "works_type"),
                                            JsonParseUtil.getStr(exam, "content")
                                    );
                                    // Arguments are positional and several share a type, so
                                    // reordering them would still compile but put values into the
                                    // wrong fields.
                                    YunStudentInfoBean.DataBean dataBean = new YunStudentInfoBean.DataBean(
                                            JsonParseUtil.getInt(data, "id"),
                                            JsonParseUtil.getStr(data, "exam_no"),
                                            JsonParseUtil.getStr(data, "idcode"),
                                            JsonParseUtil.getStr(data, "name"),
                                            JsonParseUtil.getBoolean(data, "is_test"),
                                            JsonParseUtil.getStr(data, "exam_address"),
                                            examBean
                                    );
                                    getView().showInfo(dataBean);
                                } else {
                                    ToastUtils.show(object.getString("Msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onFailure(String msg) {
                            // Only failures are reported here. onBefore and onComplete do nothing,
                            // so the view gets no loading-state calls from this presenter.
                            getView().showErr();
                        }

                    });
        }
    }
}
