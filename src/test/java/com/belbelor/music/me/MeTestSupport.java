package com.belbelor.music.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.fragment.me.MeFragment;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the Me-area tests share: the Me tab, calls to the stand-in with the stored token, and the
 * popup on screen.
 */
final class MeTestSupport {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private MeTestSupport() {
    }

    /**
     * Chooses MainActivity's Me tab and waits until it shows the name; the tab's own view (other
     * tabs use the same ids).
     */
    static View meTab(MainActivity main, String expectedName) {
        main.findViewById(R.id.tvMe).performClick();
        View me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = f.requireView();
            }
        }
        TextView name = me.findViewById(R.id.tvName);
        TestSupport.waitFor(() -> expectedName.equals(name.getText().toString()));
        shadowOf(main).clearNextStartedActivities();
        return me;
    }

    /** Lets a frame pass (layout happens on frames) and tells whether the list shows rows. */
    static boolean hasRows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount() > 0;
    }

    /** GET or POST (empty form) url with the stored token; the reply's JSON. */
    static JSONObject call(String method, String url) throws Exception {
        Request.Builder request = new Request.Builder().url(url)
                .header("Authorization", SpUtil.getInstance(RuntimeEnvironment.getApplication()).getString("", ""));
        if ("POST".equals(method)) {
            request.post(new FormBody.Builder().build());
        }
        try (Response r = HTTP.newCall(request.build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    /** The raw bytes served at url. */
    static byte[] download(String url) throws Exception {
        try (Response r = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    /** A view of the popup shown last, or null when no popup is showing. */
    static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(id);
    }
}
