package com.belbelor.music.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Common base of the app's own dialogs (ScreenDialog, StudentScreenDialog, ShareDialog,
 * GenderDialog). Each subclass builds its content and window in its own constructor.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
