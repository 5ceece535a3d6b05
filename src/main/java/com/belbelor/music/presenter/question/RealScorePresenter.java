/*
 * Submits the result of a real exam and shows the score that comes back. getRealScore posts six
 * string fields with the stored token through DataModel, showing loading in onBefore and hiding it
 * in onComplete. On code 200 it builds a RealScoreBean.DataBean from the reply's data object. The
 * time value the caller submitted is handed to the view alongside that score.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.bean.question.RealScoreBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.RealScoreIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealScorePresenter extends BasePresenter<RealScoreIView> {
    /**
     * All six values are sent exactly as given; this method does no formatting or checking of
     * them.
     */
    public void getRealScore(String college_id,
                             String rank_id,
                             String result,
                             String err_selected,
                             String err_qid,
                             String time) {
        // With no attached view the result is not submitted at all.
        if (!isViewAttached()) return;
        String url = UrlConfig.getRealScore;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // Keys and values are given as two parallel lists in the same order; reordering one
        // without the other would send values under the wrong names.
        DataModel.request("com.belbelor.music.model.base.PostHeadModel").url(url).token(token)
                .paramKey("college_id",
                        "rank_id",
                        "result",
                        "err_selected",
                        "err_qid",
                        "time")
                .paramValue(college_id,
                        rank_id,
                        result,
                        err_selected,
                        err_qid,
                        time)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject o = new JSONObject(s);
                            if (o.getInt("code") == 200) {
                                JSONObject o1 = new JSONObject(o.getString("data"));
                                // score is read as a double while the other six fields are ints;
                                // the argument order must follow the DataBean constructor.
                                RealScoreBean.DataBean dataBean = new RealScoreBean.DataBean(
                                        JsonParseUtil.getInt(o1, "chang"),
                                        JsonParseUtil.getInt(o1, "mo"),
                                        JsonParseUtil.getDouble(o1, "score"),
                                        JsonParseUtil.getInt(o1, "shi"),
                                        JsonParseUtil.getInt(o1, "yue"),
                                        JsonParseUtil.getInt(o1, "base"),
                                        JsonParseUtil.getInt(o1, "ying"));
                                // time comes from the method argument, not from the reply, so the
                                // view receives the same value the caller posted.
                                getView().showRealScore(dataBean,time);
                            } else if (o.getInt("code") == 401) {
                                // Code 401 goes to show401; other codes show msg as a toast and
                                // leave the view without a score.
                                getView().show401();
                            } else {
                                ToastUtils.show(o.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed response is logged and reported as an error; the score
                            // screen is not shown.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        // Request failures go to showErr; hideLoading in onComplete is the only
                        // call here that clears the loading indicator.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }
}
