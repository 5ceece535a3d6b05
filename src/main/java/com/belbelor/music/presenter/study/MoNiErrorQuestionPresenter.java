/*
 * Loads the error questions of one mock exam, chosen by id, in server pages and gives the parsed
 * id, title and err_selected rows to a MoNiErrorQuestionIView. getMoNiErrorQuestionList always
 * requests page 1 and replaces the shared list; getMoNiErrorQuestionListMore requests the page
 * stored in the page field, appends to that list and advances the counter. Both read the token
 * through getView().getContext() before sending. Responses share one envelope: a numeric code, a
 * msg, and a data object whose inner data array holds the rows.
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

public class MoNiErrorQuestionPresenter extends BasePresenter<MoNiErrorQuestionIView> {

    /**
     * Next page for load-more; page 1 belongs to the first-load method, so counting starts at 2
     * and a refresh resets it to 2. Example: refresh, then two successful load-mores request pages
     * 2 and 3 and leave this at 4.
     */
    private int page = 2;
    /**
     * Rows shown by the view; null until a code-200 response, replaced by each first-page success
     * and extended in place by each load-more success.
     */
    private List<MoNiErrorQuestionBean.DataBeanX.DataBean> list;

    /**
     * Requests page 1 for exam id; with isRefresh the page counter is reset and notifyAdapter
     * follows showMoNiErrorQuestionList, otherwise only the list is shown.
     */
    public void getMoNiErrorQuestionList(int id, final boolean isRefresh) {

        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // The query carries only the page, e.g. getErrorList followed by 5?page=1 for id 5; no
        // user or page size is sent.
        String url = UrlConfig.getErrorList + id + "?page=1";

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
                            // Code 200 carries rows, 401 goes to show401, any other code shows the
                            // server's msg as a toast; a missing code throws JSONException.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                // A fresh list on each success, so rows from earlier pages are
                                // dropped.
                                list = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Elements are re-parsed from their text form; a non-object
                                    // element throws and the rest of the response is skipped.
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
                            // A malformed body or missing key is only printed; this path makes no
                            // view call.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A request failure shows the error state, then hides loading and stops
                        // the refresh indicator.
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

    public void getMoNiErrorQuestionListMore(int id) {
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // Page comes from the page field, e.g. getErrorList followed by 5?page=2 right after a
        // refresh.
        String url = UrlConfig.getErrorList + id + "?page=" + page;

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
                            // Code 200 appends, 401 goes to show401, 201 leaves list, page and
                            // view as they are, and any other code shows msg as a toast.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                // Parsed into its own list first, so a parse error leaves the
                                // shared list and page unchanged.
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
                                // If no first page has succeeded yet, a list is created and handed
                                // to the view before rows are appended to it.
                                if (list == null) {
                                    list = new ArrayList<>();
                                    getView().showMoNiErrorQuestionList(list);
                                }
                                // Appends into the list instance the view was given, then
                                // notifies; page grows only here, so a page that failed is
                                // requested again.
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
