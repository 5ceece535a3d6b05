/*
 * Loads member-center data filtered to college_type=2 and turns the JSON reply into a two-level
 * list of MemberCenterBean.DataBean objects for the view. getMemberCenter sends a GET request with
 * the stored token. On a 200 code, each element of "data" becomes a DataBean, and its "goods"
 * array is converted item by item into GoodsBean objects, each carrying a nested RankBean and
 * CollegeBean. The finished list reaches showGaoKao in one call, a 401 code goes to show401, and
 * other codes toast "msg". Loading and pull-to-refresh indicators are cleared in the failure and
 * completion callbacks.
 */
package com.belbelor.music.presenter.me;

import com.belbelor.music.bean.me.MemberCenterBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.GaoKaoIView;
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

public class GaoKaoPresenter extends BasePresenter<GaoKaoIView> {

    public void getMemberCenter() {

        // The college_type filter is fixed in this method, so every call asks for college_type=2.
        String getMemberCenter=UrlConfig.getMemberCenter+ "?college_type=2";

        // The token is read through the view's Context, so a view must be attached whenever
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

                                // The list is built locally and handed over only after every
                                // element has parsed. A JSONException on any element skips
                                // showGaoKao entirely, so the view never receives a partial list.
                                List<MemberCenterBean.DataBean> list = new ArrayList<>();
                                // "data" is read as text and parsed again. This works because
                                // getString returns the JSON text of an array value. A missing
                                // "data" key throws and drops the reply.
                                JSONArray jsonList = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0; i < jsonList.length(); i++) {

                                    // Each array entry is turned back into text and parsed again
                                    // so it can be read as a JSONObject.
                                    JSONObject jsonListElement = new JSONObject(jsonList.get(i).toString());
                                    List<MemberCenterBean.DataBean.GoodsBean> goodsBeans = new ArrayList<>();
                                    // An empty "goods" array still yields a DataBean, with an
                                    // empty goods list, rather than skipping the entry.
                                    JSONArray goodList = new JSONArray(jsonListElement.getString("goods"));
                                    for (int j = 0; j < goodList.length(); j++) {
                                        JSONObject jsonGoods = new JSONObject(goodList.get(j).toString());
                                        // "rank" and "college" must be present as objects. If
                                        // either is missing or is JSON null, parsing throws and
                                        // the whole reply is discarded.
                                        JSONObject jsonRank = new JSONObject(jsonGoods.getString("rank"));


                                        MemberCenterBean.DataBean.GoodsBean.RankBean rankBean = new MemberCenterBean.DataBean.GoodsBean.RankBean(
                                                JsonParseUtil.getInt(jsonRank, "id"),
                                                JsonParseUtil.getStr(jsonRank, "name")
                                        );


                                        JSONObject jsonCollege = new JSONObject(jsonGoods.getString("college"));

                                        MemberCenterBean.DataBean.GoodsBean.CollegeBean collegeBean = new MemberCenterBean.DataBean.GoodsBean.CollegeBean(
                                                JsonParseUtil.getInt(jsonCollege, "id"),
                                                JsonParseUtil.getStr(jsonCollege, "created_at"),
                                                JsonParseUtil.getStr(jsonCollege, "updated_at"),
                                                JsonParseUtil.getStr(jsonCollege, "name")
                                        );

                                        // "price" is read as a double and "paid" as a boolean. The
                                        // argument order here must match the GoodsBean
                                        // constructor, because several neighbouring arguments
                                        // share a type and a swap would not fail to compile.
                                        MemberCenterBean.DataBean.GoodsBean goodsBean = new MemberCenterBean.DataBean.GoodsBean(
                                                JsonParseUtil.getInt(jsonGoods, "id"),
                                                JsonParseUtil.getStr(jsonGoods, "name"),
                                                JsonParseUtil.getStr(jsonGoods, "thumb"),
                                                JsonParseUtil.getStr(jsonGoods, "app_thumb"),
                                                JsonParseUtil.getStr(jsonGoods, "desc"),
                                                JsonParseUtil.getInt(jsonGoods, "college_id"),
                                                collegeBean,
                                                JsonParseUtil.getDouble(jsonGoods, "price"),
                                                JsonParseUtil.getBoolean(jsonGoods, "paid"),
                                                rankBean
                                        );

                                        goodsBeans.add(goodsBean);
                                    }


                                    MemberCenterBean.DataBean dataBean = new MemberCenterBean.DataBean(
                                            JsonParseUtil.getStr(jsonListElement, "name"),
                                            JsonParseUtil.getStr(jsonListElement, "thumb"),
                                            JsonParseUtil.getInt(jsonListElement, "college_id"),
                                            goodsBeans
                                    );
                                    list.add(dataBean);
                                }
                                // Runs once, after both loops have finished, with one DataBean per
                                // element of "data" in response order.
                                getView().showGaoKao(list);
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
                        // Failure shows the error state and stops the refresh indicator, but this
                        // callback does not hide the loading indicator itself.
                        getView().showErr();
                        getView().stopRefresh();
                    }

                    @Override
                    public void onComplete() {

                        // Both indicators are cleared here, since no branch of onSuccess hides
                        // either one.
                        getView().hideLoading();
                        getView().stopRefresh();
                    }
                });

    }

}
