/*
 * Popup that shows a web page. The constructor finds the web view in the pop_yun_wen layout and
 * loads the URL it was given. It supplies no show animation and uses the whole popup view as its
 * click-to-dismiss view.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;

import com.belbelor.music.R;

import razerdp.basepopup.BasePopupWindow;

public class YunWenPopup extends BasePopupWindow {

    private LollipopFixedWebView webView;
    private WebSettings webSettings;

    public YunWenPopup(Activity context, String url) {
        super(context);
        webView = (LollipopFixedWebView) findViewById(R.id.webView);
        setWebView(url);
    }


    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_yun_wen);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlWen);
    }

    private void setWebView(String ewmUrl) {
        // The page is loaded once at construction, and the popup offers no way to load another URL
        // later.
        webView.loadUrl(ewmUrl);
    }


}
