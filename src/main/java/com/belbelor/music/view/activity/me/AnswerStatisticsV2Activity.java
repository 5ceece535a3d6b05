/*
 * Shows one student's answer statistics. The student's id, avatar and nickname arrive as Intent
 * extras, and the header shows the avatar and name. A MoNiListPresenter loads that student's list
 * by id and hands the result back through showMoNiList. That method builds a vertical list with an
 * AnswerStatisticsV2Adapter, which also receives the student details and the fragment manager. The
 * extras must be read before initViews, because the header is filled from them.
 */
package com.belbelor.music.view.activity.me;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbelor.music.R;
import com.belbelor.music.adapter.me.AnswerStatisticsV2Adapter;
import com.belbelor.music.adapter.me.AnswerStatisticsV3Adapter;
import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.iView.me.MoNiListIView;
import com.belbelor.music.presenter.me.MoNiListPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.widget.NiceImageView;

import java.util.List;

/**
 * Describe:作答统计2.0
 */

public class AnswerStatisticsV2Activity extends BaseActivity implements MoNiListIView {
    private View view_back_icon;
    private NiceImageView ivImage;
    private TextView tvName;
    private RecyclerView rv;

    private MoNiListPresenter moNiListPresenter;
    private AnswerStatisticsV2Adapter answerStatisticsV2Adapter;
    private AnswerStatisticsV3Adapter answerStatisticsV3Adapter;

    /**
     * Defaults to 0 when the launching Intent carries no student_id extra, and that 0 is still
     * sent to the presenter.
     */
    private int student_id;
    private String student_avatar;
    private String student_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_statistice_v2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //竖屏

        student_id = getIntent().getIntExtra("student_id", 0);
        student_avatar = getIntent().getStringExtra("student_avatar");
        student_nickname = getIntent().getStringExtra("student_nickname");

        initViews();
        initListeners();

        moNiListPresenter = new MoNiListPresenter();
        // Attaching the view before the request lets the presenter deliver the loaded list back to
        // showMoNiList on this activity.
        moNiListPresenter.attachView(this);
        moNiListPresenter.getMoNiList(student_id);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        ivImage = (NiceImageView) findViewById(R.id.ivImage);
        tvName = (TextView) findViewById(R.id.tvName);
        rv = (RecyclerView) findViewById(R.id.rv);
        tvName.setText(student_nickname);
        // The app icon is both the placeholder and the error image; if student_avatar is null,
        // Glide treats the null model as a failure and shows that icon.
        RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).
                load(student_avatar).
                apply(myOptions).
                into(ivImage);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showMoNiList(List<MoNiErrorBean.DataBean> moNiList) {
        // With a null or empty list the RecyclerView never gets an adapter, so the area below the
        // header stays blank.
        if (moNiList == null || moNiList.size() == 0) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AnswerStatisticsV2Activity.this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        answerStatisticsV2Adapter = new AnswerStatisticsV2Adapter(AnswerStatisticsV2Activity.this, getSupportFragmentManager(), student_id, student_avatar, student_nickname, moNiList);
        // Stable ids make RecyclerView key items by the adapter's getItemId, so those ids have to
        // be unique for each item.
        answerStatisticsV2Adapter.setHasStableIds(true);
        rv.setAdapter(answerStatisticsV2Adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
