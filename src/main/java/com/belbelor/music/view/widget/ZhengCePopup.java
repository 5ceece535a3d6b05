/*
 * Privacy-consent popup that shows a fixed notice in which one span opens the policy page. It
 * reports the user's answer through IModeSelection: 1 for the tvNo button and 2 for tvYes. The
 * constructor wires both buttons and builds the styled text before turning off focus and outside
 * touch. While the popup is showing, key dispatch and back presses return false instead of using
 * the base handling, and it appears with the base class's default alpha animation.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belbelor.music.R;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.web.H5Activity;

import razerdp.basepopup.BasePopupWindow;

public class ZhengCePopup extends BasePopupWindow implements View.OnClickListener {

    private TextView tvText, tvNo, tvYes;
    private IModeSelection iModeSelection;
    private Activity activity;

    public ZhengCePopup(Activity context) {
        super(context);
        activity = context;
        tvText = (TextView) findViewById(R.id.tvText);
        tvNo = (TextView) findViewById(R.id.tvNo);
        tvYes = (TextView) findViewById(R.id.tvYes);
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);

        initData();

        getPopupWindow().setOutsideTouchable(false);

        //控制焦点
        getPopupWindow().setFocusable(false);
        getPopupWindow().setTouchable(true);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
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

    /**
     * The notice is built as one SpannableString so the link and colour spans can sit on fixed
     * character offsets inside it.
     */
    private void initData() {
        SpannableString spannableString = new SpannableString("欢迎您使用蝌蚪音基！我们非常重视您的隐私保护和个人信息保护，特别提示您阅读并充分理解\"隐私政策\"各条款。\n" +
                "我们会严格按照法律规定存储和使用您的个人信息，未经您的同意，我们不会提供给任何第三方进行使用。我们会采取业界领先的安全措施保护您的个人信息安全。\n" +
                "您可以阅读《隐私政策》全文了解详细信息。如您同意，请点击“同意”开始接受我们的服务");
        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan; without it
        // the span is drawn but never clicked.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        //去掉点击后背景
        tvText.setHighlightColor(Color.TRANSPARENT);
        //131-137 为《隐私政策》
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // With no network, only a toast is shown and no page is opened.
                if (Mutils.isNetworkAvailable()) {
                    // The page address and title travel to H5Activity as a serializable PushBean
                    // under the key params, which that activity has to read back under the same
                    // key.
                    PushBean pushBean = new PushBean();
                    pushBean.setUrl(UrlConfig.getNoticeInfo + 81);
                    pushBean.setTitle("隐私政策");
                    Intent intent = new Intent(activity, H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("params", pushBean);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super here skips ClickableSpan's default underline and link colour,
                // so the span's colour comes only from the ForegroundColorSpan set below.
                ds.setLinearText(false);
            }
        }, 131, 137, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover offsets 131 to 137, end exclusive, so any edit to the notice text must
        // move these offsets with it.
        spannableString.setSpan(getRedSpan(),131,137,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.setText(spannableString);
    }

    private ForegroundColorSpan getRedSpan() {
        // The colour is resolved from the colorMain resource against the activity each time a span
        // is made.
        return new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.colorMain));
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_zhengce);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rl_auth);
    }


    @Override
    public void onClick(View view) {
        // Ids other than the two buttons fall through, and nothing is reported.
        switch (view.getId()) {
            case R.id.tvNo:
                iModeSelection.getMode(1);
                break;
            case R.id.tvYes:
                iModeSelection.getMode(2);
                break;
        }
    }

    /**
     * Must be set before either button is tapped, as onClick calls the listener without a null
     * check.
     */
    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    public interface IModeSelection {
        void getMode(int mode);  //1-拒绝 2-同意
    }
}
