/*
 * Shows a bitmap that was already built in an image view inside pop_qr_code, with a fade-in.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.belbelor.music.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shows the QR code bitmap the caller built. A tap outside the card closes it.
 */
public class QRCodePopup extends BasePopupWindow {
    private ImageView ivQRCode;

    public QRCodePopup(Activity context, Bitmap bitmap) {
        super(context);
        ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
        ivQRCode.setImageBitmap(bitmap);
    }

    /**
     * The library's default alpha animation fades the card in on show.
     */
    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    /**
     * With the whole popup view as the dismiss target, a tap outside the card closes the popup.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_qr_code);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlQRCode);
    }
}
