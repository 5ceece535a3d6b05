/*
 * Builds the study tab: four shortcut tiles, a study time counter and a list of the courses the
 * user has paid for. initView wires the tiles and asks the VIP list presenter for data.
 * showVipList keeps only paid entries, copies them into StudyBean rows in studyBeanList and binds
 * them to a new adapter. Every tile and every row checks for network first and then a stored login
 * preference, and sends the user to the login screen when that preference is empty.
 */
package com.belbelor.music.view.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.study.NowStudyAdapter;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.bean.me.VipListBean;
import com.belbelor.music.bean.study.StudyBean;
import com.belbelor.music.iView.me.VipListIView;
import com.belbelor.music.presenter.me.VipListPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.view.activity.study.AnswerStatisticsActivity;
import com.belbelor.music.view.activity.study.MyErrorTopicActivity;
import com.belbelor.music.view.activity.study.MyExamsActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习
 */
public class StudyFragment extends BaseFragment implements VipListIView {
    /**
     * Bundle keys that newInstance writes and initAllMembersView reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TextView tvTime;
    /**
     * Rows the adapter shows, also indexed by position in the row click handler; entries are only
     * ever added, in showVipList.
     */
    private List<StudyBean> studyBeanList = new ArrayList<>();
    private NowStudyAdapter nowStudyAdapter;
    private RecyclerView recyclerView;
    private LinearLayout llMyExam, llWrongTopic, llStatistics, llMyCurriculum;
    private VipListPresenter vipListPresenter;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        llMyExam = view.findViewById(R.id.llMyExam);
        llWrongTopic = view.findViewById(R.id.llWrongTopic);
        llStatistics = view.findViewById(R.id.llStatistics);
        llMyCurriculum = view.findViewById(R.id.llMyCurriculum);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvTime = view.findViewById(R.id.tvTime);
        // Tile listeners depend on no server data, so they are set before the list request is
        // made.
        initListeners();
        vipListPresenter = new VipListPresenter();
        vipListPresenter.attachView(this);
        // The four arguments are fixed for this screen; the result arrives in showVipList.
        vipListPresenter.getVipList("2", "0", "0", false);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_study;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored login value the counter shows 0. Otherwise it shows the time since
        // MyApplication.time, formatted by Mutils.formatTime. Because this runs in onResume, the
        // value is recomputed each time the fragment returns to view rather than ticking live.
        if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
            tvTime.setText("0");
        } else {
            tvTime.setText(Mutils.formatTime(System.currentTimeMillis() - MyApplication.time));
        }
    }

    public static StudyFragment newInstance(String param1, String param2) {
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 事件处理
     */
    private void initListeners() {
        //错题
        llWrongTopic.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Network is checked before login, so an offline tap shows the toast even for a
                // logged-out user; a logged-in user reaches the wrong-question list.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyErrorTopicActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        //统计
        llStatistics.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Same network-then-login order as the wrong-question tile, ending at the answer
                // statistics screen.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), AnswerStatisticsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        //考试
        llMyExam.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Same order, ending at the exam history screen.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyExamsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        //我的
        llMyCurriculum.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Same checks, but a logged-in user only gets a coming-soon toast and no new
                // screen.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.show("敬请期待");
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void showVipList(final List<VipListBean.DataBean> list) {
        // Only paid entries become rows, in server order; e.g. five entries with two paid add two
        // rows. getCollege() and getRank() are dereferenced for each paid entry, so a null from
        // either throws here.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isPaid()) {
                StudyBean studyBean = new StudyBean(list.get(i).getName(),
                        list.get(i).getThumb(),
                        list.get(i).getCollege_id(),
                        list.get(i).getCollege().getName(),
                        list.get(i).getRank().getId());
                // Rows are appended to the field rather than to a fresh list, so the adapter shows
                // everything added so far.
                studyBeanList.add(studyBean);
            }
        }
        // A new layout manager and adapter are set on each call.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        nowStudyAdapter = new NowStudyAdapter(getActivity(), studyBeanList);
        recyclerView.setAdapter(nowStudyAdapter);
        nowStudyAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SimulationPracticeActivity.class);
                        // Extras are read from studyBeanList at the tapped position, the same list
                        // the adapter was built on.
                        intent.putExtra("id", studyBeanList.get(position).getId());
                        intent.putExtra("name", studyBeanList.get(position).getuName());
                        intent.putExtra("rank_id", studyBeanList.get(position).getRank_id());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * Empty: an unauthorized reply to the VIP list request causes no action here.
     */
    @Override
    public void show401() {

    }

    /**
     * Empty, since this screen holds no refresh layout to stop.
     */
    @Override
    public void stopRefresh() {

    }
}
