/*
 * Exposes a few methods to page JavaScript: opening login, saving a screenshot of the held
 * activity, reporting ScreenshotUtil.isPath(), and showing a toast. Page script reaches them under
 * the name the hosting activity registers, "android" in H5DaiLiActivity and H5JiaoFuActivity.
 */
package com.belbelor.music.view.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.belbelor.music.utils.ScreenshotUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;

public class H5DaiLi {

    private Activity activity;

    public H5DaiLi(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void show401(){
        Intent intent=new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void screenshot(){
        ScreenshotUtil.saveScreenshotFromActivity(activity);
    }
    @JavascriptInterface
    public boolean getScreenshot(){
        // The boolean goes straight back to the calling page script.
        return ScreenshotUtil.isPath();
    }

    //显示提示信息
    @JavascriptInterface
    public void showPop(String msg){
        ToastUtils.show(msg);
    }


}
