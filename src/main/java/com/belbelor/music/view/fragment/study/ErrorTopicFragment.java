/*
 * Shows one user's wrong-answer practice for the id passed in as an argument: a header with
 * avatar, nickname and total wrong count, and a list that can be pulled to refresh and paged with
 * load more. initView attaches two presenters, asking one for the header and the other for the
 * first page. They call back into showErrorHead, showQuestion, notifyAdapter, stopRefresh and
 * show401 through the two view interfaces this class implements. The adapter built in showQuestion
 * is shared state that notifyAdapter later redraws, so a list must arrive before any redraw.
 */
package com.belbelor.music.view.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.study.ErrorTopicAdapter;
import com.belbelor.music.bean.study.ErrorQuestionHeadBean;
import com.belbelor.music.bean.study.MoNiQuestionErrorBean;
import com.belbelor.music.iView.study.ErrorQuestionIView;
import com.belbelor.music.iView.study.MoNiQuestionErrorIView;
import com.belbelor.music.presenter.study.ErrorQuestionPresenter;
import com.belbelor.music.presenter.study.MoNiQuestionErrorPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.study.ErrorActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;
import com.belbelor.music.view.widget.NiceImageView;

import java.util.List;
import java.util.Objects;

/**
 * 错题练习
 */
public class ErrorTopicFragment extends BaseFragment implements ErrorQuestionIView, MoNiQuestionErrorIView {
    /**
     * Bundle keys that newInstance writes and initAllMembersView reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private TextView tvName, tvCount, tvDesc;
    private NiceImageView ivImage;
    private RecyclerView recyclerView;
    private ErrorTopicAdapter errorTopicAdapter;
    private ErrorQuestionPresenter errorQuestionPresenter;
    private MoNiQuestionErrorPresenter moNiQuestionErrorPresenter;
    private SmartRefreshLayout rl_refresh;

    /**
     * Factory that keeps the three strings in the arguments bundle so they survive fragment
     * recreation; param1 becomes the id sent to both presenters, and param2 and param3 form the
     * description text.
     */
    public static ErrorTopicFragment newInstance(String param1, String param2, String param3) {
        ErrorTopicFragment fragment = new ErrorTopicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Without arguments the three fields stay null, and the null id is still passed to the
        // presenter calls in initView.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        rl_refresh = view.findViewById(R.id.rl_refresh);
        ivImage = view.findViewById(R.id.ivImage);
        tvName = view.findViewById(R.id.tvName);
        tvCount = view.findViewById(R.id.tvCount);
        tvDesc = view.findViewById(R.id.tvDesc);
        // Each presenter is attached before its first request so that its callbacks have a view to
        // reach.
        errorQuestionPresenter = new ErrorQuestionPresenter();
        errorQuestionPresenter.attachView(this);
        errorQuestionPresenter.errorQuestionHead(mParam1, 1, "0");

        moNiQuestionErrorPresenter = new MoNiQuestionErrorPresenter();
        moNiQuestionErrorPresenter.attachView(this);
        // First page load with the flag false; the refresh listener repeats this call with true.
        moNiQuestionErrorPresenter.getMoNiError(mParam1, false, 1, "");

        // String concatenation turns a null argument into the text null, e.g. param2 "A" and
        // param3 null give 说明:Anull.
        tvDesc.setText("说明:" + mParam2 + mParam3);

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                moNiQuestionErrorPresenter.getMoNiError(mParam1, true, 1, "");
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more uses a different presenter method from refresh; both gestures are
                // closed through stopRefresh.
                moNiQuestionErrorPresenter.getMoNiErrorMore(mParam1, 1, "");
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_error_topic;
    }

    @Override
    public void showErrorHead(ErrorQuestionHeadBean.DataBean dataBean) {
        // One options set serves both branches: the app icon is the placeholder while loading and
        // the fallback on failure, and DiskCacheStrategy.ALL caches both source and transformed
        // images on disk.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // An empty stored avatar loads the bundled icon instead of an empty path; requireNonNull
        // throws if the fragment is no longer attached to an activity when this callback arrives.
        if (SpUtil.getInstance(getActivity()).getString("user_avatar", "").equals("")) {
            Glide.with(Objects.requireNonNull(getActivity())).load(R.mipmap.app_icon).apply(requestOptions).into(ivImage);
        } else {
            Glide.with(Objects.requireNonNull(getActivity())).load(SpUtil.getInstance(getActivity()).getString("user_avatar", "")).apply(requestOptions).into(ivImage);
        }
        // An empty stored nickname falls back to a fixed default label.
        if (SpUtil.getInstance(getActivity()).getString("user_nickname", "").equals("")) {
            tvName.setText("蝌蚪音基会员");
        } else {
            tvName.setText(SpUtil.getInstance(getActivity()).getString("user_nickname", ""));
        }

        // Only the count comes from the server data; e.g. a total of 12 shows 全部错题：12道.
        tvCount.setText("全部错题：" + dataBean.getTotal() + "道");
    }

    @Override
    public void showQuestion(final List<MoNiQuestionErrorBean.DataBeanX.DataBean> list) {
        // Each call builds a fresh layout manager and adapter, replacing any earlier ones; the
        // field keeps the newest adapter for notifyAdapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        errorTopicAdapter = new ErrorTopicAdapter(getActivity(), list);
        recyclerView.setAdapter(errorTopicAdapter);
        errorTopicAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), ErrorActivity.class);
                    // The listener captures this list, so position indexes the same list the
                    // adapter was built on; flag is sent as the string 1.
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网路设置");
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Precondition: showQuestion must have run first, otherwise the adapter field is still
        // null.
        errorTopicAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both indicators are finished because this one callback ends either a refresh or a load
        // more.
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
