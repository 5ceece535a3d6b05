/*
 * Exercises the member centre, WeChat Pay and activation codes against the test backend, with
 * every test starting from a freshly registered student. Helpers open the member centre with flag
 * "2" and wait for its plan rows, then tap the first row's button to reach PayDetailActivity.
 * WeChat traffic is handled in two directions. Outgoing requests are captured by wrapping
 * MyApplication.mWxApi in a dynamic proxy. Incoming answers are built as PayResp bundles and sent
 * through the SDK's message channel, so WXPayEntryActivity receives them as a callback intent.
 * Grants.grantPurchase puts a plan into the paid state before the centre loads.
 */
package com.belbelor.music.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.server.Grants;
import com.belbelor.music.view.activity.me.CodePayActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.me.PayDetailActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The member centre (J17), WeChat Pay (J18) and activation codes (J19).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPayTest {

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    /**
     * The phone registered in setUp, used to grant a purchase to this same account.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        phone = TestSupport.loginNewStudent();
    }

    /** The member centre as the Me tab's VIP icon opens it (all plans), its rows loaded. */
    private MemberCenterActivity memberCentre() {
        MemberCenterActivity centre = screens.start(MemberCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class).putExtra("flag", "2"));
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> TestSupport.hasRows(list));
        return centre;
    }

    /**
     * Finds the child through the view holder at that adapter position, which is null for
     * positions not laid out. The tests only use position 0, after rows have appeared.
     */
    private static TextView row(MemberCenterActivity centre, int position, int id) {
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** PayDetailActivity as the member centre opens it for the first (unpaid) plan. */
    private PayDetailActivity payDetail() {
        MemberCenterActivity centre = memberCentre();
        row(centre, 0, R.id.tvGo).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(PayDetailActivity.class.getName(), next.getComponent().getClassName());
        return screens.start(PayDetailActivity.class, next);
    }

    @Test
    public void unpaidPlanOpensPayDetail() {
        MemberCenterActivity centre = memberCentre();
        assertEquals("立即开通", row(centre, 0, R.id.tvGo).getText().toString());
        assertTrue(row(centre, 0, R.id.tvTime).getText().toString().startsWith("现在购买可使用到"));

        row(centre, 0, R.id.tvGo).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(PayDetailActivity.class.getName(), next.getComponent().getClassName());
        // For the unpaid first plan the centre passes flag "1", goods id "1", the plan and school
        // names, and the price as a string. PayDetailActivity then shows "498.00" as "￥498.00".
        assertEquals("1", next.getStringExtra("flag"));
        assertEquals("1", next.getStringExtra("goods_id"));
        assertEquals("央音初级VIP", next.getStringExtra("name"));
        assertEquals("中央音乐学院", next.getStringExtra("uname"));
        assertEquals("498.00", next.getStringExtra("price"));

        PayDetailActivity pay = screens.start(PayDetailActivity.class, next);
        assertEquals("￥498.00", ((TextView) pay.findViewById(R.id.tvMoney)).getText().toString());
    }

    @Test
    public void paidPlanShowsExpiryAndStartsPractice() {
        // Granting a purchase to this phone before the centre loads makes the first row show an
        // expiry line and switch its button to the practice label.
        Grants.grantPurchase(phone, 1, 1);
        MemberCenterActivity centre = memberCentre();
        assertEquals("开始答题", row(centre, 0, R.id.tvGo).getText().toString());
        assertTrue(row(centre, 0, R.id.tvTime).getText().toString().startsWith("会员到期时间：20"));

        row(centre, 0, R.id.tvGo).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(SimulationPracticeActivity.class.getName(), next.getComponent().getClassName());
        // The practice screen gets id 1 as an int extra, the same value the successful pay flow
        // below leads to.
        assertEquals(1, next.getIntExtra("id", 0));
    }

    /** Records the requests the app sends to WeChat; the rest goes to the real API object. */
    private static List<Object> recordWeChatRequests() {
        // The saved object receives every call, so the app's WeChat calls behave as before. For
        // sendReq, the first argument is also copied into the list so the test can read the PayReq
        // the app built.
        final IWXAPI real = MyApplication.mWxApi;
        final List<Object> sent = new ArrayList<>();
        MyApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    // If the wrapped call throws, method.invoke wraps the exception in
                    // InvocationTargetException, and the proxy passes that on as an
                    // UndeclaredThrowableException.
                    return method.invoke(real, args);
                });
        return sent;
    }

    /** Hands WXPayEntryActivity a pay response the way WeChat's callback intent carries it. */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes errCode and the other response fields into the bundle the entry activity
        // will read.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + MyApplication.APP_ID;
        args.bundle = bundle;
        // send starts an activity from the application context. Robolectric records that start
        // instead of running it, so the intent is taken from the application shadow and started
        // through screens.
        MMessageActV2.send(app, args);
        Intent callback = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), callback.getComponent().getClassName());
        WXPayEntryActivity entry = screens.start(WXPayEntryActivity.class, callback);
        // The entry activity finishes right after handling the response; the outcome then shows on
        // PayDetailActivity as a popup or a toast.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatPayGoesToWeChatAndItsAnswerShowsSuccess() throws Exception {
        PayDetailActivity pay = payDetail();
        List<Object> sent = recordWeChatRequests();
        pay.findViewById(R.id.tvPay).performClick();
        // sendReq happens after an asynchronous step, so the test polls until the list holds the
        // request.
        TestSupport.waitFor(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        assertEquals(MyApplication.APP_ID, req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
        // The prepay id comes back starting with "wx", and the package value is the fixed
        // "Sign=WXPay" next to the app id.
        assertTrue(req.prepayId.startsWith("wx"));

        // An errCode of 0 is the SDK's success code. The success popup's button leads to practice
        // with id 1 and closes the pay screen.
        weChatAnswers(0);
        TextView go = (TextView) TestSupport.popupView(R.id.tvGo);
        assertEquals("快去答题", go.getText().toString());
        go.performClick();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(SimulationPracticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
        assertTrue(pay.isFinishing());

        // No notify came from WeChat Pay: the billing stand-in still answers unpaid.
        JSONObject plan = TestSupport.call("GET", UrlConfig.getVipList).getJSONArray("data").getJSONObject(0);
        // paid stays false, so showing the client's success popup does not by itself change the
        // plan's state on the server.
        assertFalse(plan.getBoolean("paid"));
    }

    @Test
    public void cancelledPayToastsAndFailedPayShowsErrorPopup() {
        PayDetailActivity pay = payDetail();
        // -2 is the SDK's user-cancel code: it gives only a toast, and no success popup is found
        // afterwards.
        weChatAnswers(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.popupView(R.id.rlSuccess));

        // -1 is the SDK's general error code. The error popup appears asynchronously, and the pay
        // screen does not finish.
        weChatAnswers(-1);
        TestSupport.waitFor(() -> TestSupport.popupView(R.id.rlError) != null);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void activationCodeIsRefused() {
        PayDetailActivity pay = payDetail();
        pay.findViewById(R.id.tvCodePay).performClick();
        // The activation-code screen is opened for a result with request code 1000.
        ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(CodePayActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1000, next.requestCode);

        CodePayActivity code = screens.start(CodePayActivity.class, next.intent);
        ((EditText) code.findViewById(R.id.etCode)).setText("VIP-2024-0001");
        code.findViewById(R.id.tvSubmit).performClick();

        // The backend rejects this code, so the screen shows the invalid-code toast and stays
        // open.
        TestSupport.waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
    }
}
