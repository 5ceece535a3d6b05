/*
 * Fetches the question ranks for one id and gives them to a QuestionRankIView as a list of
 * QuestionRankBean.DataBean. getQuestionRank appends the id to UrlConfig.getQuestion_rank, sends
 * the stored token through DataModel and parses the reply in onSuccess. onBefore and onComplete
 * are empty, so this presenter drives no loading indicator.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.QuestionRankIView;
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

public class QuestionRankPresenter extends BasePresenter<QuestionRankIView> {
    public void getQuestionRank(int id) {
        // No request is made when the view is detached; for example, id 5 gives
        // UrlConfig.getQuestion_rank + "5".
        if (!isViewAttached()) return;
        String url = UrlConfig.getQuestion_rank + id;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    // Only code 200 is parsed; each array element maps field by field onto the
                    // seven-argument DataBean constructor, whose positional order the calls below
                    // must follow.
                    if (o.getInt("code")==200){
                        List<QuestionRankBean.DataBean> list = new ArrayList<>();
                        JSONArray array = new JSONArray(o.getString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o1 = new JSONObject(array.get(i).toString());
                            QuestionRankBean.DataBean dataBean = new QuestionRankBean.DataBean(JsonParseUtil.getInt(o1, "id"),
                                    JsonParseUtil.getStr(o1,"created_at"),
                                    JsonParseUtil.getStr(o1, "updated_at"),
                                    JsonParseUtil.getStr(o1, "name"),
                                    JsonParseUtil.getStr(o1, "desc"),
                                    JsonParseUtil.getInt(o1,"college_id"),
                                    JsonParseUtil.getInt(o1,"sort"));
                            list.add(dataBean);
                        }
                        getView().showQuestionRank(list);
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

            // Transport failures and parse errors both end in showErr, so the view cannot tell
            // them apart.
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
