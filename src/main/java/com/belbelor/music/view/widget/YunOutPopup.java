/*
 * Popup holding a single logout text that, when tapped, reports mode 1 to the IModeSelection
 * listener given through setModeListener. It is made non-focusable with outside touch off. While
 * it is showing, its key and back handlers return false instead of deferring to the base popup.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.belbelor.music.R;

import razerdp.basepopup.BasePopupWindow;

public class YunOutPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView tvYunLoginOut;
    private IModeSelection iModeSelection;

    public YunOutPopup(Activity context) {
        super(context);
        tvYunLoginOut = (TextView) findViewById(R.id.tvYunLoginOut);
        tvYunLoginOut.setOnClickListener(this);

        // With outside touch off and touch on, the popup takes only touches that land inside its
        // own area.
        getPopupWindow().setOutsideTouchable(false);

        //控制焦点
        getPopupWindow().setFocusable(false);
        getPopupWindow().setTouchable(true);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // The base handler runs only when the popup is absent or hidden; while it is showing, key
        // events get false straight away.
        if (getPopupWindow() != null && getPopupWindow().isShowing()) {
            return false;
        }
        return super.onDispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onBackPressed() {
        if (getPopupWindow() != null && getPopupWindow().isShowing()) {
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    protected Animation initShowAnimation() {
        // Returning null supplies no show animation.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_yun_out);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlLoginOut);
    }


    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvYunLoginOut) {
            // The listener must be set before this tap, since it is called without a null check.
            iModeSelection.getMode(1);
        }
    }

    public interface IModeSelection {
        void getMode(int mode);  //1-登出
    }


}
