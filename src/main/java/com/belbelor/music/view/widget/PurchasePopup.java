/*
 * Shows a purchase popup from pop_purchase offering one item at suit_price or a VIP option, and
 * reports taps on tvOne, tvTwo and the close icon as codes 1, 2 and 3 to a caller-set listener,
 * which must be set before any tap. The constructor also builds tvText as a styled message with
 * red price and VIP parts and one tappable part.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belbelor.music.R;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class PurchasePopup extends BasePopupWindow implements View.OnClickListener {

  private IModeSelection iModeSelection;
  private String suit_price;
  private TextView tvOne, tvTwo, tvText;
  private ImageView ivClose;

  @Override
  protected Animation initShowAnimation() {
    return null;
  }


  public PurchasePopup(Activity context, String suit_price) {
    super(context);
    this.suit_price = suit_price;
    tvText = (TextView) findViewById(R.id.tvText);
    tvOne = (TextView) findViewById(R.id.tvOne);
    tvTwo = (TextView) findViewById(R.id.tvTwo);
    ivClose = (ImageView) findViewById(R.id.ivClose);
    ivClose.setOnClickListener(this);
    tvOne.setOnClickListener(this);
    tvTwo.setOnClickListener(this);
    tvOne.setText(suit_price + "购买");
    String content = "请选择" + suit_price + "元购买或享受\nVIP498元全部训练";
    SpannableString ss = new SpannableString(content);
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        if (!Mutils.isNetworkAvailable()) {
          ToastUtils.show("请检查您的网络设置");
        }
      }

      // 去掉下划线
      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setLinearText(false);
      }
    };
    // LinkMovementMethod routes taps on tvText to the ClickableSpan; the transparent highlight
    // keeps the tapped span from being tinted.
    tvText.setMovementMethod(LinkMovementMethod.getInstance());
    tvText.setHighlightColor(Color.TRANSPARENT);
    // Fixed indices 3 to 8 do not follow the price length; with price "98" they cover the price
    // and the next three characters.
    ss.setSpan(clickableSpan, 3, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // 9 + price length is the newline index (three characters, the price, then six), and eight
    // characters from it cover the newline, "VIP498" and the next character; with "98" that is 11
    // to 19.
    ss.setSpan(getRedSpan(context), 9 + suit_price.length(), 9 + suit_price.length() + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Colours the price and one character after it; with "98", indices 3 to 6.
    ss.setSpan(getRedSpan(context), 3, 3 + suit_price.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvText.setText(ss);
  }

  private ForegroundColorSpan getRedSpan(Activity context) {
    return new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_red));
  }


  @Override
  public View getClickToDismissView() {
    return getPopupWindowView();
  }

  @Override
  public View onCreatePopupView() {
    return createPopupById(R.layout.pop_purchase);
  }

  @Override
  public View initAnimaView() {
    return findViewById(R.id.rlPurchase);
  }

  public interface IModeSelection {
    void getMode(int mode);
  }

  public void setModeListener(IModeSelection iModeSelection) {
    this.iModeSelection = iModeSelection;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvOne:
        iModeSelection.getMode(1);
        break;
      case R.id.tvTwo:
        iModeSelection.getMode(2);
        break;
      case R.id.ivClose:
        iModeSelection.getMode(3);
        break;
    }
  }
}
