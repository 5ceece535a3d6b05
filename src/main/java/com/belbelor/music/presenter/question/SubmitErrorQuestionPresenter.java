/*
 * Posts one wrong-answer record to the server and tells the view whether it was stored.
 * setErrorQuestion sends six form fields, with a token from SpUtil, through the POST-with-header
 * model. onBefore shows loading and onComplete hides it. The reply code chooses between
 * showResult, show401 and a toast with the server msg.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.SubmitErrorQuestionIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitErrorQuestionPresenter extends BasePresenter<SubmitErrorQuestionIView> {

    /**
     * The type argument is not sent; on success it is only passed back to showResult, so the view
     * knows which submission finished. paramKey and paramValue are matched by position, so both
     * lists must keep the same order and length.
     */
    public void setErrorQuestion(final int type, final String college_id, String rank_id, String class_id,
                                 String err_selected, String err_qid, String time) {
        if (!isViewAttached()) return;

        String url = UrlConfig.errQuestion;

        String token = SpUtil.getInstance(getView().getContext()).getString("", "");

        DataModel.request("com.belbelor.music.model.base.PostHeadModel")
                .token(token)
                .url(url)
                .paramKey("college_id", "rank_id", "class_id", "err_selected", "err_qid", "time")
                .paramValue(college_id, rank_id, class_id,
                        err_selected, err_qid, time)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code =  jsonObject.getInt("code");
                            if (code == 200) {
                                getView().showResult(type);
                            } else if (code == 401){
                                getView().show401();
                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; the view gets no result or error
                            // call from here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });

    }

}
