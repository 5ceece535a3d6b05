package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for the JPush Android SDK's {@code cn.jpush.android.service.JPushMessageReceiver}: the app subclasses it
 * (registered in the manifest for {@link JPushInterface#ACTION_RECEIVE_MESSAGE}) and overrides the callbacks. A
 * broadcast with that action is handed to the callback its {@link JPushInterface#EXTRA_EVENT} names, built from its
 * extras (see {@link JPushInterface}).
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String event = intent.getStringExtra(JPushInterface.EXTRA_EVENT);
        if (event == null) {
            return;
        }
        switch (event) {
            case JPushInterface.EVENT_CONNECTED:
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
                break;
            case JPushInterface.EVENT_REGISTER:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.EVENT_ALIAS:
                onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                        intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0)));
                break;
            case JPushInterface.EVENT_NOTIFICATION_ARRIVED:
                onNotifyMessageArrived(context, notification(intent));
                break;
            case JPushInterface.EVENT_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            case JPushInterface.EVENT_MESSAGE:
                CustomMessage message = new CustomMessage();
                message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
                message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
                onMessage(context, message);
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage notify = new NotificationMessage();
        notify.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        notify.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        notify.deeplink = intent.getStringExtra(JPushInterface.EXTRA_DEEPLINK);
        return notify;
    }

    /** The connection to the push service came up (true) or went down. */
    public void onConnected(Context context, boolean isConnected) {
    }

    /** The device got its registration id. */
    public void onRegister(Context context, String registrationId) {
    }

    /** An alias operation finished. */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** A notification was shown. */
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /** The user tapped a notification. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /** A custom message arrived. */
    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
