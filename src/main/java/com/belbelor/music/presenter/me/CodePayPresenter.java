/*
 * Sends a code-payment request for one order and routes the server's reply to the attached view.
 * codePay builds the URL from the order number, adds the stored token and two parameter pairs, and
 * shows loading before the call. In the callback, a JSON "code" of 200 shows the pay result, 401
 * goes to the view's 401 handler, and any other code toasts the server's "msg".
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.CodePayIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CodePayPresenter extends BasePresenter<CodePayIView> {


    public void codePay(String orderNumber,String uuid) {
        // Nothing is sent, and no callback is registered, when no view is attached, because every
        // callback step calls getView().
        if (isViewAttached()) {
            // The order number is concatenated straight onto UrlConfig.codePay with no separator,
            // so an orderNumber of "A1" requests UrlConfig.codePay + "A1".
            String url = UrlConfig.codePay + orderNumber;

            String token = SpUtil.getInstance(getView().getContext()).getString("", "");

            DataModel.request("com.belbelor.music.model.base.PostHeadModel")
                    .token(token)
                    .url(url)
                    .paramKey("pay_type", "code")
                    .paramValue("2", uuid)
                    .execute(new BaseCallback<String>() {
                        @Override
                        public void onBefore() {

                            getView().showLoading();
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                // A body that is not JSON, or has no "code" key, throws
                                // JSONException here. The exception is only printed, so the view
                                // gets no result call from onSuccess.
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.getInt("code") == 200) {

                                    getView().showPayResult();

                                } else if (jsonObject.getInt("code") == 401) {
                                    getView().show401();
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
                            getView().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            getView().hideLoading();
                        }
                    });
        }
    }
}
