/*
 * Lists the simulation papers for one college and rank, and routes a tap on a paper to the exam,
 * to login or to purchase. Two presenters work side by side: SimulationPresenter fills the list
 * through showSimulationQuestion, and SystemConfigPresenter supplies the suite price stored in
 * suit_price. The list is requested in initView and again on every onResume, and each reply
 * rebuilds the adapter from scratch.
 */
package com.belbelor.music.view.fragment.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.me.PayDetailActivity;
import com.belbelor.music.view.activity.question.SimulationActivity;
import com.belbelor.music.view.activity.question.SimulationQuestionActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;
import com.belbelor.music.view.widget.MyRecyclerViewDivider;
import com.belbelor.music.view.widget.PurchasePopup;

import java.util.List;

/**
 * 模拟训练
 */
public class SimulationFragment extends BaseFragment implements SimulationIView, SystemConfigIView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private SimulationPresenter simulationQuestionPresenter;
    private RecyclerView recyclerView;
    private SimulationAdapter simulationAdapter;
    private SystemConfigPresenter systemConfigPresenter;
    private TextView tvMore;
    /**
     * Price shown in the purchase popup and passed to PayDetailActivity. It stays empty until
     * showSystemConfig runs, so a popup opened before that gets the empty value.
     */
    private String suit_price ="";


    /**
     * Factory that keeps the college and rank arguments in a Bundle so they survive fragment
     * recreation.
     */
    public static SimulationFragment newInstance(String param1, String param2) {
        SimulationFragment fragment = new SimulationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tvMore = view.findViewById(R.id.tvMore);

        simulationQuestionPresenter = new SimulationPresenter();
        simulationQuestionPresenter.attachView(this);
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        simulationQuestionPresenter.getSimulation(String.valueOf(mParam1),String.valueOf(mParam2),false);

        systemConfigPresenter = new SystemConfigPresenter();
        systemConfigPresenter.attachView(this);
        // The config request is started without waiting for the list, so the list can be shown
        // before the price is known.
        systemConfigPresenter.getSystemConfig();

        initListeners();
    }

    private void initListeners() {
        // tvMore opens the full list in SimulationActivity with the same college and rank ids;
        // offline it only shows a toast.
        tvMore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()){
                    Intent intent = new Intent(getActivity(), SimulationActivity.class);
                    intent.putExtra("college_id",mParam1);
                    intent.putExtra("rank_id",mParam2);
                    startActivity(intent);
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * Empty SimulationIView callbacks; this fragment reacts only to showSimulationQuestion.
     */
    @Override
    public void notifyAdapter() {

    }

    @Override
    public void showNone() {

    }

    @Override
    public void showSimulationQuestion(List<SimulationBean.DataBeanX.DataBean> listAll) {
        // Runs for every list reply, including the one after each onResume, so the layout manager
        // and adapter are replaced each time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        simulationAdapter = new SimulationAdapter(getActivity(),0,listAll);
        recyclerView.setAdapter(simulationAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The divider is added only when none exists; without this check each refetch would stack
        // another divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new MyRecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL,1, ContextCompat.getColor(getActivity(),R.color.color_ee)));
        }

        // More than three papers reveal tvMore: for example, 4 items show it and 3 hide it.
        if (listAll.size()>3){
            tvMore.setVisibility(View.VISIBLE);
        }else {
            tvMore.setVisibility(View.GONE);
        }

        simulationAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if (Mutils.isNetworkAvailable()){
                    // If this SpUtil lookup returns an empty string, the user is treated as not
                    // logged in and sent to LoginActivity.
                    if (SpUtil.getInstance(getActivity()).getString("","").equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // A paid paper opens directly by its id; an unpaid one opens PurchasePopup
                        // with the current suit_price.
                        if (listAll.get(position).isPaid()){
                            Intent intent = new Intent(getActivity(), SimulationQuestionActivity.class);
                            intent.putExtra("id",listAll.get(position).getId());
                            startActivity(intent);
                        }else {
                            PurchasePopup popup = new PurchasePopup(getActivity(),suit_price);
                            popup.setPopupWindowFullScreen(true);
                            popup.showPopupWindow();

                            // Mode 1 buys this single paper through PayDetailActivity with flag
                            // "2"; mode 2 opens the member centre with flag "1" and the paper's
                            // own college and rank ids; mode 3 only closes the popup, and any
                            // other mode does nothing.
                            popup.setModeListener(new PurchasePopup.IModeSelection() {
                                @Override
                                public void getMode(int mode) {
                                    if(mode == 1){
                                        Intent intent = new Intent(getActivity(), PayDetailActivity.class);
                                        intent.putExtra("name",listAll.get(position).getName());
                                        intent.putExtra("suit_id",String.valueOf(listAll.get(position).getId()));
                                        intent.putExtra("desc",listAll.get(position).getDesc());
                                        intent.putExtra("price",suit_price);
                                        intent.putExtra("flag","2");
                                        startActivity(intent);
                                        popup.dismiss();
                                    }else if(mode ==2){
                                        Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                                        intent.putExtra("flag","1");
                                        intent.putExtra("college_id",String.valueOf(listAll.get(position).getCollege_id()));
                                        intent.putExtra("rank_id",String.valueOf(listAll.get(position).getRank_id()));
                                        startActivity(intent);
                                        popup.dismiss();
                                    }else if(mode ==3){
                                        popup.dismiss();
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
    public void stopRefresh() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_simulation;
    }

    @Override
    public void onResume() {
        super.onResume();
        simulationQuestionPresenter.getSimulation(String.valueOf(mParam1),String.valueOf(mParam2),false);
    }

    @Override
    public void showSystemConfig(SystemConfigBean.DataBean dataBean) {
        suit_price = dataBean.getSuit_price();
    }

}
