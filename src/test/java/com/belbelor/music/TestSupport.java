package com.belbelor.music;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.server.BackendStandIn;
import com.belbelor.music.utils.SpUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What the tests share: the backend stand-in (started once per JVM), users made through it, and a
 * wait that runs the main looper until a reply has arrived.
 */
public final class TestSupport {

    private static final AtomicInteger NEXT_PHONE = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static final OkHttpClient HTTP = new OkHttpClient();

    private TestSupport() {
    }

    /** Starts the backend stand-in on the port that api.base names (once per test JVM). */
    public static void startBackend() {
        BackendStandIn.start();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's requests still under way have been answered and their replies have
     * reached the screens, so that no reply lands in the next test.
     */
    public static void settle() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do {
            waitFor(() -> dispatcher.runningCallsCount() == 0);
        } while (dispatcher.runningCallsCount() > 0);
    }

    /** A phone number no user has yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", NEXT_PHONE.incrementAndGet() % 100000000);
    }

    /** Registers a new user with the given role ("1" student, "2" teacher) and password 123456. */
    public static String register(String role) throws Exception {
        String phone = newPhone();
        post(UrlConfig.sendCode, "phone", phone);
        JSONObject reply = post(UrlConfig.register, "phone", phone, "password", "123456",
                "code", BackendStandIn.smsCode(phone), "role", role);
        if (reply.getInt("code") != 200) {
            throw new AssertionError(reply.toString());
        }
        return phone;
    }

    /** Logs in and stores the token the way LoginActivity does ("Bearer " + token under the key ""). */
    public static void login(String phone) throws Exception {
        JSONObject reply = post(UrlConfig.loginV2, "phone", phone, "password", "123456", "registration_id", "");
        if (reply.getInt("code") != 200) {
            throw new AssertionError(reply.toString());
        }
        SpUtil.getInstance(RuntimeEnvironment.getApplication())
                .putString("", "Bearer " + reply.getJSONObject("data").getString("token"));
    }

    /** Registers a new student and logs in as that student. */
    public static String loginNewStudent() throws Exception {
        String phone = register("1");
        login(phone);
        return phone;
    }

    /** A form POST to the stand-in, answered synchronously. */
    public static JSONObject post(String url, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        try (okhttp3.Response r = HTTP.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }
}
