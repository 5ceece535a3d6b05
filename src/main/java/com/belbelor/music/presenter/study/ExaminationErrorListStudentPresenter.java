/*
 * Loads one student's error list for one exam from the server in pages of 50 and hands the parsed
 * rows to an ExaminationErrorIView. getExaminationErrorListStudent always fetches page 1 and
 * replaces the shared list. getExaminationErrorListMoreStudent fetches the page held in the page
 * field, appends its rows to that same list and advances the counter. Every response is read as an
 * envelope: a numeric code, a msg, and a data object whose own data array holds the rows.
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

public class ExaminationErrorListStudentPresenter extends BasePresenter<ExaminationErrorIView> {

    /**
     * Page number the next load-more asks for. Page 1 is fetched only by the first-load method, so
     * the counter starts at 2 and a refresh sets it back to 2. Example: after a refresh, load-more
     * requests page=2 and on code 200 raises this to 3; any other outcome leaves it at 2, so the
     * same page is asked for again.
     */
    private int page = 2;
    /**
     * Rows last given to the view: null until a code-200 response arrives, replaced on each
     * first-page success, grown in place on each load-more success.
     */
    private List<ExaminationErrorListBean.DataBeanX.DataBean> list;

    /**
     * Fetches page 1 for exam id and student userId; with isRefresh the page counter is reset and
     * notifyAdapter follows showExaminationErrorList, without it only the list is shown and page
     * keeps its value.
     */
    public void getExaminationErrorListStudent(int id, String userId, final boolean isRefresh) {
        if (isViewAttached()) {
            // Example: id 12 and userId "34" give getExaminationErrorList followed by
            // 12?page=1&user_id=34&page_size=50.
            String url = UrlConfig.getExaminationErrorList + id + "?page=1&user_id=" + userId + "&page_size=50";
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
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Only code 200 carries rows; 401 goes to show401 and any other
                                // code shows the server's msg as a toast. A missing or non-numeric
                                // code throws JSONException and lands in the catch.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                    // A new list is made on each success, so rows from earlier
                                    // pages are not kept.
                                    list = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into text and parsed as an
                                        // object; an element that is not an object throws, so the
                                        // whole response ends in showErr instead of a list.
                                        JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                                        ExaminationErrorListBean.DataBeanX.DataBean dataBean = new ExaminationErrorListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(jsonObject2,"id"),
                                                JsonParseUtil.getStr(jsonObject2,"created_at"),
                                                JsonParseUtil.getStr(jsonObject2, "updated_at"),
                                                JsonParseUtil.getStr(jsonObject2, "title"),
                                                JsonParseUtil.getStr(jsonObject2, "err_selected"));
                                        list.add(dataBean);
                                    }
                                    if (isRefresh) {
                                        page = 2;
                                        getView().showExaminationErrorList(list);
                                        getView().notifyAdapter();
                                    } else {
                                        getView().showExaminationErrorList(list);
                                    }
                                } else if (jsonObject.getInt("code") == 401) {
                                    getView().show401();
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                // A malformed body or a missing code or data key is logged and
                                // reported to the view as an error.
                                e.printStackTrace();
                                getView().showErr();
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

    public void getExaminationErrorListMoreStudent(int id, String userId) {
        if (isViewAttached()) {
            // Same request as the first load except that the page comes from the page field, e.g.
            // page=3 after two successful load-mores since the last refresh.
            String url = UrlConfig.getExaminationErrorList + id + "?page=" + page + "&user_id=" + userId + "&page_size=50";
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
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Code 200 appends rows, 401 goes to show401, 201 changes nothing
                                // and shows nothing, and any other code shows msg as a toast.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                    // Rows are gathered in a separate list first, so a parse error
                                    // part-way leaves the shared list and page untouched.
                                    List<ExaminationErrorListBean.DataBeanX.DataBean> list1 = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(jsonObject1.getString("data"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                                        ExaminationErrorListBean.DataBeanX.DataBean dataBean = new ExaminationErrorListBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(jsonObject2,"id"),
                                                JsonParseUtil.getStr(jsonObject2,"created_at"),
                                                JsonParseUtil.getStr(jsonObject2, "updated_at"),
                                                JsonParseUtil.getStr(jsonObject2, "title"),
                                                JsonParseUtil.getStr(jsonObject2, "err_selected"));
                                        list1.add(dataBean);
                                    }
                                    // A load-more that succeeds before any first page has finds no
                                    // list; one is created and passed to the view so the rows
                                    // appended next land in the list the view was given.
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        getView().showExaminationErrorList(list);
                                    }
                                    // Rows go into the list instance last handed to the view, then
                                    // notifyAdapter is called; page advances only on this path, so
                                    // each page number is retried until it succeeds once.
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
                                getView().showErr();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A request failure reports an error, then calls hideLoading and
                            // stopRefresh so the view leaves its loading state.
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

}
