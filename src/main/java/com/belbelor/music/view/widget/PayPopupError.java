/*
 * Shows a popup built from the pop_pay_error layout and turns taps on its three controls into
 * integer codes passed to a caller-supplied IModeSelection listener. The caller builds it with an
 * Activity, registers a listener with setModeListener, then shows it; the popup itself does
 * nothing on a tap beyond reporting the code.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.music.R;

import razerdp.basepopup.BasePopupWindow;

public class PayPopupError extends BasePopupWindow implements View.OnClickListener {

  private IModeSelection iModeSelection;
  private ImageView ivClose;
  private TextView tvPay, tvCancel;

  @Override
  protected Animation initShowAnimation() {
    // Returning null leaves the popup without a show animation of its own.
    return null;
  }

  public PayPopupError(Activity context) {
    super(context);
    ivClose = (ImageView) findViewById(R.id.ivClose);
    tvPay = (TextView) findViewById(R.id.tvPay);
    tvCancel = (TextView) findViewById(R.id.tvCancel);
    tvPay.setOnClickListener(this);
    ivClose.setOnClickListener(this);
    tvCancel.setOnClickListener(this);
  }

  @Override
  public View getClickToDismissView() {
    // The whole popup root is given as the tap-to-dismiss view.
    return getPopupWindowView();
  }

  @Override
  public View onCreatePopupView() {
    return createPopupById(R.layout.pop_pay_error);
  }

  @Override
  public View initAnimaView() {
    return findViewById(R.id.rlError);
  }

  public interface IModeSelection {
    void getMode(int mode);
  }

  public void setModeListener(IModeSelection iModeSelection) {
    this.iModeSelection = iModeSelection;
  }

  @Override
  public void onClick(View v) {
    // Codes are 1 for tvPay, 2 for ivClose and 3 for tvCancel; setModeListener must have been
    // called first, since the listener is used without a null check.
    switch (v.getId()) {
      case R.id.tvPay:
        iModeSelection.getMode(1);
        break;
      case R.id.ivClose:
        iModeSelection.getMode(2);
        break;
      case R.id.tvCancel:
        iModeSelection.getMode(3);
        break;
    }
  }
}
