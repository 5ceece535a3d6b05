/*
 * Exercises the login, registration, password reset and privacy-link screens against the backend
 * started in setUp, filling EditTexts by id, tapping buttons and reading toasts, started intents
 * and stored preferences. waitForReply ties a tap to its request by waiting on the loading dialog
 * that tap opened, so it is called straight after the tap that sends a request. Server-side
 * results are checked by calling UrlConfig endpoints directly, through TestSupport.post or an
 * OkHttp request carrying the Bearer token.
 */
package com.belbelor.music.login;

import static com.belbelor.music.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.server.BackendStandIn;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.login.LoginRegisterActivity;
import com.belbelor.music.view.activity.login.RetrievePwdActivity;
import com.belbelor.music.view.activity.login.SelectIdentityActivity;
import com.belbelor.music.view.activity.web.H5Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The account screens: J4 log in, J6 register with a role, J7 reset a password, J7b a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Every test needs the backend running before any activity sends a request.
        TestSupport.startBackend();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the request the last tap sent has been answered (its loading dialog closed). */
    private static void waitForReply() {
        // Must run straight after the tap, while the latest dialog is the loading dialog that tap
        // opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
    }

    private static String startedClass(Activity activity) {
        // peekNextStartedActivity leaves the intent queued, so repeated calls inside waitFor and
        // the later assertion all see the same start; null means nothing was started.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void logInShowsServerMessageOrStoresTokenAndOpensMain() throws Exception {
        String phone = TestSupport.register("1");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPassword, "wrong");
        // The privacy box llSelect is not ticked yet, so the login stops at a toast, checked
        // without waiting for any reply.
        tap(login, R.id.tvLogin);
        assertEquals("请先同意隐私政策", ShadowToast.getTextOfLatestToast());

        // Ticking llSelect lets the login go through to the server; the wrong password gets the
        // server's message and no screen is started.
        tap(login, R.id.llSelect);
        tap(login, R.id.tvLogin);
        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedClass(login));

        type(login, R.id.etPassword, "123456");
        tap(login, R.id.tvLogin);
        TestSupport.waitFor(() -> startedClass(login) != null);
        assertEquals(MainActivity.class.getName(), startedClass(login));
        // The saved token keeps its "Bearer " prefix, ready to be sent as an Authorization header.
        assertTrue(SpUtil.getInstance(login).getString("", "").startsWith("Bearer "));
        assertTrue(login.isFinishing());
        controller.destroy();
    }

    @Test
    public void registerWithRoleThenLogIn() throws Exception {
        ActivityController<SelectIdentityActivity> select = Robolectric.buildActivity(SelectIdentityActivity.class).setup();
        // Picking the teacher card makes tvSubmit pass role 2, and the register screen below is
        // built from this very intent.
        tap(select.get(), R.id.rlTeacher);
        tap(select.get(), R.id.tvSubmit);
        Intent intent = shadowOf(select.get()).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("role", 0));

        ActivityController<LoginRegisterActivity> controller = Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup();
        LoginRegisterActivity register = controller.get();
        String phone = TestSupport.newPhone();
        type(register, R.id.etPhone, phone);
        tap(register, R.id.tvSendCode);
        waitForReply();
        TextView sendCode = register.findViewById(R.id.tvSendCode);
        // Once the code is sent the button turns into a 60-second countdown and cannot be tapped
        // until it ends.
        assertEquals("60s后重新获取", sendCode.getText().toString());
        assertFalse(sendCode.isClickable());

        // The code typed is the one BackendStandIn.smsCode gives for this phone, which the
        // registration accepts.
        type(register, R.id.etCode, BackendStandIn.smsCode(phone));
        type(register, R.id.etPassword, "654321");
        type(register, R.id.etRPassword, "654321");
        tap(register, R.id.llSelect);
        tap(register, R.id.tvLogin);
        waitForReply();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());

        // Advancing the main looper by 60 seconds runs out the countdown, after which the button
        // reads 获取验证码 and is clickable again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", sendCode.getText().toString());
        assertTrue(sendCode.isClickable());

        // The new account is checked on the server: a direct login returns a token, and the user
        // info fetched with it must carry role 2.
        JSONObject login = TestSupport.post(UrlConfig.loginV2, "phone", phone, "password", "654321", "registration_id", "");
        Request me = new Request.Builder().url(UrlConfig.getUserInfoV2)
                .header("Authorization", "Bearer " + login.getJSONObject("data").getString("token")).build();
        // try-with-resources closes the response once its body has been read.
        try (Response reply = new OkHttpClient().newCall(me).execute()) {
            assertEquals(2, new JSONObject(reply.body().string()).getJSONObject("data").getInt("role"));
        }
        select.destroy();
        controller.destroy();
    }

    @Test
    public void resetPasswordWithTheCodeSent() throws Exception {
        String phone = TestSupport.register("1");
        ActivityController<RetrievePwdActivity> controller = Robolectric.buildActivity(RetrievePwdActivity.class).setup();
        RetrievePwdActivity retrieve = controller.get();
        type(retrieve, R.id.etPhone, phone);
        type(retrieve, R.id.etCode, "000000");
        type(retrieve, R.id.etPassword, "abcdef");
        tap(retrieve, R.id.tvSubmit);
        // The typed code 000000 is never checked: with no code sent yet, the form stops at a
        // toast.
        assertEquals("请先发送验证码", ShadowToast.getTextOfLatestToast());

        tap(retrieve, R.id.tvSendCode);
        waitForReply();
        type(retrieve, R.id.etCode, BackendStandIn.smsCode(phone));
        tap(retrieve, R.id.tvSubmit);
        waitForReply();
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(retrieve.isFinishing());
        // A direct login with the new password answering code 200 shows the reset reached the
        // server.
        assertEquals(200, TestSupport.post(UrlConfig.loginV2, "phone", phone, "password", "abcdef",
                "registration_id", "").getInt("code"));
        controller.destroy();
    }

    @Test
    public void privacyLinksOpenThePolicyPageWithItsTitle() throws Exception {
        // Both screens carry the same tv_notice text, so the loop runs the same check once per
        // screen.
        for (Class<? extends Activity> screen : Arrays.asList(LoginActivity.class, LoginRegisterActivity.class)) {
            ActivityController<? extends Activity> login = Robolectric.buildActivity(screen).setup();
            TextView notice = login.get().findViewById(R.id.tv_notice);
            Spanned text = (Spanned) notice.getText();
            // The first ClickableSpan in the notice text is the privacy link; calling its onClick
            // directly replaces a tap on that span.
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(notice);
            Intent intent = shadowOf(login.get()).getNextStartedActivity();

            // H5Activity is built from the exact intent the link started, so its title and URL
            // come from that intent.
            ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, intent).setup();
            assertEquals("隐私政策", ((TextView) page.get().findViewById(R.id.tvTitle)).getText().toString());
            WebView web = page.get().findViewById(R.id.webView);
            assertEquals(UrlConfig.getNoticeInfo + 81, shadowOf(web).getLastLoadedUrl());
            // The page is also downloaded to check that the backend serves it with the 隐私政策
            // heading.
            assertTrue(new String(TestSupport.download(shadowOf(web).getLastLoadedUrl()), StandardCharsets.UTF_8)
                    .contains("<h2>隐私政策</h2>"));
            login.destroy();
            page.destroy();
        }
    }
}
