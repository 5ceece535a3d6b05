/*
 * Loads the clock-in ranking with the stored token and gives a ClockInRankIView a
 * ClockInRankBean.DataBean. On code 200 the data object supplies the caller's rank and a list
 * array. Each entry nests a sign object, which in turn nests a user object, and these are built
 * from the inside out: user, then sign, then the list entry with its is_me flag. Code 201 yields
 * showClockInRank(null), so the view has to accept null as a result. Other codes are toasted, and
 * failures go to showErr.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.ClockInRankBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.ClockInRankIView;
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

public class ClockInRankPresenter extends BasePresenter<ClockInRankIView> {
    public void getClockInRank() {
        if (!isViewAttached()) {
            return;
        }
        String getClockInRank = UrlConfig.getClockInRank;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        // The request is a GET that carries the token read from the view's context, which is why
        // the attach check comes first.
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(getClockInRank)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code")==200){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                List<ClockInRankBean.DataBean.ListBean>list=new ArrayList<>();
                                JSONArray list1 = new JSONArray(data.getString("list"));
                                // Entries are added in the order the server sends them; the list
                                // is not re-sorted here by rank or days.
                                for (int i = 0; i < list1.length(); i++) {
                                    JSONObject list2 = new JSONObject(list1.get(i).toString());
                                    // sign, and the user inside it, are read with getString, so
                                    // they are required in every entry. One missing key throws,
                                    // drops the whole ranking and sends the view to showErr.
                                    JSONObject sign = new JSONObject(list2.getString("sign"));
                                    JSONObject user = new JSONObject(sign.getString("user"));
                                    ClockInRankBean.DataBean.ListBean.SignBean.UserBean userBean=new ClockInRankBean.DataBean.ListBean.SignBean.UserBean(JsonParseUtil.getInt(user,"id")
                                            ,JsonParseUtil.getStr(user,"nickname"),JsonParseUtil.getStr(user,"avatar"));
                                    ClockInRankBean.DataBean.ListBean.SignBean signBean=new ClockInRankBean.DataBean.ListBean.SignBean(JsonParseUtil.getInt(sign,"id")
                                            ,JsonParseUtil.getInt(sign,"user_id"),JsonParseUtil.getInt(sign,"continue_sign_days")
                                            ,JsonParseUtil.getInt(sign,"total_sign_days"),userBean);
                                    // is_me is stored per entry, next to that entry's sign data.
                                    ClockInRankBean.DataBean.ListBean listBean=new ClockInRankBean.DataBean.ListBean(JsonParseUtil.getBoolean(list2,"is_me")
                                            ,signBean);
                                    list.add(listBean);
                                }
                                // rank is read from data, not from any entry, so it is independent
                                // of list position. For example, a reply with rank 5 and three
                                // entries gives DataBean(5, a list of 3).
                                ClockInRankBean.DataBean dataBean=new ClockInRankBean.DataBean(JsonParseUtil.getInt(data,"rank")
                                        ,list);
                                getView().showClockInRank(dataBean);
                            }else if (jsonObject.getInt("code")==201){
                                // Code 201 is not treated as an error: the view gets a null result
                                // instead of a toast.
                                getView().showClockInRank(null);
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
