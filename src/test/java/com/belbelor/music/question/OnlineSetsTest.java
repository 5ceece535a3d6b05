/*
 * Walks through the online question sets of one college and rank, from the main screen's question
 * tab down to each row's action. For an unpaid set the row opens a purchase popup; the single-set
 * choice starts payment and the VIP choice opens the member centre, each with extras built from
 * the row. A paid set opens its questions, and a missing login sends the user to the login screen.
 * Two tests run a set in SimulationQuestionActivity, checking the hour-long countdown, rhythm taps
 * timed from the start of the track, a single count for a right answer, and the recording unlocked
 * after the stem has played. The ErrIdSelectedSingle, ErrSelectedSingle and RealQuestionSingle
 * singletons hold per-set answers, and leaving the set must empty them.
 */
package com.belbelor.music.question;

import static com.belbelor.music.TestSupport.popupView;
import static com.belbelor.music.TestSupport.runUntil;
import static com.belbelor.music.TestSupport.text;
import static com.belbelor.music.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.server.Grants;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.home.OnlineExercisesActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.me.PayDetailActivity;
import com.belbelor.music.view.activity.question.SimulationActivity;
import com.belbelor.music.view.activity.question.SimulationQuestionActivity;
import com.belbelor.music.view.single.ErrIdSelectedSingle;
import com.belbelor.music.view.single.ErrSelectedSingle;
import com.belbelor.music.view.single.RealQuestionSingle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

/**
 * J16: the online question sets of 中央音乐学院 初级 (five on the stand-in, four to a page), and
 * the purchase popup of an unpaid one.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSetsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void listsSetsAndOffersThePurchase() throws Exception {
        // Every test starts with a freshly registered student, so any purchases come only from the
        // grants in that test.
        TestSupport.loginNewStudent();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tvQuestion).performClick();
        ViewPager colleges = main.get().findViewById(R.id.vpCollege);
        // The college pager, its rank pager and the list inside each are filled after network
        // answers, so each level is awaited before it is read.
        waitFor(() -> colleges.getAdapter() != null);
        View bank = page(colleges, 0);
        ViewPager ranks = bank.findViewById(R.id.viewPager);
        waitFor(() -> ranks.getAdapter() != null);
        View top = page(ranks, 0);
        RecyclerView topList = top.findViewById(R.id.recyclerView);
        waitFor(() -> topList.getAdapter() != null);
        // The question tab previews three sets; "more" opens the full list.
        assertEquals(3, topList.getAdapter().getItemCount());
        top.findViewById(R.id.tvMore).performClick();
        Intent more = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SimulationActivity.class.getName(), more.getComponent().getClassName());

        // The full list is built from the intent that the more button started, so it shows the
        // same college and rank.
        ActivityController<SimulationActivity> sets = Robolectric.buildActivity(SimulationActivity.class, more).setup();
        Activity all = sets.get();
        RecyclerView list = all.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = all.findViewById(R.id.rl_refresh);
        waitFor(() -> list.getAdapter() != null);
        // The list is asked for on create and again on resume: both answers land before paging on.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A page holds four rows; the fifth set only appears after the next page loads.
        assertEquals(4, list.getAdapter().getItemCount());
        // With false the list grows to five (page 2 appended); with true, further on, it falls
        // back to four (page 1 reloaded).
        TestSupport.pull(refresh, false);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Coming back reloads page 1 (4 rows); the next pull goes on from page 2 again.
        sets.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        TestSupport.pull(refresh, false);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        TestSupport.pull(refresh, true);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Gives the list time to lay out its rows, since row() reads view holders that exist only
        // once they are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TextView go = row(list, 0);
        // Row 0 is unpaid, so its button offers the purchase instead of the questions.
        assertEquals("立即开通", go.getText().toString());
        go.performClick();
        waitFor(() -> popupView(R.id.tvOne) != null);
        assertEquals("请选择19.90元购买或享受\nVIP498元全部训练",
                ((TextView) popupView(R.id.tvText)).getText().toString());
        assertEquals("19.90购买", ((TextView) popupView(R.id.tvOne)).getText().toString());
        popupView(R.id.tvOne).performClick();
        // Buying the single set starts the payment screen with flag "2" and the set's id, price
        // and name copied from the row.
        Intent pay = shadowOf(all).getNextStartedActivity();
        assertEquals(PayDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("flag"));
        assertEquals("1", pay.getStringExtra("suit_id"));
        assertEquals("19.90", pay.getStringExtra("price"));
        assertEquals("初级模拟套题（一）", pay.getStringExtra("name"));
        // Choosing either option closes the popup.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        // Row 1 is also unpaid; its VIP option opens the member centre with flag "1" and the
        // college and rank ids.
        row(list, 1).performClick();
        waitFor(() -> popupView(R.id.tvTwo) != null);
        popupView(R.id.tvTwo).performClick();
        Intent vip = shadowOf(all).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("1", vip.getStringExtra("flag"));
        assertEquals("1", vip.getStringExtra("college_id"));
        assertEquals("1", vip.getStringExtra("rank_id"));

        // Closing the popup on row 2 starts nothing, which the null check below confirms.
        row(list, 2).performClick();
        waitFor(() -> popupView(R.id.ivClose) != null);
        popupView(R.id.ivClose).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(all).getNextStartedActivity());
        TestSupport.settle();
        sets.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void aPaidSetOpensItsQuestionsAndAGuestLogsIn() throws Exception {
        // After suit 1 is granted to this student, row 0 shows as paid and row 1 still as unpaid.
        Grants.grantSuit(TestSupport.loginNewStudent(), 1);
        // The home banner's code "2" opens the sets of 中央音乐学院 this way.
        Intent intent = new Intent(app, OnlineExercisesActivity.class).putExtra("college_id", 1)
                .putExtra("name", "中央音乐学院");
        Activity online = Robolectric.buildActivity(OnlineExercisesActivity.class, intent).setup().get();
        ViewPager ranks = online.findViewById(R.id.viewPager);
        waitFor(() -> ranks.getAdapter() != null);
        // The rank pager has at least two pages, and the second is titled with the middle rank.
        assertEquals("中级", ranks.getAdapter().getPageTitle(1));
        RecyclerView list = page(ranks, 0).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("立即开通", row(list, 1).getText().toString());
        TextView paid = row(list, 0);
        assertEquals("在线答题", paid.getText().toString());
        paid.performClick();
        Intent open = shadowOf(online).getNextStartedActivity();
        assertEquals(SimulationQuestionActivity.class.getName(), open.getComponent().getClassName());
        // The paid row opens the question screen with the set id as an int extra, here 1.
        assertEquals(1, open.getIntExtra("id", 0));

        // An empty value in this preference drops the stored login, so the next tap on an unpaid
        // row opens the login screen instead of the popup.
        SpUtil.getInstance(app).putString("", "");
        row(list, 1).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(online).getNextStartedActivity().getComponent().getClassName());
    }

    /** SimulationQuestionActivity: the 60-minute clock, and rhythm taps timed from the start of the track. */
    @Test
    public void aSetCountsDownAnHourAndTimesRhythmTaps() throws Exception {
        Grants.grantSuit(TestSupport.loginNewStudent(), 2);
        DataSource rhythm = DataSource.toDataSource("http://image.example/sound/3/rhythm.mp3");
        // The rhythm track lasts 10 s so the taps at 1, 2, 3 and 5 s all fall inside it; every
        // other sound lasts 500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(source.equals(rhythm) ? 10_000 : 500, 0));
        ActivityController<SimulationQuestionActivity> controller = Robolectric.buildActivity(
                SimulationQuestionActivity.class, new Intent(app, SimulationQuestionActivity.class).putExtra("id", 2)).setup();
        Activity set = controller.get();
        // The first option's text shows that question 1 has been loaded before the clock is read.
        waitFor(() -> text(set.getWindow().getDecorView(), R.id.tvAText).equals("升高半音"));
        int start = clock(set);
        // The clock starts at an hour and has already begun counting, so it reads above 59
        // minutes.
        assertTrue(start > 59 * 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // 61 s on the looper takes exactly 61 off the clock, so it ticks once per second of looper
        // time.
        assertEquals(start - 61, clock(set));
        // Leaving and coming back keeps the question on screen and the clock where it was.
        controller.pause().resume();
        TestSupport.settle();
        assertEquals(View.VISIBLE, set.findViewById(R.id.llSelect).getVisibility());
        // After pausing and resuming, the question is still shown and the minutes read 58, so the
        // clock carried on instead of restarting at 60.
        assertEquals("58", text(set, R.id.tvMinute));

        View next = set.findViewById(R.id.tvNext);
        // Moving on without answering counts question 1 as wrong, and a written question with no
        // options comes next.
        next.performClick();
        waitFor(() -> set.findViewById(R.id.tvNo).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second skip reaches the rhythm question, whose track starts with a toast telling the
        // user to begin tapping.
        next.performClick();
        runUntil(() -> "开始敲击".equals(ShadowToast.getTextOfLatestToast()), 100, 5);
        View drum = set.findViewById(R.id.tvSend);
        // Waits of 1, 1, 1 and 2 s put the four taps at 1, 2, 3 and 5 s from the start of the
        // track.
        for (int seconds : new int[]{1, 1, 1, 2}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            drum.performClick();
        }
        // The drum button turns off once the taps are in, and only then can the key be compared.
        runUntil(() -> !drum.isEnabled(), 100, 5);
        set.findViewById(R.id.tvDaAn).performClick();
        RecyclerView grid = set.findViewById(R.id.rvDaAn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The key has four beats, and each tap is judged right against its beat.
        assertEquals(4, grid.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("对", text(grid.findViewHolderForAdapterPosition(i).itemView, R.id.tvName));
        }
        // The two questions moved past unanswered are wrong answers of this set only: leaving clears them.
        assertEquals(Arrays.asList(10, 6), ErrIdSelectedSingle.getInstance().getWorksList());
        controller.pause().stop().destroy();
        assertTrue(ErrIdSelectedSingle.getInstance().getWorksList().isEmpty());
        assertTrue(ErrSelectedSingle.getInstance().getWorksList().isEmpty());
    }

    /** A right answer counts once; a sung question played three times then lets the user record. */
    @Test
    public void aRightAnswerCountsOnceAndThreePlaysUnlockRecording() throws Exception {
        // Suit 5 opens on a question whose correct option is A, and a later question is sung.
        Grants.grantSuit(TestSupport.loginNewStudent(), 5);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<SimulationQuestionActivity> controller = Robolectric.buildActivity(
                SimulationQuestionActivity.class, new Intent(app, SimulationQuestionActivity.class).putExtra("id", 5)).setup();
        Activity set = controller.get();
        // Each 500 ms sound ends quickly, so the stems finish within the waits below.
        waitFor(() -> text(set, R.id.tvAText).equals("聂耳"));
        TestSupport.tap(set, R.id.llA);
        TestSupport.tap(set, R.id.tvNext);
        // The right answer adds a single true to RealQuestionSingle, even though moving on follows
        // it, and adds no wrong-answer id.
        assertEquals(Arrays.asList(true), RealQuestionSingle.getInstance().getWorksList());
        assertTrue(ErrIdSelectedSingle.getInstance().getWorksList().isEmpty());

        View record = set.findViewById(R.id.tvRadio);
        waitFor(() -> record.getVisibility() == View.VISIBLE);
        // Ten seconds lets the stem play out its three times, after which recording is allowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.tap(record);
        // A tap on the record button starts recording and turns the button into a stop button.
        assertEquals("停止录音", text(set, R.id.tvRadio));
        controller.pause().stop().destroy();
    }

    /** The exam clock (mm and ss) in seconds. */
    private static int clock(Activity set) {
        View root = set.getWindow().getDecorView();
        // Minutes times 60 plus seconds; for example "59" and "30" give 3570.
        return Integer.parseInt(text(root, R.id.tvMinute)) * 60 + Integer.parseInt(text(root, R.id.tvSecond));
    }

    /** The view of a pager's fragment at index, once it is made. */
    private static View page(ViewPager pager, int index) {
        // The adapter hands back the fragment for that page, but its view exists only once the
        // pager has created it, hence the wait.
        Fragment fragment = ((TabAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /** The "在线答题"/"立即开通" button of a set's row. */
    private static TextView row(RecyclerView list, int position) {
        // Returns null's member if the row is not laid out yet, so callers first let the list lay
        // out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvGo);
    }
}
