/*
 * Loads the question classes for a pair of ids and hands them to a QuestionClassIView.
 * getQuestion_class builds the URL from UrlConfig.getQuestion_class and both ids, attaches the
 * stored token and runs the request through DataModel. The callback shows loading in onBefore and
 * hides it in onComplete. A code 200 reply becomes a list of DataBean objects, each carrying a
 * nested RankBean; code 401 goes to show401 and any other code becomes a toast.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.QuestionClassIView;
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

public class QuestionClassPresenter extends BasePresenter<QuestionClassIView> {

    public void getQuestion_class(String id, String id1) {
        // Returns at once without a request when no view is attached, because the token lookup and
        // every callback read getView().
        if (!isViewAttached()) return;
        // The two ids become consecutive path segments; for example, ids "3" and "7" give
        // UrlConfig.getQuestion_class + "3/7".
        String url = UrlConfig.getQuestion_class + id + "/" + id1;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // The request model is chosen by a class-name string rather than a type reference, so the
        // compiler does not check that the named class exists.
        DataModel.request("com.belbelor.music.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
            @Override
            public void onBefore() {
                getView().showLoading();
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    if (o.getInt("code") == 200) {
                        List<QuestionClassBean.DataBean> list = new ArrayList<>();
                        // data is read as a string and reparsed as an array; an empty array still
                        // reaches showQuestionClass, with an empty list.
                        JSONArray array = new JSONArray(o.getString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o1 = new JSONObject(array.get(i).toString());
                            // Each element must contain a rank entry; if one is missing, getString
                            // throws and the whole list is abandoned in the catch block.
                            JSONObject rank = new JSONObject(o1.getString("rank"));
                            QuestionClassBean.DataBean.RankBean rankBean = new QuestionClassBean.DataBean.RankBean(
                                    JsonParseUtil.getInt(rank, "id"),
                                    JsonParseUtil.getStr(rank, "created_at"),
                                    JsonParseUtil.getStr(rank, "updated_at"),
                                    JsonParseUtil.getStr(rank, "name"));
                            QuestionClassBean.DataBean dataBean = new QuestionClassBean.DataBean(
                                    JsonParseUtil.getInt(o1, "id"),
                                    JsonParseUtil.getStr(o1, "created_at"),
                                    JsonParseUtil.getStr(o1, "updated_at"),
                                    JsonParseUtil.getStr(o1, "name"),
                                    JsonParseUtil.getInt(o1, "rank_id"),
                                    JsonParseUtil.getInt(o1, "is_class_type"),
                                    JsonParseUtil.getInt(o1, "status"),
                                    rankBean);
                            list.add(dataBean);
                        }
                        getView().showQuestionClass(list);
                    } else if (o.getInt("code") == 401) {
                        getView().show401();
                    } else {
                        ToastUtils.show(o.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                getView().showErr();
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
            }
        });
    }
}
