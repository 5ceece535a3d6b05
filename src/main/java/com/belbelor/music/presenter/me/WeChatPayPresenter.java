/*
 * Requests payment parameters from the server for one of two kinds of purchase and passes them to
 * the view. weChatPay picks the URL from flag and posts pay_type "3" with the stored token. On
 * code 200 it copies the fields of the data object into a WeChatPayBean.DataBean and passes it to
 * showWeChatResult. Loading is shown in onBefore and hidden in onComplete.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.WeChatPayBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.WeChatPayIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.model.base.PostHeadModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayPresenter extends BasePresenter<WeChatPayIView> {

    /**
     * Kept between calls: a flag other than "1" or "2" leaves it as set by the previous call, or
     * null on the first.
     */
    private String url;

    public void weChatPay(String flag,String codeId,String testQuestionId){
        if (!isViewAttached()) {
            return;
        }
        // flag "1" appends codeId to UrlConfig.codePay and flag "2" appends testQuestionId to
        // UrlConfig.purchaseQuestion. For example, flag "2" with testQuestionId "9" posts to
        // purchaseQuestion + "9".
        if ("1".equals(flag)){
            url= UrlConfig.codePay+codeId;
        }else if ("2".equals(flag)){
            url= UrlConfig.purchaseQuestion+testQuestionId;
        }

        String token  = SpUtil.getInstance(getView().getContext()).getString("", "");
        // pay_type is fixed at "3" for every request this presenter sends.
        DataModel.request(PostHeadModel.class.getName())
                .url(url)
                .token(token)
                .paramKey("pay_type")
                .paramValue("3")
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("code")==200){
                                JSONObject dataObject = new JSONObject(object.getString("data"));
                                // All seven fields are copied as strings in constructor order,
                                // including timestamp, which is not converted to a number.
                                WeChatPayBean.DataBean bean = new WeChatPayBean.DataBean(
                                        JsonParseUtil.getStr(dataObject,"appid"),
                                        JsonParseUtil.getStr(dataObject,"noncestr"),
                                        JsonParseUtil.getStr(dataObject,"package"),
                                        JsonParseUtil.getStr(dataObject,"partnerid"),
                                        JsonParseUtil.getStr(dataObject,"prepayid"),
                                        JsonParseUtil.getStr(dataObject,"sign"),
                                        JsonParseUtil.getStr(dataObject,"timestamp")
                                );
                                getView().showWeChatResult(bean);
                            }else {
                                // Every non-200 code, 401 included, is shown only as a toast of
                                // msg; no show401 call is made here.
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, so the view gets neither a result nor
                            // showErr.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        // Transport failures call showErr; msg itself is ignored.
                        getView().showErr();
                    }
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                    }
                });
    }
}
