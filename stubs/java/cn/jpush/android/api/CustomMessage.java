package cn.jpush.android.api;

/**
 * Stand-in for the JPush Android SDK's {@code cn.jpush.android.api.CustomMessage}: a custom (non-notification)
 * message as the push service hands it to the app's receiver.
 */
public class CustomMessage {

    /** The message's text. */
    public String message;
    /** Extras sent with the message, a JSON object as a string. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
