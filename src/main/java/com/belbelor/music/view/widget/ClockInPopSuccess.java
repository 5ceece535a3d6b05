/*
 * Builds a clock-in result card from a GoClockInBean.DataBean. The constructor looks up the views
 * of pop_clock_in_success, fills them from the bean's user, sign_data, sayings and erweima, and
 * turns erweima into a QR bitmap. Both buttons go through onClick to the IClockInMode set by
 * setModeListener, which must be set before either is tapped.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.bean.home.GoClockInBean;
import com.belbelor.music.utils.Mutils;
import com.bumptech.glide.Glide;

import razerdp.basepopup.BasePopupWindow;

/**
 * Clock-in success card: the user's avatar and name, the continuous and total clock-in days, the
 * saying of the day and a QR code of erweima. The listener gets 1 for "go practise" and 2 for
 * share, each with llBg, the card itself (what "save image" captures).
 */
public class ClockInPopSuccess extends BasePopupWindow implements View.OnClickListener {
    private LinearLayout llBg;
    private NiceImageView ivImage;
    private ImageView ivQRCode;
    private TextView tvName, tvDays, tvAllDays, tvContent, tvAuthor, tvGo, tvShare;
    private IClockInMode iClockInMode;

    /**
     * dataBean and its user, sign_data and sayings must all be non-null, since each is read
     * without a check.
     */
    public ClockInPopSuccess(Activity context, GoClockInBean.DataBean dataBean) {
        super(context);
        llBg = (LinearLayout) findViewById(R.id.llBg);
        ivImage = (NiceImageView) findViewById(R.id.ivImage);
        ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDays = (TextView) findViewById(R.id.tvDays);
        tvAllDays = (TextView) findViewById(R.id.tvAllDays);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvAuthor = (TextView) findViewById(R.id.tvAuthor);
        tvGo = (TextView) findViewById(R.id.tvGo);
        tvShare = (TextView) findViewById(R.id.tvShare);
        tvGo.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        Glide.with(context).load(dataBean.getUser().getAvatar()).into(ivImage);
        tvName.setText(dataBean.getUser().getNickname());
        // With 5 continuous days this reads 已连续打卡5天; the total line is built the same way.
        tvDays.setText("已连续打卡" + dataBean.getSign_data().getContinue_sign_days() + "天");
        tvAllDays.setText("累计打卡" + dataBean.getSign_data().getTotal_sign_days() + "天");
        tvContent.setText(dataBean.getSayings().getContent());
        tvAuthor.setText("—— " + dataBean.getSayings().getAuthor());
        // The QR code is drawn at 300 by 300 pixels, black on white, from erweima; the other
        // arguments are passed to Mutils as they stand.
        ivQRCode.setImageBitmap(Mutils.createQRCodeBitmap(dataBean.getErweima(), 300, 300, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE));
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
        return createPopupById(R.layout.pop_clock_in_success);
    }

    @Override
    public View initAnimaView() {
        // The fade from initShowAnimation is applied to rlClockIn.
        return findViewById(R.id.rlClockIn);
    }

    public interface IClockInMode {
        void getMode(int mode, LinearLayout llBg);  //1-去练习 2-分享
    }

    public void setModeListener(IClockInMode iClockInMode) {
        this.iClockInMode = iClockInMode;
    }

    /**
     * Both cases hand over llBg rather than the tapped view, so the listener can capture the whole
     * card; a tap with no listener set throws NullPointerException.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGo:
                iClockInMode.getMode(1, llBg);
                break;
            case R.id.tvShare:
                iClockInMode.getMode(2, llBg);
                break;
        }
    }
}
