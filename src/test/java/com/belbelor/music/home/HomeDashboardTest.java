/*
 * Drives the Home tab of MainActivity against the backend that setUp starts for a freshly
 * logged-in student, tapping banners, goods cells, news rows and the clock-in button and asserting
 * which screen each tap starts and with which extras. openHome builds MainActivity and blocks
 * until the banner pager and all three lists have adapters; each test calls it first, and tearDown
 * destroys the controller it sets. The small helpers find views by id and pop the next started
 * intent, so each assertion consumes one start in the order the taps made them.
 */
package com.belbelor.music.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.server.Grants;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.home.ClockInActivity;
import com.belbelor.music.view.activity.home.NewInfoListActivity;
import com.belbelor.music.view.activity.home.OnlineExercisesActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.me.PayDetailActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.view.activity.study.AnswerStatisticsActivity;
import com.belbelor.music.view.activity.study.MyErrorTopicActivity;
import com.belbelor.music.view.activity.study.MyExamsActivity;
import com.belbelor.music.view.activity.web.H5Activity;
import com.belbelor.music.view.fragment.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J8: the Home tab of MainActivity: banners (the video page, then images whose link_url codes
 * open their screens), the school and 高考 lists with their paid/unpaid taps, the news block and
 * the clock-in button. Screens of other areas are only checked to be started with the right
 * extras.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    /**
     * Set only by openHome, and tearDown destroys it, so openHome has to run in every test before
     * tearDown does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Phone number of the student logged in by setUp; goodsTapsFollowThePaidState grants a
     * purchase to this account.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        // Each test gets a running backend and a new student session before MainActivity is built,
        // so Home loads as a logged-in user.
        TestSupport.startBackend();
        phone = TestSupport.loginNewStudent();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
        controller.pause().stop().destroy();
    }

    /** Opens MainActivity (Home is its first tab) and waits for every block of the dashboard. */
    private void openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The dashboard fills its blocks asynchronously, so the wait covers the pager and all
        // three lists; the later helpers read rows through findViewHolderForAdapterPosition, which
        // needs these adapters in place.
        TestSupport.waitFor(() -> pager().getAdapter() != null && list(R.id.recyclerView).getAdapter() != null
                && list(R.id.rvGaokao).getAdapter() != null && list(R.id.ryNewInfo).getAdapter() != null);
    }

    private ViewPager pager() {
        return main.findViewById(R.id.viewpager);
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    private View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so calling
        // this on such a row throws a NullPointerException instead of returning a view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The goods cell j in the grid of school (or 高考) row i. */
    private View goods(int listId, int i, int j) {
        // Each outer row holds its own inner RecyclerView with the same id R.id.recyclerView, so
        // goods(R.id.recyclerView, 0, 2) takes row 0 of the outer school list and then cell 2 of
        // that row's grid.
        return row((RecyclerView) row(list(listId), i).findViewById(R.id.recyclerView), j);
    }

    /** Banner page k, brought into view. */
    private Fragment banner(int k) {
        // Switching without animation makes page k current at once; the returned fragment comes
        // from the adapter's getItem for the same index, and callers use its view directly.
        pager().setCurrentItem(k, false);
        return ((FragmentStatePagerAdapter) pager().getAdapter()).getItem(k);
    }

    private Intent started(Class<?> expected) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so consecutive calls
        // check consecutive starts; a tap that started nothing leaves intent null and this fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bannersNewsAndClockInOpenTheirScreens() {
        openHome();
        // Five banners after the video page, which plays the home video (paused at first).
        assertEquals(6, pager().getAdapter().getCount());
        // The plVideoView container holds the VideoView as its first child.
        VideoView video = (VideoView) ((ViewGroup) banner(0).getView().findViewById(R.id.plVideoView)).getChildAt(0);
        // The video path is only set once the video reply arrives, so the test waits for it before
        // checking.
        TestSupport.waitFor(() -> shadowOf(video).getVideoPath() != null);
        assertEquals("http://media.example/video/home_intro.mp4", shadowOf(video).getVideoPath());
        assertFalse(video.isPlaying());

        // Index 0 is the video page and the loop below starts at k = 1, so pages 1 to 5 each must
        // open the class at the same index.
        Class<?>[] targets = {null, MemberCenterActivity.class, OnlineExercisesActivity.class,
                MyExamsActivity.class, MyErrorTopicActivity.class, AnswerStatisticsActivity.class};
        for (int k = 1; k < targets.length; k++) {
            banner(k).getView().findViewById(R.id.ivImage).performClick();
            Intent intent = started(targets[k]);
            // Only the first two image banners have extras checked: the member center gets flag
            // "2", online exercises the college id 1 and its name.
            if (k == 1) {
                assertEquals("2", intent.getStringExtra("flag"));
            } else if (k == 2) {
                assertEquals(1, intent.getIntExtra("college_id", 0));
                assertEquals("中央音乐学院", intent.getStringExtra("name"));
            }
        }

        // The news block shows the home news, newest first; "更多" opens the news list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNewInfo).getVisibility());
        // Row 0 is the newest news item; its id 3 is appended to UrlConfig.getNoticeInfo to form
        // the detail page URL.
        row(list(R.id.ryNewInfo), 0).performClick();
        PushBean params = (PushBean) started(H5Activity.class).getSerializableExtra("params");
        assertEquals(UrlConfig.getNoticeInfo + 3, params.getUrl());
        main.findViewById(R.id.tvMoreInfo).performClick();
        started(NewInfoListActivity.class);

        // Storage permissions are granted so the clock-in tap goes straight to ClockInActivity;
        // refusedStorageOffersTheAppSettings covers the path where the tap has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.tvClockIn).performClick();
        started(ClockInActivity.class);
    }

    @Test
    public void goodsTapsFollowThePaidState() {
        openHome();
        // 中央音乐学院: 初级 and 中级 (both unpaid), then the added "在线套题".
        goods(R.id.recyclerView, 0, 0).performClick();
        // Cell 0 is unpaid, so the tap goes to payment, with goods, college and price all passed
        // as string extras.
        Intent pay = started(PayDetailActivity.class);
        assertEquals("1", pay.getStringExtra("flag"));
        assertEquals("1", pay.getStringExtra("goods_id"));
        assertEquals("1", pay.getStringExtra("college_id"));
        assertEquals("央音初级VIP", pay.getStringExtra("name"));
        assertEquals("中央音乐学院", pay.getStringExtra("uname"));
        assertEquals("498.00", pay.getStringExtra("price"));
        // Cell 2 is the "在线套题" entry appended after the two goods; it passes college_id as an int,
        // unlike the string extras of payment.
        goods(R.id.recyclerView, 0, 2).performClick();
        Intent online = started(OnlineExercisesActivity.class);
        assertEquals(1, online.getIntExtra("college_id", 0));

        // Once 中级 is bought, a pull-to-refresh reloads the list and its tap opens the practice.
        // (The first banner pages' video reply comes in before the pull replaces those pages.)
        Grants.grantPurchase(phone, 1, 2);
        TestSupport.settle();
        // The old adapter is kept so the wait below can tell the reloaded list from it: the pull
        // installs a new adapter rather than updating this one.
        RecyclerView.Adapter<?> before = list(R.id.recyclerView).getAdapter();
        TestSupport.pull(main.findViewById(R.id.rl_refresh), true);
        // Row 0 must also be bound again, since goods() reads it through
        // findViewHolderForAdapterPosition.
        TestSupport.waitFor(() -> list(R.id.recyclerView).getAdapter() != before
                && list(R.id.recyclerView).findViewHolderForAdapterPosition(0) != null);
        goods(R.id.recyclerView, 0, 1).performClick();
        Intent practice = started(SimulationPracticeActivity.class);
        // id and rank_id are the college id 1 and the level 2 given to Grants.grantPurchase above.
        assertEquals(1, practice.getIntExtra("id", 0));
        assertEquals("中央音乐学院", practice.getStringExtra("name"));
        assertEquals(2, practice.getIntExtra("rank_id", 0));

        // The 高考 list has no "在线套题"; its unpaid goods leads to payment too.
        assertEquals(1, row(list(R.id.rvGaokao), 0).<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
        goods(R.id.rvGaokao, 0, 0).performClick();
        // goods_id stays a string extra here as well, "5" for the 高考 goods.
        assertEquals("5", started(PayDetailActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void guestTapsLeadToLogin() {
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putString("", "");
        openHome();
        // As a guest, the member banner, an unpaid goods cell and the clock-in button each start
        // LoginActivity instead of their own screens.
        banner(1).getView().findViewById(R.id.ivImage).performClick();
        started(LoginActivity.class);
        goods(R.id.recyclerView, 0, 0).performClick();
        started(LoginActivity.class);
        main.findViewById(R.id.tvClockIn).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void refusedStorageOffersTheAppSettings() {
        openHome();
        main.findViewById(R.id.tvClockIn).performClick();
        // Without granted storage permissions the clock-in tap requests them; the test answers
        // that request itself by passing its code and permissions back to
        // onRequestPermissionsResult with both denied.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请点击【去授权】打开相应权限！", shadowOf(alert).getMessage().toString());
        // Earlier starts are cleared so the next getNextStartedActivity returns the one the dialog
        // button makes.
        shadowOf(main).clearNextStartedActivities();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button click queued before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The action is the standard Settings.ACTION_APPLICATION_DETAILS_SETTINGS, which opens
        // this app's settings page.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void goPractiseAfterClockInSwitchesToTheQuestionTabAndPausesTheVideo() {
        openHome();
        VideoView video = (VideoView) ((ViewGroup) banner(0).getView().findViewById(R.id.plVideoView)).getChildAt(0);
        TestSupport.waitFor(() -> shadowOf(video).getVideoPath() != null);
        // Tapping ivStop while the video is paused starts playback, giving a playing video for the
        // later check that the tab switch pauses it.
        banner(0).getView().findViewById(R.id.ivStop).performClick();
        assertTrue(video.isPlaying());

        ActivityController<ClockInActivity> clockIn = Robolectric.buildActivity(ClockInActivity.class).setup();
        // This ClockInActivity runs beside main for the same student, who has not clocked in yet,
        // so the tap brings up the success card with its tvGo button.
        clockIn.get().findViewById(R.id.tvClockIn).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvGo).performClick();
        assertTrue(clockIn.get().isFinishing());
        clockIn.pause().stop().destroy();

        // tvGo finished ClockInActivity; main must now show its question tab, and the Home video
        // must have stopped playing.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llQuestion).getVisibility());
        assertFalse(video.isPlaying());
    }

    @Test
    public void videoTapPlaysAgainAfterPauseOrLeavingHome() {
        openHome();
        VideoView video = (VideoView) ((ViewGroup) banner(0).getView().findViewById(R.id.plVideoView)).getChildAt(0);
        View stop = banner(0).getView().findViewById(R.id.ivStop);
        TestSupport.waitFor(() -> shadowOf(video).getVideoPath() != null);
        TestSupport.tap(stop);
        assertTrue(video.isPlaying());

        // Pausing and resuming the activity must leave the stop button able to start playback
        // again.
        controller.pause().resume();
        TestSupport.tap(stop);
        assertTrue(video.isPlaying());

        // Leaving Home for the Study tab and coming back stops the video, and a tap on ivStop
        // plays it again.
        main.findViewById(R.id.tvStudy).performClick();
        main.findViewById(R.id.tvHome).performClick();
        assertFalse(video.isPlaying());
        TestSupport.tap(stop);
        assertTrue(video.isPlaying());
    }

    @Test
    public void recreatedMainHasOneHomeTab() {
        openHome();
        // After loading settles and the activity is recreated, the fragment manager must hold
        // exactly one HomeFragment, so restored fragments must not be joined by a second Home tab.
        TestSupport.settle();
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).count());
    }
}
