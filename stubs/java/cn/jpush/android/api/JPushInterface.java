package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the JPush Android SDK's {@code cn.jpush.android.api.JPushInterface}, a plain push service that runs on
 * the device alone: it makes up a registration id once and keeps it, and tells the app's
 * {@link cn.jpush.android.service.JPushMessageReceiver} what happens through broadcasts with the action
 * {@link #ACTION_RECEIVE_MESSAGE}, addressed to the app's package. Such a broadcast names its event in
 * {@link #EXTRA_EVENT} and carries the event's data in the other extras below; a test delivers a push the same way.
 */
public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    /** Which callback the broadcast is for: one of the EVENT_ values. */
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    /** onConnected; boolean {@link #EXTRA_CONNECTION_CHANGE}. */
    public static final String EVENT_CONNECTED = "connected";
    /** onRegister; {@link #EXTRA_REGISTRATION_ID}. */
    public static final String EVENT_REGISTER = "register";
    /** onAliasOperatorResult; {@link #EXTRA_ALIAS}, int {@link #EXTRA_ERROR_CODE}. */
    public static final String EVENT_ALIAS = "alias";
    /** onNotifyMessageArrived; {@link #EXTRA_ALERT}, {@link #EXTRA_EXTRA}, {@link #EXTRA_DEEPLINK}. */
    public static final String EVENT_NOTIFICATION_ARRIVED = "notification_arrived";
    /** onNotifyMessageOpened (the user tapped the notification); same extras as arrived. */
    public static final String EVENT_NOTIFICATION_OPENED = "notification_opened";
    /** onMessage (a custom message, shown as no notification); {@link #EXTRA_MESSAGE}, {@link #EXTRA_EXTRA}. */
    public static final String EVENT_MESSAGE = "message";

    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    /** The notification's text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** The notification's or message's extras, a JSON object as a string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** The notification's deep link. */
    public static final String EXTRA_DEEPLINK = "cn.jpush.android.DEEPLINK";
    /** The custom message's text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /**
     * Starts the service: registers the device and reports the registration and the connection to the app.
     */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        send(context, new Intent(ACTION_RECEIVE_MESSAGE)
                .putExtra(EXTRA_EVENT, EVENT_REGISTER)
                .putExtra(EXTRA_REGISTRATION_ID, id));
        send(context, new Intent(ACTION_RECEIVE_MESSAGE)
                .putExtra(EXTRA_EVENT, EVENT_CONNECTED)
                .putExtra(EXTRA_CONNECTION_CHANGE, true));
    }

    /**
     * The id this device is known by to the push service; made up on first use and kept from then on.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
