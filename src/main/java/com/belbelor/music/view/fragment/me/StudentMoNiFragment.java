/*
 * Shows one student's avatar, name, a total count and a list of items fetched for that student,
 * whose id arrives as mParam1. initView registers for events, attaches three presenters and asks
 * UniversityPresenter for universities, and showUniversity takes the first entry's id as
 * college_id. It then asks ErrorQuestionPresenter for the head (shown by showErrorHead) and
 * MoNiQuestionErrorPresenter for the list (shown by showQuestion), always with type 2 and the
 * student id. A StudentRefreshEvent replaces college_id and reloads both. Pull-to-refresh and
 * load-more reuse college_id, and presenters end either gesture through stopRefresh.
 */
package com.belbelor.music.view.fragment.me;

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
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.bean.study.ErrorQuestionHeadBean;
import com.belbelor.music.bean.study.MoNiQuestionErrorBean;
import com.belbelor.music.iView.question.UniversityIView;
import com.belbelor.music.iView.study.ErrorQuestionIView;
import com.belbelor.music.iView.study.MoNiQuestionErrorIView;
import com.belbelor.music.presenter.question.UniversityPresenter;
import com.belbelor.music.presenter.study.ErrorQuestionPresenter;
import com.belbelor.music.presenter.study.MoNiQuestionErrorPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.study.ErrorActivity;
import com.belbelor.music.view.event.StudentRefreshEvent;
import com.belbelor.music.view.fragment.base.BaseFragment;
import com.belbelor.music.view.widget.NiceImageView;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentMoNiFragment extends BaseFragment implements UniversityIView, ErrorQuestionIView, MoNiQuestionErrorIView {

    /**
     * Bundle keys shared by newInstance and initAllMembersView, so both sides must use the same
     * three constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * mParam1 is the student id sent with every request and as the "student_id" extra; mParam2 is
     * an avatar source, with "" meaning the app icon; mParam3 is a display name, with "" meaning a
     * fixed label.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    /**
     * 头像
     */
    private NiceImageView ivImage;
    private SmartRefreshLayout rl_refresh;
    /**
     * 名称
     */
    private TextView tvName;
    /**
     * 全部错题
     */
    private TextView tvCount;
    /**
     * 错题
     */
    private RecyclerView recyclerView;

    private UniversityPresenter universityPresenter;
    private ErrorQuestionPresenter errorQuestionPresenter;
    private MoNiQuestionErrorPresenter moNiQuestionErrorPresenter;
    /**
     * Holds the college id as a string, from the first university or from a StudentRefreshEvent,
     * and feeds every request this fragment makes.
     */
    private String college_id;
    /**
     * Replaced on each showQuestion call; notifyAdapter assumes showQuestion has already run at
     * least once.
     */
    private ErrorTopicAdapter errorTopicAdapter;

    /**
     * Arguments go in a Bundle rather than fields, so Android can restore them when it recreates
     * the fragment.
     */
    public static StudentMoNiFragment newInstance(String param1, String param2, String param3) {
        StudentMoNiFragment fragment = new StudentMoNiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Without arguments, as when the fragment is built without newInstance, all three params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }


    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_student_moni;
    }

    @Override
    protected void initView(View rootView) {

        // EventBus throws if an object registers twice, so registration is checked first in case
        // initView runs again for a new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ivImage = (NiceImageView) rootView.findViewById(R.id.ivImage);
        rl_refresh = (SmartRefreshLayout) rootView.findViewById(R.id.rl_refresh);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvCount = (TextView) rootView.findViewById(R.id.tvCount);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);


        universityPresenter = new UniversityPresenter();
        universityPresenter.attachView(this);
        // Starts the load chain; nothing else is requested until showUniversity delivers a college
        // id.
        universityPresenter.getUniversity();


        errorQuestionPresenter = new ErrorQuestionPresenter();
        errorQuestionPresenter.attachView(this);


        moNiQuestionErrorPresenter = new MoNiQuestionErrorPresenter();
        moNiQuestionErrorPresenter.attachView(this);

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // college_id is null until showUniversity or onComment sets it, and until then
                // nothing is requested.
                if (college_id == null) {
                    stopRefresh();
                    return;
                }
                // Same type 2 and student id as the first load; this call passes true, as
                // onComment does, where showUniversity passes false.
                moNiQuestionErrorPresenter.getMoNiError(String.valueOf(college_id), true, 2, mParam1);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (college_id == null) {
                    stopRefresh();
                    return;
                }
                // No page number is passed, so any paging state lives in the presenter.
                moNiQuestionErrorPresenter.getMoNiErrorMore(String.valueOf(college_id), 2, mParam1);
            }
        });


    }

    @Override
    public void showErrorHead(ErrorQuestionHeadBean.DataBean dataBean) {
        // The app icon shows while the image loads and when it fails, and every form of the image
        // is kept in the disk cache.
        RequestOptions options = new RequestOptions().
                placeholder(R.mipmap.app_icon).        //占位图
                error(R.mipmap.app_icon).              //加载失败图
                priority(Priority.HIGH).                 //优先级
                diskCacheStrategy(DiskCacheStrategy.ALL);//缓存

        // Precondition: mParam2 and mParam3 are non-null here, because equals is called on them.
        if (mParam2.equals("")) {
            // requireNonNull throws if the fragment is no longer attached to an activity when this
            // callback arrives.
            Glide.with(Objects.requireNonNull(getActivity())).load(R.mipmap.app_icon).apply(options).into(ivImage);

        } else {
            Glide.with(Objects.requireNonNull(getActivity())).load(mParam2).apply(options).into(ivImage);
        }


        if (mParam3.equals("")) {
            tvName.setText("蝌蚪音基会员");

        } else {
            tvName.setText(mParam3);
        }


        // For a total of 12 the text becomes "全部错题：12道".
        tvCount.setText("全部错题：" + dataBean.getTotal() + "道");


    }

    @Override
    public void showQuestion(List<MoNiQuestionErrorBean.DataBeanX.DataBean> list) {
        // Each call builds a new layout manager and adapter, so the list is redrawn from the top
        // rather than appended.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        errorTopicAdapter = new ErrorTopicAdapter(getActivity(), list);
        recyclerView.setAdapter(errorTopicAdapter);
        errorTopicAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen opens only when the network is up; it gets the clicked item's
                // id, flag "2" and the student id.
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), ErrorActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("flag", "2");
                    intent.putExtra("student_id", mParam1);//学生id
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网路设置");
                }
            }
        });

    }

    @Override
    public void notifyAdapter() {
        errorTopicAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // One callback ends both gestures, because refresh and load-more requests report back
        // through the same method.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showUniversity(List<UniversityBean.DataBean> list) {
        // On a null or empty list college_id stays null, so later refresh and load-more gestures
        // stop at once.
        if (list != null && list.size() != 0) {
            college_id = String.valueOf(list.get(0).getId());
            errorQuestionPresenter.errorQuestionHead(college_id, 2, mParam1);
            moNiQuestionErrorPresenter.getMoNiError(String.valueOf(college_id), false, 2, mParam1);
        }


    }

    @Override
    public void show401() {
        SpUtil spUtil = SpUtil.getInstance(getActivity());
        spUtil.putString("", "");
        // On a 401 response the login screen is opened on top of this one.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * MAIN delivery runs this on the UI thread whatever thread posted the event; the new
     * college_id also becomes the one later refreshes use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(StudentRefreshEvent event) {
        college_id = event.getCollege_id();
        errorQuestionPresenter.errorQuestionHead(event.getCollege_id(), 2, mParam1);
        moNiQuestionErrorPresenter.getMoNiError(event.getCollege_id(), true, 2, mParam1);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so a recreated view can register again without
        // a duplicate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
