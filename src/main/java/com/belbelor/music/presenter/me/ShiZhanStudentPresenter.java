/*
 * Loads a paged list of exam records for one college and user over GET and shows it through a
 * MyExamsIView. getExamsFoot fetches page 1 and, when the reply holds a data array, replaces list
 * and passes it to showExamsFoot. getExamsFootMore fetches the page held in page, appends the rows
 * to list and calls notifyAdapter. The two methods share list and page, so more-loads build on
 * whatever page 1 last stored, and page moves up by one for each page that has rows. Each request
 * shows a loading indicator and stops the view's refresh when it completes or fails.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.study.MyExamsFootBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.MyExamsIView;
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

public class ShiZhanStudentPresenter extends BasePresenter<MyExamsIView> {
    /**
     * Created by getExamsFoot when page 1 has a non-null "data" array, or by getExamsFootMore
     * if it is still null. getExamsFootMore appends to it.
     */
    private List<MyExamsFootBean.DataBeanX.DataBean> list;
    /**
     * Next page for getExamsFootMore. It starts at 2 because getExamsFoot always asks for page 1,
     * and only a refresh sets it back to 2.
     */
    private int page = 2;

    /**
     * college_id and user_id go into the query string as given, and isRefresh only affects the
     * page reset and the notifyAdapter call.
     */
    public void getExamsFoot(String college_id, String user_id, boolean isRefresh) {
        if (!isViewAttached()) return;
        // The values are joined without URL encoding, so they must already be safe to place in a
        // query string.
        String url = UrlConfig.getExamsFoot + "?college_id=" + college_id + "&user_id=" + user_id + "&page=" + 1;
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
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                // A null data array passes null to the view but leaves list as it
                                // was, so a later more-load still appends to the old rows.
                                if (object.isNull("data")) {
                                    getView().showExamsFoot(null);
                                } else {
                                    JSONArray jsonArray = new JSONArray(object.getString("data"));
                                    // A fresh list replaces the old one only when page 1 has a
                                    // data array.
                                    list = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject1 = new JSONObject(jsonArray.get(j).toString());
                                        MyExamsFootBean.DataBeanX.DataBean dataBean = new MyExamsFootBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(jsonObject1, "id"),
                                                JsonParseUtil.getStr(jsonObject1, "created_at"),
                                                JsonParseUtil.getStr(jsonObject1, "updated_at"),
                                                JsonParseUtil.getInt(jsonObject1, "college_id"),
                                                JsonParseUtil.getInt(jsonObject1, "rank_id"),
                                                JsonParseUtil.getInt(jsonObject1, "score"),
                                                JsonParseUtil.getStr(jsonObject1, "college"),
                                                JsonParseUtil.getStr(jsonObject1, "rank"),
                                                JsonParseUtil.getStr(jsonObject1, "exam_info")
                                        );
                                        list.add(dataBean);
                                    }
                                    // With isRefresh, page goes back to 2 and notifyAdapter is
                                    // also called; without it, page keeps its old value.
                                    if (isRefresh) {
                                        page = 2;
                                        getView().showExamsFoot(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showExamsFoot(list);
                                    }
                                }
                            } else if (jsonObject.getInt("code") == 201) {
                                // Code 201 is shown as an empty result with null.
                                getView().showExamsFoot(null);
                            } else if (jsonObject.getInt("code") == 401) {
                                // Code 401 goes to show401, and list and page are not touched.
                                getView().show401();
                            } else {
                                // Any other code shows the server's msg.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse error is only printed, and the view gets no data call.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        getView().showErr();
                        // A failed first load reports the error, clears the shown list with null
                        // and stops both indicators.
                        getView().showExamsFoot(null);
                        getView().stopRefresh();
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are stopped once the request is done.
                        getView().hideLoading();
                        getView().stopRefresh();
                    }
                });
    }

    /**
     * Has to receive the same college_id and user_id as getExamsFoot, because page and list carry
     * over between the two methods.
     */
    public void getExamsFootMore(String college_id, String user_id) {
        if (!isViewAttached()) return;
        // Requests the page held in page with the same unencoded parameters as getExamsFoot.
        String url = UrlConfig.getExamsFoot + "?college_id=" + college_id + "&user_id=" + user_id + "&page=" + page;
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
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                // A null data array passes the current list back to the view,
                                // which may still be null if no page has loaded, and page does not
                                // advance.
                                if (object.isNull("data")) {
                                    getView().showExamsFoot(list);
                                } else {
                                    JSONArray jsonArray = new JSONArray(object.getString("data"));
                                    List<MyExamsFootBean.DataBeanX.DataBean> dataBeanList = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject1 = new JSONObject(jsonArray.get(j).toString());
                                        MyExamsFootBean.DataBeanX.DataBean dataBean = new MyExamsFootBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(jsonObject1, "id"),
                                                JsonParseUtil.getStr(jsonObject1, "created_at"),
                                                JsonParseUtil.getStr(jsonObject1, "updated_at"),
                                                JsonParseUtil.getInt(jsonObject1, "college_id"),
                                                JsonParseUtil.getInt(jsonObject1, "rank_id"),
                                                JsonParseUtil.getInt(jsonObject1, "score"),
                                                JsonParseUtil.getStr(jsonObject1, "college"),
                                                JsonParseUtil.getStr(jsonObject1, "rank"),
                                                JsonParseUtil.getStr(jsonObject1, "exam_info")
                                        );
                                        dataBeanList.add(dataBean);

                                    }
                                    // page advances as soon as a data array arrives, even an empty
                                    // one, and before the rows are appended.
                                    page++;
                                    // When no earlier load created list, it is made here and given
                                    // to the view, so notifyAdapter below has a list to refresh.
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        getView().showExamsFoot(list);
                                    }
                                    // Rows are appended in server order to the list the view
                                    // holds.
                                    list.addAll(dataBeanList);
                                    getView().notifyAdapter();
                                }
                            } else if (jsonObject.getInt("code") == 401) {
                                // More-loads have no 201 branch, so code 201 falls through to the
                                // toast below.
                                getView().show401();
                            } else {
                                // Codes other than 200 and 401 show the server's msg, and page
                                // stays unchanged.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed more-load also passes null to showExamsFoot and stops both
                        // indicators.
                        getView().showErr();
                        getView().showExamsFoot(null);
                        getView().stopRefresh();
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are stopped once the more-load is done.
                        getView().hideLoading();
                        getView().stopRefresh();
                    }
                });
    }
}
