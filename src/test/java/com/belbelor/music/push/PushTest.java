/*
 * Simulates the user opening a push notification by broadcasting the push library's receive action
 * with an opened-notification event. The app's receiver starts an activity, and openNotification
 * returns that intent. The tests then build the named activity from the intent and check what it
 * shows. The started class must equal the deeplink string, so a deeplink here is a full class
 * name. The extras JSON carries what the target screen reads: a title and page URL for the web
 * screen, or a tab index for the main screen.
 */
package com.belbelor.music.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.web.H5Activity;
import com.belbelor.music.view.fragment.study.StudyFragment;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Push notifications (J3): the user opens a notification; the push service hands it to
 * MyReceiver, which starts the activity its deeplink names with the notification's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** The push service's broadcast for an opened notification; the activity it started. */
    private Intent openNotification(String deeplink, String extras) {
        // Setting the package and a category equal to it keeps the broadcast within this app,
        // where the receiver is registered.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE)
                .setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EVENT, JPushInterface.EVENT_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "新的通知")
                .putExtra(JPushInterface.EXTRA_DEEPLINK, deeplink)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Broadcasts are delivered on the main looper, so it must run until idle before the
        // receiver has acted and started anything.
        shadowOf(Looper.getMainLooper()).idle();
        // This takes the started intent off the shadow's queue; if nothing was started it is null,
        // and the next line fails.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(deeplink, next.getComponent().getClassName());
        return next;
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void openedNotificationShowsPushedPage() {
        // The page URL is the notice-info endpoint followed by the notice id "1"; the web view
        // must load exactly this string.
        String url = UrlConfig.getNoticeInfo + "1";
        Intent next = openNotification(H5Activity.class.getName(),
                "{\"title\":\"考试通知\",\"url\":\"" + url + "\"}");

        ActivityController<H5Activity> c = Robolectric.buildActivity(H5Activity.class, next).setup();
        H5Activity page = c.get();
        assertEquals("考试通知", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The web view shadow remembers the last URL it was asked to load, which shows the pushed
        // URL went through unchanged.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        c.pause().stop().destroy();
    }

    @Test
    public void openedNotificationChoosesMainTab() {
        Intent next = openNotification(MainActivity.class.getName(), "{\"mainIndex\":2}");

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        List<Fragment> shown = c.get().getSupportFragmentManager().getFragments();
        // mainIndex 2 must leave exactly one fragment attached, the study tab, rather than the
        // default tab plus another.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof StudyFragment);
        // Lets pending work from the main screen finish before it is torn down.
        TestSupport.settle();
        c.pause().stop().destroy();
    }
}
