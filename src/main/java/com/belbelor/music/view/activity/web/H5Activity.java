/*
 * Shows a web page chosen by the caller in a portrait-only WebView with zooming turned off. The
 * intent must carry a PushBean under "params"; its title fills the header and its URL is loaded as
 * soon as the views are found. A progress image stays visible until loading reports 100 percent,
 * and the back view closes the screen.
 */
package com.belbelor.music.view.activity.web;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.widget.LollipopFixedWebView;

public class H5Activity extends BaseActivity {
    private View viewBack;
    private LollipopFixedWebView webView;
    private WebSettings webSettings;
    private TextView tvTitle;
    private ImageView ivImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_h5);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        initListeners();
        webSettings=webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // Registers the activity itself under the JavaScript name Android, only on API 17 and
        // above; from that level on, page script can reach only methods annotated with
        // JavascriptInterface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "Android");
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100, including the start of a later navigation, shows the
                // loading image again.
                if (newProgress==100){
                    ivImage.setVisibility(View.GONE);
                }else{
                    ivImage.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        webView = findViewById(R.id.webView);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        // getSerializableExtra returns null when no PushBean was sent, so the getTitle call below
        // requires the caller to supply "params".
        PushBean params = (PushBean)getIntent().getSerializableExtra("params");
        tvTitle.setText(params.getTitle());
        String url = params.getUrl();
        webView.loadUrl(url);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

}
