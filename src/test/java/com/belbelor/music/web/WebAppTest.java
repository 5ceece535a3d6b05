/*
 * Exercises the teacher-agent path end to end: a teacher logs in through TestSupport, and two
 * Me-tab rows each open a web screen through open. For each screen, open checks the title passed
 * in the Intent, the URL loaded with the stored token, the loading image hiding at full progress,
 * and that the bundled HTML defines both bridge functions. The agent screen's right button is then
 * tapped. Its bridge object is called as page script would call it, checking the toast, the
 * screenshot flag and the move to LoginActivity.
 */
package com.belbelor.music.web;

import static com.belbelor.music.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.web.H5DaiLi;
import com.belbelor.music.view.activity.web.H5DaiLiActivity;
import com.belbelor.music.view.activity.web.H5JiaoFuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The bundled web apps (J32), opened from the Me tab of a teacher who is an agent. A WebView runs
 * no JavaScript here: the tests check the page the screen loads and call the bridge as the page
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppTest {

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    /** Opens a Me-tab row; the web screen it starts, after checking its title and loaded page. */
    private <T extends Activity> T open(MainActivity main, View me, int row, Class<T> type, String asset)
            throws Exception {
        // Tapping the row only queues the Intent on MainActivity; screens.start builds the screen
        // from that same Intent, so the title checked below is the one the row really sent.
        tap(me.findViewById(row));
        Intent intent = shadowOf(main).getNextStartedActivity();
        T page = screens.start(type, intent);
        String title = intent.getStringExtra("title");
        assertFalse(title.isEmpty());
        assertEquals(title, ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The token is read back from SpUtil on the new screen, so the URL check compares against
        // whatever the login stored rather than a fixed value.
        String token = SpUtil.getInstance(page).getString("", "");
        WebView web = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/" + asset + "#/?token=" + token, shadowOf(web).getLastLoadedUrl());
        // The page has loaded: the loading image goes.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Progress 100 is the only value reported, so this shows that a full load is enough to
        // hide the image.
        assertEquals(View.GONE, page.findViewById(R.id.ivImage).getVisibility());
        // No script runs here, so the asset text itself is searched: the screen later calls both
        // functions through javascript: URLs and the page must define them.
        try (InputStream in = page.getAssets().open(asset)) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("function callJsFunctionLeft()") && html.contains("function callJsFunctionRight()"));
        }
        return page;
    }

    @Test
    public void teacherOpensMaterialsAndAgentPagesWithTokenAndBridge() throws Exception {
        TestSupport.startBackend();
        TestSupport.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = screens.start(MainActivity.class, null);
        View me = TestSupport.meTab(main, "王老师");
        View agentRow = me.findViewById(R.id.rlDaiLi);
        // The agent row is polled until visible, so the tap on it in open reaches a shown row
        // rather than one still hidden while the profile loads.
        TestSupport.waitFor(() -> agentRow.getVisibility() == View.VISIBLE);

        open(main, me, R.id.rlJiaoFu, H5JiaoFuActivity.class, "www/index.html");
        H5DaiLiActivity agent = open(main, me, R.id.rlDaiLi, H5DaiLiActivity.class, "dist/index.html");
        WebView web = agent.findViewById(R.id.webView);
        tap(agent.findViewById(R.id.flRight));
        // Runs queued main-looper work so that any load the tap posts has happened before the last
        // loaded URL is read.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:callJsFunctionRight()", shadowOf(web).getLastLoadedUrl());

        // Fetches the object the screen registered under the name android, the same one page
        // script calls.
        H5DaiLi bridge = (H5DaiLi) shadowOf(web).getJavascriptInterface("android");
        bridge.showPop("已经是第一页");
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        bridge.screenshot();
        // After screenshot, getScreenshot must report true.
        assertTrue(bridge.getScreenshot());
        bridge.show401();
        // The bridge's show401 must start LoginActivity from the agent screen itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(agent).getNextStartedActivity().getComponent().getClassName());
    }
}
