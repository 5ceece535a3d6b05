/*
 * Shows the user's points. The total comes straight from the launching intent, while the itemised
 * list is fetched through the presenter and delivered to showPointList. Scrolling to the end
 * requests more entries, and the presenter uses notifyAdapter and stopRefresh to update the list
 * and end the load-more indicator. A text button in the header opens the points explanation
 * screen.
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
import com.belbelor.music.R;
import com.belbelor.music.adapter.me.MyPointsAdapter;
import com.belbelor.music.bean.me.MyPointListBean;
import com.belbelor.music.iView.me.MyPointListIView;
import com.belbelor.music.presenter.me.MyPointListPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.activity.base.BaseActivity;

import java.util.List;

public class MyPointsActivity extends BaseActivity implements MyPointListIView {

    private View view_back_icon;
    private android.widget.TextView right_icon_text;
    private android.widget.TextView actionbar_title;
    /**
     * Set only in showPointList; notifyAdapter relies on that having run first.
     */
    private MyPointsAdapter myPointsAdapter;
    private TextView tvJiFenCount;
    private com.scwang.smartrefresh.layout.SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private MyPointListPresenter myPointListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        initViews();
        initListeners();
        // The presenter is attached after the listeners are wired; the load-more callback reads
        // this field only when it fires, by which point it is set.
        myPointListPresenter = new MyPointListPresenter();
        myPointListPresenter.attachView(this);
        myPointListPresenter.getMyPointList();
    }

    private void initViews() {
        view_back_icon = (View) findViewById(R.id.view_back_icon);
        right_icon_text = (TextView) findViewById(R.id.right_icon_text);
        right_icon_text.setVisibility(View.VISIBLE);
        // Makes the header's right-hand text visible as the link to the points explanation,
        // handled in initListeners.
        right_icon_text.setText("积分说明");
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("我的积分");
        tvJiFenCount = (TextView) findViewById(R.id.tvJiFenCount);
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        // Pull-down refresh is disabled, so stopRefresh only has to finish load-more.
        rl_refresh.setEnableRefresh(false);
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The total shown is the "point" intent extra, or 0 when it is missing; the list request
        // never changes it.
        tvJiFenCount.setText("" + getIntent().getIntExtra("point", 0));
    }

    private void initListeners() {

        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                myPointListPresenter.getMyPointListMore();
            }
        });

        right_icon_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent i1 = new Intent(MyPointsActivity.this,PointsExplainActivity.class);
                startActivity(i1);
            }
        });
    }

    @Override
    public void notifyAdapter() {
        myPointsAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showPointList(List<MyPointListBean.DataBeanX.DataBean> list) {
        // Each call builds a new layout manager and adapter over the given list, replacing
        // whatever was shown before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        myPointsAdapter = new MyPointsAdapter(MyPointsActivity.this, list);
        recyclerView.setAdapter(myPointsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
