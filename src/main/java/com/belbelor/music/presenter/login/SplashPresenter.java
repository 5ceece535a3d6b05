/*
 * After a 1000 ms delay on a Handler bound to the current thread's Looper, tells an attached
 * splash view to move on with taskJump(1).
 */
package com.belbelor.music.presenter.login;

import android.os.Handler;

import com.belbelor.music.iView.login.SplashIView;
import com.belbelor.music.presenter.base.BasePresenter;

public class SplashPresenter extends BasePresenter<SplashIView> {

    public void getData() {

        if (isViewAttached()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getView().taskJump(1);
                }
            },1000);
        }

    }

}
