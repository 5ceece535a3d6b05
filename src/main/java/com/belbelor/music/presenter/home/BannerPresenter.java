/*
 * Fetches the home banner list without a token and hands it to a BannerIView. getBanner sends one
 * GET request. On a 200 reply each element of the data array becomes a BannerBean.DataBean holding
 * its thumb and link_url, and the whole list goes to showBanner. Other codes are toasted with the
 * reply's msg, and parse errors or request failures go to showErr.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.BannerBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.BannerIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerPresenter extends BasePresenter<BannerIView> {
    /**
     * Returns without sending anything when no view is attached, since every later step needs the
     * view.
     */
    public void getBanner() {
        if (!isViewAttached()) {
            return;
        }
        String homeBanner = UrlConfig.homeBanner;
        // The GetModel request is used with no token call, so this endpoint is fetched without the
        // stored user token.
        DataModel.request("com.belbelor.music.model.base.GetModel")
                .url(homeBanner)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code")==200){
                                // data is read as a top-level array, re-parsed from its string
                                // form. Each element is re-parsed the same way, so a data value
                                // that is not an array throws and lands in the catch below.
                                JSONArray data = new JSONArray(jsonObject.getString("data"));
                                List<BannerBean.DataBean> list=new ArrayList<>();
                                // Items keep the server's order. An empty array still reaches
                                // showBanner, as an empty list.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject data1 = new JSONObject(data.get(i).toString());
                                    BannerBean.DataBean dataBean = new BannerBean.DataBean(JsonParseUtil.getStr(data1,"thumb")
                                            ,JsonParseUtil.getStr(data1,"link_url"));
                                    list.add(dataBean);
                                }
                                getView().showBanner(list);
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    // A failed request stops the refresh indicator here as well as in onComplete.
                    @Override
                    public void onFailure(String e) {
                        getView().showErr();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onComplete() {
                        getView().stopRefresh();
                    }
                });
    }
}
