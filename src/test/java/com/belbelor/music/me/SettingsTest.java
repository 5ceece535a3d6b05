/*
 * Covers SettingActivity as reached from the Me tab: password change, guest redirects, feedback,
 * logout and account cancellation. Each is judged by toasts, started intents and the saved token.
 * settings() opens MainActivity, waits for the tab to show the expected name (a guest sees 请登录),
 * taps the settings row and starts the screen that tap produced. next() asserts the class of each
 * started intent, so a wrong destination fails at once. Server-side effects are checked by calling
 * the backend directly, for example by logging in again with the new password.
 */
package com.belbelor.music.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.FanKuiActivity;
import com.belbelor.music.view.activity.me.SettingActivity;
import com.belbelor.music.view.activity.me.UpdatePasswordActivity;
import com.belbelor.music.view.activity.me.UserCancelActivity;
import com.belbelor.music.view.activity.web.H5Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Settings (J27): change password, feedback, log out and cancel the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** SettingActivity as the Me tab's 设置 row opens it, for the user with this phone (null: a guest). */
    private SettingActivity settings(String phone) {
        MainActivity main = screens.start(MainActivity.class, null);
        TestSupport.meTab(main, phone == null ? "请登录" : "用户" + phone.substring(7)).findViewById(R.id.rlSetting).performClick();
        return screens.start(SettingActivity.class, next(main, SettingActivity.class));
    }

    /**
     * Takes the activity's next unconsumed started intent. A second call for the same tap gets
     * null and throws.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * An empty result means nothing is stored, as after logout or cancellation.
     */
    private static String token() {
        return SpUtil.getInstance(RuntimeEnvironment.getApplication()).getString("", "");
    }

    @Test
    public void changePassword() throws Exception {
        String phone = TestSupport.loginNewStudent();
        SettingActivity settings = settings(phone);
        settings.findViewById(R.id.rlUpdatePwd).performClick();
        UpdatePasswordActivity update = screens.start(UpdatePasswordActivity.class,
                next(settings, UpdatePasswordActivity.class));
        ((EditText) update.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) update.findViewById(R.id.etOldPwd)).setText("123456");
        ((EditText) update.findViewById(R.id.etNewPwd)).setText("654321");
        // The old password 123456 is accepted for the new student. The new one is proven by
        // logging in with it below, which answers code 200.
        update.findViewById(R.id.tvSubmit).performClick();

        TestSupport.waitFor(update::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(200, TestSupport.post(UrlConfig.loginV2, "phone", phone, "password", "654321",
                "registration_id", "").getInt("code"));
    }

    @Test
    public void guestIsSentToLoginInsteadOfChangingPasswordAndReadsThePolicy() {
        // For a guest, the change-password row opens LoginActivity instead. The policy link opens
        // H5Activity with the same notice URL the consent popup uses.
        SettingActivity settings = settings(null);
        settings.findViewById(R.id.rlUpdatePwd).performClick();
        next(settings, LoginActivity.class);
        settings.findViewById(R.id.tvZhengCe).performClick();
        assertEquals(UrlConfig.getNoticeInfo + 81,
                ((PushBean) next(settings, H5Activity.class).getSerializableExtra("params")).getUrl());
    }

    @Test
    public void feedbackNeedsTextAndStaysLocal() throws Exception {
        SettingActivity settings = settings(TestSupport.loginNewStudent());
        settings.findViewById(R.id.rlFanKui).performClick();
        FanKuiActivity fanKui = screens.start(FanKuiActivity.class, next(settings, FanKuiActivity.class));
        // With no text, submit gives the prompt toast and the screen stays open.
        fanKui.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertFalse(fanKui.isFinishing());

        ((EditText) fanKui.findViewById(R.id.etText)).setText("希望多一些听写题");
        // Moves the simulated clock on by one second between the two taps; the second submit then
        // succeeds and closes the screen without any backend check.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        fanKui.findViewById(R.id.tvSubmit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fanKui.isFinishing());
    }

    @Test
    public void logOutReturnsToMainAsGuest() throws Exception {
        String phone = TestSupport.loginNewStudent();
        String oldToken = token();
        SettingActivity settings = settings(phone);
        settings.findViewById(R.id.rlLoginOut).performClick();
        TestSupport.waitFor(() -> TestSupport.popupView(R.id.tvLoginOut) != null);
        TestSupport.popupView(R.id.tvLoginOut).performClick();

        TestSupport.waitFor(() -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // Logout empties the token but leaves free_course at "1".
        assertEquals("", token());
        assertEquals("1", SpUtil.getInstance(settings).getString("free_course", ""));
        // The old token is put back only to show that the server now refuses it with 401. It is
        // then blanked again so MainActivity starts as a guest.
        SpUtil.getInstance(settings).putString("", oldToken);
        assertEquals(401, TestSupport.call("GET", UrlConfig.getUserInfoV2).getInt("code"));
        SpUtil.getInstance(settings).putString("", "");

        // Logout starts MainActivity, whose Me tab then shows the guest name.
        MainActivity main = screens.start(MainActivity.class, next(settings, MainActivity.class));
        TestSupport.meTab(main, "请登录");
    }

    @Test
    public void cancelAccountLogsOut() throws Exception {
        SettingActivity settings = settings(TestSupport.loginNewStudent());
        settings.findViewById(R.id.rlZhuxiao).performClick();
        UserCancelActivity cancel = screens.start(UserCancelActivity.class, next(settings, UserCancelActivity.class));
        // Cancelling ends the same way as a logout: a success toast, an empty token, and
        // MainActivity as the next screen.
        cancel.findViewById(R.id.tvUserCancel).performClick();

        TestSupport.waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", token());
        next(cancel, MainActivity.class);
    }
}
