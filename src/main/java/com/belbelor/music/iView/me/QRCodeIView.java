/*
 * Screen callbacks: showQRCode receives the QR code data, and show401 takes no arguments.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.QRCodeBean;
import com.belbelor.music.iView.base.BaseIView;

public interface QRCodeIView extends BaseIView {
    void showQRCode(QRCodeBean.DataBean dataBean);
    void show401();
}
