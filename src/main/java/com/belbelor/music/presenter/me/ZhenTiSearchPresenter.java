/*
 * Fetches a user's past-paper statistics for a rank, optionally over a time range, and passes one
 * combined DataBean to the view. getZhenTi builds a query on UrlConfig.getZhenTiList and sends a
 * GET with the stored token. It then parses four parts of data: the month with its list of day
 * numbers, month-level aggregates, per-exam records for the month, and overall totals. The type
 * argument is handed back unchanged to showZhenTi with the result. No loading indicator is driven
 * here.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.ZhenTiSearchBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.ZhenTiSearchIView;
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

public class ZhenTiSearchPresenter extends BasePresenter<ZhenTiSearchIView> {

    /**
     * type must not be null, since equals is called on it; a value other than "1", "2" or "3"
     * leaves url empty, and that empty URL is still requested.
     */
    public void getZhenTi(String userId,String rankId,String startTime,String endTime,String type) {
        if (!isViewAttached()) {
            return;
        }
        String url = "";
        if (type.equals("1")) {
            // Example: userId "7" and rankId "3" with type "1" give getZhenTiList +
            // "user_id=7&rank_id=3"; no separator is added before user_id, so the base string
            // supplies whatever comes before it.
            url = UrlConfig.getZhenTiList + "user_id=" + userId + "&rank_id=" + rankId;
        } else if (type.equals("2")) {
            // Types "2" and "3" build the same URL, adding start_time and end_time to the type "1"
            // query; they differ only in the type value passed back to showZhenTi.
            url = UrlConfig.getZhenTiList + "user_id=" + userId + "&rank_id=" + rankId + "&start_time=" + startTime + "&end_time=" + endTime;
        } else if (type.equals("3")) {
            url = UrlConfig.getZhenTiList + "user_id=" + userId + "&rank_id=" + rankId + "&start_time=" + startTime + "&end_time=" + endTime;
        }
        String token  = SpUtil.getInstance(getView().getContext()).getString("", "");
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
                            if (object.getInt("code")==200){
                                JSONObject dataObject = new JSONObject(object.getString("data"));
                                JSONObject monthDataObject = new JSONObject(dataObject.getString("month_data"));
                                List<Integer> daysInts = new ArrayList<>();
                                // days is read with getInt per element, so each entry must be
                                // numeric; an empty array gives an empty list.
                                JSONArray daysArray = new JSONArray(monthDataObject.getString("days"));
                                for (int i = 0; i < daysArray.length(); i++) {
                                    int day = daysArray.getInt(i);
                                    daysInts.add(day);
                                }
                                ZhenTiSearchBean.DataBean.MonthDataBean monthDataBean = new ZhenTiSearchBean.DataBean.MonthDataBean(
                                        JsonParseUtil.getStr(monthDataObject,"month"),daysInts
                                );
                                // month_data_static and total are parsed into the same four
                                // fields: total, avg_time as a double, sum_err_num and avg_score.
                                JSONObject metaObject = new JSONObject(dataObject.getString("month_data_static"));
                                ZhenTiSearchBean.DataBean.MonthDataStaticBean monthDataStaticBean = new ZhenTiSearchBean.DataBean.MonthDataStaticBean(
                                  JsonParseUtil.getInt(metaObject,"total"),
                                        JsonParseUtil.getDouble(metaObject,"avg_time"),
                                        JsonParseUtil.getInt(metaObject,"sum_err_num"),
                                        JsonParseUtil.getInt(metaObject,"avg_score")
                                );
                                List<ZhenTiSearchBean.DataBean.MonthExamStaticBean> monthExamStaticBeans = new ArrayList<>();
                                // Each element of month_exam_static becomes one
                                // MonthExamStaticBean, kept in the server's order.
                                JSONArray meArray = new JSONArray(dataObject.getString("month_exam_static"));
                                for (int i = 0; i < meArray.length(); i++) {
                                    JSONObject meObject = new JSONObject(meArray.get(i).toString());
                                    ZhenTiSearchBean.DataBean.MonthExamStaticBean monthExamStaticBean = new ZhenTiSearchBean.DataBean.MonthExamStaticBean(
                                            JsonParseUtil.getInt(meObject,"id"),
                                            JsonParseUtil.getInt(meObject,"score"),
                                            JsonParseUtil.getInt(meObject,"err_num"),
                                            JsonParseUtil.getInt(meObject,"time"),
                                            JsonParseUtil.getStr(meObject,"created_at")
                                    );
                                    monthExamStaticBeans.add(monthExamStaticBean);
                                }
                                JSONObject totalObject = new JSONObject(dataObject.getString("total"));
                                ZhenTiSearchBean.DataBean.TotalBean totalBean = new ZhenTiSearchBean.DataBean.TotalBean(
                                        JsonParseUtil.getInt(totalObject,"total"),
                                        JsonParseUtil.getDouble(totalObject,"avg_time"),
                                        JsonParseUtil.getInt(totalObject,"sum_err_num"),
                                        JsonParseUtil.getInt(totalObject,"avg_score")
                                        );
                                // Every part above must be present, because a missing month_data,
                                // days, month_data_static, month_exam_static or total key makes
                                // getString throw and nothing is shown.
                                ZhenTiSearchBean.DataBean resultBean = new ZhenTiSearchBean.DataBean(
                                  monthDataBean,monthDataStaticBean,totalBean,monthExamStaticBeans
                                );
                                getView().showZhenTi(resultBean,type);
                            }else {
                                // Non-200 codes, 401 included, only show msg as a toast.
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are logged only, so neither showZhenTi nor showErr is
                            // called.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        // Transport failures call showErr; msg itself is ignored.
                        getView().showErr();
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
