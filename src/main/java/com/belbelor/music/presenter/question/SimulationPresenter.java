/*
 * Loads the list of simulation papers for a college and rank, with paged loading. getSimulation
 * always requests page 1, replaces the shared list field and hands it to the view.
 * getSimulationQuestionMore requests the page held in the page field, appends the result to that
 * same list and asks the view to notify its adapter. If load-more succeeds before any first load,
 * it creates the list and hands it to the view itself. Code 202 calls showNone; onFailure and
 * onComplete both call stopRefresh.
 */
package com.belbelor.music.presenter.question;

import com.belbelor.music.bean.question.SimulationBean;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.SimulationIView;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.presenter.base.BasePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulationPresenter extends BasePresenter<SimulationIView> {
    /**
     * The next page to request on load-more; it is 2 because getSimulation always fetches page 1,
     * and it grows by one after each successful load-more.
     */
    private int page = 2;
    /**
     * The list handed to showSimulationQuestion; getSimulationQuestionMore appends to this same
     * object and then calls notifyAdapter instead of passing a new list.
     */
    private List<SimulationBean.DataBeanX.DataBean> list;
    /**
     * isResh decides whether the view also gets notifyAdapter after the new list; unlike the other
     * presenters in this package, the view is read without an attachment check, so a view must be
     * attached when this is called.
     */
    public void getSimulation(String collegeId, String rankId,boolean isResh) {
        // The page number is fixed here; for example, collegeId "2" and rankId "4" give
        // "?page=1&college_id=2&rank_id=4".
        String url = UrlConfig.getSimulationQuestions + "?page=1&college_id=" + collegeId + "&rank_id=" + rankId;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    if (o.getInt("code")==200){
                        // A fresh list replaces the old one, so each successful first-page load
                        // discards earlier load-more results and gives the view a new object.
                        list = new ArrayList<>();
                        JSONObject o1 = new JSONObject(o.getString("data"));
                        JSONArray array = new JSONArray(o1.getString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o2 = new JSONObject(array.get(i).toString());
                            SimulationBean.DataBeanX.DataBean dataBean = new SimulationBean.DataBeanX.DataBean(
                                    JsonParseUtil.getInt(o2,"id"),
                                    JsonParseUtil.getStr(o2,"created_at"),
                                    JsonParseUtil.getStr(o2,"updated_at"),
                                    JsonParseUtil.getInt(o2,"college_id"),
                                    JsonParseUtil.getInt(o2,"rank_id"),
                                    JsonParseUtil.getStr(o2,"desc"),
                                    JsonParseUtil.getStr(o2,"name"),
                                    JsonParseUtil.getInt(o2,"status"),
                                    JsonParseUtil.getBoolean(o2,"paid"));
                            list.add(dataBean);
                        }
                        // Every successful load of page 1 resets page to 2, so load-more
                        // continues from page 2 whether or not this was a refresh.
                        page = 2;
                        // With isResh the view is also told to refresh its adapter; otherwise only
                        // the list is handed over.
                        if (isResh){
                            page =2;
                            getView().showSimulationQuestion(list);
                            getView().notifyAdapter();
                        }else {
                            getView().showSimulationQuestion(list);
                        }
                    }else if (o.getInt("code")==202){
                        getView().showNone();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                // stopRefresh is called both here and in onComplete, so the indicator is stopped
                // whichever of the two runs.
                getView().showErr();
                getView().stopRefresh();
            }

            @Override
            public void onComplete() {
                getView().stopRefresh();
            }
        });
    }

    public void getSimulationQuestionMore(String collegeId,  String rankId) {
        // Uses the current page field; for example, after one first load and one successful
        // load-more, the next request asks for page 3.
        String url = UrlConfig.getSimulationQuestions + "?page=" + page + "&college_id=" + collegeId + "&rank_id=" + rankId;
        String token = SpUtil.getInstance(getView().getContext()).getString("", "");
        DataModel.request("com.belbelor.music.model.base.GetHeadModel").url(url).token(token).execute(new BaseCallback<String>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    if (o.getInt("code")==200){
                        // Results go into a separate list first, so the shared list is touched
                        // only after the whole page has parsed without error.
                        List<SimulationBean.DataBeanX.DataBean> data = new ArrayList<>();
                        JSONObject o1 = new JSONObject(o.getString("data"));
                        JSONArray array = new JSONArray(o1.getString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o2 = new JSONObject(array.get(i).toString());
                            SimulationBean.DataBeanX.DataBean dataBean = new SimulationBean.DataBeanX.DataBean(
                                    JsonParseUtil.getInt(o2,"id"),
                                    JsonParseUtil.getStr(o2,"created_at"),
                                    JsonParseUtil.getStr(o2,"updated_at"),
                                    JsonParseUtil.getInt(o2,"college_id"),
                                    JsonParseUtil.getInt(o2,"rank_id"),
                                    JsonParseUtil.getStr(o2,"desc"),
                                    JsonParseUtil.getStr(o2,"name"),
                                    JsonParseUtil.getInt(o2,"status"),
                                    JsonParseUtil.getBoolean(o2,"paid"));
                            data.add(dataBean);
                        }
                        // If no first load has succeeded yet, an empty list is created and given
                        // to the view, so the addAll below fills a list the view already holds.
                        if (list == null) {
                            list = new ArrayList<>();
                            getView().showSimulationQuestion(list);
                        }
                        list.addAll(data);
                        // page advances only after a code 200 reply, so a failed or 202 load-more
                        // asks for the same page next time.
                        page++;
                        getView().notifyAdapter();
                    }else if (o.getInt("code")==202){
                        getView().showNone();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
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
