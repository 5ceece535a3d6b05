/*
 * Builds the logout confirmation popup from pop_login_out and sends each tap on its two text
 * buttons to the listener as a code. Call setModeListener before showing the popup: onClick calls
 * the listener directly. The popup has no show animation, and rlLoginOut is the view any animation
 * would use.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.belbelor.music.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Logout confirmation. It reports the tap through the listener (1 = log out, 2 = cancel) and
 * leaves dismissing to the caller.
 */
public class LoginOutPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tvCancel, tvLoginOut;
    private IModeSelection iModeSelection;

    public LoginOutPopup(Activity activity) {
        super(activity);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvLoginOut = (TextView) findViewById(R.id.tvLoginOut);
        tvCancel.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
    }

    /**
     * Returning the whole popup view lets a tap on the backdrop close the popup; the two buttons
     * only report their tap.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlLoginOut);
    }

    /**
     * Null gives the popup no show animation, so it appears at once.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_login_out);
    }

    /**
     * Also the listener type of SingleOutPopup.
     */
    public interface IModeSelection {
        void getMode(int mode);  //1-退出 2-取消
    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    /**
     * Taps on any other view match no case and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLoginOut:
                iModeSelection.getMode(1);
                break;
            case R.id.tvCancel:
                iModeSelection.getMode(2);
                break;
        }
    }
}
