/*
 * Account-deletion screen: tapping the cancel button calls LoginOutPresenter.loginOut directly,
 * with no confirmation step. On success, showResult clears all values kept through SpUtil and
 * writes back only free_course as "1". It then closes every activity tracked by the application's
 * finish manager and starts MainActivity as the new entry screen. show401 has an empty body, so an
 * unauthorized reply changes nothing here.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.presenter.me.LoginOutPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.base.BaseActivity;

/**
 * 注销账号
 */

public class UserCancelActivity extends BaseActivity implements RegisterIView {
    private View viewBack;
    private TextView tvTiXing,tvUserCancel;
    private LoginOutPresenter loginOutPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cancel);
        initView();
        initListeners();
        loginOutPresenter = new LoginOutPresenter();
        loginOutPresenter.attachView(this);
    }

    private void initView() {
        viewBack = findViewById(R.id.viewBack);
        tvTiXing = findViewById(R.id.tvTiXing);
        tvUserCancel = findViewById(R.id.tvUserCancel);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        tvUserCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // NoDoubleClickListener filters rapid repeat taps, so a quick double tap should
                // not send two requests.
                loginOutPresenter.loginOut();
            }
        });
    }

    @Override
    public void showResult() {
        ToastUtils.show("注销成功");
        //注销成功
        SpUtil.getInstance(this).clear();
        SpUtil.getInstance(this).putString("free_course","1");
        // Tracked activities are removed before startActivity, so the MainActivity started below
        // is not among those closed.
        MyApplication.getInstance().finishManager.removeAllActivity();
        Intent intent = new Intent(UserCancelActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void show401() {

    }
}
