/*
 * Signs a user in either with phone and password or through WeChat authorization, and both paths
 * require the privacy checkbox (flag) to be ticked first. Password login goes to LoginPresenter
 * and ends in showLoginResult. The WeChat path sends a SendAuth request; the openid and access
 * token reach WxGetOpenidBroadcast as a broadcast, pass through mHandler, are saved and used to
 * fetch the WeChat profile, which showUserInfo submits to WeChatBindPhonePresenter without phone
 * or code. That presenter's callbacks are showToken, which finishes login, and bindPhone, which
 * opens BindPhoneActivity with the saved profile and push id. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.belbelor.music.view.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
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

import cn.jpush.android.api.JPushInterface;

import com.belbelor.music.R;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.bean.WeChatUserInfoBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.login.LoginIView;
import com.belbelor.music.iView.wechat.UserInfoWeChatIView;
import com.belbelor.music.iView.wechat.WeChatBindPhone;
import com.belbelor.music.presenter.login.LoginPresenter;
import com.belbelor.music.presenter.wechat.UserInfoWeChatPresenter;
import com.belbelor.music.presenter.wechat.WeChatBindPhonePresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.web.H5Activity;
import com.belbelor.music.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginActivity extends BaseActivity implements LoginIView, UserInfoWeChatIView, WeChatBindPhone {

    /**
     * Whether the privacy checkbox is ticked; starts false, is toggled by llSelect and is checked
     * by both login buttons.
     */
    private boolean flag = false;

    private EditText etPhone;
    private EditText etPassword;

    private TextView tvLogin;
    private TextView tvForget;
    private TextView tvGoRegister;

    private ImageView ivLoginByWeChat;

    private LinearLayout llSelect;
    private ImageView ivSelect;

    private TextView tv_notice;

    /**
     * Profile kept from showUserInfo so that bindPhone can forward it to BindPhoneActivity; null
     * until showUserInfo runs.
     */
    private WeChatUserInfoBean bean;

    private String jPushId;

    /**
     * 接收微信 openid
     */
    private WxGetOpenidBroadcast mBroadcast;

    /**
     * 微信： 获取用户信息
     */
    private UserInfoWeChatPresenter userInfoWeChatPresenter;

    /**
     * 登录
     */
    private LoginPresenter loginPresenter;

    /**
     * 微信 绑定手机号
     */
    private WeChatBindPhonePresenter weChatBindPhonePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarUtil.setTranslucentForImageViewInFragment(LoginActivity.this, 0, null);

        /*
         * 实例化
         */
        mBroadcast = new WxGetOpenidBroadcast();

        /*
         * 注册
         */
        ContextCompat.registerReceiver(LoginActivity.this, mBroadcast,
                new IntentFilter(WXEntryActivity.ACTION_LOGIN),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // By this point the WeChat receiver is registered for WXEntryActivity.ACTION_LOGIN with
        // RECEIVER_NOT_EXPORTED, so only broadcasts from within this app reach it.
        initViews();

        initListeners();

        // Read once here and reused for the password login, the WeChat bind request and the extra
        // handed to BindPhoneActivity.
        jPushId = JPushInterface.getRegistrationID(getApplicationContext());

        // All three presenters report back to this activity through the LoginIView,
        // UserInfoWeChatIView and WeChatBindPhone callbacks below.
        userInfoWeChatPresenter = new UserInfoWeChatPresenter();
        userInfoWeChatPresenter.attachView(this);

        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);

        weChatBindPhonePresenter = new WeChatBindPhonePresenter();
        weChatBindPhonePresenter.attachView(this);
    }

    private void initViews() {
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);

        tvLogin = findViewById(R.id.tvLogin);
        tvForget = findViewById(R.id.tvForget);
        tvGoRegister = findViewById(R.id.tvGoRegister);

        ivLoginByWeChat = findViewById(R.id.ivLoginByWeChat);

        llSelect = findViewById(R.id.llSelect);
        ivSelect = findViewById(R.id.ivSelect);

        tv_notice = findViewById(R.id.tv_notice);

        // Span offsets 10 and 16 are character indices in this text: 《 sits at index 10 and 》 at
        // 15, so the exclusive end 16 covers exactly 《隐私政策》 and leaves the trailing space plain;
        // changing the text means changing both offsets in both setSpan calls.
        SpannableString spString = new SpannableString("已阅读并同意蝌蚪音基《隐私政策》 ");
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight hides the pressed background.
        tv_notice.setMovementMethod(LinkMovementMethod.getInstance());
        tv_notice.setHighlightColor(Color.TRANSPARENT);
        // 《隐私政策》 可点击
        spString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (Mutils.isNetworkAvailable()) {
                    // Opens the policy page in H5Activity, passing a PushBean under the "params"
                    // key with a URL made by appending 81 to UrlConfig.getNoticeInfo.
                    PushBean pushBean = new PushBean();
                    pushBean.setUrl(UrlConfig.getNoticeInfo + 81);
                    pushBean.setTitle("隐私政策");
                    Intent intent = new Intent(LoginActivity.this, H5Activity.class);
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
                // Not calling super skips ClickableSpan's default link color and underline, so the
                // text color comes only from the span that getRedSpan adds.
                ds.setLinearText(false);
            }
        }, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(getRedSpan(), 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_notice.setText(spString);
    }

    /**
     * Builds a new span each call, colored with whatever R.color.colorMain resolves to.
     */
    private ForegroundColorSpan getRedSpan() {
        return new ForegroundColorSpan(ContextCompat.getColor(LoginActivity.this, R.color.colorMain));
    }

    private void initListeners() {
        tvGoRegister.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(LoginActivity.this, SelectIdentityActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        tvForget.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(LoginActivity.this, RetrievePwdActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        llSelect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each tap flips flag and swaps the icon to match; only flag is consulted by the
                // login buttons, so the two must change together.
                if (flag) {
                    ivSelect.setImageResource(R.mipmap.weixuan);
                    flag = false;
                } else {
                    ivSelect.setImageResource(R.mipmap.yixuan);
                    flag = true;
                }
            }
        });

        ivLoginByWeChat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (!flag) {
                        ToastUtils.show("请先同意隐私政策");
                    } else {
                        // If WeChat is not installed, the method returns after the toast and no
                        // request is sent.
                        if (!MyApplication.mWxApi.isWXAppInstalled()) {
                            ToastUtils.show("您还没有安装微信客户端");
                            return;
                        }
                        // Requests WeChat authorization with the snsapi_userinfo scope; nothing
                        // comes back to this method, and the flow resumes only when the receiver
                        // registered in onCreate gets the result.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "1";
                        MyApplication.mWxApi.sendReq(req);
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
                    // Consent is checked before the fields, so while it is unticked the
                    // empty-field toasts never appear.
                    if (!flag) {
                        ToastUtils.show("请先同意隐私政策");
                    } else if (etPhone.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入手机号");
                    } else if (etPassword.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入密码");
                    } else {
                        loginPresenter.login(etPhone.getText().toString().trim(), etPassword.getText().toString().trim(), jPushId);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may call
     * presenters; only messages with what == 1 are handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    String wxOpenid = msg.getData().getString("wxOpenid");
                    String accessToken = msg.getData().getString("access_token");
                    // Saves openid and access token before asking for the profile, whose result is
                    // expected in showUserInfo.
                    SpUtil.getInstance(LoginActivity.this).putString("wx_openid",
                            wxOpenid);
                    SpUtil.getInstance(LoginActivity.this).putString("access_token",
                            accessToken);

                    userInfoWeChatPresenter.getUserInfo(wxOpenid, accessToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 接收消息
     */
    public class WxGetOpenidBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Copies the openid and token extras into a what = 1 message so that mHandler does the
            // saving and the profile request.
            if (intent == null) {
                return;
            }
            //获取Extras里面的数据
            String wxOpenid = intent.getExtras().getString("wx_openid");
            String accessToken = intent.getExtras().getString("access_token");
            Message message = Message.obtain();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("wxOpenid", wxOpenid);
            bundle.putString("access_token", accessToken);

            message.setData(bundle);

            mHandler.sendMessage(message);
        }
    }

    @Override
    public void showLoginResult(String token) {
        ToastUtils.show("登录成功");
        SpUtil.getInstance(LoginActivity.this).putString("",
                "Bearer " + token);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void showUserInfo(WeChatUserInfoBean bean) {
        // bean is saved before the request because bindPhone later needs it; phone and code are
        // sent empty here, unlike the call in BindPhoneActivity.
        this.bean = bean;
        weChatBindPhonePresenter.bindPhone(bean.getOpenid(), bean.getUnionid(),
                bean.getNickname(), bean.getCountry(), bean.getLanguage(), bean.getProvince(),
                bean.getCity(), bean.getHeadimgurl(), bean.getSex(), jPushId, "", "");
    }

    @Override
    public void showToken(String token) {
        ToastUtils.show("登录成功");
        SpUtil.getInstance(LoginActivity.this).putString("",
                "Bearer " + token);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void bindPhone() {
        // Bundle keys "info" and "jPushId" must match what BindPhoneActivity.onCreate reads; this
        // activity is not finished here, so it stays beneath BindPhoneActivity.
        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", bean);
        bundle.putString("jPushId", jPushId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering ensures unregisterReceiver runs at most once for
        // this receiver.
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    }
}
