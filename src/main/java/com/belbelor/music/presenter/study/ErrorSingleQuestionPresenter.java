/*
 * Loads one stored wrong-answer question by id and shows it. getErrorQuestion appends the id to
 * the base URL and sends an authenticated GET. On code 200 it maps the data object to one
 * ErrorSingleQuestionBean.DataBean carrying the question text, media, four answer options, the
 * right answer and a comment. Other codes either call show401 or toast the server msg. Loading is
 * shown in onBefore and hidden in onComplete.
 */
package com.belbelor.music.presenter.study;

import com.belbelor.music.bean.study.ErrorSingleQuestionBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.ErrorSingleQuestionIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorSingleQuestionPresenter extends BasePresenter<ErrorSingleQuestionIView> {

    public void getErrorQuestion(int id){
        if(!isViewAttached())return;
        // The int id is appended with no separator, so id 57 gives getErrorQuestion + 57.
        String url = UrlConfig.getErrorQuestion + id;

        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .token(token)
                .url(url)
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

                                // data must be a JSON object; an array or null throws here and
                                // skips showQuestion.
                                JSONObject data_json = new JSONObject(json.getString("data"));

                                ErrorSingleQuestionBean.DataBean bean;

                                // Arguments must follow the DataBean constructor order exactly.
                                // Unlike the training question bean, this one takes comment,
                                // bg_sound and play_times after the answers and has no interval or
                                // extra field.
                                bean = new ErrorSingleQuestionBean.DataBean(

                                        JsonParseUtil.getInt(data_json, "id"),
                                        JsonParseUtil.getStr(data_json, "created_at"),
                                        JsonParseUtil.getStr(data_json, "updated_at"),
                                        JsonParseUtil.getStr(data_json, "title"),
                                        JsonParseUtil.getInt(data_json, "college_id"),
                                        JsonParseUtil.getInt(data_json, "question_rank_id"),
                                        JsonParseUtil.getInt(data_json, "question_class_id"),
                                        JsonParseUtil.getInt(data_json, "question_type_id"),
                                        JsonParseUtil.getInt(data_json, "status"),
                                        JsonParseUtil.getStr(data_json, "title_img"),
                                        JsonParseUtil.getStr(data_json, "title_sound"),
                                        JsonParseUtil.getInt(data_json, "answer_type"),
                                        JsonParseUtil.getStr(data_json, "answer_a"),
                                        JsonParseUtil.getStr(data_json, "answer_b"),
                                        JsonParseUtil.getStr(data_json, "answer_c"),
                                        JsonParseUtil.getStr(data_json, "answer_d"),
                                        JsonParseUtil.getInt(data_json, "right_answer"),
                                        JsonParseUtil.getStr(data_json, "comment"),
                                        JsonParseUtil.getStr(data_json, "bg_sound"),
                                        JsonParseUtil.getInt(data_json, "play_times"));

                                getView().showQuestion(bean);
                            }else if(code == 410){
                                getView().show401();
                            }else {
                                ToastUtils.show(json.getString("msg"));
                            }

                        } catch (JSONException e) {
                            // Parse failures are only printed, and no showErr is sent from here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure calls showErr, and hiding the loading indicator is
                        // left to onComplete.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();

                    }
                });
    }


}
