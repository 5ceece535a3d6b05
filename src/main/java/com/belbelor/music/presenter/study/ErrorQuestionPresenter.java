/*
 * Requests the error-question header total for a college, optionally narrowed to one user, and
 * shows it. errorQuestionHead builds the query from mode and sends an authenticated GET. On code
 * 200 it wraps data.total in an ErrorQuestionHeadBean.DataBean for showErrorHead. Code 401 calls
 * show401 and other codes toast the msg. No loading indicator is used.
 */
package com.belbelor.music.presenter.study;

import com.belbelor.music.bean.study.ErrorQuestionHeadBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.ErrorQuestionIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorQuestionPresenter extends BasePresenter<ErrorQuestionIView> {

    /**
     * Only mode 1 and mode 2 build a URL. 1 sends college_id alone, and 2 also sends user_id.
     */
    public void errorQuestionHead(String college_id,int mode,String user_id){
        if(!isViewAttached())return;
        String url = null;
        if (mode == 1){
            // Example: college_id 12 in mode 1 gives getErrorHead + ?college_id=12, and in mode 2
            // with user_id 8 it gives ?college_id=12&user_id=8.
            url = UrlConfig.getErrorHead + "?college_id=" + college_id ;
        }else if (mode == 2){
            url = UrlConfig.getErrorHead + "?college_id=" + college_id + "&user_id=" + user_id;
        }
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");

                            if (code == 200) {

                                // Only total is read from the data object, and its other keys are
                                // ignored.
                                JSONObject response_json = new JSONObject(json.getString("data"));

                                ErrorQuestionHeadBean.DataBean bean;

                                bean = new ErrorQuestionHeadBean.DataBean(
                                        JsonParseUtil.getInt(response_json,"total"));

                                getView().showErrorHead(bean);

                            }else if (code == 401){
                                getView().show401();
                            }else {
                                ToastUtils.show(json.getString("msg"));
                            }

                        } catch (JSONException e) {
                            // A reply that fails to parse is only printed, and the view is not
                            // called.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




}
