/*
 * Loads the paged news list for a NewInfoListIView, ten items per page, through a first-page call
 * and a load-more call that share one list. getNewInfoList requests page 1, replaces the list
 * field with a new ArrayList and hands that object to showNewInfoList. getNewInfoListMore requests
 * the page held in page, appends to that same object and calls notifyAdapter, so appended items
 * reach the view only through the list it already holds. page starts at 2, is reset to 2 on
 * refresh and grows by one after each successful load-more. Both calls show loading in onBefore,
 * and hide it and stop refresh in onComplete.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.NewInfoListBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.NewInfoListIView;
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

public class NewInfoListPresenter extends BasePresenter<NewInfoListIView> {
    /**
     * Shared by both requests: replaced on each successful first-page load and grown in place by
     * load-more. It is null until one of them gets a 200 reply.
     */
    private List<NewInfoListBean.DataBeanX.DataBean> list;
    // next page requested by getNewInfoListMore
    private int page=2;
    /**
     * isRefresh decides whether, after the new list is handed over, the page counter is reset and
     * the adapter is notified.
     */
    public void getNewInfoList(final boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }
        String url = UrlConfig.getNewInfoListV2+"?page=1&page_size=10";
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                // A new list object is created instead of clearing the old one, so
                                // each showNewInfoList call from here gives the view a fresh
                                // reference.
                                list=new ArrayList<>();

                                JSONArray data = new JSONArray(jsonObject1.getString("data"));
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject data1 = new JSONObject(data.get(i).toString());
                                    NewInfoListBean.DataBeanX.DataBean dataBean = new NewInfoListBean.DataBeanX.DataBean(JsonParseUtil.getStr(data1, "created_at")
                                            , JsonParseUtil.getInt(data1, "id"), JsonParseUtil.getStr(data1, "thumb"), JsonParseUtil.getStr(data1, "title"));
                                    list.add(dataBean);
                                }

                                // A refresh resets paging so the next load-more asks for page 2
                                // again. For example, after pages 2 and 3 have loaded, page is 4;
                                // a refresh brings it back to 2.
                                if (isRefresh) {
                                    page=2;
                                    getView().showNewInfoList(list);
                                    getView().notifyAdapter();
                                } else {
                                    getView().showNewInfoList(list);
                                }
                            } else if (jsonObject.getInt("code")==201){
                                // Code 201 hands the view null instead of a list, while the list
                                // field keeps its previous value.
                                getView().showNewInfoList(null);
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // Failure reports the error, passes null as the list just as a 201 reply
                        // does, and then stops the refresh indicator.
                        getView().showErr();
                        getView().showNewInfoList(null);
                        getView().stopRefresh();
                    }

                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().stopRefresh();
                    }
                });
    }
    /**
     * Uses the current page value, which changes only after a 200 reply. A failed or 201 reply
     * therefore leaves page where it was, and the next call asks for the same page again.
     */
    public void getNewInfoListMore() {
        if (!isViewAttached()) {
            return;
        }
        String url = UrlConfig.getNewInfoListV2+"?page="+page+"&page_size=10";
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                List<NewInfoListBean.DataBeanX.DataBean>list1=new ArrayList<>();

                                JSONArray data = new JSONArray(jsonObject1.getString("data"));
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject data1 = new JSONObject(data.get(i).toString());
                                    NewInfoListBean.DataBeanX.DataBean dataBean = new NewInfoListBean.DataBeanX.DataBean(JsonParseUtil.getStr(data1, "created_at")
                                            , JsonParseUtil.getInt(data1, "id"), JsonParseUtil.getStr(data1, "thumb"), JsonParseUtil.getStr(data1, "title"));
                                    list1.add(dataBean);
                                }

                                // If no first page has succeeded yet, a list is created and handed
                                // to the view first, so the append below has a target the view
                                // already knows.
                                if (list == null) {
                                    list = new ArrayList<>();
                                    getView().showNewInfoList(list);
                                }
                                // Items are appended to the object the view holds; notifyAdapter
                                // then updates the display without passing a new list.
                                list.addAll(list1);
                                getView().notifyAdapter();
                                // page advances only after the items have been added. For example,
                                // page 2 loads, ten items are appended and page becomes 3.
                                page++;
                            } else if (jsonObject.getInt("code")!=201){
                                // On load-more, 201 is silent, with no toast and no change to the
                                // list; any other non-200 code is toasted.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // A failed load-more reports the error and stops refresh, but leaves both
                        // list and page unchanged.
                        getView().showErr();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().stopRefresh();
                    }
                });
    }
}
