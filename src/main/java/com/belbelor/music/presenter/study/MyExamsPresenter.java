/*
 * Fetches data for an exams screen from the server and passes it to a MyExamsIView. The data is a
 * summary header and a paged list of exam records. getMyExamsHead makes one request and shows a
 * bean built from max and total. getExamsFoot loads page 1 into a new list, and getExamsFootMore
 * loads the page held in page and appends to that list. Every request attaches a token from SpUtil
 * and branches on the reply's code field. All three methods do nothing when no view is attached.
 */
package com.belbelor.music.presenter.study;

import com.belbelor.music.bean.study.MyExamsFootBean;
import com.belbelor.music.bean.study.MyExamsHeadBean;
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

public class MyExamsPresenter extends BasePresenter<MyExamsIView>{
    /**
     * Next page for getExamsFootMore. It starts at 2 because getExamsFoot always requests page 1.
     * getExamsFootMore advances it; getExamsFoot resets it to 2 when it builds a new list.
     */
    private int page=2;
    /**
     * Exam records shown to the view. getExamsFoot replaces it and getExamsFootMore appends to it.
     */
    private List<MyExamsFootBean.DataBeanX.DataBean> list;
    /**
     * Loads the header figures for one college. It has no loading indicator and no refresh
     * handling, so onBefore and onComplete are left empty.
     */
    public void getMyExamsHead(String collegeId){
        if (isViewAttached()){
            String url=UrlConfig.getExamsHead+"?college_id="+collegeId;

            String token=SpUtil.getInstance(getView().getContext()).getString("","");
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
                                JSONObject jsonObject=new JSONObject(data);
                                if (jsonObject.getInt("code")==200){
                                    JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                    // Only max and total are read from data; other fields in the
                                    // reply are ignored.
                                    MyExamsHeadBean.DataBean dataBean=new MyExamsHeadBean.DataBean(JsonParseUtil.getInt(jsonObject1,"max"),JsonParseUtil.getInt(jsonObject1,"total"));
                                    getView().showExamsHead(dataBean);
                                }else if (jsonObject.getInt("code")==401){
                                    getView().show401();
                                }else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // A failed header request only reports the error; the previously shown
                            // header is kept.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * Loads page 1 of the exam records and replaces list with them. isRefresh only decides whether
     * notifyAdapter is also called.
     */
    public void getExamsFoot(String collegeId,boolean isRefresh){
        if (isViewAttached()){
            // The page number is fixed at 1 here; later pages come only from getExamsFootMore.
            String url=UrlConfig.getExamsFoot+"?college_id="+collegeId+"&page="+1;
            String token=SpUtil.getInstance(getView().getContext()).getString("","");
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
                                    JSONObject jsonObject1= new JSONObject(jsonObject.getString("data"));
                                    // A null or absent data.data counts as no records: the view
                                    // gets null, while list and page keep their old values.
                                    if (jsonObject1.isNull("data") ){
                                        getView().showExamsFoot(null);
                                    }else {
                                        JSONArray jsonArray= new JSONArray(jsonObject1.getString("data"));
                                        // Unlike MoNiQuestionErrorPresenter, page is reset to 2
                                        // whenever a new list is built, whether or not this is a
                                        // refresh.
                                        list = new ArrayList<>();
                                        page = 2;
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject jsonObject2= new JSONObject(jsonArray.get(i).toString());
                                            MyExamsFootBean.DataBeanX.DataBean dataBean= new MyExamsFootBean.DataBeanX.DataBean(JsonParseUtil.getInt(jsonObject2,"id"),JsonParseUtil.getStr(jsonObject2,"created_at"),JsonParseUtil.getStr(jsonObject2,"updated_at")
                                                    ,JsonParseUtil.getInt(jsonObject2,"college_id"),JsonParseUtil.getInt(jsonObject2,"rank_id"),JsonParseUtil.getInt(jsonObject2,"score"),JsonParseUtil.getStr(jsonObject2,"college"),JsonParseUtil.getStr(jsonObject2,"rank")
                                                    ,JsonParseUtil.getStr(jsonObject2,"exam_info"));
                                            list.add(dataBean);
                                        }
                                        // Both branches pass the new list to the view; a refresh
                                        // additionally calls notifyAdapter.
                                        if (isRefresh) {
                                            getView().showExamsFoot(list);
                                            getView().notifyAdapter();
                                        }else {
                                            getView().showExamsFoot(list);
                                        }
                                    }
                                } else if (jsonObject.getInt("code") == 201) {
                                    // Code 201 is treated the same as empty data: the view
                                    // receives null.
                                    getView().showExamsFoot(null);
                                }else if (jsonObject.getInt("code") == 401) {
                                    getView().show401();
                                }else{
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // On failure the view gets an error and a null list, and its refresh
                            // and loading indicators are cleared.
                            getView().showErr();
                            getView().showExamsFoot(null);
                            getView().stopRefresh();
                            getView().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                            getView().stopRefresh();
                        }
                    });
        }
    }
    /**
     * Requests the next page of exam records and appends them to list. It relies on page, which
     * getExamsFoot sets to 2.
     */
    public void getExamsFootMore(String collegeId){
        if (isViewAttached()){
            // For example, after getExamsFoot, college "3" gives "?college_id=3&page=2".
            String url=UrlConfig.getExamsFoot+"?college_id="+collegeId+"&page="+page;
            String token=SpUtil.getInstance(getView().getContext()).getString("","");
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
                                    JSONObject jsonObject1= new JSONObject(jsonObject.getString("data"));
                                    // If the next page has no data, the current list is passed to
                                    // the view again and page is not advanced. This list may be
                                    // null if no first page was ever loaded.
                                    if (jsonObject1.isNull("data")){
                                        getView().showExamsFoot(list);
                                    }else {
                                        JSONArray jsonArray= new JSONArray(jsonObject1.getString("data"));
                                        // Records are parsed into a separate list first, so a
                                        // JSONException leaves both list and page untouched.
                                        List<MyExamsFootBean.DataBeanX.DataBean> list2=new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject2= new JSONObject(jsonArray.get(i).toString());
                                            MyExamsFootBean.DataBeanX.DataBean dataBean= new MyExamsFootBean.DataBeanX.DataBean(JsonParseUtil.getInt(jsonObject2,"id"),JsonParseUtil.getStr(jsonObject2,"created_at"),JsonParseUtil.getStr(jsonObject2,"updated_at")
                                                    ,JsonParseUtil.getInt(jsonObject2,"college_id"),JsonParseUtil.getInt(jsonObject2,"rank_id"),JsonParseUtil.getInt(jsonObject2,"score"),JsonParseUtil.getStr(jsonObject2,"college"),JsonParseUtil.getStr(jsonObject2,"rank")
                                                    ,JsonParseUtil.getStr(jsonObject2,"exam_info"));
                                            list2.add(dataBean);
                                        }

                                        // page is incremented before the merge, so a later call
                                        // asks for the following page. For example, 2 becomes 3
                                        // after this reply.
                                        page++;
                                        // If no first page was loaded, an empty list is handed to
                                        // the view first and then filled by addAll.
                                        if (list == null) {
                                            list = new ArrayList<>();
                                            getView().showExamsFoot(list);
                                        }
                                        list.addAll(list2);
                                        // Because addAll changed the list object already given to
                                        // the view, only notifyAdapter is called here, not
                                        // showExamsFoot.
                                        getView().notifyAdapter();
                                    }
                                }else if (jsonObject.getInt("code") == 401) {
                                    getView().show401();
                                }else if (jsonObject.getInt("code") == 201){

                                }else {
                                    // Other codes show the server msg. Code 201 is ignored in
                                    // load-more, so list and page stay as they were.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // A failed load-more also passes null to showExamsFoot, the same as a
                            // failed first load.
                            getView().showErr();
                            getView().showExamsFoot(null);
                            getView().stopRefresh();
                            getView().hideLoading();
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
