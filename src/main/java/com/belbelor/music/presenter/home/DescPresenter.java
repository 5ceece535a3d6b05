/*
 * Looks up one description record by name for a DescIView. getDesc appends the given name to the
 * base URL and sends a GET with the stored token. On code 200 it builds a DescBean.DataBean from
 * the data object's id, name and chief fields and passes it to showDesc. Other codes are toasted
 * with msg, and request failures go to showErr.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.DescBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.DescIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DescPresenter extends BasePresenter<DescIView> {
    public void getDesc(String name) {
        if (!isViewAttached()) {
            return;
        }
        // name is concatenated exactly as given, with no encoding. Callers pass it already in the
        // form the URL needs: for example, name abc requests UrlConfig.getDesc followed directly
        // by abc.
        String getDesc = UrlConfig.getDesc+name;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(getDesc)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code")==200){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                DescBean.DataBean dataBean=new DescBean.DataBean(JsonParseUtil.getInt(data,"id")
                                        ,JsonParseUtil.getStr(data,"name"),JsonParseUtil.getStr(data,"chief"));
                                getView().showDesc(dataBean);
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse failure here is only printed, and the view receives no call.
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
