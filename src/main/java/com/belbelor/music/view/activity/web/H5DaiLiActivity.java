/*
 * Hosts a web app bundled in the app's assets in a portrait WebView and lets it call back through
 * H5DaiLi. setWebView configures the WebView, registers the bridge, sets the header from the
 * "title" extra and loads the page with a stored token appended in the URL fragment. Two header
 * areas, flLeft and flRight, run the page's callJsFunctionLeft and callJsFunctionRight, while
 * JavaScript alerts appear as native dialogs and a loading image follows page progress.
 */
package com.belbelor.music.view.activity.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.widget.LollipopFixedWebView;

public class H5DaiLiActivity extends BaseActivity {
    private View viewBack;
    private LollipopFixedWebView webView;
    private WebSettings webSettings;
    private TextView tvTitle;
    private ImageView ivImage;
    /**
     * Header tap areas whose effect is defined entirely by the page's JavaScript functions.
     */
    private FrameLayout flLeft;
    private FrameLayout flRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initViews must run before initListeners and setWebView, because both use the views it
        // looks up.
        initViews();
        initListeners();
        setWebView();
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(H5DaiLiActivity.this);
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create().show();
                return true;

            };

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the loading image for any progress below 100 and hides it at 100.
                ivImage.setVisibility(newProgress==100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    private void initViews() {
        viewBack = findViewById(R.id.viewBack);
        webView = findViewById(R.id.webView);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        flLeft = findViewById(R.id.flLeft);
        flRight = findViewById(R.id.flRight);

    }

    private void setWebView() {
        webSettings=webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Images load automatically only on API 19 and above; below that they are held back.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // The bridge's annotated methods become callable from page script as window.android.
        webView.addJavascriptInterface(new H5DaiLi(this), "android");

        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        SpUtil spUtil = SpUtil.getInstance(this);
        // The value read here is placed after token= in the hash part of the asset URL, so the web
        // app reads it from its route rather than from the file path.
        String token = spUtil.getString("","");
        webView.loadUrl("file:///android_asset/dist/index.html#/?token="+token);
    }

    private void initListeners() {
        viewBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        flLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Posting queues the javascript: URL on the UI thread behind pending work; it runs
                // the named global function in the loaded page, which must define it.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:callJsFunctionLeft()");
                    }
                });
            }
        });

        flRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:callJsFunctionRight()");
                    }
                });
            }
        });
    }

}
