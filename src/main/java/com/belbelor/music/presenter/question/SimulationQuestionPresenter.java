/*
 * Loads one page of questions from a simulation paper and hands it to a SimulationQuestionIView.
 * getSimulationQuestion puts the paper id in the path and the page in the query, sends the stored
 * token, and shows loading in onBefore and hides it in onComplete. onSuccess unwraps the outer
 * data object into paging fields plus an inner array of questions. Each question becomes a
 * SimulationQuestionBean.DataBeanX.DataBean, and the page arrives at the view as one DataBeanX.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.bean.question.SimulationQuestionBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.SimulationQuestionIView;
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

public class SimulationQuestionPresenter extends BasePresenter<SimulationQuestionIView> {
    public void getSimulationQuestion(int id,int page) {
        // Does nothing unless a view is attached; for example, id 12 and page 3 give
        // UrlConfig.getSimulationQuestion + "12?page=3".
        if (!isViewAttached()) return;
        String url = UrlConfig.getSimulationQuestion+id+"?page="+page;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // The request model is named by a string, so the compiler does not check that the class
        // exists.
        DataModel.request("com.belbelor.music.model.base.GetHeadModel").token(token).url(url).execute(new BaseCallback<String>() {
            @Override
            public void onBefore() {
                getView().showLoading();
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    if (o.getInt("code")==200){
                        JSONObject o1 = new JSONObject(o.getString("data"));
                        // The question array sits under data.data, one level below the paging
                        // fields, and both levels must be present or getString throws.
                        JSONArray array = new JSONArray(o1.getString("data"));
                        List<SimulationQuestionBean.DataBeanX.DataBean>list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o2 = new JSONObject(array.get(i).toString());
                            // The positional arguments must follow the 23-parameter constructor
                            // order; compared with RealQuestionPresenter, this adds
                            // question_suit_id and sort before extra.
                            SimulationQuestionBean.DataBeanX.DataBean dataBean = new SimulationQuestionBean.DataBeanX.DataBean(
                                    JsonParseUtil.getInt(o2,"id"),
                                    JsonParseUtil.getStr(o2,"created_at"),
                                    JsonParseUtil.getStr(o2,"updated_at"),
                                    JsonParseUtil.getStr(o2,"title"),
                                    JsonParseUtil.getInt(o2,"college_id"),
                                    JsonParseUtil.getInt(o2,"question_rank_id"),
                                    JsonParseUtil.getInt(o2,"question_class_id"),
                                    JsonParseUtil.getInt(o2,"question_type_id"),
                                    JsonParseUtil.getInt(o2,"status"),
                                    JsonParseUtil.getStr(o2,"title_img"),
                                    JsonParseUtil.getStr(o2,"title_sound"),
                                    JsonParseUtil.getStr(o2,"bg_sound"),
                                    JsonParseUtil.getInt(o2,"play_times"),
                                    JsonParseUtil.getInt(o2,"interval"),
                                    JsonParseUtil.getInt(o2,"answer_type"),
                                    JsonParseUtil.getStr(o2,"answer_a"),
                                    JsonParseUtil.getStr(o2,"answer_b"),
                                    JsonParseUtil.getStr(o2,"answer_c"),
                                    JsonParseUtil.getStr(o2,"answer_d"),
                                    JsonParseUtil.getInt(o2,"right_answer"),
                                    JsonParseUtil.getInt(o2,"question_suit_id"),
                                    JsonParseUtil.getInt(o2,"sort"),
                                    JsonParseUtil.getStr(o2,"extra"));
                            list.add(dataBean);
                        }
                        // The paging fields are passed as current_page, total, page_size,
                        // last_page, an order that differs from RealQuestionBean's DataBeanX and
                        // must match this constructor.
                        SimulationQuestionBean.DataBeanX dataBeanX = new SimulationQuestionBean.DataBeanX(
                                JsonParseUtil.getInt(o1,"current_page"),
                                JsonParseUtil.getInt(o1,"total"),
                                JsonParseUtil.getInt(o1,"page_size"),
                                JsonParseUtil.getInt(o1,"last_page"),
                                list);
                        getView().showSimulationQuestion(dataBeanX);
                    }else if (o.getInt("code")==401) {
                        getView().show401();
                    } else {
                        ToastUtils.show(o.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; this path gives the view no showErr.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                getView().showErr();
            }

            @Override
            public void onComplete() {
                // hideLoading pairs with the showLoading call in onBefore.
                getView().hideLoading();
            }
        });
    }
}
