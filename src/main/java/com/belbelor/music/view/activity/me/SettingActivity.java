/*
 * Settings screen that sends each row to another screen or action: password change, feedback,
 * account cancellation, logout, the privacy policy web page and the phone dialer. Password change
 * and logout first check the network and then a string read from SpUtil, and they open
 * LoginActivity instead when that string is empty. Logout is confirmed in LoginOutPopup and
 * carried out by LoginOutPresenter, which reports back through the RegisterIView callbacks
 * showResult or show401.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.presenter.me.LoginOutPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.web.H5Activity;
import com.belbelor.music.view.widget.LoginOutPopup;

public class SettingActivity extends BaseActivity implements RegisterIView {
    private View view_back_icon;
    private TextView actionbar_title;
    private RelativeLayout rlUpdatePwd, rlFanKui, rlLoginOut, rlZhuxiao, rlKeFu;
    private TextView tvZhengCe;
    /**
     * The presenter is attached at the end of onCreate. It is only used once the user confirms
     * logout in the popup.
     */
    private LoginOutPresenter loginOutPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        initListeners();
        loginOutPresenter = new LoginOutPresenter();
        loginOutPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("设置");
        rlUpdatePwd = findViewById(R.id.rlUpdatePwd);
        rlFanKui = findViewById(R.id.rlFanKui);
        rlLoginOut = findViewById(R.id.rlLoginOut);
        tvZhengCe = findViewById(R.id.tvZhengCe);
        rlKeFu = findViewById(R.id.rlKeFu);
        rlZhuxiao = findViewById(R.id.rlZhuxiao);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        rlUpdatePwd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // This branches on the SpUtil lookup: an empty result opens LoginActivity,
                    // anything else opens UpdatePasswordActivity.
                    if (SpUtil.getInstance(SettingActivity.this).getString("", "").equals("")) {
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SettingActivity.this, UpdatePasswordActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        // Feedback and account cancellation open their screens with no network check.
        rlFanKui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FanKuiActivity.class);
                startActivity(intent);
            }
        });
        rlZhuxiao.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(SettingActivity.this, UserCancelActivity.class);
                startActivity(intent);
            }
        });
        rlLoginOut.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // This uses the same SpUtil check as the password row. Only a non-empty value
                    // leads to the logout confirmation popup.
                    if (SpUtil.getInstance(SettingActivity.this).getString("", "").equals("")) {
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        final LoginOutPopup loginOutPopup = new LoginOutPopup(SettingActivity.this);
                        loginOutPopup.setPopupWindowFullScreen(true);
                        loginOutPopup.showPopupWindow();
                        loginOutPopup.setModeListener(new LoginOutPopup.IModeSelection() {
                            @Override
                            public void getMode(int mode) {
                                // Mode 1 confirms: the popup is dismissed before the presenter
                                // request starts. Mode 2 only dismisses the popup.
                                if (mode == 1) {
                                    loginOutPopup.dismiss();
                                    loginOutPresenter.loginOut();
                                } else if (mode == 2) {
                                    loginOutPopup.dismiss();
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        tvZhengCe.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    PushBean pushBean=new PushBean();
                    // The page URL is built by appending a fixed numeric id to
                    // UrlConfig.getNoticeInfo. It is wrapped in a Serializable PushBean under the
                    // key "params" for H5Activity.
                    pushBean.setUrl(UrlConfig.getNoticeInfo + 81);
                    pushBean.setTitle("隐私政策");
                    Intent intent = new Intent(SettingActivity.this, H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("params", pushBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
        rlKeFu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                callPhone("13000000000");
            }
        });

    }
    /**
     * ACTION_DIAL only opens the dialer with the number already filled in. The user still has to
     * place the call, so no call permission is required.
     */
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void showResult() {
        ToastUtils.show("退出登录成功");
        // clear() wipes every stored value, and free_course is then written back as "1", so it is
        // the only entry set after logout.
        SpUtil.getInstance(SettingActivity.this).clear();
        SpUtil.getInstance(SettingActivity.this).putString("free_course","1");
        // Removing all tracked activities before starting MainActivity sends the user back to a
        // fresh main screen rather than the old back stack.
        MyApplication.getInstance().finishManager.removeAllActivity();
        startActivity(new Intent(SettingActivity.this, MainActivity.class));
    }

    @Override
    public void show401() {
        // This is the callback the presenter uses for a 401 response. This screen closes and
        // LoginActivity is opened, then a value is written to SpUtil.
        finish();
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        SpUtil.getInstance(SettingActivity.this).putString("", "");
    }
}
