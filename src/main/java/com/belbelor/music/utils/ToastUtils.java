package com.belbelor.music.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belbelor.music.app.MyApplication;

/**
 * A short toast over the application context. Callers include the WebView JavaScript bridge,
 * so a call from another thread is posted to the main thread.
 */
public class ToastUtils {

    public static void show(final String text) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
