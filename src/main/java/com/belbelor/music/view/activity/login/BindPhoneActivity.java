/*
 * Collects a phone number and SMS code for a WeChat user who still needs a phone bound, then
 * submits the WeChat profile together with them. LoginActivity supplies the profile as the
 * serializable extra "info" and the push registration id as "jPushId", which onCreate reads before
 * any click can use them. The send-code button calls SendCodePresenter and starts a 60-second
 * TimeCount that locks the button. The presenter's showCode callback sets isSendCode, which the
 * bind button checks before calling WeChatBindPhonePresenter. A token delivered through showToken
 * is stored with a "Bearer " prefix and the user is taken to MainActivity.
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
import com.belbelor.music.bean.WeChatUserInfoBean;
import com.belbelor.music.iView.login.SendCodeIView;
import com.belbelor.music.iView.wechat.WeChatBindPhone;
import com.belbelor.music.presenter.login.SendCodePresenter;
import com.belbelor.music.presenter.wechat.WeChatBindPhonePresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.base.BaseActivity;

public class BindPhoneActivity extends BaseActivity implements SendCodeIView, WeChatBindPhone {

    private View view_back_icon;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvSendCode;
    private TextView tvBind;

    private WeChatUserInfoBean bean;

    private String jPushId;

    /**
     * Becomes true only through the showCode callback and is never reset to false; the bind button
     * refuses to submit until it is true.
     */
    private boolean isSendCode = false;

    /**
     * Countdown for resending a code: 60000 ms in total with a tick each 1000 ms, created once in
     * onCreate and reused by each start().
     */
    private TimeCount time;

    private WeChatBindPhonePresenter weChatBindPhonePresenter;

    /**
     * 发送验证码
     */
    private SendCodePresenter sendCodePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarUtil.setTranslucentForImageViewInFragment(BindPhoneActivity.this, 0, null);

        // Both keys must match those LoginActivity.bindPhone puts in its bundle; bean later
        // supplies every profile field for the bind request.
        bean = (WeChatUserInfoBean) getIntent().getSerializableExtra("info");
        jPushId = getIntent().getExtras().getString("jPushId");

        time = new TimeCount(60000, 1000);

        initViews();

        initListeners();

        sendCodePresenter = new SendCodePresenter();
        sendCodePresenter.attachView(this);

        weChatBindPhonePresenter = new WeChatBindPhonePresenter();
        weChatBindPhonePresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);

        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);

        tvSendCode = findViewById(R.id.tvSendCode);
        tvBind = findViewById(R.id.tvBind);
    }

    private void initListeners() {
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
                    // The check uses the trimmed text, so a phone field holding only spaces counts
                    // as empty.
                    if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                    } else {
                        sendCodePresenter.sendCode(etPhone.getText().toString().trim());
                        // The countdown starts as soon as the request is issued, without waiting
                        // for the showCode callback.
                        time.start();
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        tvBind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                    } else if (!isSendCode) {
                        ToastUtils.show("请先发送验证码");
                    } else if (etCode.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入验证码");
                    } else {
                        // Passes the WeChat profile from bean, jPushId and the trimmed phone and
                        // code in the presenter's argument order; LoginActivity.showUserInfo makes
                        // the same call with empty phone and code.
                        weChatBindPhonePresenter.bindPhone(bean.getOpenid(), bean.getUnionid(),
                                bean.getNickname(), bean.getCountry(), bean.getLanguage(), bean.getProvince(),
                                bean.getCity(), bean.getHeadimgurl(), bean.getSex(), jPushId, etPhone.getText().toString().trim(),
                                etCode.getText().toString().trim());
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
    public void bindPhone() {
    }

    @Override
    public void showToken(String token) {
        ToastUtils.show("登录成功");
        // The token is stored with a prefix, e.g. token abc is saved as "Bearer abc".
        SpUtil.getInstance(BindPhoneActivity.this).putString("",
                "Bearer " + token);
        startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating tvSendCode after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner class so its callbacks can reach tvSendCode; onTick keeps the button unclickable while
     * showing whole seconds left, and onFinish restores the label and clickability.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, e.g. 45300 ms left shows as "45s后重新获取".
            tvSendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            tvSendCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }
    }
}
