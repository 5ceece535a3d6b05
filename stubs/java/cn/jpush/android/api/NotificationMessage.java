package cn.jpush.android.api;

/**
 * Stand-in for the JPush Android SDK's {@code cn.jpush.android.api.NotificationMessage}: a notification as the push
 * service hands it to the app's receiver.
 */
public class NotificationMessage {

    /** The notification's text. */
    public String notificationContent;
    /** Extras sent with the notification, a JSON object as a string. */
    public String notificationExtras;
    /** The deep link sent with the notification. */
    public String deeplink;

    @Override
    public String toString() {
        return "NotificationMessage{notificationContent='" + notificationContent + "', notificationExtras='"
                + notificationExtras + "', deeplink='" + deeplink + "'}";
    }
}
