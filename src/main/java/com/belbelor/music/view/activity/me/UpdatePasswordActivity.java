/*
 * Password-change screen: a submit tap checks the network and that the phone, old-password and
 * new-password fields are non-blank, then passes the trimmed new password to UpdatePwdPresenter.
 * The presenter answers through the RegisterIView callbacks. showResult shows a success toast and
 * closes the screen, while show401 opens the login screen.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.presenter.me.UpdatePwdPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;

/**
 * 修改密码
 */

public class UpdatePasswordActivity extends BaseActivity implements RegisterIView {
    private View view_back_icon;
    private TextView actionbar_title,tvSubmit;
    private EditText etPhone,etOldPwd,etNewPwd;
    /**
     * Created and attached at the end of onCreate; the submit listener uses it, which works
     * because no click can arrive before onCreate returns.
     */
    private UpdatePwdPresenter updatePwdPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belbelor.music.R.layout.activity_update_password);
        initViews();
        initListeners();
        updatePwdPresenter = new UpdatePwdPresenter();
        updatePwdPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("修改密码");
        etPhone = findViewById(R.id.etPhone);
        etOldPwd = findViewById(R.id.etOldPwd);
        etNewPwd = findViewById(R.id.etNewPwd);
        tvSubmit = findViewById(R.id.tvSubmit);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Checks run in a fixed order (network, phone, old password, new password) and the first
        // failing one shows its toast and stops, so one tap gives at most one message; for
        // example, with both phone and old password blank only the phone prompt appears.
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    // Trimming first means a field holding only spaces counts as empty.
                    if (etPhone.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入手机号");
                    }else if (etOldPwd.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入旧密码");
                    }else if (etNewPwd.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入新密码");
                    }else {
                        // The text is trimmed again here, so leading or trailing spaces in the new
                        // password are not sent.
                        updatePwdPresenter.updatePwd(etNewPwd.getText().toString().trim());
                    }
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void showResult() {
        // Called by the presenter when the change succeeds; finishing returns the user to the
        // previous screen.
        ToastUtils.show("修改密码成功");
        finish();
    }

    @Override
    public void show401() {
        // This activity is not finished, so backing out of the login screen returns here.
        startActivity(new Intent(this,LoginActivity.class));
        //清除登录数据
        SpUtil.getInstance(this).putString("","");
    }
}
