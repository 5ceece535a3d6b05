/*
 * Shows a pull-to-refresh list of simulation suites and sends a tapped suite to login, to the test
 * screen or to a purchase popup. initView attaches two presenters and starts two requests: the
 * suite list, built from the two argument strings, and the system config that supplies the suite
 * price. The presenters reply through the view methods below. showSimulationQuestion builds the
 * list and its click handling, notifyAdapter and stopRefresh serve refresh and load-more, and
 * showSystemConfig stores the price that the popup and the pay screen read when a suite is tapped.
 */
package com.belbelor.music.view.fragment.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.question.SimulationAdapter;
import com.belbelor.music.bean.SystemConfigBean;
import com.belbelor.music.bean.question.SimulationBean;
import com.belbelor.music.iView.home.SystemConfigIView;
import com.belbelor.music.iView.question.SimulationIView;
import com.belbelor.music.presenter.home.SystemConfigPresenter;
import com.belbelor.music.presenter.question.SimulationPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.me.PayDetailActivity;
import com.belbelor.music.view.activity.question.SimulationQuestionActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;
import com.belbelor.music.view.widget.PurchasePopup;

import java.util.List;

/**
 * 模拟测试
 */
public class SimulationHomeFragment extends BaseFragment implements SimulationIView, SystemConfigIView {

    /**
     * Keys under which newInstance stores the two strings in the argument Bundle and
     * initAllMembersView reads them back, so both sides must use the same constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The two argument strings, turned into text with String.valueOf for every list request and
     * refresh; they stay null when the fragment has no arguments.
     */
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private SimulationAdapter simulationAdapter;
    private SimulationPresenter simulationQuestionPresenter;
    private SmartRefreshLayout rl_refresh;
    private SystemConfigPresenter systemConfigPresenter;
    /**
     * Filled in only by showSystemConfig, so a suite tapped before the config reply arrives hands
     * its initial value to the popup and the pay screen.
     */
    private String suit_price = "";

    public SimulationHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SimulationHomeFragment.
     */
    public static SimulationHomeFragment newInstance(String param1, String param2) {
        // Values go into the argument Bundle rather than a constructor, so the framework can
        // rebuild the fragment through the empty public constructor and still have them.
        SimulationHomeFragment fragment = new SimulationHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home_simulation;
    }


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Without arguments both params stay null and are still passed on through String.valueOf
        // in the requests.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        rl_refresh = view.findViewById(R.id.rl_refresh);
        // Each presenter is given this fragment with attachView before its request is sent, and
        // the list request and the config request are started one after the other without waiting
        // for each other.
        simulationQuestionPresenter = new SimulationPresenter();
        simulationQuestionPresenter.attachView(this);
        simulationQuestionPresenter.getSimulation(String.valueOf(mParam1),String.valueOf(mParam2),false);
        systemConfigPresenter = new SystemConfigPresenter();
        systemConfigPresenter.attachView(this);
        systemConfigPresenter.getSystemConfig();
        initListeners();
    }

    private void initListeners() {
        // Pull-to-refresh repeats the same first request as initView, and load-more uses the
        // separate getSimulationQuestionMore call with the same two strings.
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                simulationQuestionPresenter.getSimulation(String.valueOf(mParam1),String.valueOf(mParam2),false);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                simulationQuestionPresenter.getSimulationQuestionMore(String.valueOf(mParam1),String.valueOf(mParam2));
            }
        });
    }

    @Override
    public void showSimulationQuestion(List<SimulationBean.DataBeanX.DataBean> list) {
        // Each call builds a new layout manager and adapter on the list it receives, so a refresh
        // replaces the whole list; the click handler below captures this list, and positions index
        // into it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        simulationAdapter = new SimulationAdapter(getActivity(),1,list);
        recyclerView.setAdapter(simulationAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        simulationAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View v, int position) {
                // The network check comes first, so an offline tap only shows a toast and neither
                // the login check nor the purchase flow runs.
                if (Mutils.isNetworkAvailable()){
                    //判断是否登录
                    if (SpUtil.getInstance(getActivity()).getString("","").equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // isPaid picks the branch: a bought suite opens the test screen with its
                        // id, and any other suite opens the purchase popup.
                        if (list.get(position).isPaid()){//已购买
                            Intent intent = new Intent(getActivity(), SimulationQuestionActivity.class);
                            intent.putExtra("id",list.get(position).getId());
                            startActivity(intent);
                        }else {//未购买
                            //价格设置
                            PurchasePopup purchasePopup = new PurchasePopup(getActivity(),suit_price);
                            purchasePopup.setPopupWindowFullScreen(true);
                            purchasePopup.showPopupWindow();
                            purchasePopup.setModeListener(new PurchasePopup.IModeSelection() {
                                @Override
                                public void getMode(int mode) {
                                    // Mode 1 opens the pay screen for this suite, mode 2 opens the
                                    // member center with the suite's college and rank ids, and
                                    // mode 3 only closes the popup; any other value leaves it
                                    // open.
                                    if (mode == 1){//跳转到支付页面
                                        Intent intent = new Intent(getActivity(), PayDetailActivity.class);
                                        intent.putExtra("name",list.get(position).getName());
                                        // The suite id goes to the pay screen as a String, while
                                        // the test screen above gets it as the value returned by
                                        // getId.
                                        intent.putExtra("suit_id",String.valueOf(list.get(position).getId()));
                                        intent.putExtra("desc",list.get(position).getDesc());
                                        intent.putExtra("price",suit_price);
                                        intent.putExtra("flag","2");
                                        startActivity(intent);
                                        purchasePopup.dismiss();
                                    }else if(mode == 2){//跳转到购买会员
                                        Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                                        intent.putExtra("flag","1");
                                        intent.putExtra("college_id",String.valueOf(list.get(position).getCollege_id()));
                                        intent.putExtra("rank_id",String.valueOf(list.get(position).getRank_id()));
                                        startActivity(intent);
                                        purchasePopup.dismiss();
                                    }else if(mode == 3){//取消
                                        purchasePopup.dismiss();
                                    }
                                }
                            });
                        }

                    }
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void showNone() {

    }

    @Override
    public void notifyAdapter() {
        // Depends on showSimulationQuestion having created simulationAdapter first; it only
        // redraws the list the adapter already holds, so new rows appear only if that same list
        // object was changed.
        simulationAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both finish calls are made on every stop, so whichever spinner was started, refresh or
        // load-more, is ended.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showSystemConfig(SystemConfigBean.DataBean dataBean) {
        // Only the suit price is kept from the config reply.
        suit_price = dataBean.getSuit_price();
    }
}
