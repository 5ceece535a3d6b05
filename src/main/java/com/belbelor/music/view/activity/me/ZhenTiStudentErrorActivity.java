/*
 * Shows a list of exam entries for the user_id and rank_id passed in the intent, with pull-down
 * refresh, pull-up paging and a tap that opens the tapped entry's detail screen. The activity
 * drives the presenter: a first load in onCreate, a reload on pull-down and a next-page fetch on
 * pull-up. The presenter answers through three callbacks: showList builds a new adapter,
 * notifyAdapter redraws the current one, and stopRefresh ends the indicators. notifyAdapter only
 * works once showList has run.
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.me.ZhenTiWork1Adapter;
import com.belbelor.music.bean.me.ZhenTiStudentErrorBean;
import com.belbelor.music.iView.me.ZhenTiStudentErrorIView;
import com.belbelor.music.presenter.me.ZhenTiStudentErrorPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;

import java.util.List;

public class ZhenTiStudentErrorActivity extends BaseActivity implements ZhenTiStudentErrorIView {

    private TextView actionbar_title;
    private View view_back_icon;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private ZhenTiStudentErrorPresenter zhenTiStudentErrorPresenter;
    private ZhenTiWork1Adapter zhenTiWork1Adapter;
    private String user_id; //用户id
    /**
     * Read from the intent extra of the same name and passed unchanged to every presenter call,
     * just like user_id; it is null if the caller did not set it.
     */
    private String rank_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhenti_student_error);
        rank_id = getIntent().getStringExtra("rank_id");
        user_id =getIntent().getStringExtra("user_id");
        initView();
        initListeners();
        zhenTiStudentErrorPresenter = new ZhenTiStudentErrorPresenter();
        zhenTiStudentErrorPresenter.attachView(this);
        // The initial load passes false as its first argument, while the pull-down listener
        // repeats the same request with true.
        zhenTiStudentErrorPresenter.getZhenTiList(false,user_id,rank_id);

    }

    private void initView(){
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("实战真题");
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initListeners(){
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                zhenTiStudentErrorPresenter.getZhenTiList(true,user_id,rank_id);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pull-up paging uses a separate presenter method with the same user and rank ids,
                // so no page state is kept in this activity.
                zhenTiStudentErrorPresenter.getZhenTiListMore(user_id,rank_id);
            }
        });
    }

    @Override
    public void showList(final List<ZhenTiStudentErrorBean.DataBeanX.DataBean> gradationList) {
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager1);
        zhenTiWork1Adapter = new ZhenTiWork1Adapter(this,gradationList);
        recyclerView.setAdapter(zhenTiWork1Adapter);
        recyclerView.setFocusable(false);
        zhenTiWork1Adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When offline, a tap only shows a toast. When online, a stored preference value
                // decides between opening the login screen and opening the detail screen.
                if(Mutils.isNetworkAvailable()) {
                    if(SpUtil.getInstance(ZhenTiStudentErrorActivity.this).getString("","").equals("")){
                        Intent intent =new Intent(ZhenTiStudentErrorActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent =new Intent(ZhenTiStudentErrorActivity.this, StudentErrorActivity.class);
                        // The detail screen gets the tapped entry's id and the flag 2.
                        intent.putExtra("id",gradationList.get(position).getId());
                        intent.putExtra("flag",2);
                        startActivity(intent);
                    }

                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void stopRefresh() {
        // Both finish calls are made each time, so this one callback ends a refresh or a
        // load-more, whichever one is running.
        rl_refresh.finishLoadMore();
        rl_refresh.finishRefresh();
    }

    @Override
    public void notifyAdapter() {
        // zhenTiWork1Adapter is only assigned in showList, so calling this before the first
        // showList would dereference null.
        zhenTiWork1Adapter.notifyDataSetChanged();
    }
}
