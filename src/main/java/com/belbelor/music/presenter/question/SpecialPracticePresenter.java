/*
 * Fetches the special-practice entries for one rank and hands them to the view as a list.
 * getSpecialPractice appends rankId to the base URL and sends a GET through DataModel with no
 * token. On code 200 the callback maps each element of the data array to a DataBean holding id,
 * name, college_id and class. Other codes show the server msg as a toast, and transport failures
 * or parse errors call showErr. No loading indicator is shown or hidden.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.bean.question.SpecialPracticeBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.SpecialPracticeIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialPracticePresenter extends BasePresenter<SpecialPracticeIView> {

    /**
     * Does nothing when no view is attached, so no request is sent and no callback can reach a
     * missing view. The rankId is joined to the base URL with no separator or encoding, so the
     * base URL must already end where the id belongs.
     */
    public void getSpecialPractice(String rankId) {
        if (!isViewAttached()) return;

        String url = UrlConfig.getSpecialPractice + rankId;

        DataModel.request("com.belbelor.music.model.base.GetModel")
                .url(url)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");

                            if (code == 200) {
                                List<SpecialPracticeBean.DataBean> data = new ArrayList<>();
                                SpecialPracticeBean.DataBean bean;

                                // "data" is read as a string and parsed again, so it must be a
                                // JSON array. Any other value throws JSONException, which is
                                // logged and reported to the view as an error.
                                JSONArray response_json = new JSONArray(json.getString("data"));

                                JSONObject json2;

                                for (int i = 0; i < response_json.length(); i++) {
                                    // Each element is turned back into text and parsed again as an
                                    // object. An element that is not an object throws and ends the
                                    // whole parse, so the view gets showErr and no partial list.
                                    json2 = new JSONObject(response_json.get(i).toString());

                                    bean = new SpecialPracticeBean.DataBean(
                                            JsonParseUtil.getInt(json2, "id"),
                                            JsonParseUtil.getStr(json2, "name"),
                                            JsonParseUtil.getInt(json2, "college_id"),
                                            JsonParseUtil.getStr(json2, "class")
                                    );
                                    // The server's array order is kept, and an empty array still
                                    // reaches showSpecialPracticeList as an empty list.
                                    data.add(bean);
                                }

                                getView().showSpecialPracticeList(data);

                            } else {
                                // A non-200 reply without a msg key throws here and falls into the
                                // catch below, which calls showErr.
                                ToastUtils.show(json.getString("msg"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

}
