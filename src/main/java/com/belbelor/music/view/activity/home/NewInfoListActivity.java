/*
 * Lists notices with pull-to-refresh and load-more, and opens a notice's detail page in H5Activity
 * when tapped. The presenter hands over a list through showNewInfoList, asks for a redraw through
 * notifyAdapter and ends both loading indicators through stopRefresh.
 */
package com.belbelor.music.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.home.NewInfoListAdapter;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.bean.home.NewInfoListBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.NewInfoListIView;
import com.belbelor.music.presenter.home.NewInfoListPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.web.H5Activity;

import java.util.List;

public class NewInfoListActivity extends BaseActivity implements NewInfoListIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private NewInfoListPresenter newInfoListPresenter;
    private NewInfoListAdapter newInfoListAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_info);
        initViews();
        initListeners();

        newInfoListPresenter = new NewInfoListPresenter();
        newInfoListPresenter.attachView(NewInfoListActivity.this);
        // The first load passes false while pull-to-refresh passes true; load-more uses a separate
        // presenter call.
        newInfoListPresenter.getNewInfoList(false);

    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("通知公告");
        rl_refresh = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Results come back through showNewInfoList or notifyAdapter, and the spinner is
                // closed by stopRefresh.
                newInfoListPresenter.getNewInfoList(true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                newInfoListPresenter.getNewInfoListMore();
            }
        });

    }

    @Override
    public void showNewInfoList(final List<NewInfoListBean.DataBeanX.DataBean> data) {
        // A new layout manager and adapter are built around the given list on each call;
        // notifyAdapter dereferences this adapter, so showNewInfoList must have run at least once
        // before it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewInfoListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        newInfoListAdapter = new NewInfoListAdapter(NewInfoListActivity.this, data);
        recyclerView.setAdapter(newInfoListAdapter);
        newInfoListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    PushBean pushBean = new PushBean();
                    // The detail URL is the notice endpoint with the item's id appended; it
                    // travels to H5Activity inside a PushBean under the "params" key.
                    pushBean.setUrl(UrlConfig.getNoticeInfo + data.get(position).getId());
                    pushBean.setTitle("公告详情");
                    Intent mIntent = new Intent(NewInfoListActivity.this, H5Activity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("params", pushBean);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        newInfoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both indicators are finished whichever one was running, so one callback serves refresh
        // and load-more alike.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
