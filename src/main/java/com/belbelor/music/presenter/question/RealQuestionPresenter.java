/*
 * Loads one page of real exam questions, filtered by college and rank, and gives that page to a
 * RealQuestionIView. getRealQuestion builds a query string from its three arguments and sends it
 * with the stored token. onSuccess unwraps a two-level data object: the outer data holds paging
 * fields and an inner data array of questions. Each question becomes a
 * RealQuestionBean.DataBeanX.DataBean, and the list plus the paging numbers form one DataBeanX.
 * Code 403 sends the view to showGoPay, 401 to show401, and anything else to a toast.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.bean.question.RealQuestionBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.RealQuestionIView;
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

public class RealQuestionPresenter extends BasePresenter<RealQuestionIView> {

    /**
     * page is passed straight through and no paging state is kept here, so each call is
     * independent and the returned current_page and last_page are the only paging data handed
     * back.
     */
    public void getRealQuestion(String college_id, String rank_id,int page) {
        if (!isViewAttached()) return;
        // For example, college_id "2", rank_id "4" and page 1 give UrlConfig.getRealQuestion +
        // "?college_id=2&rank_id=4&page=1".
        String url = UrlConfig.getRealQuestion + "?college_id=" + college_id + "&rank_id=" + rank_id+"&page="+page;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    if (o.getInt("code")==200){
                        // The outer data is an object holding the paging fields, and its own data
                        // key holds the question array; both levels must be present or getString
                        // throws into the catch.
                        JSONObject o1 = new JSONObject(o.getString("data"));
                        JSONArray array = new JSONArray(o1.getString("data"));
                        List<RealQuestionBean.DataBeanX.DataBean>list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o2 = new JSONObject(array.get(i).toString());
                            // The arguments are positional and must match the 21-parameter
                            // DataBean constructor; right_answer is read as an int while the four
                            // answers are strings.
                            RealQuestionBean.DataBeanX.DataBean dataBean = new RealQuestionBean.DataBeanX.DataBean(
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
                                    JsonParseUtil.getStr(o2,"extra"));
                            list.add(dataBean);
                        }
                        // The paging numbers come from the outer data object and are passed in the
                        // order current_page, last_page, page_size, total.
                        RealQuestionBean.DataBeanX dataBeanX = new RealQuestionBean.DataBeanX(
                                JsonParseUtil.getInt(o1,"current_page"),
                                JsonParseUtil.getInt(o1,"last_page"),
                                JsonParseUtil.getInt(o1,"page_size"),
                                JsonParseUtil.getInt(o1,"total"),
                                list);
                        getView().showRealQuestion(dataBeanX);
                    }else if (o.getInt("code")==403){
                        getView().showGoPay();
                    }else if (o.getInt("code")==401) {
                        getView().show401();
                    } else {
                        ToastUtils.show(o.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed response is logged and reported to the view as an error.
                    e.printStackTrace();
                    getView().showErr();
                }
            }

            // Network failures share showErr with parse errors; onBefore and onComplete are empty,
            // so no loading state is driven here.
            @Override
            public void onFailure(String s) {
                getView().showErr();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
