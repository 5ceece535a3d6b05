/*
 * Fetches the signed-in user's profile with a GET request whose token comes from SpUtil, builds a
 * UserInfoBean.DataBean from the data object and passes it to showUserInfo. The college array is
 * converted first because the finished list is a constructor argument of the bean. Code 401 sends
 * the view to noLogin, and a transport failure calls showErr.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.UserInfoBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.UserInfoIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter<UserInfoIView> {

    public void getUserInfo(){
        String url= UrlConfig.getUserInfoV2;
        // Precondition: a view must be attached before getUserInfo runs, since its Context is
        // needed here to read the token.
        String token=SpUtil.getInstance(getView().getContext()).getString("","");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel").token(token).url(url).execute(new BaseCallback<String>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object=new JSONObject(data);
                    if (object.getInt("code")==200){
                        JSONObject object1=new JSONObject(object.getString("data"));
                        List<UserInfoBean.DataBean.CollegeBean> collegeBeans=new ArrayList<>();
                        // The college key must be present in data. If it is missing, getString
                        // throws JSONException and the whole profile is dropped, not just the
                        // colleges.
                        JSONArray jsonArray=new JSONArray(object1.getString("college"));
                        // Only college_id is kept for each entry. Entries with ids 3 and 7 give a
                        // two-item list in that order, and an empty array gives an empty list.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject object2=new JSONObject(jsonArray.get(i).toString());
                            collegeBeans.add(new UserInfoBean.DataBean.CollegeBean(JsonParseUtil.getInt(object2,"college_id")));
                        }
                        // Arguments are passed by position, so their order must match the DataBean
                        // constructor: id, bind_wxapp, the two timestamps, then the profile, login
                        // and account fields, with the college list last.
                        UserInfoBean.DataBean dataBean=new UserInfoBean.DataBean(JsonParseUtil.getInt(object1,"id"),
                                JsonParseUtil.getBoolean(object1,"bind_wxapp"),
                                JsonParseUtil.getStr(object1,"created_at"),
                                JsonParseUtil.getStr(object1,"updated_at"),
                                JsonParseUtil.getStr(object1,"nickname"),
                                JsonParseUtil.getStr(object1,"phone"),
                                JsonParseUtil.getStr(object1,"avatar"),
                                JsonParseUtil.getInt(object1,"gender"),
                                JsonParseUtil.getStr(object1,"birthday"),
                                JsonParseUtil.getStr(object1,"area"),
                                JsonParseUtil.getStr(object1,"role"),
                                JsonParseUtil.getInt(object1,"status"),
                                JsonParseUtil.getStr(object1,"login_ip"),
                                JsonParseUtil.getStr(object1,"login_at"),
                                JsonParseUtil.getStr(object1,"organization"),
                                JsonParseUtil.getInt(object1,"is_agent"),
                                JsonParseUtil.getInt(object1,"points"),
                                collegeBeans);
                        getView().showUserInfo(dataBean);
                    }else if (object.getInt("code")==401){
                        getView().noLogin();
                    }
                } catch (JSONException e) {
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
