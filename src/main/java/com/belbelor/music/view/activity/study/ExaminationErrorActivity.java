/*
 * Lists the wrong questions from one exam and opens each one for review or retraining. The
 * intent's flag picks the data source: "1" uses ExaminationErrorListPresenter, "2" uses
 * ExaminationErrorListStudentPresenter with a student_id, and any other value loads nothing. The
 * initial load, pull-to-refresh and load-more all go to the same presenter, whose results come
 * back through showExaminationErrorList, notifyAdapter and stopRefresh. Row clicks open
 * ErrorQuestionActivity or RealTrainActivity.
 */
package com.belbelor.music.view.activity.study;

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
import com.belbelor.music.adapter.study.ExaminationErrorAdapter;
import com.belbelor.music.bean.study.ExaminationErrorListBean;
import com.belbelor.music.iView.study.ExaminationErrorIView;
import com.belbelor.music.presenter.study.ExaminationErrorListPresenter;
import com.belbelor.music.presenter.study.ExaminationErrorListStudentPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.question.RealTrainActivity;

import java.util.List;

/**
 * 考试错题页面
 */
public class ExaminationErrorActivity extends BaseActivity implements ExaminationErrorIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;

    /**
     * id is the exam whose wrong questions are listed; college_id, name and rank_id are only
     * passed on to RealTrainActivity.
     */
    private int id;
    private String flag, college_id;
    private String student_id;
    private int rank_id;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_error);
        initViews();
        initListeners();
        id = getIntent().getIntExtra("id", 0);
        flag = getIntent().getStringExtra("flag");
        college_id = getIntent().getStringExtra("college_id");
        name = getIntent().getStringExtra("name");
        rank_id = getIntent().getIntExtra("rank_id", 0);
        // student_id is read only for flag "2" and stays null otherwise.
        if ("2".equals(flag)) {
            student_id = getIntent().getStringExtra("student_id");
        }
        // Both presenters are attached whatever the flag is, although only the one matching the
        // flag is ever called.
        examinationErrorListPresenter = new ExaminationErrorListPresenter();
        examinationErrorListPresenter.attachView(this);
        examinationErrorListStudentPresenter = new ExaminationErrorListStudentPresenter();
        examinationErrorListStudentPresenter.attachView(this);
        if ("1".equals(flag)) {
            // The first load passes false, while pull-to-refresh passes true for the same request.
            examinationErrorListPresenter.getExaminationErrorList(id, false);
        } else if ("2".equals(flag)) {
            examinationErrorListStudentPresenter.getExaminationErrorListStudent(id, student_id, false);
        }
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("考试错题");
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
            public void onRefresh(RefreshLayout refreshlayout) {
                if ("1".equals(flag)) {
                    examinationErrorListPresenter.getExaminationErrorList(id, true);
                } else if ("2".equals(flag)) {
                    examinationErrorListStudentPresenter.getExaminationErrorListStudent(id, student_id, true);
                }
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if ("1".equals(flag)) {
                    // Load-more calls the paging variant of whichever presenter the flag selects.
                    examinationErrorListPresenter.getExaminationErrorListMore(id);
                } else if ("2".equals(flag)) {
                    examinationErrorListStudentPresenter.getExaminationErrorListMoreStudent(id, student_id);
                }
            }
        });
    }

    @Override
    public void show401() {
        SpUtil.getInstance(this).putString("", "");
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showExaminationErrorList(List<ExaminationErrorListBean.DataBeanX.DataBean> dataList) {
        // Each call builds a new layout manager and adapter around the given list. The click
        // listener captures that list, so positions index into it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        examinationErrorAdapter = new ExaminationErrorAdapter(this, dataList, flag);
        recyclerView.setAdapter(examinationErrorAdapter);

        examinationErrorAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // Both row actions need a network connection; without one only a toast is shown.
                if (Mutils.isNetworkAvailable()) {
                    if (view.getId() == R.id.tvSeeError) {
                        Intent intent = new Intent(ExaminationErrorActivity.this, ErrorQuestionActivity.class);
                        intent.putExtra("id", dataList.get(position).getId());
                        // err_selected is passed as the "error" extra that ErrorQuestionActivity's
                        // highlight switch reads.
                        intent.putExtra("error", dataList.get(position).getErr_selected());
                        startActivity(intent);
                    } else if (view.getId() == R.id.tvSelect) {
                        Intent selectIntent = new Intent(ExaminationErrorActivity.this, RealTrainActivity.class);
                        // college_id must be a numeric string here; Integer.valueOf throws
                        // NumberFormatException on null or non-numeric text.
                        selectIntent.putExtra("id", Integer.valueOf(college_id));
                        selectIntent.putExtra("name", name);
                        selectIntent.putExtra("rank_id", rank_id);
                        startActivity(selectIntent);
                    }
                } else {
                    ToastUtils.show("请检查您的网路设置");
                }
            }
        });
    }

    private ExaminationErrorListPresenter examinationErrorListPresenter;
    private ExaminationErrorListStudentPresenter examinationErrorListStudentPresenter;
    private ExaminationErrorAdapter examinationErrorAdapter;

    @Override
    public void notifyAdapter() {
        // Relies on showExaminationErrorList having created the adapter first; until then the
        // field is null.
        examinationErrorAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Ends both the refresh and the load-more state, so whichever gesture started the request
        // stops its indicator.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
