/*
 * Sends a new password to UrlConfig.updatePwd with a PUT carrying the stored token, and reports
 * the outcome through a RegisterIView. updatePwd shows the loading indicator in onBefore and hides
 * it in onComplete. The response code is mapped to showResult for 200, show401 for 401, and a
 * toast of msg for anything else.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.model.base.PutModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdPresenter extends BasePresenter<RegisterIView> {

    /**
     * pwd goes out as the single parameter password, exactly as given, with no checks in this
     * method.
     */
    public void updatePwd(String pwd){
        // Without an attached view nothing is sent and no callback runs.
        if (!isViewAttached()) {
            return;
        }
        String url = UrlConfig.updatePwd;
        String token  = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request(PutModel.class.getName())
                .url(url)
                .token(token)
                .paramKey("password")
                .paramValue(pwd)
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
                                getView().showResult();
                            }else if (object.getInt("code")==401){
                                getView().show401();
                            }else {
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A response that cannot be parsed is logged and also reported through
                            // showErr, unlike a non-200 code, which only produces a toast.
                            e.printStackTrace();
                            getView().showErr();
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
