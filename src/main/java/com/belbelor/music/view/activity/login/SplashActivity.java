/*
 * Decides at launch whether to show the privacy policy popup or go straight to MainActivity.
 * onCreate attaches SplashPresenter and calls getData, and the presenter answers through taskJump,
 * which reads the "free_course" preference. If the preference is unset, the full-screen
 * ZhengCePopup opens. Its mode callback either closes this screen (mode 1) or stores "1" under
 * that key and enters MainActivity (mode 2).
 */
package com.belbelor.music.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belbelor.music.R;
import com.belbelor.music.iView.login.SplashIView;
import com.belbelor.music.presenter.login.SplashPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.widget.ZhengCePopup;

public class SplashActivity extends AppCompatActivity implements SplashIView {

    private SplashPresenter splashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        splashPresenter = new SplashPresenter();
        splashPresenter.attachView(this);
        splashPresenter.getData();

    }

    /**
     * Loading, toast and error reports from the presenter do nothing here; only taskJump moves the
     * screen on.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showErr() {

    }

    /**
     * The stored preference alone picks the branch, so once the user has accepted, later launches
     * go straight to MainActivity.
     */
    @Override
    public void taskJump(int isAgreement) {
        // Show the policy popup until the user has agreed once
        if(SpUtil.getInstance(SplashActivity.this).getString("free_course","").equals("")){
            showPopWindow();
        }else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    private void showPopWindow() {
        ZhengCePopup zhengCePopupPop = new ZhengCePopup(this);
        zhengCePopupPop.setPopupWindowFullScreen(true);
        // Touching outside cannot dismiss the popup, so the user has to choose one of the modes.
        zhengCePopupPop.setDismissWhenTouchOutside(false);
        zhengCePopupPop.setDismissWhenTouchOutside(false);
        zhengCePopupPop.showPopupWindow();

        zhengCePopupPop.setModeListener(new ZhengCePopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                // An offline tap leaves the popup open with a network toast, so no choice is
                // recorded without a connection.
                if(Mutils.isNetworkAvailable()){
                    // Any mode other than 1 or 2 does nothing and leaves the popup showing.
                    if(mode==1){
                        zhengCePopupPop.dismiss();
                        SplashActivity.this.finish();
                    }else if (mode==2) {
                        // Written before leaving, which is what makes taskJump skip the popup on
                        // the next launch.
                        SpUtil.getInstance(SplashActivity.this).putString("free_course", "1");
                        zhengCePopupPop.dismiss();
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        SplashActivity.this.finish();
                    }
                }else {
                    ToastUtils.show(SplashActivity.this.getResources().getString(R.string.net_work));
                }

            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }
}
