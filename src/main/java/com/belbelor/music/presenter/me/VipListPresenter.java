/*
 * Loads the list of VIP packages for the view, either filtered by college and rank or unfiltered.
 * getVipList builds the URL into a field and sends a GET with the stored token. Each array element
 * becomes a DataBean carrying nested CollegeBean and RankBean objects, and the list goes to
 * showVipList. The loading indicator and refresh are cleared in onComplete, and onFailure clears
 * them too as well as calling showErr. Code 401 calls show401 and other non-200 codes toast msg.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.VipListBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.VipListIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.model.base.GetHeadModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipListPresenter extends BasePresenter<VipListIView> {
    /**
     * Holds the request URL between calls: a flag other than "1" or "2" leaves it unchanged, so
     * the previous call's URL is reused, or null on the first call.
     */
    private String url;

    public void getVipList(String flag,String collegeId,String rankId,boolean isfresh){
        if (!isViewAttached()) {
            return;
        }
        if ("1".equals(flag)){
            // Example: flag "1" with collegeId "4" and rankId "2" gives UrlConfig.getVipList +
            // "?college_id=4&rank_id=2"; flag "2" uses the bare constant.
            url= UrlConfig.getVipList+"?college_id="+collegeId+"&rank_id="+rankId;
        }else if ("2".equals(flag)){
            url= UrlConfig.getVipList;
        }
        // The token is read on each call, so a changed stored token takes effect on the next
        // request.
        String token  = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request(GetHeadModel.class.getName())
                .url(url)
                .token(token)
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
                                List<VipListBean.DataBean> list = new ArrayList<>();
                                // data is read as text and parsed again as an array; an empty
                                // array still reaches showVipList as an empty list.
                                JSONArray array = new JSONArray(object.getString("data"));
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = new JSONObject(array.get(i).toString());

                                    // Each package must carry rank and college objects, because a
                                    // missing one makes getString throw and the whole list is
                                    // discarded.
                                    JSONObject rObject = new JSONObject(object1.getString("rank"));
                                    VipListBean.DataBean.RankBean rankBean = new VipListBean.DataBean.RankBean(
                                            JsonParseUtil.getInt(rObject,"id"),JsonParseUtil.getStr(rObject,"name"));

                                    // Only the college's name is kept; none of its other fields
                                    // are read.
                                    JSONObject cObject = new JSONObject(object1.getString("college"));
                                    VipListBean.DataBean.CollegeBean collegeBean = new VipListBean.DataBean.CollegeBean(
                                            JsonParseUtil.getStr(cObject,"name"));

                                    // Arguments are positional and must follow DataBean's
                                    // constructor order; price is read as a double and paid as a
                                    // boolean.
                                    VipListBean.DataBean temp = new VipListBean.DataBean(
                                            JsonParseUtil.getInt(object1, "id"),
                                            JsonParseUtil.getStr(object1, "name"),
                                            JsonParseUtil.getStr(object1, "thumb"),
                                            JsonParseUtil.getStr(object1, "app_thumb"),
                                            JsonParseUtil.getStr(object1, "desc"),
                                            JsonParseUtil.getInt(object1, "college_id"),
                                            collegeBean,
                                            JsonParseUtil.getDouble(object1, "price"),
                                            JsonParseUtil.getBoolean(object1, "paid"),
                                            rankBean,
                                            JsonParseUtil.getStr(object1, "expire_at")

                                    );
                                    list.add(temp);
                                }
                                if (isfresh){
                                    getView().showVipList(list);
                                }else {
                                    getView().showVipList(list);
                                }

                            }else if (object.getInt("code")==401){
                                getView().show401();
                            }else {
                                ToastUtils.show(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, so neither showVipList nor showErr is
                            // called for it.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Besides reporting the error, the failure path hides the loading
                        // indicator and stops the refresh itself.
                        getView().showErr();
                        getView().hideLoading();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().stopRefresh();
                    }
                });
    }
}
