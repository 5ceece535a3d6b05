package cn.jpush.android.api;

/**
 * Stand-in for the JPush Android SDK's {@code cn.jpush.android.api.JPushMessage}: the result of an alias operation.
 */
public class JPushMessage {

    private final String alias;
    private final int errorCode;

    public JPushMessage(String alias, int errorCode) {
        this.alias = alias;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', errorCode=" + errorCode + "}";
    }
}
