/*
 * Fetches the member-center catalogue and converts the JSON reply into a list of
 * MemberCenterBean.DataBean groups, each holding its GoodsBean items. getMemberCenter sends an
 * authenticated GET request. On code 200 it walks the outer "data" array and each group's "goods"
 * array, building RankBean and CollegeBean objects before the GoodsBean that holds them. The
 * finished list goes to showMemberCenter, 401 goes to show401, and other codes toast "msg".
 * Refresh and loading indicators are stopped in the failure and completion callbacks.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.MemberCenterBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.MemberCenterIView;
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

public class MemberCenterPresenter extends BasePresenter<MemberCenterIView> {

    public void getMemberCenter() {

        // The URL is used exactly as configured, with no filter or paging parameter added.
        String getMemberCenter =UrlConfig.getMemberCenter;

        // getView() is used here to obtain a Context, so a view must be attached before
        // getMemberCenter is called.
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");


        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(getMemberCenter)
                .token(token)
                .execute(new BaseCallback<String>() {

                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 200) {

                                // The list is local to this reply and is passed on only if every
                                // group and item parses. Any JSONException drops the whole result
                                // instead of showing part of it.
                                List<MemberCenterBean.DataBean> list = new ArrayList<>();
                                // getString yields the array's JSON text, which is parsed again.
                                // For example, "data":[{"name":"A","goods":[]}] produces one
                                // DataBean with no goods.
                                JSONArray jsonList = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0; i < jsonList.length(); i++) {

                                    JSONObject jsonListElement = new JSONObject(jsonList.get(i).toString());
                                    List<MemberCenterBean.DataBean.GoodsBean> goodsBeans = new ArrayList<>();
                                    // "goods" is required in each group, and a missing key throws.
                                    // An empty array still adds the group.
                                    JSONArray goodList = new JSONArray(jsonListElement.getString("goods"));
                                    for (int j = 0; j < goodList.length(); j++) {
                                        JSONObject jsonGoods = new JSONObject(goodList.get(j).toString());
                                        // The nested "rank" and "college" values must be JSON
                                        // objects; a missing key or a null value makes parsing
                                        // throw.
                                        JSONObject jsonRank = new JSONObject(jsonGoods.getString("rank"));


                                        MemberCenterBean.DataBean.GoodsBean.RankBean rankBean = new MemberCenterBean.DataBean.GoodsBean.RankBean(
                                                JsonParseUtil.getInt(jsonRank,"id"),
                                                JsonParseUtil.getStr(jsonRank, "name")
                                        );


                                        // The college fields "created_at" and "updated_at" are
                                        // kept as strings and are not turned into dates.
                                        JSONObject jsonCollege = new JSONObject(jsonGoods.getString("college"));

                                        MemberCenterBean.DataBean.GoodsBean.CollegeBean collegeBean = new MemberCenterBean.DataBean.GoodsBean.CollegeBean(
                                                JsonParseUtil.getInt(jsonCollege,"id"),
                                                JsonParseUtil.getStr(jsonCollege,"created_at"),
                                                JsonParseUtil.getStr( jsonCollege,"updated_at"),
                                                JsonParseUtil.getStr(jsonCollege,"name")
                                                );

                                        // The constructor arguments are positional, with "price"
                                        // as a double and "paid" as a boolean. Keep this order in
                                        // line with GoodsBean's constructor, because adjacent
                                        // String and int arguments could be swapped without a
                                        // compile error.
                                        MemberCenterBean.DataBean.GoodsBean goodsBean = new MemberCenterBean.DataBean.GoodsBean(
                                                JsonParseUtil.getInt(jsonGoods,"id"),
                                                JsonParseUtil.getStr(jsonGoods, "name"),
                                                JsonParseUtil.getStr(jsonGoods, "thumb"),
                                                JsonParseUtil.getStr(jsonGoods, "app_thumb"),
                                                JsonParseUtil.getStr(jsonGoods, "desc"),
                                                JsonParseUtil.getInt(jsonGoods,"college_id"),
                                                collegeBean,
                                                JsonParseUtil.getDouble(jsonGoods,"price"),
                                                JsonParseUtil.getBoolean(jsonGoods,"paid"),
                                                rankBean
                                        );

                                        goodsBeans.add(goodsBean);
                                    }


                                    // Each group is built only after all its goods are parsed, so
                                    // the goods list it receives is complete.
                                    MemberCenterBean.DataBean dataBean = new MemberCenterBean.DataBean(
                                            JsonParseUtil.getStr(jsonListElement, "name"),
                                            JsonParseUtil.getStr(jsonListElement,"thumb"),
                                            JsonParseUtil.getInt(jsonListElement,"college_id"),
                                            goodsBeans
                                           );
                                    list.add(dataBean);
                                }
                                // The view receives the groups in the same order as the server's
                                // array.
                                getView().showMemberCenter(list);
                            } else if (jsonObject.getInt("code") == 401) {
                                getView().show401();
                            } else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The refresh indicator is stopped on failure as well, so a failed
                        // pull-to-refresh does not keep spinning.
                        getView().showErr();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {

                        // Both indicators are cleared here, because the onSuccess branches do not
                        // touch them.
                        getView().hideLoading();
                        getView().stopRefresh();
                    }
                });

    }

}
