/*
 * Loads the user's point history page by page over GET and feeds it to a MyPointListIView, keeping
 * the rows it has shown in the presenter. getMyPointList fetches page 1, replaces list with a
 * fresh one, resets page to 2 and hands list to showPointList. getMyPointListMore fetches page,
 * appends the rows to that same list and calls notifyAdapter instead of passing a new list.
 * Because the two methods share list and page, a more-load relies on the view still holding the
 * list from the last showPointList call. Both methods stop the view's refresh indicator when the
 * request completes or fails.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.MyPointListBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.MyPointListIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPointListPresenter extends BasePresenter<MyPointListIView> {
    /**
     * Next page for getMyPointListMore. It starts at 2 because getMyPointList only ever asks for
     * page 1, and it is set back to 2 after every successful page-1 load: load page 1, then the
     * more-loads ask for 2, then 3.
     */
    private int page = 2;
    /**
     * Stays null until a page loads successfully. The view receives this exact list, and later
     * appends to it are shown through notifyAdapter.
     */
    private List<MyPointListBean.DataBeanX.DataBean> list;
    public void getMyPointList() {
        if (!isViewAttached()) return;
        // No separator is added before "page=", so UrlConfig.getMyPointList must already end with
        // the query separator.
        String url = UrlConfig.getMyPointList + "page=" + 1;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // GetHeadModel is chosen by class name, and the token is passed to it along with the URL.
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
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                // A fresh list replaces the old one, so rows appended by earlier
                                // more-loads are dropped from what the presenter tracks after a
                                // page-1 reload.
                                list = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(object.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                    MyPointListBean.DataBeanX.DataBean dataBeanB = new MyPointListBean.DataBeanX.DataBean(
                                            JsonParseUtil.getStr(jsonObject1, "created_at"),
                                            JsonParseUtil.getInt(jsonObject1, "user_id"),
                                            JsonParseUtil.getBoolean(jsonObject1, "incr"),
                                            JsonParseUtil.getInt(jsonObject1, "num"),
                                            JsonParseUtil.getInt(jsonObject1, "source"),
                                            JsonParseUtil.getStr(jsonObject1, "source_alias")
                                    );
                                    list.add(dataBeanB);
                                }
                                // Resetting page here makes the next more-load ask for page 2
                                // again after any reload.
                                page = 2;
                                getView().showPointList(list);
                            } else if (jsonObject.getInt("code") == 201) {
                                // Code 201 shows an empty state by passing null; any other code
                                // makes no view call.
                                getView().showPointList(null);
                            }
                        } catch (JSONException e) {
                            // A parse error is only printed, and page and list stay as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed first load clears the shown list by passing null, stops the
                        // refresh and reports the error.
                        getView().showPointList(null);
                        getView().stopRefresh();
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                        // The refresh indicator is stopped here as well as in onFailure.
                        getView().stopRefresh();
                    }
                });
    }

    /**
     * Fetches the page number held in page and appends the rows to list, so it depends on
     * getMyPointList having set list and page first.
     */
    public void getMyPointListMore(){
        if (!isViewAttached()) return;
        // As in getMyPointList, "page=" is appended straight after UrlConfig.getMyPointList.
        String url = UrlConfig.getMyPointList + "page=" + page;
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
                            // Only code 200 changes list or page; for 201 the empty branch below
                            // does nothing.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                List<MyPointListBean.DataBeanX.DataBean> dataBeanList = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(object.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                    MyPointListBean.DataBeanX.DataBean dataBeanB = new MyPointListBean.DataBeanX.DataBean(
                                            JsonParseUtil.getStr(jsonObject1, "created_at"),
                                            JsonParseUtil.getInt(jsonObject1, "user_id"),
                                            JsonParseUtil.getBoolean(jsonObject1, "incr"),
                                            JsonParseUtil.getInt(jsonObject1, "num"),
                                            JsonParseUtil.getInt(jsonObject1, "source"),
                                            JsonParseUtil.getStr(jsonObject1, "source_alias")
                                    );
                                    dataBeanList.add(dataBeanB);
                                }
                                // If getMyPointList has not created list yet, it is created here
                                // and handed to showPointList.
                                if (list == null) {
                                    list = new ArrayList<>();
                                    getView().showPointList(list);
                                }
                                // The new rows go into the list the view already holds, so
                                // notifyAdapter is enough to show them.
                                list.addAll(dataBeanList);
                                // page moves forward only after a successful page, so a failed or
                                // rejected more-load asks for the same page again next time.
                                page++;
                                getView().notifyAdapter();
                            } else if (jsonObject.getInt("code") == 201) {
                            }
                        } catch (JSONException e) {
                            // After a parse error neither list nor page changes.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        // Unlike a failed first load, a failed more-load keeps the rows already
                        // shown.
                        getView().stopRefresh();
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                        // Stops the refresh indicator once the request is done.
                        getView().stopRefresh();
                    }
                });
    }
}
