/*
 * Lists the user's students with pull-to-refresh and load-more, and can show an invite QR code.
 * MyStudentPresenter delivers the list to showMyStudent and calls notifyAdapter and stopRefresh.
 * QRCodePresenter delivers the code text to showQRCode, which renders it into a bitmap shown in a
 * full-screen popup. The invite button and each list row first check the network and then the
 * stored token, sending the user to login when the token is empty. Tapping a student opens
 * AnswerStatisticsV2Activity with that student's id, avatar and nickname.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.me.MyStudentAdapter;
import com.belbelor.music.bean.me.MyStudentBean;
import com.belbelor.music.bean.me.QRCodeBean;
import com.belbelor.music.iView.me.MyStudentIView;
import com.belbelor.music.iView.me.QRCodeIView;
import com.belbelor.music.presenter.me.MyStudentPresenter;
import com.belbelor.music.presenter.me.QRCodePresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.widget.QRCodePopup;

import java.util.List;

public class MyStudentActivity extends BaseActivity implements MyStudentIView, QRCodeIView {

    private View view_back_icon;
    private android.widget.TextView actionbar_title;
    private MyStudentPresenter myStudentPresenter;
    private com.scwang.smartrefresh.layout.SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    /**
     * Built in showMyStudent; notifyAdapter needs it to exist before it is called.
     */
    private MyStudentAdapter myStudentAdapter;
    /**
     * Attached in onCreate, but asked for a code only when the invite button is tapped with a
     * network connection and a stored token.
     */
    private QRCodePresenter qrCodePresenter;
    private android.widget.EditText etStudent;
    private android.widget.TextView tvSearch;
    private android.widget.ImageView ivInviteStudents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student);
        // Keeps the soft keyboard hidden on entry even though the screen contains a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        initListeners();
        myStudentPresenter = new MyStudentPresenter();
        myStudentPresenter.attachView(this);
        // The first load passes false; pull-to-refresh below passes true.
        myStudentPresenter.getMyStudent(false);
        qrCodePresenter = new QRCodePresenter();
        qrCodePresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = (View) findViewById(R.id.view_back_icon);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("我的学生");
        etStudent = (EditText) findViewById(R.id.etStudent);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        ivInviteStudents = (ImageView) findViewById(R.id.ivInviteStudents);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Pull-down refresh stays enabled on this screen, so stopRefresh must finish both refresh
        // and load-more.
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                myStudentPresenter.getMyStudent(true);
            }
        });
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                myStudentPresenter.getMyStudentMore();
            }
        });

        ivInviteStudents.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order, network first and then the stored token; the QR request is
                // sent only when both pass.
                if (Mutils.isNetworkAvailable()) {
                    String user_token = SpUtil.getInstance(MyStudentActivity.this)
                            .getString("", "");
                    if (user_token.equals("")) {//未登录
                        Intent i1 = new Intent(MyStudentActivity.this, LoginActivity.class);
                        startActivity(i1);
                    } else {
                        qrCodePresenter.getQRCode();
                    }
                } else {
                    ToastUtils.show("请检查您的网路设置");
                }
            }
        });
    }

    @Override
    public void showQRCode(QRCodeBean.DataBean dataBean) {
        // Renders the returned code text into a 500 by 500 bitmap in black and white; the popup
        // takes that bitmap and shows it full screen.
        Bitmap bitmap = Mutils.createQRCodeBitmap(dataBean.getErweima(), 500, 500, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE);
        QRCodePopup qrCodePopup = new QRCodePopup(MyStudentActivity.this, bitmap);
        qrCodePopup.setPopupWindowFullScreen(true);
        qrCodePopup.showPopupWindow();
    }

    @Override
    public void show401() {
        // Opens login and then stores an empty string under the same preference key the token
        // checks read, so later checks on this screen route to login.
        startActivity(new Intent(this, LoginActivity.class));
        SpUtil.getInstance(MyStudentActivity.this).putString("", "");
    }

    @Override
    public void showMyStudent(List<MyStudentBean.DataBeanX.DataBean> list) {
        // Every call replaces the layout manager and adapter; the click listener reads positions
        // from this same list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        myStudentAdapter = new MyStudentAdapter(MyStudentActivity.this, list);
        recyclerView.setAdapter(myStudentAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        myStudentAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    String user_token = SpUtil.getInstance(MyStudentActivity.this)
                            .getString("", "");
                    if (user_token.equals("")) {//未登录
                        Intent i1 = new Intent(MyStudentActivity.this, LoginActivity.class);
                        startActivity(i1);
                    } else {
                        Intent i1 = new Intent(MyStudentActivity.this, AnswerStatisticsV2Activity.class);
                        // The clicked row's id, avatar and nickname are passed on as extras for
                        // the statistics screen.
                        i1.putExtra("student_id", list.get(position).getId());
                        i1.putExtra("student_avatar", list.get(position).getAvatar());
                        i1.putExtra("student_nickname", list.get(position).getNickname());
                        startActivity(i1);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        myStudentAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Both are finished because either a pull-down refresh or a load-more may be in progress.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }
}
