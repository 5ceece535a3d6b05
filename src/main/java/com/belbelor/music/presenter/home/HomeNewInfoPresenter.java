/*
 * Loads the home page's news list with the stored token for a HomeNewInfoIView. On code 200 each
 * element of the data array becomes a HomeNewInfoBean.DataBean with desc, id, thumb and title, and
 * the list goes to showHomeNewInfo. Code 201 calls show201, and other codes are toasted with msg.
 * A request failure calls show201 and then showErr.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.HomeNewInfoBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.HomeNewInfoIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewInfoPresenter extends BasePresenter<HomeNewInfoIView> {
    public void getHomeNewInfo() {
        if (!isViewAttached()) {
            return;
        }
        String getHomeInfoV2 = UrlConfig.getHomeInfoV2;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(getHomeInfoV2)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code")==200){
                                // Here data is a top-level array, whereas the paged list in
                                // NewInfoListPresenter wraps its array in a second data object.
                                JSONArray data = new JSONArray(jsonObject.getString("data"));
                                List<HomeNewInfoBean.DataBean>list=new ArrayList<>();
                                // Server order is kept. An empty array yields an empty list
                                // through showHomeNewInfo, not the 201 path.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject data1 = new JSONObject(data.get(i).toString());
                                    HomeNewInfoBean.DataBean dataBean=new HomeNewInfoBean.DataBean(JsonParseUtil.getStr(data1,"desc")
                                            ,JsonParseUtil.getInt(data1,"id"),JsonParseUtil.getStr(data1,"thumb")
                                            ,JsonParseUtil.getStr(data1,"title"));
                                    list.add(dataBean);
                                }

                                getView().showHomeNewInfo(list);
                            }else if (jsonObject.getInt("code")==201){
                                // 201 has its own payload-free view callback, separate from both
                                // the 200 list and errors.
                                getView().show201();
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are printed only; no view method is called for them.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // A failed request goes through the same show201 call as a 201 reply,
                        // followed by showErr.
                        getView().show201();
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
