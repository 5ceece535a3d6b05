/*
 * Shows a popup built from pop_pay_success whose action button text is chosen by a flag string,
 * and reports taps on that button or the close icon as integer codes to a caller-set listener. The
 * caller constructs it, registers a listener with setModeListener before any tap, then shows it.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.music.R;

import razerdp.basepopup.BasePopupWindow;

public class PayPopupSuccess extends BasePopupWindow implements View.OnClickListener {

  private String flag;
  private IModeSelection iModeSelection;
  private ImageView ivClose;
  private TextView tvGo;

  @Override
  protected Animation initShowAnimation() {
    return null;
  }


  public PayPopupSuccess(Activity context, String flag) {
    super(context);
    ivClose = (ImageView) findViewById(R.id.ivClose);
    tvGo = (TextView) findViewById(R.id.tvGo);
    tvGo.setOnClickListener(this);
    ivClose.setOnClickListener(this);
    // Flags "1" and "2" each select a fixed label for tvGo; any other value, including null, keeps
    // the text from the layout, since equals is called on the literal.
    if ("1".equals(flag)) {
      tvGo.setText("快去答题");
    } else if ("2".equals(flag)) {
      tvGo.setText("确定");
    }
  }


  @Override
  public View getClickToDismissView() {
    return getPopupWindowView();
  }

  @Override
  public View onCreatePopupView() {
    return createPopupById(R.layout.pop_pay_success);
  }

  @Override
  public View initAnimaView() {
    return findViewById(R.id.rlSuccess);
  }

  public interface IModeSelection {
    void getMode(int mode);
  }

  public void setModeListener(IModeSelection iModeSelection) {
    this.iModeSelection = iModeSelection;
  }

  @Override
  public void onClick(View v) {
    // Code 1 is sent for tvGo and code 2 for ivClose; other views send nothing.
    switch (v.getId()) {
      case R.id.tvGo:
        iModeSelection.getMode(1);
        break;
      case R.id.ivClose:
        iModeSelection.getMode(2);
        break;
    }
  }
}
