/*
 * Fetches a student's wrong-answer questions for one paper and hands them to the view as a list.
 * getQuestion picks the endpoint from pagetype, appends qid, and sends a GET through DataModel
 * with a token read from SpUtil. The success callback parses the response envelope and builds one
 * DataBean per array element, pairing the recorded err_selected value with a QuestionBean. It then
 * passes the whole list to showList. Transport failures go to showErr, and no loading indicator is
 * shown or hidden on this path.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.StudentErrorQuestionBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.StudentErrorQuestionIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.model.base.GetHeadModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentErrorQuestionPresenter extends BasePresenter<StudentErrorQuestionIView> {

    public void getQuestion(int qid,int pagetype){
        // Returns before getView() is touched when no view is attached, so no request is sent and
        // no callback fires.
        if (!isViewAttached()) {
            return;
        }
        // Starts empty; for a pagetype other than 1 or 2 it stays empty and that empty URL is
        // still passed to the request.
        String url = "";
        SpUtil spUtil = SpUtil.getInstance(getView().getContext());
        String token = spUtil.getString("","");
        // Example: qid 12 with pagetype 1 gives UrlConfig.getMoNiErrorQuestion followed by "12";
        // pagetype 2 uses UrlConfig.getZhenTiErrorQuestion with the same suffix.
        if (pagetype==1){
            url = UrlConfig.getMoNiErrorQuestion+qid;
        }else if (pagetype==2){
            url = UrlConfig.getZhenTiErrorQuestion+qid;
        }
        // GetHeadModel is chosen by class name, and the token read above is attached to the
        // request.
        DataModel.request(GetHeadModel.class.getName())
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            // getInt throws JSONException when code is missing or not numeric,
                            // which sends control to the catch below.
                            if (object.getInt("code")==200){
                                // data is read as text and parsed again as an array; an empty
                                // array yields an empty list that is still passed to showList.
                                JSONArray dataArr = new JSONArray(object.getString("data"));
                                List<StudentErrorQuestionBean.DataBean> list = new ArrayList<>();
                                for (int i = 0; i < dataArr.length(); i++) {
                                    // Each element must hold a question object, since getString
                                    // throws when it is absent and the whole list is then dropped.
                                    JSONObject object1 = new JSONObject(dataArr.get(i).toString());

                                    JSONObject qObject = new JSONObject(object1.getString("question"));
                                    // Arguments are positional, so their order must match
                                    // QuestionBean's constructor exactly; reordering keys of the
                                    // same type here would swap fields without any error.
                                    StudentErrorQuestionBean.DataBean.QuestionBean questionBean = new StudentErrorQuestionBean.DataBean.QuestionBean(
                                            JsonParseUtil.getInt(qObject,"id"),
                                            JsonParseUtil.getStr(qObject, "created_at"),
                                            JsonParseUtil.getStr(qObject, "updated_at"),
                                            JsonParseUtil.getStr(qObject, "title"),
                                            JsonParseUtil.getInt(qObject, "college_id"),
                                            JsonParseUtil.getInt(qObject, "question_rank_id"),
                                            JsonParseUtil.getInt(qObject, "question_class_id"),
                                            JsonParseUtil.getInt(qObject, "question_type_id"),
                                            JsonParseUtil.getInt(qObject, "status"),
                                            JsonParseUtil.getStr(qObject, "title_img"),
                                            JsonParseUtil.getStr(qObject, "title_sound"),
                                            JsonParseUtil.getInt(qObject, "play_times"),
                                            JsonParseUtil.getInt(qObject, "interval"),
                                            JsonParseUtil.getInt(qObject, "answer_type"),
                                            JsonParseUtil.getStr(qObject, "answer_a"),
                                            JsonParseUtil.getStr(qObject, "answer_b"),
                                            JsonParseUtil.getStr(qObject, "answer_c"),
                                            JsonParseUtil.getStr(qObject, "answer_d"),
                                            JsonParseUtil.getInt(qObject, "right_answer"),
                                            JsonParseUtil.getStr(qObject, "comment"),
                                            JsonParseUtil.getStr(qObject, "bg_sound")
                                    );
                                    // err_selected is kept as text beside its question, while
                                    // right_answer inside the question is read as an int.
                                    StudentErrorQuestionBean.DataBean dataBean = new StudentErrorQuestionBean.DataBean(
                                            JsonParseUtil.getStr(object1, "err_selected"),
                                            questionBean
                                    );
                                    list.add(dataBean);
                                }
                                getView().showList(list);
                            }else if (object.getInt("code")!=401){
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged, so the view gets neither a list nor
                            // showErr in that case.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Only transport-level failures reach here, and msg is not used.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
