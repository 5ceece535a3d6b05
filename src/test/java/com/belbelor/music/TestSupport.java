package com.belbelor.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.server.BackendStandIn;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.fragment.me.MeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the tests share: the backend stand-in (started once per JVM), users made through it, calls
 * to it, waits that run the main looper until a reply has arrived, and the screens a test starts.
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
     * Runs the main looper until the condition holds, its clock advancing stepMillis after a real
     * pause of pauseMillis each time (replies and the screens' own threads come in meanwhile);
     * fails after 30 s.
     */
    public static void runUntil(BooleanSupplier condition, long stepMillis, long pauseMillis) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 30 s");
            }
            try {
                Thread.sleep(pauseMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
    }

    /**
     * Waits until the app's requests still under way or queued (OkHttp runs five per host at a
     * time) have been answered and their replies have reached the screens, so that no reply lands
     * in the next test.
     */
    public static void settle() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do {
            waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0);
    }

    /**
     * The user's pull on a refresh layout: a finger put down at the top of the content and drawn
     * down (refresh), or put down at its bottom and drawn up (load more; the content must be at its
     * end), in ten moves well past the header's height, then lifted. The main looper is idled
     * before (the screen is laid out when the finger lands) and after.
     */
    public static void pull(SmartRefreshLayout layout, boolean down) {
        // The pull is counted from the first move past the touch slop, and the content follows the
        // finger at half its travel; the header is the layout's first child.
        int slop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
        float step = (down ? 1 : -1) * 2 * (layout.getChildAt(0).getHeight() + 2 * slop) / 10f;
        float x = layout.getWidth() / 2f;
        float y = down ? 1 : layout.getHeight() - 1;
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + 10 * i, action, x, y + step * Math.min(i, 10), 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view; a second of clock first, so the screens' double-tap guard lets it through. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** Taps the activity's view with that id, as tap(View) does. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Chooses MainActivity's Me tab and waits until it shows the name; the tab's own view (other
     * tabs use the same ids).
     */
    public static View meTab(MainActivity main, String expectedName) {
        main.findViewById(R.id.tvMe).performClick();
        View me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = f.requireView();
            }
        }
        TextView name = me.findViewById(R.id.tvName);
        waitFor(() -> expectedName.equals(name.getText().toString()));
        shadowOf(main).clearNextStartedActivities();
        return me;
    }

    /** Lets a frame pass (layout happens on frames) and tells whether the list shows rows. */
    public static boolean hasRows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount() > 0;
    }

    /** The text of a TextView under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a TextView of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view of the popup shown last, or null when no popup is showing. */
    public static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(id);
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
        return send(new Request.Builder().url(url).post(form(keysAndValues)));
    }

    /** A GET, or a form POST, to the stand-in with the stored token; the reply's JSON. */
    public static JSONObject call(String method, String url, String... keysAndValues) throws Exception {
        Request.Builder request = new Request.Builder().url(url)
                .header("Authorization", SpUtil.getInstance(RuntimeEnvironment.getApplication()).getString("", ""));
        return send("POST".equals(method) ? request.post(form(keysAndValues)) : request);
    }

    /** The raw bytes served at url. */
    public static byte[] download(String url) throws Exception {
        try (Response r = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    private static FormBody form(String... keysAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        return form.build();
    }

    private static JSONObject send(Request.Builder request) throws Exception {
        try (Response r = HTTP.newCall(request.build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    /**
     * The activities a test starts (a rule): when the test ends, the app's requests are let
     * settle and the activities are destroyed (EventBus registrations are process-wide).
     */
    public static final class Screens extends ExternalResource {

        private final List<ActivityController<?>> controllers = new ArrayList<>();

        /** Builds the activity with the intent (null: none) and takes it through setup(). */
        public <T extends Activity> T start(Class<T> type, Intent intent) {
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            controllers.add(c);
            return c.get();
        }

        @Override
        protected void after() {
            settle();
            for (ActivityController<?> c : controllers) {
                c.pause().stop().destroy();
            }
        }
    }
}
