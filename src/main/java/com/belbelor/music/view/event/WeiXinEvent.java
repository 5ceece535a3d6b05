package com.belbelor.music.view.event;

/**
 * A result handed back from WeChat. Type 3 is a payment result, posted by WXPayEntryActivity;
 * errCode is WeChat's: 0 success, -2 cancelled by the user, anything else an error.
 */
public class WeiXinEvent {
    private int type;
    private int errCode;

    public WeiXinEvent(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }
}
