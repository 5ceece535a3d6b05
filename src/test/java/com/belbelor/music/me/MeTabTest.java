/*
 * Checks the Me tab of MainActivity and the points screen reached from it. Each test logs in a
 * particular kind of user, builds MainActivity through the Screens rule, and waits until the tab
 * shows the expected name before reading row visibility and labels. A student's expected name is
 * "用户" followed by the phone from index 7 on, so an 11-digit number contributes its last four
 * digits. Other tests cover a refused token that turns the tab into the guest layout, a points-row
 * tap made before the profile reply, and the points list with one clock-in or none.
 */
package com.belbelor.music.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.me.MyPointsActivity;
import com.belbelor.music.view.activity.me.PointsExplainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Me tab (J24) and the points list reached from it (J26).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /**
     * Set by meTab and read afterwards through shadowOf(main) for the intents MainActivity
     * started, so meTab must run first.
     */
    private MainActivity main;

    /** The Me tab of a new MainActivity, once the profile request has been answered. */
    private View meTab(String expectedName) {
        main = screens.start(MainActivity.class, null);
        return TestSupport.meTab(main, expectedName);
    }

    /**
     * Throws NullPointerException if the id is not in this tab's view tree.
     */
    private static int visibility(View me, int id) {
        return me.findViewById(id).getVisibility();
    }

    @Test
    public void studentSeesProfileAndOpensMemberCentre() throws Exception {
        String phone = TestSupport.loginNewStudent();
        View me = meTab("用户" + phone.substring(7));

        // A newly registered student starts with zero points and nothing bound. The student sees
        // the user-info row, while the student, materials and agent rows stay hidden.
        assertEquals("0积分", ((TextView) me.findViewById(R.id.tvMeJiFen)).getText().toString());
        assertEquals("未绑定", ((TextView) me.findViewById(R.id.tvBind)).getText().toString());
        assertEquals(View.VISIBLE, visibility(me, R.id.rlUserInfo));
        assertEquals(View.GONE, visibility(me, R.id.rlMyStudent));
        assertEquals(View.GONE, visibility(me, R.id.rlJiaoFu));
        assertEquals(View.GONE, visibility(me, R.id.rlDaiLi));

        me.findViewById(R.id.ivVip).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), next.getComponent().getClassName());
        // The VIP icon opens the member centre with flag "2", the same flag MemberPayTest uses to
        // open it.
        assertEquals("2", next.getStringExtra("flag"));
    }

    @Test
    public void agentTeacherSeesStudentsMaterialsAndAgentRows() throws Exception {
        // Logs in with a fixed number that the backend answers as an agent teacher named 王老师,
        // unlike the freshly registered students in the other tests.
        TestSupport.login("13800000001");
        View me = meTab("王老师");

        assertEquals(View.VISIBLE, visibility(me, R.id.rlMyStudent));
        assertEquals(View.VISIBLE, visibility(me, R.id.rlJiaoFu));
        assertEquals(View.VISIBLE, visibility(me, R.id.rlDaiLi));
        assertEquals(View.GONE, visibility(me, R.id.rlUserInfo));
    }

    @Test
    public void refusedTokenGivesGuestLayoutAndIsClearedUntilALogin() throws Exception {
        // Stores a bearer value the backend refuses before MainActivity is built, so the tab's
        // first profile request is rejected.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putString("", "Bearer not-a-token");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Built directly rather than through screens, so this test pauses, resumes and destroys
        // the controller itself.
        View me = TestSupport.meTab(controller.get(), "请登录");

        int[] memberViews = {R.id.iv1, R.id.llJiFen, R.id.llBind, R.id.rlYun};
        for (int id : memberViews) {
            assertEquals(View.GONE, visibility(me, id));
        }
        // Reading with the default "x" gives an empty string, so the refused value was overwritten
        // with an empty one rather than left in place.
        assertEquals("", SpUtil.getInstance(controller.get()).getString("", "x"));

        // Logged in from 请登录, the user comes back to this tab: it shows the member's rows again.
        String phone = TestSupport.loginNewStudent();
        // A pause and resume is the only event the test supplies for the tab to fetch the profile
        // again. The same view instances held in me must then turn visible again.
        controller.pause().resume();
        TestSupport.meTab(controller.get(), "用户" + phone.substring(7));
        for (int id : memberViews) {
            assertEquals(View.VISIBLE, visibility(me, id));
        }
        TestSupport.settle();
        controller.pause().stop().destroy();
    }

    @Test
    public void pointsListShowsClockInPoints() throws Exception {
        String phone = TestSupport.loginNewStudent();
        // One clock-in before the tab opens gives five points. These show as "5积分" on the tab, as
        // the count 5 on the points screen, and as a 每日打卡 row at the top of the list.
        TestSupport.call("POST", UrlConfig.goClockIn);
        View me = meTab("用户" + phone.substring(7));
        assertEquals("5积分", ((TextView) me.findViewById(R.id.tvMeJiFen)).getText().toString());

        me.findViewById(R.id.llJiFen).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPointsActivity.class.getName(), next.getComponent().getClassName());
        MyPointsActivity points = screens.start(MyPointsActivity.class, next);
        RecyclerView list = points.findViewById(R.id.recyclerView);
        // The list is filled from an asynchronous reply after the activity starts, so the test
        // waits for rows before reading them.
        TestSupport.waitFor(() -> TestSupport.hasRows(list));

        assertEquals("5", ((TextView) points.findViewById(R.id.tvJiFenCount)).getText().toString());
        assertEquals("每日打卡", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // The title bar's right-hand text opens the points explanation.
        points.findViewById(R.id.right_icon_text).performClick();
        assertEquals(PointsExplainActivity.class.getName(),
                shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsRowTappedBeforeProfileReplyOpensPoints() throws Exception {
        TestSupport.loginNewStudent();
        main = screens.start(MainActivity.class, null);
        // Shows that the points row's click opens MyPointsActivity even before any profile data
        // has arrived.
        main.findViewById(R.id.tvMe).performClick();
        // The main looper is not run, so the profile reply has not reached the tab yet.
        main.findViewById(R.id.llJiFen).performClick();
        assertEquals(MyPointsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPointsShowsOneEmptyRow() throws Exception {
        TestSupport.loginNewStudent();
        MyPointsActivity points = screens.start(MyPointsActivity.class, null);
        RecyclerView list = points.findViewById(R.id.recyclerView);
        // Waits only for an adapter, since with no points hasRows would have no real record rows
        // to find.
        TestSupport.waitFor(() -> list.getAdapter() != null);

        // With no records the adapter still reports exactly one item, the empty row, and the count
        // reads 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0", ((TextView) points.findViewById(R.id.tvJiFenCount)).getText().toString());
    }
}
