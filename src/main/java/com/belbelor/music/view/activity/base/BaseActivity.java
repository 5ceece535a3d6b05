package com.belbelor.music.view.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.belbelor.music.R;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.iView.base.BaseIView;
import com.belbelor.music.utils.ToastUtils;

/**
 * Base of every screen but the splash: registers the screen in MyApplication's finishManager for
 * its lifetime and gives the BaseIView calls the presenters make (context, loading, toast,
 * error). Fragments reach showLoading/hideLoading through their host, which must be one of these.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseIView {

    private Dialog loadingDialog;

    /**
     * Requests in flight that asked for the loading dialog. Several may overlap (a page often
     * starts two at once); the dialog closes when the last one ends.
     */
    private int loadingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().finishManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        MyApplication.getInstance().finishManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        loadingCount++;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.Dialog_NoTitle);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingCount > 0) {
            loadingCount--;
        }
        if (loadingCount == 0 && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtils.show(text);
    }

    /**
     * A request failed on the way (no reply from the server), or its reply could not be read.
     */
    @Override
    public void showErr() {
        ToastUtils.show(getString(R.string.net_work));
    }
}
