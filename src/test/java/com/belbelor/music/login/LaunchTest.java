/*
 * Drives the app's launch under Robolectric. Each test builds SplashActivity, advances the main
 * looper past its delay, and then reads the consent popup through the application shadow. The
 * first-start test accepts consent and follows the started intent into MainActivity to check its
 * four tab labels. It then launches again and checks that no new popup appears and that the
 * launcher goes straight to MainActivity. The refusal test checks that the splash finishes without
 * starting anything or recording acceptance.
 */
package com.belbelor.music.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.login.SplashActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * J1 launch with privacy consent, and J2's shell with its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** Starts the launcher and lets its one-second wait pass. */
    private static ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Unless the looper is advanced here, the checks that follow would run before the
        // launcher's delayed work has happened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return splash;
    }

    private static PopupWindow consent() {
        // Returns the most recently shown popup for the whole application, so after a second
        // launch it still returns the first launch's popup unless a new one was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void consentOnFirstStartThenMainWithTabsThenStraightOn() {
        ActivityController<SplashActivity> first = launch();
        assertTrue(consent().isShowing());
        TextView terms = consent().getContentView().findViewById(R.id.tvText);
        Spanned text = (Spanned) terms.getText();
        // Fires the first clickable span in the consent text directly, as a tap on the policy link
        // would. The started intent must carry a PushBean whose URL is the notice URL.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        Intent policy = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(UrlConfig.getNoticeInfo + 81, ((PushBean) policy.getSerializableExtra("params")).getUrl());
        consent().getContentView().findViewById(R.id.tvYes).performClick();
        assertFalse(consent().isShowing());
        assertTrue(first.get().isFinishing());
        // Accepting stores "1" under free_course; the refusal test expects that same entry to stay
        // empty.
        assertEquals("1", SpUtil.getInstance(first.get()).getString("free_course", ""));
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        int[] tabs = {R.id.tvHome, R.id.tvQuestion, R.id.tvStudy, R.id.tvMe};
        String[] labels = {"首页", "题库", "学习", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = main.get().findViewById(tabs[i]);
            assertTrue(tab.isShown());
            assertEquals(labels[i], tab.getText().toString());
        }

        // Keeps the first launch's popup. If the second launch showed consent again, consent()
        // would return a different window and the equality check below would fail.
        PopupWindow shown = consent();
        ActivityController<SplashActivity> second = launch();
        assertEquals(shown, consent());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second.get()).getNextStartedActivity().getComponent().getClassName());
        TestSupport.settle();
        first.destroy();
        main.destroy();
        second.destroy();
    }

    @Test
    public void refusingConsentCloses() {
        ActivityController<SplashActivity> splash = launch();
        consent().getContentView().findViewById(R.id.tvNo).performClick();
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // After a refusal free_course was never written, so the empty default comes back.
        assertEquals("", SpUtil.getInstance(splash.get()).getString("free_course", ""));
        splash.destroy();
    }
}
