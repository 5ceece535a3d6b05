/*
 * Fetches the current user's QR code value with a GET request and hands it to a QRCodeIView as a
 * QRCodeBean.DataBean, showing a loading indicator until the request completes.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.QRCodeBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.QRCodeIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodePresenter extends BasePresenter<QRCodeIView> {
    /**
     * Makes one request and keeps no state; each call fetches the value again.
     */
    public void getQRCode() {
        if (!isViewAttached()) return;
        String url = UrlConfig.getQRCode;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .token(token)
                .url(url)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        // Loading stays visible until onComplete hides it.
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject object = new JSONObject(jsonObject.getString("data"));
                                // Only the "erweima" field of the data object is read into the
                                // bean.
                                QRCodeBean.DataBean dataBean = new QRCodeBean.DataBean(
                                        JsonParseUtil.getStr(object, "erweima")
                                );
                                getView().showQRCode(dataBean);
                            } else if (jsonObject.getInt("code") == 401) {
                                // Code 401 goes to show401 instead of a toast.
                                getView().show401();
                            } else {
                                // Any other code shows the server's msg text.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse error is only printed, so the view receives neither a bean
                            // nor an error.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed request reports the error; hiding the loading indicator is left
                        // to onComplete.
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                        // This is the only place where loading is hidden.
                        getView().hideLoading();
                    }
                });
    }
}
