/*
 * Plays both ends of a WeChat exchange. The screens ask for WeChat and show the no-client toast;
 * the test then starts WXEntryActivity with a built response Intent carrying a code that
 * BackendStandIn.weChatCode issues for a named WeChat user. The first test follows a new WeChat
 * user through BindPhoneActivity, using an SMS code from BackendStandIn, then signs the same user
 * in again straight to MainActivity. The second binds WeChat from the Me tab and checks that a
 * second tap is refused. The third sends a cancelled response and checks that nothing follows.
 */
package com.belbelor.music.wechat;

import static com.belbelor.music.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.server.BackendStandIn;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.login.BindPhoneActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * WeChat sign-in (J5) and binding from the Me tab (J24). There is no WeChat app here, so the app
 * says so when asked to sign in; the tests then play WeChat: the stand-in's WeChat side issues the
 * code of an approving WeChat user and WXEntryActivity is started with the response Intent as
 * WeChat sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * Sender package of the built response; it goes both into the app-package extra and into the
     * checksum call, so the two agree.
     */
    private static final String WECHAT = "com.tencent.mm";

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void setUp() {
        // Every test here sends requests, so the backend is started before any screen opens.
        TestSupport.startBackend();
    }

    /**
     * The Intent WeChat starts WXEntryActivity with once the WeChat user approved a sign-in sent
     * with state: the SendAuth.Resp bundle inside the message envelope IWXAPI.handleIntent checks
     * (WeChat's token and the SDK's own checksum of content, SDK version and sender).
     */
    private static Intent weChatResponse(String weChatUser, String state, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Only an approved response carries a code; a cancelled one carries null, so the null
        // weChatUser passed in the cancel test is never looked up.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? BackendStandIn.weChatCode(weChatUser) : null;
        resp.state = state;
        Bundle extras = new Bundle();
        // The response writes its own fields into the bundle first; the envelope extras are then
        // added beside them in the same bundle.
        resp.toBundle(extras);
        // The content names this app's APP_ID, addressing the response to it; the same string
        // feeds the checksum below.
        String content = "weixin://sendresp?appid=" + MyApplication.APP_ID;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT);
        extras.putString("_mmessage_appPackage", WECHAT);
        extras.putByteArray("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WECHAT));
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }

    private static Intent nextStarted(Activity activity) {
        // Peeking leaves the Intent queued, so waitFor can poll it repeatedly and a later
        // getNextStartedActivity still returns it.
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void weChatSignInBindsPhoneFirstAndLogsStraightInNextTime() throws Exception {
        LoginActivity login = screens.start(LoginActivity.class, null);
        tap(login.findViewById(R.id.llSelect));
        tap(login.findViewById(R.id.ivLoginByWeChat));
        // With no WeChat client, the tap ends in this toast instead of opening WeChat.
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        // The nanoTime suffix makes the WeChat user new on every run, so the first sign-in finds
        // no bound account and leads to phone binding.
        String weChatUser = "微信" + System.nanoTime();
        WXEntryActivity entry = screens.start(WXEntryActivity.class,
                weChatResponse(weChatUser, "1", BaseResp.ErrCode.ERR_OK));
        // The next screen is started from login, not from entry, and only after the backend
        // answers, so it is polled for.
        TestSupport.waitFor(() -> nextStarted(login) != null);
        assertTrue(entry.isFinishing());
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());

        BindPhoneActivity bindPhone = screens.start(BindPhoneActivity.class, bind);
        String phone = TestSupport.newPhone();
        ((EditText) bindPhone.findViewById(R.id.etPhone)).setText(phone);
        tap(bindPhone.findViewById(R.id.tvSendCode));
        // Keeps the loading dialog the send-code tap opens; once it closes, the code request is
        // done and BackendStandIn.smsCode can give the code for this phone.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        ((EditText) bindPhone.findViewById(R.id.etCode)).setText(BackendStandIn.smsCode(phone));
        tap(bindPhone.findViewById(R.id.tvBind));
        TestSupport.waitFor(() -> nextStarted(bindPhone) != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(bindPhone).getNextStartedActivity().getComponent().getClassName());
        // A successful bind leaves a stored value beginning with Bearer, the form checked again
        // after the second sign-in.
        assertTrue(SpUtil.getInstance(bindPhone).getString("", "").startsWith("Bearer "));

        // The same WeChat user signs in again: known now, so logged in at once.
        SpUtil.getInstance(login).putString("", "");
        screens.start(WXEntryActivity.class, weChatResponse(weChatUser, "1", BaseResp.ErrCode.ERR_OK));
        TestSupport.waitFor(() -> nextStarted(login) != null);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(SpUtil.getInstance(login).getString("", "").startsWith("Bearer "));
        // On a direct sign-in, login closes itself as MainActivity starts.
        assertTrue(login.isFinishing());
    }

    @Test
    public void meTabBindsWeChatOnce() throws Exception {
        String phone = TestSupport.loginNewStudent();
        MainActivity main = screens.start(MainActivity.class, null);
        // The expected Me-tab name is 用户 followed by phone from index 7 on; for 13800000001 that
        // is 0001.
        View me = TestSupport.meTab(main, "用户" + phone.substring(7));
        TextView tvBind = me.findViewById(R.id.tvBind);
        // The bind label changes to 未绑定 only once the profile reply arrives, so it is polled
        // before the row is tapped.
        TestSupport.waitFor(() -> "未绑定".equals(tvBind.getText().toString()));
        tap(me.findViewById(R.id.llBind));
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Prefixing the student's phone gives each student a distinct WeChat user; state "2"
        // routes the response to binding.
        screens.start(WXEntryActivity.class, weChatResponse("微信" + phone, "2", BaseResp.ErrCode.ERR_OK));
        TestSupport.waitFor(() -> "已绑定".equals(tvBind.getText().toString()));
        assertEquals("绑定微信成功", ShadowToast.getTextOfLatestToast());

        tap(me.findViewById(R.id.llBind));
        // Once bound, the row answers with a toast and does not ask for WeChat again.
        assertEquals("微信已绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledSignInClosesWithoutBroadcast() {
        LoginActivity login = screens.start(LoginActivity.class, null);
        WXEntryActivity entry = screens.start(WXEntryActivity.class,
                weChatResponse(null, "1", BaseResp.ErrCode.ERR_USER_CANCEL));
        // Advances the main looper by a second so any delayed finish or broadcast would have
        // happened before the checks below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(entry.isFinishing());
        // Checks every broadcast sent so far, not just the latest.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> WXEntryActivity.ACTION_LOGIN.equals(i.getAction())));
        assertNull(nextStarted(login));
    }
}
