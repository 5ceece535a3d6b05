package com.belbelor.music.app;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: the app-wide Context (getInstance), the WeChat API, push start-up, the
 * activity stack and the start time of this run.
 */
public class MyApplication extends Application {

    /**
     * The app's WeChat AppID, the same as ShareDialogUtils uses.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static MyApplication instance;

    /**
     * The WeChat API for login, binding and pay, registered with APP_ID at start-up.
     */
    public static IWXAPI mWxApi;

    /**
     * When this run of the app started, in epoch milliseconds (the study-time base).
     */
    public static long time;

    /**
     * The open activities, so that they can all be closed at once.
     */
    public FinishManager finishManager = new FinishManager();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        time = System.currentTimeMillis();

        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWxApi.registerApp(APP_ID);

        JPushInterface.init(this);
    }
}
