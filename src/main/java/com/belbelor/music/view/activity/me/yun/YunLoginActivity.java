/*
 * Logs a candidate in with an exam card number, stores the returned token and moves on to the
 * student info screen. A tap passes a network check and an empty-input check before the presenter
 * is called, and the presenter reports success through showLoginResult. A help icon opens a
 * full-screen popup built with a configured address.
 */
package com.belbelor.music.view.activity.me.yun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.yun.YunLoginIView;
import com.belbelor.music.presenter.me.yun.YunLoginPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.widget.YunWenPopup;

public class YunLoginActivity extends BaseActivity implements YunLoginIView {


    private EditText etCardNumber;
    private TextView tvLogin;
    private ImageView ivWen;
    private YunLoginPresenter yunLoginPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_yun);
        // Makes the status bar translucent for this screen before the views are looked up.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initViews();
        initListeners();
        yunLoginPresenter = new YunLoginPresenter();
        yunLoginPresenter.attachView(this);
    }

    private void initViews() {
        etCardNumber = (EditText) findViewById(R.id.etCardNumber);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        ivWen = (ImageView) findViewById(R.id.ivWen);
    }

    private void initListeners() {
        tvLogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Mutils.isNetworkAvailable()) {
                    // The input is trimmed before both the check and the call, so an all-space
                    // entry counts as empty and no leading or trailing spaces reach the presenter.
                    if (etCardNumber.getText().toString().trim().equals("")){
                        ToastUtils.show("请输入准考证号");
                    }else {
                        yunLoginPresenter.yunLogin(etCardNumber.getText().toString().trim());
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });

        ivWen.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showWenPopup();
            }
        });
    }


    private void showWenPopup() {
        final YunWenPopup yunWenPopup = new YunWenPopup(this,UrlConfig.getWen);
        yunWenPopup.setPopupWindowFullScreen(true);
        // A touch outside does not close the help popup.
        yunWenPopup.setDismissWhenTouchOutside(false);
        yunWenPopup.showPopupWindow();
    }


    @Override
    public void showLoginResult(String token) {
        // The token is saved under the key yun_token before navigating. Calling finish afterwards
        // removes the login screen from the back stack, so Back from the info screen does not
        // return here.
        SpUtil.getInstance(this).putString("yun_token",token);
        startActivity(new Intent(this,YunStudentInfoActivity.class));
        finish();
    }
}
