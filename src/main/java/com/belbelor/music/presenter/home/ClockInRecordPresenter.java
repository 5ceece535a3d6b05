/*
 * Fetches the current user's clock-in record with the stored token and passes a
 * ClockInRecordBean.DataBean to a ClockInRecordIView. A 200 reply holds a logs object with a month
 * and an inner logs array of ints, plus a sign object with streak counters and timestamps. It also
 * holds top-level points, sign_points and signed values. The logs and sign beans are built first,
 * then the combined bean, and non-200 codes are toasted with msg.
 */
package com.belbelor.music.presenter.home;

import com.belbelor.music.bean.home.ClockInRecordBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.ClockInRecordIView;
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

public class ClockInRecordPresenter extends BasePresenter<ClockInRecordIView> {
    public void getRecord() {
        if (!isViewAttached()) {
            return;
        }
        String getClockInRecord = UrlConfig.getClockInRecord;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel")
                .url(getClockInRecord)
                .token(token)
                .execute(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code")==200){
                                JSONObject data = new JSONObject(jsonObject.getString("data"));

                                // The outer logs object and the inner logs array share a name; the
                                // array is read from inside the object. For example, logs {month
                                // 6, logs [1, 2, 5]} gives LogsBean(6, [1, 2, 5]).
                                JSONObject logs = new JSONObject(data.getString("logs"));
                                List<Integer>list=new ArrayList<>();
                                JSONArray logs1 = new JSONArray(logs.getString("logs"));
                                for (int i = 0; i < logs1.length(); i++) {
                                    // getInt throws on any element that cannot be read as an int,
                                    // which aborts the whole record.
                                    list.add(logs1.getInt(i));
                                }
                                ClockInRecordBean.DataBean.LogsBean logsBean=new ClockInRecordBean.DataBean.LogsBean(JsonParseUtil.getInt(logs,"month")
                                        ,list);

                                JSONObject sign = new JSONObject(data.getString("sign"));
                                ClockInRecordBean.DataBean.SignBean signBean=new ClockInRecordBean.DataBean.SignBean(JsonParseUtil.getInt(sign,"id")
                                        ,JsonParseUtil.getStr(sign,"created_at"),JsonParseUtil.getStr(sign,"updated_at")
                                        ,JsonParseUtil.getInt(sign,"user_id"),JsonParseUtil.getInt(sign,"continue_sign_days")
                                        ,JsonParseUtil.getInt(sign,"total_sign_days"));

                                // points, sign_points and signed are top-level fields of data.
                                // They are read only after both nested beans have been built.
                                ClockInRecordBean.DataBean dataBean=new ClockInRecordBean.DataBean(logsBean,signBean
                                        ,JsonParseUtil.getInt(data,"points"),JsonParseUtil.getInt(data,"sign_points")
                                , JsonParseUtil.getBoolean(data,"signed"));
                                getView().showRecord(dataBean);
                            }else {
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are logged and shown as the error state.
                            e.printStackTrace();
                            getView().showErr();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // Request failures also end in showErr. Apart from the toast, no other
                        // view method is called for this request outside onSuccess.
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
