/*
 * A confirmation popup asking whether to leave an exam or a training session, reporting the user's
 * answer as a numeric mode. Cancel sends 2 and confirm sends 1 to a listener typed as
 * LoginOutPopup.IModeSelection.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.belbelor.music.R;

import razerdp.basepopup.BasePopupWindow;

public class SingleOutPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView tvCancel, tvLoginOut, tvText;
    private LoginOutPopup.IModeSelection iModeSelection;
    private int flag;

    /**
     * The findViewById calls work only because the superclass constructor has already built the
     * view from onCreatePopupView; flag 1 selects the exam wording, flag 2 the training wording,
     * and any other value keeps the layout's own text.
     */
    public SingleOutPopup(Activity activity, int flag) {
        super(activity);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvLoginOut = (TextView) findViewById(R.id.tvLoginOut);
        tvText = (TextView) findViewById(R.id.tvText);
        tvCancel.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);

        if (flag == 1) {
            tvText.setText("是否退出考试\n退出后将会重新开始答题");
        } else if (flag == 2) {
            tvText.setText("是否退出训练\n退出后将会重新开始答题");
        }
    }

    /**
     * Hands the whole popup view to the library as its click-to-dismiss view.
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
     * Returning null gives the popup no show animation.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_single_out);
    }

    public interface IModeSelection {
        void getMode(int type);
    }

    /**
     * The listener must be set before either button is tapped, since onClick calls it without a
     * null check.
     */
    public void setModeListener(LoginOutPopup.IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                iModeSelection.getMode(2);
                break;
            case R.id.tvLoginOut:
                iModeSelection.getMode(1);
                break;
        }
    }
}
