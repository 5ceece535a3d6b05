/*
 * Requests a user's answer statistics for one rank between a start and an end time with a POST,
 * and turns the JSON reply into a MoNiErrorBean.DataBean for the view. getMoNiSearch first checks
 * that a view is attached and reads a token through SpUtil. It then sends user_id, rank_id,
 * start_time and end_time and handles the reply in a BaseCallback. On code 200 it builds a
 * per-class statistics list, the month data with its days and the month totals, then passes them
 * together with rank_id to showMoNiSearch. Other codes only show a toast, a failed request calls
 * showErr, and the presenter keeps no state between calls.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.MoNiSearchIView;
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

public class MoNiSearchPresenter extends BasePresenter<MoNiSearchIView> {
    /**
     * src is never sent to the server; it is handed back unchanged to showMoNiSearch with the
     * parsed data.
     */
    public void getMoNiSearch(int userId, int rankId, String start_time, String end_time, int src) {
        // The token lookup below needs getView().getContext(), so with no view attached the method
        // returns before any request is made.
        if (!isViewAttached()) return;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        String url = UrlConfig.getMoNiSearch;
        // The model is chosen by class name. paramKey and paramValue are paired by position, so
        // the four values must stay in the same order as the four keys; the ints become strings by
        // concatenation with "".
        DataModel.request("com.belbelor.music.model.base.PostHeadModel")
                .token(token)
                .url(url)
                .paramKey("user_id", "rank_id", "start_time", "end_time")
                .paramValue(userId + "", rankId+"", start_time, end_time)
                .execute(new BaseCallback<String>() {
                    // Nothing is shown while this request runs.
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only code 200 reaches the parsing below; 202 and any other code end
                            // in a toast.
                            if (jsonObject.getInt("code") == 200) {
                                // "data" is read as a string and parsed again, so it must hold an
                                // object or the JSON text of one; otherwise the JSONException is
                                // caught below.
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                List<MoNiErrorBean.DataBean.MonthClassStaticBean> monthClassStaticBeanList = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(object.getString("month_class_static"));
                                // Each element of month_class_static becomes one bean in array
                                // order; an empty array gives an empty list, not null.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(j).toString());
                                    MoNiErrorBean.DataBean.MonthClassStaticBean monthClassStaticBean = new MoNiErrorBean.DataBean.MonthClassStaticBean(
                                            JsonParseUtil.getInt(jsonObject1, "class_id"),
                                            JsonParseUtil.getStr(jsonObject1, "name"),
                                            JsonParseUtil.getStr(jsonObject1, "rate"),
                                            JsonParseUtil.getInt(jsonObject1, "err_no")
                                    );
                                    monthClassStaticBeanList.add(monthClassStaticBean);
                                }
                                JSONObject object1 = new JSONObject(object.getString("month_data"));
                                List<Integer> days = new ArrayList<>();
                                // A null "days" is passed on as a null list rather than an empty
                                // one, so showMoNiSearch has to handle null; an array such as [3,
                                // 17] becomes the list [3, 17].
                                if (object1.isNull("days")) {
                                    days = null;
                                } else {
                                    JSONArray jsonArray1 = new JSONArray(object1.getString("days"));
                                    for (int k = 0; k < jsonArray1.length(); k++) {
                                        days.add(jsonArray1.getInt(k));
                                    }
                                }
                                MoNiErrorBean.DataBean.MonthDataBean monthDataBean = new MoNiErrorBean.DataBean.MonthDataBean(JsonParseUtil.getStr(object1, "month"),
                                        days);
                                JSONObject object2 = new JSONObject(object.getString("month_data_static"));
                                MoNiErrorBean.DataBean.MonthDataStaticBean monthDataStaticBean = new MoNiErrorBean.DataBean.MonthDataStaticBean(
                                        JsonParseUtil.getStr(object2, "rate"),
                                        JsonParseUtil.getInt(object2, "total_err_no"),
                                        JsonParseUtil.getInt(object2, "total_questions"),
                                        JsonParseUtil.getInt(object2, "total_time")
                                );
                                // rank_id is taken from the reply's data object, not from the
                                // rankId argument.
                                MoNiErrorBean.DataBean dataBean = new MoNiErrorBean.DataBean(monthDataBean, monthDataStaticBean,
                                        JsonParseUtil.getInt(object, "rank_id"),
                                        monthClassStaticBeanList
                                );
                                getView().showMoNiSearch(dataBean, src);
                            } else if (jsonObject.getInt("code") == 202) {
                                // For code 202 only a toast is shown, and the view receives no
                                // call, so it keeps whatever it showed before.
                                ToastUtils.show("暂无答题数据");
                            } else {
                                // Any other code shows the server's msg text.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // On a parse error the stack trace is printed and the view receives
                            // neither data nor showErr.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        // Only a failed request reaches showErr; a reply with an error code is
                        // handled in onSuccess.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
