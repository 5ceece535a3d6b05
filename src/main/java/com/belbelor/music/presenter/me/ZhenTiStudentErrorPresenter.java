/*
 * Loads a student's paged list of past results for one user and rank from a token-authenticated
 * GET endpoint and feeds it to the attached view. getZhenTiList always fetches page 1 and replaces
 * the shared list, while getZhenTiListMore fetches the page held in the page field, appends to
 * that same list and advances the counter. Load-more appends into the list object the view was
 * handed, so the view must keep that reference and redraw on notifyAdapter. Both methods end by
 * asking the view to stop its refresh indicator, and both send nothing when no view is attached.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.ZhenTiStudentErrorBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.ZhenTiStudentErrorIView;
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

public class ZhenTiStudentErrorPresenter extends BasePresenter<ZhenTiStudentErrorIView> {

    /**
     * Next page to request on load-more. Page 1 comes from getZhenTiList, so this starts at 2, is
     * reset to 2 by a refresh and grows by one after each successful load-more. For example, a
     * refresh followed by two load-mores requests pages 1, 2 and 3 and leaves this at 4.
     */
    private int page = 2;
    /**
     * Items currently shown, null until the first successful response. The same instance is passed
     * to the view, so rows appended later by load-more become visible once notifyAdapter is
     * called.
     */
    private List<ZhenTiStudentErrorBean.DataBeanX.DataBean> list;

    /**
     * Fetches page 1. The refresh flag decides whether the page counter is reset and the adapter
     * notified.
     */
    public void getZhenTiList(final boolean refresh, String user_id, String rank_id) {
        if (isViewAttached()) {
            // Query values are concatenated as given, with no URL encoding, so user_id and rank_id
            // must already be valid in a query string.
            String getZhenTiStudentErrorUrl = UrlConfig.getZhenTiStudentList
                    + "user_id=" + user_id
                    + "&rank_id=" + rank_id
                    + "&page=" + 1;
            // The token is read on every call, so a newly stored value is used by the next
            // request.
            String token = SpUtil.getInstance(getView().getContext()).getString("", "");
            DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                    .url(getZhenTiStudentErrorUrl)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                // Any code other than 200 shows the server's msg as a toast and
                                // leaves list and page unchanged. A missing code or malformed body
                                // throws JSONException, which is only logged.
                                if (object.getInt("code") == 200) {
                                    // The payload nests twice: data holds an object whose own data
                                    // field is the array of rows, and each level is re-parsed from
                                    // its string form.
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    JSONArray array = new JSONArray(data.getString("data"));
                                    // A new list replaces the old one, so a refresh drops every
                                    // page loaded before it.
                                    list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = new JSONObject(array.get(i).toString());
                                        ZhenTiStudentErrorBean.DataBeanX.DataBean dataBean = new ZhenTiStudentErrorBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object1, "id"),
                                                JsonParseUtil.getStr(object1, "created_at"),
                                                JsonParseUtil.getInt(object1, "score"),
                                                JsonParseUtil.getInt(object1, "err_num"),
                                                JsonParseUtil.getInt(object1, "time")
                                        );
                                        list.add(dataBean);
                                    }

                                    // On refresh the counter returns to 2 so the next load-more
                                    // asks for the page after this one. Without refresh the list
                                    // is handed over but the adapter is not notified, and page
                                    // keeps whatever value it had.
                                    if (refresh) {
                                        page = 2;
                                        getView().showList(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showList(list);
                                    }
                                } else {
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A transport failure reports an error and also stops the indicator.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                    });
        }
    }

    /**
     * Fetches the page in the page field and appends it to the shown list. It is meant to follow a
     * getZhenTiList call.
     */
    public void getZhenTiListMore(String user_id, String rank_id) {
        if (isViewAttached()) {
            String getZhenTiStudentErrorUrl = UrlConfig.getZhenTiStudentList
                    + "user_id=" + user_id
                    + "&rank_id=" + rank_id
                    + "&page=" + page;
            String token = SpUtil.getInstance(getView().getContext()).getString("", "");
            DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                    .url(getZhenTiStudentErrorUrl)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.getInt("code") == 200) {
                                    JSONObject data = new JSONObject(object.getString("data"));
                                    JSONArray array = new JSONArray(data.getString("data"));
                                    // Rows are gathered in a separate list first, so a parse error
                                    // part-way through leaves the shown list untouched.
                                    List<ZhenTiStudentErrorBean.DataBeanX.DataBean> beanList = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = new JSONObject(array.get(i).toString());
                                        ZhenTiStudentErrorBean.DataBeanX.DataBean dataBean = new ZhenTiStudentErrorBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(object1, "id"),
                                                JsonParseUtil.getStr(object1, "created_at"),
                                                JsonParseUtil.getInt(object1, "score"),
                                                JsonParseUtil.getInt(object1, "err_num"),
                                                JsonParseUtil.getInt(object1, "time")
                                        );
                                        beanList.add(dataBean);
                                    }

                                    // If no refresh has succeeded yet, an empty list is created
                                    // and handed to the view first, so the appended rows reach the
                                    // adapter through that reference.
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        getView().showList(list);
                                    }
                                    list.addAll(beanList);
                                    getView().notifyAdapter();
                                    // The counter advances only on a 200 reply, so a rejected or
                                    // unparsable page is requested again next time. A 201 reply
                                    // shows nothing and leaves both list and page unchanged.
                                    page++;
                                } else if (object.getInt("code") == 201) {

                                } else {
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onComplete() {
                            getView().stopRefresh();
                        }

                        @Override
                        public void onFailure(String msg) {
                            getView().showErr();
                            getView().stopRefresh();
                        }

                    });
        }
    }
}
