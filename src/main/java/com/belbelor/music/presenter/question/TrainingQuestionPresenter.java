/*
 * Loads one page of training questions for a college, rank and class and hands that page to the
 * view. getTrainingQuestion builds a query string and sends an authenticated GET. The callback
 * unpacks a two-level reply: data is a paging object whose own data is the question array. Code
 * 200 yields a DataBeanX with the paging numbers and the parsed questions, 403 sends the view to
 * payment, 401 calls go401, and other codes show the server msg. Loading is shown in onBefore and
 * hidden in onComplete.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.bean.question.TrainingQuestionBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.TrainingQuestionIView;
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

public class TrainingQuestionPresenter extends BasePresenter<TrainingQuestionIView> {

    /**
     * All arguments go into the query unencoded; class_id is sent as question_class_id and
     * trained_once as try. Example: page 2, college 5, rank 3, class 7 and trained_once 0 give
     * ?page=2&college_id=5&question_rank_id=3&question_class_id=7&try=0 after the trainingQuestion
     * base.
     */
    public void getTrainingQuestion(int page, String college_id, String question_rank_id,
                                    String class_id, int trained_once) {
        if (!isViewAttached()) return;
        String url = UrlConfig.trainingQuestion + "?page=" + page + "&college_id=" + college_id + "&question_rank_id=" +
                question_rank_id + "&question_class_id=" + class_id + "&try=" + trained_once;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {

                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");

                            if (code == 200) {
                                // data is read back as text and parsed as an object, so a data
                                // value that is an array or null throws and ends in showErr.
                                JSONObject response_json = new JSONObject(json.getString("data"));


                                TrainingQuestionBean.DataBeanX success;

                                TrainingQuestionBean.DataBeanX.DataBean bean;
                                List<TrainingQuestionBean.DataBeanX.DataBean> data_data = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(response_json.getString("data"));

                                    JSONObject json2;

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each question object is parsed again from its text, and
                                        // one bad element aborts the page so nothing is shown.
                                        json2 = new JSONObject(jsonArray.get(i).toString());

                                        // The argument order must match the DataBean constructor
                                        // exactly. Many neighbouring arguments share a type, so a
                                        // swap would still compile.
                                        bean = new TrainingQuestionBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(json2, "id"),
                                                JsonParseUtil.getStr(json2, "created_at"),
                                                JsonParseUtil.getStr(json2, "updated_at"),
                                                JsonParseUtil.getStr(json2, "title"),
                                                JsonParseUtil.getInt(json2, "college_id"),
                                                JsonParseUtil.getInt(json2, "question_rank_id"),
                                                JsonParseUtil.getInt(json2, "question_class_id"),
                                                JsonParseUtil.getInt(json2, "question_type_id"),
                                                JsonParseUtil.getInt(json2, "status"),
                                                JsonParseUtil.getStr(json2, "title_img"),
                                                JsonParseUtil.getStr(json2, "title_sound"),
                                                JsonParseUtil.getStr(json2, "bg_sound"),
                                                JsonParseUtil.getInt(json2, "play_times"),
                                                JsonParseUtil.getInt(json2, "interval"),
                                                JsonParseUtil.getInt(json2, "answer_type"),
                                                JsonParseUtil.getStr(json2, "answer_a"),
                                                JsonParseUtil.getStr(json2, "answer_b"),
                                                JsonParseUtil.getStr(json2, "answer_c"),
                                                JsonParseUtil.getStr(json2, "answer_d"),
                                                JsonParseUtil.getInt(json2, "right_answer"),
                                                JsonParseUtil.getStr(json2, "extra"));
                                        data_data.add(bean);
                                    }

                                // The paging numbers are read from the outer data object, not from
                                // the question array, and they wrap the list built above in server
                                // order.
                                success = new TrainingQuestionBean.DataBeanX(
                                        JsonParseUtil.getInt(response_json, "current_page"),
                                        JsonParseUtil.getInt(response_json, "total"),
                                        JsonParseUtil.getInt(response_json, "page_size"),
                                        JsonParseUtil.getInt(response_json, "last_page"),
                                        data_data);

                                // showQuestion is reached only when every element parsed, and an
                                // empty question array still gives a page with an empty list.
                                getView().showQuestion(success);
                            } else if (code == 403) {
                                // A 403 reply is not treated as an error here; the view is asked
                                // to go to payment instead of showing questions.
                                getView().goToPay();
                            }else if (code == 401) {
                                getView().go401();
                            }else {
                                ToastUtils.show(json.getString("msg"));
                            }

                        } catch (JSONException e) {
                            // A parse error is logged and reported to the view as an error.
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
