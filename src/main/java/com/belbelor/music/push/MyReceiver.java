/*
 * Receives JPush events for the app. Most callbacks only log, while an opened notification becomes
 * navigation. The notification's deeplink names the Activity class to start, and its extras JSON
 * is turned into a PushBean passed under the "params" key. Opening MainActivity first finishes the
 * activities tracked by finishManager.
 */
package com.belbelor.music.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.belbelor.music.app.MyApplication;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.utils.JsonParseUtil;

import org.json.JSONObject;

/**
 * Description: <自定义接收器>
 */
public class MyReceiver extends JPushMessageReceiver {
    /**
     * Log tag shared by the connection, registration and alias callbacks.
     */
    private static final String TAG = "JIGUANG";

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        Log.e(TAG, "onConnected");
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        // Logs the string JPush passes when registration completes.
        Log.e(TAG, "onRegister" + s);
    }

    /**
     * 别名或标签更改反馈
     * @param context
     * @param jPushMessage
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.e(TAG, jPushMessage.toString());
    }

    /**
     * 通知到达
     *
     * @param context
     * @param notify
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notify) {

        super.onNotifyMessageArrived(context, notify);
        // Arrival only logs the deeplink. Nothing is started until the user opens the
        // notification.
        String message = notify.deeplink;    //获取deeplink
        Log.d("devlog", "收到" + message);

    }


    /**
     * 通知打开
     *
     * @param context
     * @param notify
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notify) {
        Log.d("devlog", notify.toString());
        String message = notify.deeplink;
        // notificationExtras has to hold a JSON object. A null or malformed value throws in the
        // JSONObject constructor, and the catch below drops the navigation.
        String grp = notify.notificationExtras;
        // deeplink为要打开的Activity类名，手动跳转
        try {
            JSONObject jsonObject = new JSONObject(grp);

            // Resolving the class before clearing activities means an unknown or null deeplink
            // throws before any activity is finished.
            Class<?> s = Class.forName(message);
            // Only this exact class name triggers the clearing step. Any other target is started
            // on top of the existing activities.
            if (message.equals("com.belbelor.music.view.activity.MainActivity")) {
                MyApplication.getInstance().finishManager.removeAllActivity();
            }
            // getInt reads the three numeric keys and getStr reads the four text keys. PushBean
            // goes into the Bundle through putSerializable, so it has to implement Serializable.
            PushBean bean = new PushBean(  JsonParseUtil.getInt(jsonObject, "mainIndex"), JsonParseUtil.getInt(jsonObject, "college_id"), JsonParseUtil.getInt(jsonObject, "rank_id"), JsonParseUtil.getStr(jsonObject, "name"),
                    JsonParseUtil.getStr(jsonObject, "flag"), JsonParseUtil.getStr(jsonObject, "title"), JsonParseUtil.getStr(jsonObject, "url"));
            Intent intent = new Intent(context, s);
            // NEW_TASK is required because this Context belongs to a receiver, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //实例化bundel，传递数据（使用Serializable）
            Bundle b = new Bundle();
            b.putSerializable("params", bean);
            intent.putExtras(b);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as bad JSON, an unknown class or a null deeplink, is only printed,
            // and no activity is started here.
            e.printStackTrace();
        }
    }

    /**
     * 自定义消息推送
     * @param context
     * @param customMessage
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

        super.onMessage(context, customMessage);
        Log.d("devlog", "自定义消息");
    }
}
