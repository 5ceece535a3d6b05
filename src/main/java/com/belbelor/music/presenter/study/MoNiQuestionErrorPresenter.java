/*
 * Loads a paged list of simulated-exam error records from the server and pushes them to a
 * MoNiQuestionErrorIView. getMoNiError always requests page 1 and replaces the shared list, while
 * getMoNiErrorMore requests the page held in the page field and appends to that same list. Both
 * build a GET URL from collegeId and, for type 2, user_id, attach a token from SpUtil, and parse
 * the JSON reply by its code field. Only getMoNiError resets page, and only on a refresh, so a
 * refresh should come before the first load-more.
 */
package com.belbelor.music.presenter.study;

import com.belbelor.music.bean.study.MoNiQuestionErrorBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.MoNiQuestionErrorIView;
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

public class MoNiQuestionErrorPresenter extends BasePresenter<MoNiQuestionErrorIView> {

    /**
     * Next page for getMoNiErrorMore; starts at 2 because page 1 comes from getMoNiError, and only
     * a successful load-more advances it.
     */
    private int page=2;
    /**
     * Items shown to the view. getMoNiError replaces it with a new list and getMoNiErrorMore
     * appends to it, so its contents are shared between both methods.
     */
    private List<MoNiQuestionErrorBean.DataBeanX.DataBean> list;

    /**
     * Requests page 1 of the error list and hands the parsed items to the view. Nothing happens if
     * no view is attached.
     */
    public void getMoNiError(String collegeId,boolean isRefresh,int type,String user_id){
        if (isViewAttached()){
            String url=null;
            // Type 1 filters by college only; type 2 also adds user_id, e.g. collegeId "5" and
            // user_id "9" give "?page=1&college_id=5&user_id=9".
            if (type==1){
                url= UrlConfig.moNiQuestionError+"?page=1&college_id="+collegeId;
            }else if (type==2){
                url= UrlConfig.moNiQuestionError+"?page=1&college_id="+collegeId+"&user_id="+user_id;
            }

            // The token is read through the view's context, which is why it is read only inside
            // the isViewAttached check.
            String token=SpUtil.getInstance(getView().getContext()).getString("","");
            DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // The reply is dispatched on its code: 200 carries items, 401 is
                                // passed to show401, 201 means no items, anything else shows msg.
                                if (jsonObject.getInt("code") == 200) {
                                    // The items sit two levels down, in data.data, and each level
                                    // is read as a string and parsed again.
                                    JSONObject jsonObject1= new JSONObject(jsonObject.getString("data"));
                                    list=new ArrayList<>();
                                    JSONArray jsonArray1=new JSONArray(jsonObject1.getString("data"));
                                    for (int i= 0; i < jsonArray1.length(); i++) {
                                        // Each element is turned back into a JSONObject so
                                        // JsonParseUtil can read its fields by name.
                                        JSONObject jsonObject2= new JSONObject(jsonArray1.get(i).toString());
                                        MoNiQuestionErrorBean.DataBeanX.DataBean dataBean=new MoNiQuestionErrorBean.DataBeanX.DataBean(JsonParseUtil.getInt(jsonObject2,"id"),
                                                JsonParseUtil.getStr(jsonObject2,"college"),JsonParseUtil.getStr(jsonObject2,"rank"),
                                                JsonParseUtil.getStr(jsonObject2,"class"),JsonParseUtil.getInt(jsonObject2,"num")
                                                ,JsonParseUtil.getStr(jsonObject2,"created_at"),JsonParseUtil.getInt(jsonObject2,"time"));
                                        list.add(dataBean);
                                    }
                                    // Both branches pass the new list to the view. A refresh also
                                    // resets page to 2 and calls notifyAdapter; a non-refresh load
                                    // leaves page unchanged.
                                    if (isRefresh) {
                                        page=2;
                                        getView().showQuestion(list);
                                        getView().notifyAdapter();
                                    }else {
                                        getView().showQuestion(list);
                                    }
                                } else if (jsonObject.getInt("code") == 401) {
                                    // On 401 the list and page are left as they were.
                                    getView().show401();
                                } else if (jsonObject.getInt("code") == 201) {
                                    // Code 201 passes null so the view can show its empty state;
                                    // list keeps its previous value.
                                    getView().showQuestion(null);
                                } else {
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                // A malformed reply, or one without code or data, ends here
                                // without any showQuestion call.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // On failure the view is given an error, its loading and refresh
                            // indicators are cleared, and showQuestion receives null.
                            getView().showErr();
                            getView().hideLoading();
                            getView().stopRefresh();
                            getView().showQuestion(null);
                        }

                        @Override
                        public void onComplete() {
                            // Clears the indicators that onBefore and a pull-to-refresh turned on.
                            getView().hideLoading();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onBefore() {
                            getView().showLoading();
                        }
                    });
        }
    }
    /**
     * Requests the page held in page and appends the parsed items to list. The URL rules for type
     * are the same as in getMoNiError.
     */
    public void getMoNiErrorMore(String collegeId,int type,String user_id){
        if (isViewAttached()){
            String url=null;
            if (type==1){
                url= UrlConfig.moNiQuestionError+"?page="+page+"&college_id="+collegeId;
            }else if (type==2){
                url= UrlConfig.moNiQuestionError+"?page="+page+"&college_id="+collegeId+"&user_id="+user_id;
            }
            String token=SpUtil.getInstance(getView().getContext()).getString("","");
            DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject jsonObject1= new JSONObject(jsonObject.getString("data"));

                                    JSONArray jsonArray1=new JSONArray(jsonObject1.getString("data"));
                                    // New items are collected in a separate list first, so list is
                                    // not changed if parsing throws partway through.
                                    List<MoNiQuestionErrorBean.DataBeanX.DataBean> list1=new ArrayList<>();
                                    for (int i= 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject2= new JSONObject(jsonArray1.get(i).toString());
                                        MoNiQuestionErrorBean.DataBeanX.DataBean dataBean=new MoNiQuestionErrorBean.DataBeanX.DataBean(JsonParseUtil.getInt(jsonObject2,"id"),JsonParseUtil.getStr(jsonObject2,"college"),JsonParseUtil.getStr(jsonObject2,"rank")
                                                ,JsonParseUtil.getStr(jsonObject2,"class"),JsonParseUtil.getInt(jsonObject2,"num"),JsonParseUtil.getStr(jsonObject2,"created_at"),JsonParseUtil.getInt(jsonObject2,"time"));
                                        list1.add(dataBean);
                                    }
                                        // If no first page was ever loaded, an empty list is
                                        // created and handed to the view before the items are
                                        // appended to it.
                                        if (list == null) {
                                            list = new ArrayList<>();
                                            getView().showQuestion(list);
                                        }
                                        list.addAll(list1);
                                        // The page advances only after a successful append. For
                                        // example, after a refresh page is 2; a good load-more
                                        // fetches page 2 and sets it to 3, while a failure leaves
                                        // it at 2 so the same page is requested again.
                                        page++;
                                        // The view is told to refresh rather than receiving the
                                        // list again, because addAll changed the list object it
                                        // was already given.
                                        getView().notifyAdapter();
                                } else if (jsonObject.getInt("code") == 401) {
                                    getView().show401();
                                } else if (jsonObject.getInt("code") == 201) {

                                }else {
                                    // Codes other than 200, 401 and 201 show the server msg. Code
                                    // 201 is ignored here, so list and page stay unchanged.
                                    ToastUtils.show(jsonObject.getString("msg"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String e) {
                            // A failed load-more also passes null to showQuestion, the same as a
                            // failed first load.
                            getView().showErr();
                            getView().hideLoading();
                            getView().stopRefresh();
                            getView().showQuestion(null);
                        }

                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                            getView().stopRefresh();
                        }

                        @Override
                        public void onBefore() {
                            getView().showLoading();
                        }
                    });
        }
    }
}
