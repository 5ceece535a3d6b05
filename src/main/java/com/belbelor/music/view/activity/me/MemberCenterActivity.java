/*
 * Lists membership packages and sends the user to practice or to payment. onCreate reads a flag
 * extra, reads college_id and rank_id only when the flag is "1", and asks VipListPresenter for the
 * list. The presenter answers through showVipList, show401 and stopRefresh. Pull-to-refresh
 * requests the list with the last argument true, while onCreate and onResume pass false. Tapping a
 * row or its tvGo child runs the same checks: network, then a non-empty value read through SpUtil,
 * then the item's paid state, which picks SimulationPracticeActivity or PayDetailActivity.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.me.MemberCenterAdapter;
import com.belbelor.music.bean.me.VipListBean;
import com.belbelor.music.iView.me.VipListIView;
import com.belbelor.music.presenter.me.VipListPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;

import java.util.List;

/**
 * Describe:会员中心
 */

public class MemberCenterActivity extends BaseActivity implements VipListIView {
    private View view_back_icon;
    private TextView actionbar_title;
    private RecyclerView recyclerView;
    private SmartRefreshLayout rl_refresh;

    private MemberCenterAdapter memberCenterAdapter;

    private VipListPresenter vipListPresenter;

    /**
     * Starts as an empty string but is overwritten in onCreate, so it is null when the launching
     * Intent has no flag extra.
     */
    private String flag = "";
    /**
     * college_id and rank_id stay null unless flag is "1", and the presenter receives them as they
     * are in either case.
     */
    private String college_id;
    private String rank_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);

        flag = getIntent().getStringExtra("flag");

        // Comparing from the literal side keeps this false, with no exception, when flag is null.
        if ("1".equals(flag)) {
            college_id = getIntent().getStringExtra("college_id");
            rank_id = getIntent().getStringExtra("rank_id");
        }

        initViews();
        initListeners();
        vipListPresenter = new VipListPresenter();
        vipListPresenter.attachView(this);
        vipListPresenter.getVipList(flag, college_id, rank_id, false);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("会员中心");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only this call passes true; the SmartRefreshLayout indicator stays up until
                // finishRefresh runs in stopRefresh.
                vipListPresenter.getVipList(flag, college_id, rank_id, true);
            }
        });
    }

    @Override
    public void show401() {
        startActivity(new Intent(MemberCenterActivity.this, LoginActivity.class));

        SpUtil.getInstance(MemberCenterActivity.this).putString("", "");
    }

    /**
     * Each call replaces the layout manager and adapter with new ones built from this list, so the
     * scroll position and earlier listeners are not kept. The listeners below capture this list,
     * and position indexes into it.
     */
    @Override
    public void showVipList(final List<VipListBean.DataBean> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MemberCenterActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        memberCenterAdapter = new MemberCenterAdapter(MemberCenterActivity.this, list);
        recyclerView.setAdapter(memberCenterAdapter);

        memberCenterAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // An empty value from SpUtil sends the user to LoginActivity before the paid
                    // state is looked at.
                    if (SpUtil.getInstance(MemberCenterActivity.this).getString("", "").equals("")) {
                        Intent intent = new Intent(MemberCenterActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Paid items go straight to practice with the college id and name; unpaid
                        // ones open PayDetailActivity with the goods details as extras.
                        if (list.get(position).isPaid()) {
                            Intent intent = new Intent(MemberCenterActivity.this, SimulationPracticeActivity.class);
                            intent.putExtra("id", list.get(position).getCollege_id());
                            intent.putExtra("name", list.get(position).getCollege().getName());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MemberCenterActivity.this, PayDetailActivity.class);
                            // Ids are converted with String.valueOf, so PayDetailActivity receives
                            // goods_id and college_id as string extras; an id of 7 arrives as "7".
                            intent.putExtra("goods_id", String.valueOf(list.get(position).getId()));
                            intent.putExtra("college_id", String.valueOf(list.get(position).getCollege_id()));
                            intent.putExtra("name", list.get(position).getName());
                            intent.putExtra("uname", list.get(position).getCollege().getName());
                            intent.putExtra("desc", list.get(position).getDesc());
                            // The price goes through Double.valueOf and is formatted to two
                            // decimals in the default locale, so 12.5 becomes "12.50".
                            intent.putExtra("price", String.format("%.2f", Double.valueOf(list.get(position).getPrice())));
                            intent.putExtra("flag","1");
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        memberCenterAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // Only taps on the tvGo child are handled; taps on other child views of the row do
                // nothing here.
                if (view.getId() == R.id.tvGo) {
                    if (Mutils.isNetworkAvailable()) {
                        if (SpUtil.getInstance(MemberCenterActivity.this).getString("", "").equals("")) {
                            Intent intent = new Intent(MemberCenterActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // Same paid and unpaid routing, with the same extras, as the row click
                            // above.
                            if (list.get(position).isPaid()) {
                                Intent intent = new Intent(MemberCenterActivity.this, SimulationPracticeActivity.class);
                                intent.putExtra("id", list.get(position).getCollege_id());
                                intent.putExtra("name", list.get(position).getCollege().getName());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MemberCenterActivity.this, PayDetailActivity.class);
                                intent.putExtra("goods_id", String.valueOf(list.get(position).getId()));
                                intent.putExtra("college_id", String.valueOf(list.get(position).getCollege_id()));
                                intent.putExtra("name", list.get(position).getName());
                                intent.putExtra("uname", list.get(position).getCollege().getName());
                                intent.putExtra("desc", list.get(position).getDesc());
                                intent.putExtra("price", String.format("%.2f", Double.valueOf(list.get(position).getPrice())));
                                intent.putExtra("flag","1");
                                startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtils.show("请检查您的网络设置");
                    }
                }
            }
        });
    }

    @Override
    public void stopRefresh() {
        // Ends the pull-to-refresh animation started by the refresh listener.
        rl_refresh.finishRefresh();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so a first start sends two requests. Each later
        // return to this screen, for example from PayDetailActivity, loads the list again with the
        // last argument false.
        vipListPresenter.getVipList(flag, college_id, rank_id, false);
    }
}
