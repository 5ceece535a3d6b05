package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the JPush Android SDK's {@code cn.jpush.android.service.JCommonService}, the service the app subclasses
 * (and declares) to keep the push connection alive. The stand-in push service needs no process of its own, so this
 * service only exists and offers no binding.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
