/*
 * Lists the wrong answers from a mock training run, with pull-to-refresh and load-more paging. The
 * intent's flag picks the data source: "1" goes through MoNiErrorQuestionPresenter keyed by id,
 * "2" through MoNiErrorQuestionStudentPresenter keyed by id and student_id, and any other flag
 * loads nothing. Both presenters attach this activity as their view and answer through the
 * MoNiErrorQuestionIView callbacks, which build the list, redraw it, stop the spinners or send the
 * user to login. Each row has two buttons: one opens ErrorQuestionActivity for that question, the
 * other starts training again in RealTrainActivity.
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
import com.belbelor.music.adapter.study.QuestionErrorAdapter;
import com.belbelor.music.bean.study.MoNiErrorQuestionBean;
import com.belbelor.music.iView.study.MoNiErrorQuestionIView;
import com.belbelor.music.presenter.study.MoNiErrorQuestionPresenter;
import com.belbelor.music.presenter.study.MoNiErrorQuestionStudentPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.question.RealTrainActivity;

import java.util.List;

public class QuestionErrorActivity extends BaseActivity implements MoNiErrorQuestionIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private RecyclerView recyclerView;
    private QuestionErrorAdapter questionErrorAdapter;
    private MoNiErrorQuestionPresenter moNiErrorQuestionPresenter;
    private MoNiErrorQuestionStudentPresenter moNiErrorQuestionStudentPresenter;
    private SmartRefreshLayout rl_refresh;
    /**
     * Question-set id from the caller, 0 when the extra is absent; it is sent to whichever
     * presenter the flag selects.
     */
    private int id;
    /**
     * "1" or "2"; it chooses the presenter in every load path and is also handed to
     * QuestionErrorAdapter.
     */
    private String flag;
    /**
     * Read from the intent only when flag is "2"; otherwise it stays null.
     */
    private String student_id;
    /**
     * Kept as a string and parsed with Integer.valueOf only when tvSelect is tapped, so it must
     * hold a decimal integer by then or that tap throws.
     */
    private String college_id;
    private String name;
    /**
     * Passed unchanged, together with name, to RealTrainActivity.
     */
    private int rank_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_error);
        // The listeners read flag, id and student_id only when they fire, so attaching them before
        // the extras are read below still gives them the final values.
        initViews();
        initListeners();
        id = getIntent().getIntExtra("id",0);
        flag = getIntent().getStringExtra("flag");
        college_id = getIntent().getStringExtra("college_id");
        name = getIntent().getStringExtra("name");
        rank_id = getIntent().getIntExtra("rank_id",0);
        if ("1".equals(flag)){

        }else if ("2".equals(flag)){
            student_id = getIntent().getStringExtra("student_id");
        }
        // Both presenters are created and attached whatever the flag is, but only the one matching
        // flag is ever asked for data.
        moNiErrorQuestionPresenter = new MoNiErrorQuestionPresenter();
        moNiErrorQuestionPresenter.attachView(this);
        moNiErrorQuestionStudentPresenter = new MoNiErrorQuestionStudentPresenter();
        moNiErrorQuestionStudentPresenter.attachView(this);
        if ("1".equals(flag)){
            // The first load passes false; pull-to-refresh sends the same request with true.
            moNiErrorQuestionPresenter.getMoNiErrorQuestionList(id,false);
        }else if ("2".equals(flag)){
            moNiErrorQuestionStudentPresenter.getMoNiErrorQuestionList(id,student_id,false);
        }
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("训练错题");
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reissues the first-page request for whichever source flag selected, this time
                // passing true.
                if ("1".equals(flag)){
                    moNiErrorQuestionPresenter.getMoNiErrorQuestionList(id,true);
                }else if ("2".equals(flag)){
                    moNiErrorQuestionStudentPresenter.getMoNiErrorQuestionList(id,student_id,true);
                }


            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only id (and student_id) are passed, and this activity keeps no page counter, so
                // which page comes next is decided inside the presenter.
                if ("1".equals(flag)){
                    moNiErrorQuestionPresenter.getMoNiErrorQuestionListMore(id);
                }else if ("2".equals(flag)){
                    moNiErrorQuestionStudentPresenter.getMoNiErrorQuestionListMore(id,student_id);
                }

            }
        });
    }


    @Override
    public void notifyAdapter() {
        questionErrorAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void showMoNiErrorQuestionList(List<MoNiErrorQuestionBean.DataBeanX.DataBean> data) {
        // Builds a new layout manager and adapter on every call, so each call replaces the whole
        // list rather than appending to it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        questionErrorAdapter = new QuestionErrorAdapter(this, data,flag);
        recyclerView.setAdapter(questionErrorAdapter);
        questionErrorAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // While the device is offline, both row buttons only show a toast asking the user
                // to check network settings.
                if(Mutils.isNetworkAvailable()){
                    if (view.getId() == R.id.tvSeeError){
                        Intent intent = new Intent(QuestionErrorActivity.this, ErrorQuestionActivity.class);
                        // Passes the tapped row's id and err_selected as the "id" and "error"
                        // extras.
                        intent.putExtra("id",data.get(position).getId());
                        intent.putExtra("error",data.get(position).getErr_selected());
                        startActivity(intent);
                    }else if (view.getId() == R.id.tvSelect){
                        Intent intent = new Intent(QuestionErrorActivity.this, RealTrainActivity.class);
                        // Uses the college_id, name and rank_id this screen was opened with, not
                        // values from the tapped row, so tvSelect starts the same training from
                        // every row.
                        intent.putExtra("id",Integer.valueOf(college_id));
                        intent.putExtra("name",name);
                        intent.putExtra("rank_id",rank_id);
                        startActivity(intent);
                    }
                }else{
                    ToastUtils.show("请检查您的网路设置");
                }

            }
        });
    }

    @Override
    public void show401() {
        // Overwrites a stored SpUtil entry, then opens LoginActivity without finishing, so this
        // screen stays beneath the login screen.
        SpUtil.getInstance(this).putString("", "");
        startActivity(new Intent(this, LoginActivity.class));
    }
}
