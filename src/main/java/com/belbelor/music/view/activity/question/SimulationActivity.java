/*
 * Shows a pull-to-refresh list of simulation question sets for the college and rank ids passed in
 * the intent, and routes a tapped set to practice, purchase or login. SimulationPresenter fetches
 * the list on create, on every resume, on refresh and on load-more, and answers through
 * showSimulationQuestion, notifyAdapter and stopRefresh. SystemConfigPresenter separately fills
 * suit_price through showSystemConfig. The two requests run independently, so suit_price stays
 * empty until the config answer arrives, and a purchase popup opened before then receives that
 * empty price. A tap checks the network, then the stored login value, then the set's paid flag
 * before choosing where to go.
 */
package com.belbelor.music.view.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.me.PayDetailActivity;
import com.belbelor.music.view.widget.PurchasePopup;

import java.util.List;

/**
 * 模拟套题
 */
public class SimulationActivity extends BaseActivity implements SimulationIView, SystemConfigIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    private SimulationAdapter adapter;

    /**
     * Both come straight from the intent extras and are passed unchanged to every list request;
     * either is null if the caller did not supply it.
     */
    private String college_id;
    private String rank_id;

    private SimulationPresenter simulationQuestionPresenter;
    private SystemConfigPresenter systemConfigPresenter;

    /**
     * Price shown in the purchase popup and forwarded to PayDetailActivity; it starts empty and
     * only showSystemConfig replaces it.
     */
    private String suit_price = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation);
        college_id = getIntent().getStringExtra("college_id");
        rank_id = getIntent().getStringExtra("rank_id");
        initViews();
        initListeners();
        simulationQuestionPresenter = new SimulationPresenter();
        simulationQuestionPresenter.attachView(this);
        // The boolean is false here and in onResume; only the pull-to-refresh call passes true.
        simulationQuestionPresenter.getSimulation(college_id, rank_id, false);
        //获取价格
        systemConfigPresenter = new SystemConfigPresenter();
        systemConfigPresenter.attachView(this);
        systemConfigPresenter.getSystemConfig();
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("模拟套题");
        rl_refresh = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Pull-to-refresh repeats the list request with the flag set to true, while load-more
        // calls a separate presenter method with the same ids.
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                simulationQuestionPresenter.getSimulation(college_id, rank_id, true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                simulationQuestionPresenter.getSimulationQuestionMore(college_id, rank_id);
            }
        });
    }

    @Override
    public void showSimulationQuestion(final List<SimulationBean.DataBeanX.DataBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SimulationAdapter(this, 1, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View v, final int position) {
                // Checks run in order: network first, then login, then payment; with no network
                // only a toast is shown and nothing opens.
                if (Mutils.isNetworkAvailable()) {
                    // An empty stored value counts as logged out and opens LoginActivity instead
                    // of the set.
                    String token = SpUtil.getInstance(SimulationActivity.this).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(SimulationActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // A paid set opens SimulationQuestionActivity with its id; an unpaid one
                        // shows the full-screen purchase popup instead.
                        if (list.get(position).isPaid()){
                            Intent intent = new Intent(SimulationActivity.this, SimulationQuestionActivity.class);
                            intent.putExtra("id", list.get(position).getId());
                            startActivity(intent);
                        }else {
                            // The popup is handed suit_price as it is at tap time, whereas mode 1
                            // below reads the field again when the choice is made.
                            final PurchasePopup purchasePopup = new PurchasePopup(SimulationActivity.this, suit_price);
                            purchasePopup.setPopupWindowFullScreen(true);
                            purchasePopup.showPopupWindow();

                            purchasePopup.setModeListener(new PurchasePopup.IModeSelection() {
                                @Override
                                public void getMode(int i) {
                                    // Mode 1 buys this single set through PayDetailActivity with
                                    // flag "2", mode 2 opens MemberCenterActivity with flag "1",
                                    // and mode 3 only closes the popup; any other value leaves the
                                    // popup open.
                                    if (i == 1) {
                                        Intent intent = new Intent(SimulationActivity.this, PayDetailActivity.class);
                                        intent.putExtra("suit_id", String.valueOf(list.get(position).getId()));
                                        intent.putExtra("desc",list.get(position).getDesc());
                                        intent.putExtra("price",suit_price);
                                        intent.putExtra("name",list.get(position).getName());
                                        intent.putExtra("flag", "2");
                                        startActivity(intent);
                                        purchasePopup.dismiss();
                                    } else if (i == 2) {
                                        Intent intent = new Intent(SimulationActivity.this, MemberCenterActivity.class);
                                        intent.putExtra("flag", "1");
                                        // Uses the ids of the tapped item rather than the
                                        // activity's intent ids, turned into strings with
                                        // String.valueOf.
                                        intent.putExtra("college_id", String.valueOf(list.get(position).getCollege_id()));
                                        intent.putExtra("rank_id", String.valueOf(list.get(position).getRank_id()));
                                        startActivity(intent);
                                        purchasePopup.dismiss();
                                    } else if (i == 3) {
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
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showNone() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        simulationQuestionPresenter.getSimulation(college_id, rank_id, false);
    }

    @Override
    public void showSystemConfig(SystemConfigBean.DataBean dataBean) {
        suit_price = dataBean.getSuit_price();
    }
}
