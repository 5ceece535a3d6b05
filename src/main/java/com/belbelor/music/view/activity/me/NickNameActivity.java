/*
 * Lets the user edit their nickname and send it through UpdateUserInfoPresenter. On submit the
 * network is checked and blank input is rejected; otherwise the trimmed name is sent. On success
 * the presenter calls showResult, which returns result code 100 to the caller and closes the
 * screen. show401 overwrites the stored preference value and opens login.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.presenter.me.UpdateUserInfoPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;

public class NickNameActivity extends BaseActivity implements RegisterIView {

    private View view_back_icon;
    private android.widget.TextView actionbar_title;
    private UpdateUserInfoPresenter updateUserInfoPresenter;
    private android.widget.TextView tvSubmit;
    private android.widget.EditText etNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        initViews();
        initListeners();
        updateUserInfoPresenter = new UpdateUserInfoPresenter();
        updateUserInfoPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = (View) findViewById(R.id.view_back_icon);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("修改昵称");
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        etNickName = (EditText) findViewById(R.id.etNickName);
    }

    private void initListeners(){
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    // The input is trimmed before both the empty check and the send, so a name of
                    // only spaces is rejected and surrounding spaces are never sent.
                    if (etNickName.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入昵称");
                    } else {
                        updateUserInfoPresenter.updateUserInfo(1, etNickName.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

    }

    @Override
    public void showResult() {
        ToastUtils.show("修改昵称成功");
        // Result code 100 is set before finish so the launching screen receives it when this one
        // closes.
        setResult(100);
        finish();
    }

    @Override
    public void show401() {
        // The stored value is overwritten before login opens, and this screen is not finished, so
        // it stays behind the login screen.
        SpUtil.getInstance(NickNameActivity.this).putString("", "");
        startActivity(new Intent(this, LoginActivity.class));
    }

}
