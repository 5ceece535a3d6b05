/*
 * Fetches mock-exam statistics for one rank and converts each entry of the reply into a
 * MoNiErrorBean.DataBean. getMoNiList sends an authenticated GET request. On code 200 it reads,
 * for each entry, a per-class breakdown list, a month object with its list of days, a monthly
 * summary and an overall total, and assembles them into one DataBean. The complete list goes to
 * showMoNiList, and any other code toasts "msg".
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.MoNiListIView;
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

public class MoNiListPresenter extends BasePresenter<MoNiListIView> {


    public void getMoNiList(int rankid) {
        if (isViewAttached()) {
            // rankid is appended directly to UrlConfig.getMoniList, so a rankid of 5 requests
            // UrlConfig.getMoniList + "5".
            String url = UrlConfig.getMoniList + rankid;

            String token = SpUtil.getInstance(getView().getContext()).getString("", "");

            DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.getInt("code") == 200) {


                                    // The list is passed to the view only after every entry has
                                    // parsed. A JSONException in any nested part abandons the
                                    // whole reply without calling showMoNiList.
                                    List<MoNiErrorBean.DataBean> list = new ArrayList<>();
                                    JSONArray jsonDataLists = new JSONArray(jsonObject.getString("data"));
                                    for (int i = 0; i < jsonDataLists.length(); i++) {
                                        JSONObject jsonList = new JSONObject(jsonDataLists.get(i).toString());

                                        List<MoNiErrorBean.DataBean.MonthClassStaticBean> monthlist = new ArrayList<>();
                                        // "month_class_static" must be present in every entry and
                                        // must be an array, or getString or the JSONArray
                                        // constructor throws. An empty array gives an empty
                                        // per-class list.
                                        JSONArray monthclassstatic = new JSONArray(jsonList.getString("month_class_static"));
                                        for (int j = 0; j < monthclassstatic.length(); j++) {
                                            JSONObject mobj = new JSONObject(monthclassstatic.get(j).toString());

                                            // Each per-class item keeps "rate" as a string and
                                            // "err_no" as an int, in the argument order of
                                            // MonthClassStaticBean's constructor.
                                            MoNiErrorBean.DataBean.MonthClassStaticBean monthClassStaticBean = new MoNiErrorBean.DataBean.MonthClassStaticBean(
                                                    JsonParseUtil.getInt(mobj, "class_id"),
                                                    JsonParseUtil.getStr(mobj, "name"),
                                                    JsonParseUtil.getStr(mobj, "rate"),
                                                    JsonParseUtil.getInt(mobj, "err_no")
                                            );

                                            monthlist.add(monthClassStaticBean);
                                        }

                                        JSONObject jobj = new JSONObject(jsonList.getString("month_data"));

                                        List<Integer> days = new ArrayList<>();

                                        // A missing or null "days" key makes days null rather than
                                        // an empty list, so MonthDataBean can hold null.
                                        // {"days":[]} gives an empty list, while {"days":[3,5]}
                                        // gives [3, 5].
                                        if (jobj.isNull("days")) {

                                            days = null;

                                        } else {
                                            JSONArray daysArray = new JSONArray(jobj.getString("days"));
                                            for (int k = 0; k < daysArray.length(); k++) {

                                                // getInt accepts numbers and numeric strings, but
                                                // any other value throws and drops the whole reply.
                                                days.add(daysArray.getInt(k));

                                            }
                                        }

                                        MoNiErrorBean.DataBean.MonthDataBean monthDataBean = new MoNiErrorBean.DataBean.MonthDataBean(
                                                JsonParseUtil.getStr(jobj, "month"),
                                                days
                                        );

                                        // "month_data_static" and "total" below must both be
                                        // objects and are read with the same four fields: a string
                                        // "rate" and three int totals.
                                        JSONObject month_data_static = new JSONObject(jsonList.getString("month_data_static"));

                                        MoNiErrorBean.DataBean.MonthDataStaticBean monthDataStaticBean = new MoNiErrorBean.DataBean.MonthDataStaticBean(
                                                JsonParseUtil.getStr(month_data_static, "rate"),
                                                JsonParseUtil.getInt(month_data_static, "total_err_no"),
                                                JsonParseUtil.getInt(month_data_static, "total_questions"),
                                                JsonParseUtil.getInt(month_data_static, "total_time")
                                        );

                                        JSONObject total = new JSONObject(jsonList.getString("total"));

                                        MoNiErrorBean.DataBean.TotalBean totalBean = new MoNiErrorBean.DataBean.TotalBean(
                                                JsonParseUtil.getStr(total, "rate"),
                                                JsonParseUtil.getInt(total, "total_err_no"),
                                                JsonParseUtil.getInt(total, "total_questions"),
                                                JsonParseUtil.getInt(total, "total_time")
                                        );

                                        // The entry's own "name" and "rank_id" are read from the
                                        // entry object, while the nested beans built above are
                                        // passed in the order that DataBean's constructor expects.
                                        MoNiErrorBean.DataBean dataBean = new MoNiErrorBean.DataBean(
                                                monthDataBean,
                                                monthDataStaticBean,
                                                JsonParseUtil.getStr(jsonList, "name"),
                                                JsonParseUtil.getInt(jsonList, "rank_id"),
                                                totalBean,
                                                monthlist
                                        );


                                        list.add(dataBean);
                                    }
                                    // Runs once with one DataBean per element of "data", in
                                    // response order.
                                    getView().showMoNiList(list);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // Failure only shows the error state, since this presenter shows no
                            // loading or refresh indicator.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
