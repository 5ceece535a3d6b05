/*
 * Downloads the question set for the student's yun exam and hands it to the view together with the
 * exam id. It sends the token stored under yun_token and parses data.data into one bean per
 * question, keeping server order. The list is then wrapped with data.exam_id in a DataBeanX. A 200
 * code is required: anything else toasts the server's msg, parse errors are only logged, and
 * transport failures call showErr.
 */
package com.belbelor.music.presenter.me.yun;

import com.belbelor.music.bean.me.yun.YunSubjectBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.yun.YunSubjectIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YunSubjectPresenter extends BasePresenter<YunSubjectIView> {

    /**
     * Sends nothing if no view is attached. Each call issues a fresh request and builds a new
     * local list, so repeated calls never accumulate questions or share state.
     */
    public void getYunSubject() {
        if (isViewAttached()) {
            String getYunSubject = UrlConfig.getYunSubject;
            String token = SpUtil.getInstance(getView().getContext()).getString("yun_token", "");
            DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                    .url(getYunSubject)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.getInt("code") == 200) {
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    List<YunSubjectBean.DataBeanX.DataBean> list = new ArrayList<>();
                                    // data.data is the question array. An empty array still yields
                                    // a DataBeanX, with an empty list.
                                    JSONArray array = new JSONArray(data.getString("data"));
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each element is turned back into text and re-parsed into
                                        // its own JSONObject before its fields are read.
                                        JSONObject object1 = new JSONObject(array.get(i).toString());
                                        // The 21 fields are passed positionally, so their order
                                        // must follow the DataBean constructor. Swapping two int
                                        // or two String fields would still compile but mislabel
                                        // the data.
                                        YunSubjectBean.DataBeanX.DataBean dataBean = new YunSubjectBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object1, "id"),
                                                JsonParseUtil.getStr(object1, "created_at"),
                                                JsonParseUtil.getStr(object1, "updated_at"),
                                                JsonParseUtil.getStr(object1, "title"),
                                                JsonParseUtil.getInt(object1, "college_id"),
                                                JsonParseUtil.getInt(object1, "question_rank_id"),
                                                JsonParseUtil.getInt(object1, "question_class_id"),
                                                JsonParseUtil.getInt(object1, "question_type_id"),
                                                JsonParseUtil.getInt(object1, "status"),
                                                JsonParseUtil.getInt(object1, "play_times"),
                                                JsonParseUtil.getInt(object1, "interval"),
                                                JsonParseUtil.getInt(object1, "answer_type"),
                                                JsonParseUtil.getStr(object1, "answer_a"),
                                                JsonParseUtil.getStr(object1, "answer_b"),
                                                JsonParseUtil.getInt(object1, "right_answer"),
                                                JsonParseUtil.getStr(object1, "comment"),
                                                JsonParseUtil.getStr(object1, "title_img"),
                                                JsonParseUtil.getStr(object1, "title_sound"),
                                                JsonParseUtil.getStr(object1, "answer_c"),
                                                JsonParseUtil.getStr(object1, "answer_d"),
                                                JsonParseUtil.getStr(object1, "bg_sound")
                                        );
                                        list.add(dataBean);
                                    }

                                    // exam_id is read from data, beside the array, rather than
                                    // from any single question.
                                    YunSubjectBean.DataBeanX dataBeanX = new YunSubjectBean.DataBeanX(
                                            JsonParseUtil.getInt(data, "exam_id"),
                                            list
                                    );
                                    getView().showSubject(dataBeanX);
                                } else {
                                    ToastUtils.show(object.getString("msg"));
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
                            // onBefore and onComplete are empty, so a failure is the only outcome
                            // besides success that reaches the view.
                            getView().showErr();
                        }

                    });
        }
    }
}
