/*
 * Loads the current user's students page by page over GET for a MyStudentIView, with a loading
 * indicator around each request. getMyStudent fetches page 1 into a new list and passes it to
 * showMyStudent. getMyStudentMore fetches the page held in page, appends the rows to that list and
 * calls notifyAdapter. The shared page counter decides which page the next more-load asks for, and
 * the shared list is the one the view was given, so appended rows show without a new showMyStudent
 * call. Codes 401 and 201 and failed requests are each reported through their own view method.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.MyStudentBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.MyStudentIView;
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

/**
 * 我的学员
 */
public class MyStudentPresenter extends BasePresenter<MyStudentIView> {
    /**
     * Page number for the next getMyStudentMore call; it starts at 2 because getMyStudent always
     * requests page 1.
     */
    private int page = 2;
    /**
     * Null until a load succeeds. After that it is the list last passed to showMyStudent, and
     * more-loads append to it.
     */
    private List<MyStudentBean.DataBeanX.DataBean> list;
    /**
     * isRefresh only decides whether page is reset and notifyAdapter is called; both paths hand
     * the new list to showMyStudent.
     */
    public void getMyStudent(boolean isRefresh) {
        if (!isViewAttached()) return;
        // Unlike the point list, this URL adds its own "?" before page.
        String url = UrlConfig.getMyStudent + "?page=" + 1;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        // The loading indicator is hidden again in onComplete and in onFailure.
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                // The list is replaced, so rows from earlier more-loads are no
                                // longer tracked after a page-1 reload.
                                list = new ArrayList<>();
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                JSONArray jsonArray = new JSONArray(object.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                    MyStudentBean.DataBeanX.DataBean dataBean = new MyStudentBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObject1, "id"),
                                            JsonParseUtil.getStr(jsonObject1, "nickname"),
                                            JsonParseUtil.getStr(jsonObject1, "avatar")
                                    );
                                    list.add(dataBean);
                                }
                                // Only a refresh resets page to 2. A non-refresh call leaves page
                                // where it was: after more-loads of pages 2 and 3, page is 4, and
                                // it stays 4 after the reload.
                                if (isRefresh) {
                                    getView().showMyStudent(list);
                                    page = 2;
                                    getView().notifyAdapter();
                                } else {
                                    // The non-refresh path passes the list without calling
                                    // notifyAdapter.
                                    getView().showMyStudent(list);
                                }

                            } else if (jsonObject.getInt("code") == 401) {
                                // Code 401 goes to show401, and list and page are not touched.
                                getView().show401();
                            } else if (jsonObject.getInt("code") == 201) {
                                // Code 201 passes null to showMyStudent as the empty result.
                                getView().showMyStudent(null);
                            } else {
                                // Any other code shows the server's msg in a toast.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // On a parse error only the stack trace is printed, and the view gets
                            // no data call.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed first load reports the error, clears the shown list with null
                        // and stops both indicators.
                        getView().showErr();
                        getView().showMyStudent(null);
                        getView().stopRefresh();
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are stopped here too, so they end whether onFailure ran
                        // or not.
                        getView().stopRefresh();
                        getView().hideLoading();
                    }
                });
    }
    /**
     * Requests the page held in page and adds its rows to the list shared with getMyStudent.
     */
    public void getMyStudentMore() {
        if (!isViewAttached()) return;
        String url = UrlConfig.getMyStudent + "?page=" + page;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        // Each more-load shows the same loading indicator as the first load.
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only code 200 changes list and page; 401, 201 and other codes leave
                            // both as they are.
                            if (jsonObject.getInt("code") == 200) {
                                List<MyStudentBean.DataBeanX.DataBean> listMore = new ArrayList<>();
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                JSONArray jsonArray = new JSONArray(object.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                    MyStudentBean.DataBeanX.DataBean dataBean = new MyStudentBean.DataBeanX.DataBean(
                                            JsonParseUtil.getInt(jsonObject1, "id"),
                                            JsonParseUtil.getStr(jsonObject1, "nickname"),
                                            JsonParseUtil.getStr(jsonObject1, "avatar")
                                    );
                                    listMore.add(dataBean);

                                }
                                // If no first load has succeeded, list is created here and
                                // given to showMyStudent. The new rows appear through
                                // notifyAdapter on the list already given to showMyStudent.
                                if (list == null) {
                                    list = new ArrayList<>();
                                    getView().showMyStudent(list);
                                }
                                // New rows are appended in server order after the rows already
                                // shown.
                                list.addAll(listMore);
                                getView().notifyAdapter();
                                // page only advances after a successful page: with page 2, a good
                                // reply makes the next call ask for page 3.
                                page++;
                            } else if (jsonObject.getInt("code") == 401) {
                                // As in getMyStudent, code 401 is passed to show401.
                                getView().show401();
                            } else if (jsonObject.getInt("code") == 201) {
                                // no more data
                            } else {
                                // Codes other than 200, 401 and 201 show the server's msg.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse error leaves page unchanged, so the same page is requested
                            // again.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed more-load also passes null to showMyStudent, just as a failed
                        // first load does.
                        getView().showErr();
                        getView().showMyStudent(null);
                        getView().stopRefresh();
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Stops the refresh and loading indicators once the more-load is done.
                        getView().stopRefresh();
                        getView().hideLoading();
                    }
                });
    }
}
