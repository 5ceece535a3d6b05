/*
 * Shows one user's exam history for the id passed in: a header with the best score and exam count,
 * and a list of past exams that can be refreshed and paged. initView attaches a single presenter
 * and sends the header request and the first page request. Results come back through
 * showExamsHead, showExamsFoot, notifyAdapter, stopRefresh and show401. The adapter built in
 * showExamsFoot is the one notifyAdapter redraws, so the list callback must come first. Tapping an
 * exam opens its review screen when the network is up.
 */
package com.belbelor.music.view.fragment.study;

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
import com.belbelor.music.adapter.study.ExamsAdapter;
import com.belbelor.music.bean.study.MyExamsFootBean;
import com.belbelor.music.bean.study.MyExamsHeadBean;
import com.belbelor.music.iView.study.MyExamsIView;
import com.belbelor.music.presenter.study.MyExamsPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.study.ErrorExamActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;

import java.util.List;

/**
 * 我的考试
 */
public class MyExamsFragment extends BaseFragment implements MyExamsIView {
    /**
     * Bundle keys that newInstance writes and initAllMembersView reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private TextView tvScore, tvName, tvDesc;
    private RecyclerView recyclerView;
    private ExamsAdapter examsAdapter;
    private SmartRefreshLayout rl_refresh;
    private MyExamsPresenter myExamsPresenter;

    public static MyExamsFragment newInstance(String param1, String param2, String param3) {
        MyExamsFragment fragment = new MyExamsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Without arguments the fields stay null, and the null id still goes to every presenter
        // call.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    protected void initView(View view) {
        tvScore = view.findViewById(R.id.tvScore);
        tvName = view.findViewById(R.id.tvName);
        rl_refresh = view.findViewById(R.id.rl_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvDesc = view.findViewById(R.id.tvDesc);

        // Attached before either request so both callbacks reach this view; header and list are
        // requested separately and may return in either order.
        myExamsPresenter = new MyExamsPresenter();
        myExamsPresenter.attachView(this);
        myExamsPresenter.getMyExamsHead(mParam1);
        // First load passes false; the refresh listener sends the same request with true.
        myExamsPresenter.getExamsFoot(mParam1, false);

        // A null argument is concatenated as the text null.
        tvDesc.setText("说明:" + mParam2 + mParam3);

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                myExamsPresenter.getExamsFoot(mParam1, true);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging uses its own presenter method; stopRefresh closes whichever indicator is
                // showing.
                myExamsPresenter.getExamsFootMore(mParam1);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_exams;
    }

    @Override
    public void showExamsHead(MyExamsHeadBean.DataBean dataBean) {
        // Appending an empty string turns whatever getMax returns into text before setText, e.g.
        // 95 shows 95.
        tvScore.setText(dataBean.getMax() + "");
        // E.g. a total of 3 shows 累计考试：3次.
        tvName.setText("累计考试：" + dataBean.getTotal() + "次");
    }

    @Override
    public void showExamsFoot(final List<MyExamsFootBean.DataBeanX.DataBean> list) {
        // Each call sets a new layout manager and adapter, and the field keeps the newest adapter
        // for notifyAdapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        examsAdapter = new ExamsAdapter(getActivity(), list);
        recyclerView.setAdapter(examsAdapter);
        examsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), ErrorExamActivity.class);
                    // The captured list is the one the adapter shows, so position maps to the
                    // tapped exam; flag is sent as the string 1.
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Precondition: showExamsFoot must have run first, otherwise the adapter is null.
        examsAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both are finished because this one callback ends either a refresh or a load more.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void show401() {
        // On an unauthorized reply a value is written to shared preferences and the login screen
        // is opened.
        SpUtil.getInstance(getActivity()).putString("", "");
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
}
