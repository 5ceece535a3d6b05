/*
 * Loads the system configuration with a GET request that carries a token read from SpUtil for the
 * view's Context. It passes the view a SystemConfigBean.DataBean built from the suit_price field
 * of the reply's data object. Other codes show the server's msg as a toast, and a transport
 * failure calls showErr.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.SystemConfigBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.SystemConfigIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemConfigPresenter extends BasePresenter<SystemConfigIView> {

    public void getSystemConfig(){
        // The view is needed before the request because its Context is used to read the token, so
        // nothing is sent when no view is attached.
        if (isViewAttached()){
            String url= UrlConfig.getSystemConfig;
            String token=SpUtil.getInstance(getView().getContext()).getString("","");
            DataModel.request("com.belbelor.music.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject object=new JSONObject(data);
                        if (object.getInt("code")==200){
                            // The data field is read as text and parsed again as an object, and
                            // only suit_price is kept from it.
                            JSONObject object1=new JSONObject(object.getString("data"));
                            SystemConfigBean.DataBean dataBean=new SystemConfigBean.DataBean(JsonParseUtil.getStr(object1,"suit_price"));
                            getView().showSystemConfig(dataBean);
                        }else {
                            ToastUtils.show(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // Parse failures are only logged, and the view receives no callback in
                        // that case.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String err) {
                    getView().showErr();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
