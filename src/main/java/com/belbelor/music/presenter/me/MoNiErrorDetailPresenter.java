/*
 * Loads a mock-exam error summary and a paged list of error records for one user, rank and class.
 * getTop fetches totals into a single MoNiErrorTopBean.DataBean. getBottom fetches page 1, stores
 * the parsed records in the list field and hands that list to the view. getBottomMore fetches the
 * page held in page, appends the results into that same list and asks the view to refresh its
 * adapter. The list and page fields are the state shared by the two paging calls. getBottomMore
 * normally follows getBottom, but it also copes with list still being null.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.MoNiErrorBottomBean;
import com.belbelor.music.bean.me.MoNiErrorTopBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.MoNiErrorDetailIView;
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

public class MoNiErrorDetailPresenter extends BasePresenter<MoNiErrorDetailIView> {

    /**
     * The next page for getBottomMore to request. It starts at 2 because getBottom always asks for
     * page 1, and it changes only when getBottomMore appends a 200 reply. Nothing here resets it,
     * so after three successful getBottomMore calls it holds 5.
     */
    private int page = 2;

    /**
     * Fetches the summary figures. No loading indicator is used, because onBefore and onComplete
     * are empty.
     */
    public void getTop(int userid, int rankid, int classid) {
        if (isViewAttached()) {
            // The query is concatenated directly onto UrlConfig.getMoNiErrorDetailTop with no
            // separator added here. For example, userid 7, rankid 3 and classid 12 append
            // "user_id=7&rank_id=3&class_id=12".
            String url = UrlConfig.getMoNiErrorDetailTop + "user_id=" + userid + "&rank_id=" + rankid + "&class_id=" + classid;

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
                                if (jsonObject.getInt("code") == 200) {

                                    // "data" must be an object here. "rate" is read as a string,
                                    // while the three totals are read as ints.
                                    JSONObject jsonDatas = new JSONObject(jsonObject.getString("data"));

                                    MoNiErrorTopBean.DataBean dataBean = new MoNiErrorTopBean.DataBean(
                                            JsonParseUtil.getStr(jsonDatas, "rate"),
                                            JsonParseUtil.getInt(jsonDatas, "total_err_no"),
                                            JsonParseUtil.getInt(jsonDatas, "total_questions"),
                                            JsonParseUtil.getInt(jsonDatas, "total_time")
                                    );

                                    getView().showMoNiErrorTop(dataBean);


                                } else {
                                    // There is no 401 branch in this presenter, so any code other
                                    // than 200, including 401, only toasts "msg".
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Holds the records shown in the bottom list. getBottom replaces it with a new list that it
     * hands to the view, and getBottomMore appends to whatever list is stored here. The view must
     * therefore keep displaying this same object for appended rows to appear.
     */
    private List<MoNiErrorBottomBean.DataBeanX.DataBean> list;

    public void getBottom(int userid, int rankid, int classid) {
        if (isViewAttached()) {
            // The page is always the literal 1, so getBottom reloads the first page each time it
            // is called.
            String url = UrlConfig.getMoNiErrorDetailBottom + "user_id=" + userid + "&rank_id=" + rankid + "&class_id=" + classid + "&page=" + 1;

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
                                if (jsonObject.getInt("code") == 200) {

                                    // A fresh list is assigned on each 200 reply, so calling
                                    // getBottom again replaces the records rather than extending
                                    // them.
                                    list = new ArrayList<>();

                                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                    // The records are read from the "data" array inside the outer
                                    // "data" object; other keys of that outer object are ignored.
                                    JSONArray jsonDatas = new JSONArray(jsonData.getString("data"));


                                    for (int i = 0; i < jsonDatas.length(); i++) {
                                        JSONObject jsonList = new JSONObject(jsonDatas.get(i).toString());

                                        int errnum = 0;
                                        // isNull is true both for a missing key and for JSON null,
                                        // so either one leaves errnum at 0. For example,
                                        // {"id":4,"err_num":null} gives errnum 0.
                                        if (!jsonList.isNull("err_num")) {
                                            errnum = JsonParseUtil.getInt(jsonList, "err_num");
                                        }

                                        MoNiErrorBottomBean.DataBeanX.DataBean dataBean = new MoNiErrorBottomBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(jsonList, "id"),
                                                JsonParseUtil.getStr(jsonList, "created_at"),
                                                JsonParseUtil.getInt(jsonList, "time"),
                                                errnum
                                        );

                                        list.add(dataBean);
                                    }

                                    getView().showMoNiErrorBottom(list);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }




    public void getBottomMore(int userid, int rankid, int classid) {
        if (isViewAttached()) {
            // With page at 2, the URL ends with "&page=2"; after one successful load the next call
            // requests "&page=3".
            String url = UrlConfig.getMoNiErrorDetailBottom + "user_id=" + userid + "&rank_id=" + rankid + "&class_id=" + classid + "&page=" + page;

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
                                if (jsonObject.getInt("code") == 200) {

                                    // New records are first parsed into a separate list, so a
                                    // JSONException on any record leaves both list and page
                                    // unchanged.
                                    List<MoNiErrorBottomBean.DataBeanX.DataBean> listmore = new ArrayList<>();

                                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                    JSONArray jsonDatas = new JSONArray(jsonData.getString("data"));


                                    for (int i = 0; i < jsonDatas.length(); i++) {
                                        JSONObject jsonList = new JSONObject(jsonDatas.get(i).toString());

                                        int errnum = 0;
                                        if (!jsonList.isNull("err_num")) {
                                            errnum = JsonParseUtil.getInt(jsonList, "err_num");
                                        }

                                        MoNiErrorBottomBean.DataBeanX.DataBean dataBean = new MoNiErrorBottomBean.DataBeanX.DataBean(
                                                JsonParseUtil.getInt(jsonList, "id"),
                                                JsonParseUtil.getStr(jsonList, "created_at"),
                                                JsonParseUtil.getInt(jsonList, "time"),
                                                errnum
                                        );

                                        listmore.add(dataBean);

                                    }

                                    // If getBottom has not stored a list yet, an empty one is
                                    // created and given to the view before anything is appended.
                                    // The view then holds the object that the next two lines fill.
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        getView().showMoNiErrorBottom(list);
                                    }
                                    list.addAll(listmore);
                                    // page advances after any 200 reply, even one whose array was
                                    // empty.
                                    page++;
                                    getView().notifyAdapter();


                                } else if (jsonObject.getInt("code") == 201) {

                                } else {
                                    // A 201 code falls into the empty branch above, with no toast,
                                    // no append and no change to page. Only other non-200 codes
                                    // toast "msg".
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // Failure and completion both stop the refresh indicator; paging uses
                            // no loading indicator.
                            getView().showErr();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onComplete() {

                            getView().stopRefresh();
                        }
                    });
        }
    }
}
