/*
 * Submits a clock-in as a POST with the stored user token and turns the reply into a
 * GoClockInBean.DataBean for a ClockInIView. On code 200 the data object is split into its
 * sayings, sign_data, user and share sub-objects, and each becomes its own nested bean. These
 * beans and the erweima string are combined and passed to showClockInResult. Code 202 goes to
 * show202 with the server's msg, other codes are toasted, and JSON errors or request failures go
 * to showErr.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.GoClockInBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.ClockInIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockInPresenter extends BasePresenter<ClockInIView> {
    public void goClockIn() {
        if (!isViewAttached()) {
            return;
        }
        String goClockIn = UrlConfig.goClockIn;
        // The attach check above must run first because this line already needs the view's context
        // to read the token.
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // The request is a POST that carries the token; this chain adds no body parameters.
        DataModel.request("com.belbelor.music.model.base.PostHeadNoModel")
                .url(goClockIn)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only code 200 builds a result. 202 and every other code are handled
                            // as messages below.
                            if (jsonObject.getInt("code")==200){
                                // sayings, sign_data, user and share must all be present in data.
                                // If any one is missing, getString throws JSONException and the
                                // view is shown the error.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));

                                JSONObject sayings = new JSONObject(data.getString("sayings"));
                                GoClockInBean.DataBean.SayingsBean sayingsBean = new GoClockInBean.DataBean.SayingsBean(JsonParseUtil.getStr(sayings,"author")
                                        ,JsonParseUtil.getStr(sayings,"content"));

                                // sign_data carries the streak counters. continue_sign_days and
                                // total_sign_days are read as ints, next to the record id, the
                                // owning user_id and the two timestamp strings.
                                JSONObject sign_data = new JSONObject(data.getString("sign_data"));
                                GoClockInBean.DataBean.SignDataBean signDataBean = new GoClockInBean.DataBean.SignDataBean(JsonParseUtil.getInt(sign_data,"id")
                                        ,JsonParseUtil.getStr(sign_data,"created_at"),JsonParseUtil.getStr(sign_data,"updated_at")
                                        ,JsonParseUtil.getInt(sign_data,"user_id"),JsonParseUtil.getInt(sign_data,"continue_sign_days")
                                        ,JsonParseUtil.getInt(sign_data,"total_sign_days"));

                                JSONObject user = new JSONObject(data.getString("user"));
                                GoClockInBean.DataBean.UserBean userBean = new GoClockInBean.DataBean.UserBean(JsonParseUtil.getInt(user,"age")
                                        ,JsonParseUtil.getStr(user,"avatar"),JsonParseUtil.getStr(user,"nickname"));

                                JSONObject share = new JSONObject(data.getString("share"));
                                GoClockInBean.DataBean.ShareBean shareBean = new GoClockInBean.DataBean.ShareBean(JsonParseUtil.getStr(share,"desc")
                                        ,JsonParseUtil.getStr(share,"thumb"),JsonParseUtil.getStr(share,"title"),JsonParseUtil.getStr(share,"url"));

                                // erweima is read from data itself, not from a sub-object. The
                                // four nested beans go into the constructor in this order:
                                // sayings, sign, user, share.
                                GoClockInBean.DataBean dataBean=new GoClockInBean.DataBean(JsonParseUtil.getStr(data,"erweima"),sayingsBean,signDataBean,userBean,shareBean);

                                getView().showClockInResult(dataBean);
                            }else if (jsonObject.getInt("code")==202){
                                // A 202 reply is handed to the view with its msg instead of being
                                // toasted, so the screen decides how to present it.
                                getView().show202(jsonObject.getString("msg"));
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // Request failures only call showErr. The onBefore and onComplete hooks do
                        // nothing for this request.
                        getView().showErr();
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
