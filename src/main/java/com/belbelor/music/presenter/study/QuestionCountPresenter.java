/*
 * Fetches summary statistics for a question set and passes them to a QuestionCountIView, together
 * with display names supplied by the caller. The two methods differ only in their query: one
 * filters by class_id, the other by user_id. The college and class names are not sent to the
 * server; they are passed straight to showQuestionCount alongside the parsed bean. The presenter
 * keeps no state, so calls do not depend on each other.
 */
package com.belbelor.music.presenter.study;

import com.belbelor.music.bean.study.QuestionCountHeadBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.QuestionCountIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionCountPresenter extends BasePresenter<QuestionCountIView> {

    /**
     * Builds the query from college_id, rank_id, class_id and q_type, and returns college_name and
     * class_name unchanged to the view with the result.
     */
    public void getQuestionCountHead(String college_name,String class_name,String college_id,String rank_id,String class_id,String q_type){
        if (isViewAttached()){
            // Values are joined as given, e.g. ids 5, 3 and 7 with q_type 1 give
            // "?college_id=5&rank_id=3&class_id=7&q_type=1".
            String url=UrlConfig.questionCount+"?college_id="+college_id+"&rank_id="+rank_id
                    +"&class_id="+class_id+"&q_type="+q_type;

            String token=SpUtil.getInstance(getView().getContext()).getString("","");
            DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                    .url(url)
                    .token(token)
                    .execute(new BaseCallback<String>() {
                        // No loading indicator is shown for this request, so onBefore and
                        // onComplete do nothing.
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject= new JSONObject(data);
                                if (jsonObject.getInt("code")==200){
                                    JSONObject jsonObject1= new JSONObject(jsonObject.getString("data"));
                                    // rate, score and time are all read as strings; any formatting
                                    // is left to the view.
                                    QuestionCountHeadBean.DataBean dataBean= new QuestionCountHeadBean.DataBean(JsonParseUtil.getStr(jsonObject1,"rate"),JsonParseUtil.getStr(jsonObject1,"score"),JsonParseUtil.getStr(jsonObject1,"time"));
                                    // The names come from the method's arguments, which the
                                    // anonymous callback can read because they are effectively
                                    // final.
                                    getView().showQuestionCount(dataBean,college_name,class_name);
                                } else if (jsonObject.getInt("code")==401){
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
                            // On failure only the error is reported, and showQuestionCount is not
                            // called.
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
    /**
     * Same request as getQuestionCountHead, but it filters by user_id instead of class_id and
     * takes no class name.
     */
    public void getQuestionCountHeadStudent(String college_name,String college_id,String rank_id,String q_type,String user_id){
        if (isViewAttached()){
            // For example, ids 5 and 3, q_type 1 and user 9 give
            // "?college_id=5&rank_id=3&q_type=1&user_id=9".
            String url=UrlConfig.questionCount+"?college_id="+college_id+"&rank_id="+rank_id
                    +"&q_type="+q_type+"&user_id="+user_id;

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
                                JSONObject jsonObject= new JSONObject(data);
                                if (jsonObject.getInt("code")==200){
                                    JSONObject jsonObject1= new JSONObject(jsonObject.getString("data"));
                                    QuestionCountHeadBean.DataBean dataBean= new QuestionCountHeadBean.DataBean(JsonParseUtil.getStr(jsonObject1,"rate"),JsonParseUtil.getStr(jsonObject1,"score"),JsonParseUtil.getStr(jsonObject1,"time"));
                                    // An empty string is passed in place of the class name,
                                    // because this query has no class.
                                    getView().showQuestionCount(dataBean,college_name,"");
                                } else if (jsonObject.getInt("code")==401){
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
                            getView().showErr();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
