/*
 * Loads the error questions of one mock exam for a given student and gives the parsed id, title
 * and err_selected rows to a MoNiErrorQuestionIView. getMoNiErrorQuestionList fetches page 1 and
 * replaces the shared list; getMoNiErrorQuestionListMore fetches the page in the page field,
 * appends its rows and moves the counter on. Every request carries the user_id passed in along
 * with the page, and the token is read through getView().getContext() first. Responses are an
 * envelope of code, msg and a data object whose inner data array holds the rows.
 */
package com.belbelor.music.presenter.study;

import com.belbelor.music.bean.study.MoNiErrorQuestionBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.MoNiErrorQuestionIView;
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

public class MoNiErrorQuestionStudentPresenter extends BasePresenter<MoNiErrorQuestionIView> {

    /**
     * Page the next load-more requests; the first load always asks for page 1, so this starts at 2
     * and a refresh puts it back to 2. Example: a load-more returning 201 leaves it at 2, and the
     * next load-more asks for page 2 again.
     */
    private int page = 2;
    /**
     * Rows given to the view; null until the first code-200 response, then replaced by first-page
     * loads and extended by load-mores.
     */
    private List<MoNiErrorQuestionBean.DataBeanX.DataBean> list;

    /**
     * Fetches page 1 for exam id and student userId; isRefresh additionally resets page and calls
     * notifyAdapter after the list is shown.
     */
    public void getMoNiErrorQuestionList(int id, String userId,final boolean isRefresh) {

        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // Example: id 5 and userId "9" give getErrorList followed by 5?page=1&user_id=9; no page
        // size is sent.
        String url = UrlConfig.getErrorList + id + "?page=1&user_id=" + userId;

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
                            // Code 200 carries rows, 401 goes to show401 and other codes show msg
                            // as a toast; a missing code throws JSONException into the catch.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                // Replaced on every success so earlier pages are not kept.
                                list = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is parsed again from its text; one non-object
                                    // element aborts the whole response.
                                    JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                                    MoNiErrorQuestionBean.DataBeanX.DataBean dataBean = new MoNiErrorQuestionBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObject2,"id"),
                                            JsonParseUtil.getStr(jsonObject2, "title"),
                                            JsonParseUtil.getStr(jsonObject2, "err_selected"));
                                    list.add(dataBean);
                                }
                                if (isRefresh) {
                                    page = 2;
                                    getView().showMoNiErrorQuestionList(list);
                                    getView().notifyAdapter();
                                } else {
                                    getView().showMoNiErrorQuestionList(list);
                                }

                            } else if (jsonObject.getInt("code") == 401) {
                                getView().show401();
                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; no view method is called from here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On request failure the view gets showErr, then hideLoading and
                        // stopRefresh.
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

    public void getMoNiErrorQuestionListMore(int id, String userId) {
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // Same shape as the first load but with the stored page, e.g. page=3&user_id=9 after one
        // load-more succeeded since a refresh.
        String url = UrlConfig.getErrorList + id + "?page=" + page + "&user_id=" + userId;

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
                            // Code 200 appends rows, 401 goes to show401, 201 is ignored without a
                            // toast and without moving page, and other codes show msg.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                // Collected separately so a parse error part-way leaves the shared
                                // list and page as they were.
                                List<MoNiErrorQuestionBean.DataBeanX.DataBean> list1 = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                                    MoNiErrorQuestionBean.DataBeanX.DataBean dataBean = new MoNiErrorQuestionBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObject2,"id"),
                                            JsonParseUtil.getStr(jsonObject2, "title"),
                                            JsonParseUtil.getStr(jsonObject2, "err_selected"));
                                    list1.add(dataBean);
                                }
                                // A load-more that succeeds before any first page has creates the
                                // list and hands it to the view before appending.
                                if (list == null) {
                                    list = new ArrayList<>();
                                    getView().showMoNiErrorQuestionList(list);
                                }
                                // Appends to the list instance already given to the view and calls
                                // notifyAdapter; page advances only on this path, so an
                                // unsuccessful page number is asked for again.
                                list.addAll(list1);
                                page++;
                                getView().notifyAdapter();
                            } else if (jsonObject.getInt("code") == 401) {
                                getView().show401();
                            } else if (jsonObject.getInt("code") == 201) {

                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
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

}
