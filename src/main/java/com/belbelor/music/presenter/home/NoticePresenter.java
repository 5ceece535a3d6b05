/*
 * Fetches the home notice list with a plain GET request and turns each array entry into a
 * NoticeBean.DataBean holding id, creation and update times and title. The whole list goes to the
 * view in one showNoticeList call. Non-200 replies show the server's msg as a toast instead. The
 * refresh indicator is stopped from both the failure and the completion callbacks.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.NoticeBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.NoticeIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticePresenter extends BasePresenter<NoticeIView> {

    public void getNotice(){
        String url= UrlConfig.homeNotice;
        // The model is named by a class-name string, so the compiler does not catch a typo here.
        DataModel.request("com.belbelor.music.model.base.GetModel"). url(url).execute(new BaseCallback<String>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object=new JSONObject(data);
                    // Only code 200 reaches the view. A reply without a numeric code throws
                    // JSONException and ends in the catch below, which only prints the stack
                    // trace, so the view gets neither a list nor an error.
                    if (object.getInt("code")==200){
                        JSONArray jsonArray=new JSONArray(object.getString("data"));
                        List<NoticeBean.DataBean> noticeBeen=new ArrayList<>();
                        // An empty array still calls showNoticeList, with an empty list. Two
                        // entries give a two-item list in array order.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject object1=new JSONObject(jsonArray.get(i).toString());
                            noticeBeen.add(new NoticeBean.DataBean(JsonParseUtil.getInt(object1,"id"),
                                    JsonParseUtil.getStr(object1,"created_at"),
                                    JsonParseUtil.getStr(object1,"updated_at"),
                                    JsonParseUtil.getStr(object1,"title")));
                        }
                        getView().showNoticeList(noticeBeen);
                    }else {
                        ToastUtils.show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err) {
                getView().showErr();
                getView().stopRefresh();
            }

            @Override
            public void onComplete() {
                getView().stopRefresh();
            }
        });
    }
}
