/*
 * Fetches the list of colleges, each with an optional list of function entries, and shows it in
 * the view. getUniversity sends an authenticated GET, and the callback parses a nested array. The
 * outer data array gives id, name, chief and short_name, and each college_functions array gives
 * id, name and thumb. Code 401 goes to show401, other non-200 codes toast the server msg, and
 * loading is wrapped by onBefore and onComplete.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.UniversityIView;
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

public class UniversityPresenter extends BasePresenter<UniversityIView> {

    public void getUniversity() {
        if (!isViewAttached()) return;
        // college_type is fixed at -1 in this request, so the caller cannot choose it.
        String url = UrlConfig.getUniversity + "?college_type=-1";
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(url)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onBefore() {
                        getView().showLoading();
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");

                            if (code == 200) {
                                JSONArray response_json = new JSONArray(json.getString("data"));
                                UniversityBean.DataBean bean;
                                List<UniversityBean.DataBean> data = new ArrayList<>();
                                JSONObject json2;

                                for (int i = 0; i < response_json.length(); i++) {

                                    json2 = new JSONObject(response_json.get(i).toString());

                                    // functions2 is created anew for each college, so no entries
                                    // carry over from one college to the next.
                                    List<UniversityBean.DataBean.CollegeFunctionsBean> functions2 = new ArrayList<>();

                                    // A missing or JSON-null college_functions gives the bean null
                                    // rather than an empty list, so readers of that list must
                                    // check for null. An empty array gives an empty list.
                                    if (json2.isNull("college_functions")) {
                                        functions2 = null;
                                    } else {
                                        JSONArray functions = new JSONArray(json2.getString("college_functions"));
                                        for (int j = 0; j < functions.length(); j++) {
                                            // Each function entry is parsed again from its text,
                                            // and an entry that is not an object throws and drops
                                            // the whole response.
                                            JSONObject functions_Json = new JSONObject(functions.get(j).toString());
                                            functions2.add(new UniversityBean.DataBean.CollegeFunctionsBean(
                                                    JsonParseUtil.getInt(functions_Json, "id"),
                                                    JsonParseUtil.getStr(functions_Json, "name"),
                                                    JsonParseUtil.getStr(functions_Json, "thumb")));
                                        }
                                    }


                                    bean = new UniversityBean.DataBean(
                                            JsonParseUtil.getInt(json2, "id"),
                                            JsonParseUtil.getStr(json2, "name"),
                                            JsonParseUtil.getStr(json2, "chief"),
                                            JsonParseUtil.getStr(json2, "short_name"),
                                            functions2);

                                    data.add(bean);
                                }

                                // Colleges reach the view in server order, one bean per array
                                // element.
                                getView().showUniversity(data);
                            } else if (code == 401) {
                                getView().show401();
                            } else {
                                ToastUtils.show(json.getString("msg"));
                            }

                        } catch (JSONException e) {
                            // Parse errors are only printed; the view receives neither a list nor
                            // showErr.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().showErr();
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();

                    }
                });

    }

}
