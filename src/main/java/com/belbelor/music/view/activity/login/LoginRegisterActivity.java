/*
 * Registers a new account using a phone number, an SMS code and a password typed twice. Tapping
 * send hands the trimmed phone number to SendCodePresenter and starts a 60-second TimeCount that
 * keeps the send button unclickable. The presenter's showCode callback then sets isSendCode. The
 * register button requires that flag, the consent toggle, and filled, matching fields before it
 * passes phone, password, code and role to RegisterPresenter, whose showResult closes the screen.
 * The clickable policy title in the notice text opens the policy page in H5Activity.
 */
package com.belbelor.music.view.activity.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belbelor.music.R;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.iView.login.SendCodeIView;
import com.belbelor.music.presenter.login.RegisterPresenter;
import com.belbelor.music.presenter.login.SendCodePresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.web.H5Activity;

/**
 * Serves as the view for both presenters. Each presenter is attached in onCreate after the
 * listeners are set, which works because the listeners only reach the presenters when a click
 * happens.
 */
public class LoginRegisterActivity extends BaseActivity implements SendCodeIView, RegisterIView {
    private View view_back_icon;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvSendCode;
    private LinearLayout llSelect;
    private ImageView ivSelect;
    private TextView tvLogin;
    private TextView tv_notice;
    private EditText etPassword;
    private EditText etRPassword;
    private SendCodePresenter sendCodePresenter;
    private RegisterPresenter registerPresenter;
    /**
     * Started on each send-code request and cancelled in onDestroy, so its callbacks stop touching
     * the views of a destroyed activity.
     */
    private TimeCount time;
    /**
     * Consent toggle: 0 means not agreed and 1 means agreed. Each tap on llSelect flips it and
     * swaps the check image to match.
     */
    private int flag = 0;
    /**
     * Identity code from the "role" extra: 1 for student or 2 for teacher when opened from
     * SelectIdentityActivity, or 0 if the extra is missing. It is sent as a string on register.
     */
    private int role;
    /**
     * Set only by showCode, so register stays blocked until a send-code request has reported back,
     * even if a code was typed by hand.
     */
    private boolean isSendCode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 60000 ms in total with a tick every 1000 ms, giving the 60-second resend wait.
        time = new TimeCount(60000, 1000);
        role = getIntent().getIntExtra("role",0);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initViews();
        initListeners();
        sendCodePresenter = new SendCodePresenter();
        sendCodePresenter.attachView(this);
        registerPresenter = new RegisterPresenter();
        registerPresenter.attachView(this);
    }
    private void initViews(){
        view_back_icon = findViewById(R.id.view_back_icon);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        tvSendCode = findViewById(R.id.tvSendCode);
        llSelect = findViewById(R.id.llSelect);
        ivSelect = findViewById(R.id.ivSelect);
        tvLogin = findViewById(R.id.tvLogin);
        tv_notice = findViewById(R.id.tv_notice);
        etPassword = findViewById(R.id.etPassword);
        etRPassword = findViewById(R.id.etRPassword);
        SpannableString spannableString = new SpannableString("已阅读并同意蝌蚪音基《隐私政策》 ");
        tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
        tv_notice.setHighlightColor(Color.TRANSPARENT);
        // Indices 10 to 16 (end exclusive) cover the bracketed policy title. The text has ten
        // characters before the opening bracket, and the title with both brackets is six
        // characters long, so it spans indices 10 through 15.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (Mutils.isNetworkAvailable()) {
                    PushBean pushBean = new PushBean();
                    // The policy page address is the notice endpoint followed by the id 81. It
                    // reaches H5Activity inside a serialized PushBean stored under "params".
                    pushBean.setUrl(UrlConfig.getNoticeInfo + 81);
                    pushBean.setTitle("隐私政策");
                    Intent intent = new Intent(LoginRegisterActivity.this, H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("params", pushBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setLinearText(false);
            }
        }, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(getRedSpan(),10,16,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_notice.setText(spannableString);

    }
    private ForegroundColorSpan getRedSpan() {
        return new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorMain));
    }
    private void initListeners(){
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        llSelect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(flag==0){
                    ivSelect.setImageResource(R.mipmap.yixuan);
                    flag = 1;
                }else{
                    ivSelect.setImageResource(R.mipmap.weixuan);
                    flag = 0;
                }

            }
        });
        tvSendCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // Only an empty phone number is rejected here; any other format is passed to
                    // the presenter unchecked.
                    if(etPhone.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入手机号");
                    }else{
                        sendCodePresenter.sendCode(etPhone.getText().toString().trim());
                        // The countdown starts as soon as the request is sent, whatever its
                        // outcome, so the button is locked for 60 seconds either way.
                        time.start();
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
        tvLogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // Checks run in a fixed order and only the first failing one is shown:
                    // consent, phone, code, password, repeat password, match, and finally whether
                    // a code was sent.
                    if(flag==0){
                        ToastUtils.show("请先阅读并同意蝌蚪音基《隐私协议》");
                    }else if(etPhone.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入手机号");
                    }else if(etCode.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入验证码");
                    }else if(etPassword.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入密码");
                    }else if(etRPassword.getText().toString().trim().equals("")){
                        ToastUtils.show("请再次输入密码");
                    }else if(!etPassword.getText().toString().trim().equals(etRPassword.getText().toString().trim())){
                        ToastUtils.show("两次密码输入不一致");
                    }else if(!isSendCode){
                        ToastUtils.show("请先发送验证码");
                    }else {
                        registerPresenter.register(etPhone.getText().toString().trim(),etPassword.getText().toString().trim(),etCode.getText().toString().trim(),String.valueOf(role));
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
    }
    /**
     * Send-code callback. It unlocks register by marking that the code request reported back.
     */
    @Override
    public void showCode() {
        isSendCode = true;
    }

    /**
     * Register callback. It shows success and closes this screen, returning to whatever screen
     * opened it.
     */
    @Override
    public void showResult() {
        ToastUtils.show("注册成功");
        finish();
    }

    /**
     * Opens the login screen and writes to SpUtil. This screen is not finished, so it stays in the
     * back stack under the login screen.
     */
    @Override
    public void show401() {
        startActivity(new Intent(LoginRegisterActivity.this, LoginActivity.class));
        SpUtil.getInstance(LoginRegisterActivity.this).putString("", "");
    }

    @Override
    protected void onDestroy() {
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
            // Shows whole seconds left, truncated: 45300 ms left displays "45s".
            tvSendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            // Reasserted on every tick until onFinish restores the clickable state and the
            // original label, so taps during the wait cannot start overlapping timers.
            tvSendCode.setClickable(false);
        }
        @Override
        public void onFinish() {//计时完毕时触发
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }

    }
}
