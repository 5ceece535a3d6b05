/*
 * Fetches the home video address without a token and gives it to a HomeVideoIView. On code 200 the
 * data object's video string is wrapped in a HomeVideoBean.DataBean and passed to showVideo. Other
 * codes toast msg, request failures call showErr, and JSON errors are only printed.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.HomeVideoBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.HomeVideoIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeVideoPresenter extends BasePresenter<HomeVideoIView> {
    public void getVideo() {
        if (!isViewAttached()) {
            return;
        }
        String getVideoV2 = UrlConfig.getVideoV2;
        // Uses the GetModel request with no token call, the same way the banner is fetched.
        DataModel.request("com.belbelor.music.model.base.GetModel")
                .url(getVideoV2)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code")==200){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                // Only the video field of data is read; any other fields it holds
                                // are not used.
                                HomeVideoBean.DataBean dataBean=new HomeVideoBean.DataBean(JsonParseUtil.getStr(data,"video"));
                                getView().showVideo(dataBean);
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
                    public void onBefore() {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
