/*
 * Sends a finished yun exam to the server as a token-authenticated POST with four form fields, and
 * tells the view when the server accepts it with code 200. Other codes show the server's msg,
 * parse errors are only logged, and transport failures call showErr.
 */
package com.belbelor.music.presenter.me.yun;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.yun.YunSubmitIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YunSubmitPresenter extends BasePresenter<YunSubmitIView> {

    /**
     * All four values are strings sent exactly as given, so any formatting of question_answers and
     * works is done by the caller. Nothing is sent when no view is attached.
     */
    public void submit(String question_answers, String score, String exam_id, String works) {
        if (isViewAttached()) {
            String yunSubmit = UrlConfig.yunSubmit;
            // The token is read at call time from yun_token, the same key used by the other yun
            // presenters.
            String token = SpUtil.getInstance(getView().getContext()).getString("yun_token", "");
            DataModel.request("com.belbelor.music.model.base.PostHeadModel")
                    .url(yunSubmit)
                    .token(token)
                    .paramKey("question_answers", "score", "exam_id", "works")
                    .paramValue(question_answers, score, exam_id, works)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                if (object.getInt("code") == 200) {
                                    // Only success is signalled, and nothing in the reply beyond
                                    // code is read.
                                    getView().showYunSubmit();
                                } else {
                                    ToastUtils.show(object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onFailure(String msg) {
                            getView().showErr();
                        }

                    });
        }
    }
}
