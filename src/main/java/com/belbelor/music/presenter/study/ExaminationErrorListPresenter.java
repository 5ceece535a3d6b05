/*
 * Loads the wrong-answer list for an examination in pages of 50 and lets the view refresh or
 * extend it. getExaminationErrorList always fetches page 1, replaces the shared list field and
 * shows it. getExaminationErrorListMore fetches the page held in the page field, appends its items
 * to that same list and asks the view to redraw. page starts at 2 because the first page comes
 * from the first-page call. Both methods wrap their requests with the loading and refresh
 * indicators and send 401 replies to show401.
 */
package com.belbelor.music.presenter.study;

import com.belbelor.music.bean.study.ExaminationErrorListBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.ExaminationErrorIView;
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

public class ExaminationErrorListPresenter extends BasePresenter<ExaminationErrorIView> {

    /**
     * Holds the list last handed to the view. The first-page call replaces it with a new list, and
     * the load-more call appends to it in place. It is null until one of the two calls succeeds.
     */
    private  List<ExaminationErrorListBean.DataBeanX.DataBean> list;

    /**
     * The next page for load-more to request. It starts at 2, is reset to 2 on a refresh, and
     * rises by one after each successful load-more. For example, a refresh followed by two
     * load-mores fetches pages 2 and 3 and leaves it at 4.
     */
    private int page = 2;

    public void getExaminationErrorList(int college_id,final boolean isRefresh) {
        if (!isViewAttached()) return;

        // The first page is fixed at page=1 with 50 items, whatever the page field holds.
        // college_id is appended to the base URL with no separator.
        String url = UrlConfig.getExaminationErrorList + college_id + "?page=1&page_size=50";

        String token = SpUtil.getInstance(getView().getContext()).getString("", "");

        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");

                            if (code == 200) {
                                JSONObject response_json = new JSONObject(json.getString("data"));

                                ExaminationErrorListBean.DataBeanX.DataBean bean;

                                JSONObject json_json;

                                JSONArray response_json_json = new JSONArray(response_json.getString("data"));

                                // A new list object is built on each first-page load, so the view
                                // must be given it again, which both branches below do.
                                list = new ArrayList<>();

                                for (int i = 0; i <response_json_json.length();i++){
                                    json_json = new JSONObject(response_json_json.get(i).toString());

                                    bean = new ExaminationErrorListBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(json_json,"id"),
                                            JsonParseUtil.getStr(json_json,"created_at"),
                                            JsonParseUtil.getStr(json_json,"updated_at"),
                                            JsonParseUtil.getStr(json_json,"title"),
                                            JsonParseUtil.getStr(json_json,"err_selected"));

                                    list.add(bean);

                                }
                                // Only a refresh resets page and calls notifyAdapter. A
                                // non-refresh first load leaves page as it was, so a later
                                // load-more continues from that number.
                                if (isRefresh) {
                                    page = 2;
                                    getView().showExaminationErrorList(list);
                                    getView().notifyAdapter();
                                }else{
                                    getView().showExaminationErrorList(list);
                                }
                            } else if (code == 401) {
                                getView().show401();
                            } else {
                                ToastUtils.show(json.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showErr();
                        getView().hideLoading();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().stopRefresh();

                    }
                });
    }


    public void getExaminationErrorListMore(int college_id) {
        if (!isViewAttached()) return;

        // Uses the current page value. Because page only grows on success, two load-mores started
        // before the first returns would both request the same page.
        String url = UrlConfig.getExaminationErrorList + college_id + "?page=" + page + "&page_size=50";

        String token = SpUtil.getInstance(getView().getContext()).getString("", "");

        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");

                            if (code == 200) {
                                JSONObject response_json = new JSONObject(json.getString("data"));

                                List<ExaminationErrorListBean.DataBeanX.DataBean> list1;

                                ExaminationErrorListBean.DataBeanX.DataBean bean;

                                JSONObject json_json;

                                JSONArray response_json_json = new JSONArray(response_json.getString("data"));

                                list1 = new ArrayList<>();

                                for (int i = 0; i <response_json_json.length();i++){
                                    json_json = new JSONObject(response_json_json.get(i).toString());

                                    bean = new ExaminationErrorListBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(json_json,"id"),
                                            JsonParseUtil.getStr(json_json,"created_at"),
                                            JsonParseUtil.getStr(json_json,"updated_at"),
                                            JsonParseUtil.getStr(json_json,"title"),
                                            JsonParseUtil.getStr(json_json,"err_selected"));

                                    list1.add(bean);

                                }
                                // If no first page has loaded yet, a new empty list is created and
                                // given to the view first, so the appended items land in a list
                                // the view has received.
                                if (list == null) {
                                    list = new ArrayList<>();
                                    getView().showExaminationErrorList(list);
                                }
                                // Appends in server order to the list shared with the first-page
                                // load, then advances page. notifyAdapter is how the view learns
                                // of the new items, since showExaminationErrorList is not called
                                // again here.
                                list.addAll(list1);
                                page++;

                                getView().notifyAdapter();

                            } else if (code == 401) {
                                getView().show401();
                            } else if(code != 201){
                                ToastUtils.show(json.getString("msg"));
                            }

                        } catch (JSONException e) {
                            // Parse errors leave list and page untouched and are only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showErr();
                        getView().hideLoading();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().stopRefresh();

                    }
                });
    }



}
