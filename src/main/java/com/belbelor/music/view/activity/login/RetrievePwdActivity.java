/*
 * Resets a forgotten password using a phone number, an SMS code and a new password. It follows the
 * same send-code flow as registration: tapping send passes the trimmed phone number to
 * SendCodePresenter and starts a 60-second countdown that holds the button unclickable, and the
 * showCode callback sets isSendCode. Submit requires phone, code, password and isSendCode before
 * calling FindPwdPresenter. A successful reset comes back through the RegisterIView callback
 * showResult, which shows a toast and closes the screen.
 */
package com.belbelor.music.view.activity.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.iView.login.SendCodeIView;
import com.belbelor.music.presenter.login.FindPwdPresenter;
import com.belbelor.music.presenter.login.SendCodePresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;

/**
 * Uses RegisterIView for the reset presenter too, so showResult here means the password was
 * changed.
 */
public class RetrievePwdActivity extends BaseActivity implements SendCodeIView, RegisterIView {
    private View view_back_icon;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvSendCode;
    private EditText etPassword;
    private TextView tvSubmit;
    private SendCodePresenter sendCodePresenter;
    private FindPwdPresenter findPwdPresenter;
    private TimeCount time;
    /**
     * Set only by showCode; submit is refused until a send-code request has reported back.
     */
    private boolean isSendCode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // 60 seconds in ticks of one second.
        time = new TimeCount(60000, 1000);
        initViews();
        initListeners();
        sendCodePresenter = new SendCodePresenter();
        sendCodePresenter.attachView(this);
        findPwdPresenter = new FindPwdPresenter();
        findPwdPresenter.attachView(this);
    }
    private void initViews(){
        view_back_icon = findViewById(R.id.view_back_icon);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        tvSendCode = findViewById(R.id.tvSendCode);
        etPassword = findViewById(R.id.etPassword);
        tvSubmit = findViewById(R.id.tvSubmit);
    }
    private void initListeners(){
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvSendCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if(etPhone.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入手机号");
                    }else{
                        sendCodePresenter.sendCode(etPhone.getText().toString().trim());
                        // Starts the lockout at the same time as the request, whatever the
                        // request's outcome.
                        time.start();
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // There is no consent toggle or repeat-password field here. The first empty field,
                // or a code that was never requested, stops the submit with its own toast.
                if (Mutils.isNetworkAvailable()) {
                    if(etPhone.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入手机号");
                    }else if(etCode.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入验证码");
                    } else if(etPassword.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入密码");
                    } else if(!isSendCode){
                        ToastUtils.show("请先发送验证码");
                    } else {
                        // The argument order is phone, password, code: the same order as the
                        // register call, without the role.
                        findPwdPresenter.findPwd(etPhone.getText().toString().trim(),etPassword.getText().toString().trim(),etCode.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }
    @Override
    public void showCode() {
        isSendCode = true;
    }

    @Override
    public void showResult() {
        ToastUtils.show("修改密码成功");
        finish();
    }

    @Override
    public void show401() {
        // Finishes first so this screen leaves the back stack, then opens the login screen.
        finish();
        startActivity(new Intent(RetrievePwdActivity.this, LoginActivity.class));
        SpUtil.getInstance(RetrievePwdActivity.this).putString("", "");
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that ticks stop updating views after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总计时长,时间隔(单位都是毫秒)
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 12800 ms left displays "12s", since the division truncates.
            tvSendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            // Kept unclickable on every tick; onFinish re-enables the button and restores its
            // label.
            tvSendCode.setClickable(false);
        }
        @Override
        public void onFinish() {//计时完毕时触发
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }

    }

}
