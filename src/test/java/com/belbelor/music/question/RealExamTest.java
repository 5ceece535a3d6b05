/*
 * Drives the real-exam flow under Robolectric against the backend started by TestSupport. Each
 * exam test logs in a fresh student and grants a purchase through Grants. It opens the training
 * screen of a college and rank, clicks through the equipment check into RealAnswerActivity, and
 * steps through its questions while advancing the main looper. Answers are checked through
 * RealQuestionSingle, ErrIdSelectedSingle and ErrSelectedSingle, which the exam screen fills per
 * question and which are empty after it is destroyed. The submitted result is checked through
 * AnswerResultActivity and the backend's exam records. The helpers build on each other in order:
 * openTrain, then currentTab, then startExam, then openPaper.
 */
package com.belbelor.music.question;

import static com.belbelor.music.TestSupport.runUntil;
import static com.belbelor.music.TestSupport.text;
import static com.belbelor.music.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.server.Grants;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.question.AnswerResultActivity;
import com.belbelor.music.view.activity.question.EquipmentActivity;
import com.belbelor.music.view.activity.question.RealAnswerActivity;
import com.belbelor.music.view.activity.question.RealTrainActivity;
import com.belbelor.music.view.activity.study.MyExamsActivity;
import com.belbelor.music.view.single.ErrIdSelectedSingle;
import com.belbelor.music.view.single.ErrSelectedSingle;
import com.belbelor.music.view.single.RealQuestionSingle;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * J15: the real exam (实战训练) of 中央音乐学院 中级, whose paper on the stand-in is two choice
 * questions (乐理 44 points, 音乐常识 36 points).
 */
@RunWith(RobolectricTestRunner.class)
public class RealExamTest {

    /**
     * The application Robolectric creates for each test; its shadow takes the permission grants,
     * and it serves as the context for intents and stored settings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before anything else, because every screen opened below loads its data over HTTP
        // from this backend.
        TestSupport.startBackend();
        // The device plays every sound (spoken number, title, count-in) in half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Granting audio, recording and storage permissions up front keeps the exam and equipment
        // screens from stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, and lets TestSupport settle whatever the test's
        // screens left pending.
        TestSupport.settle();
    }

    @Test
    public void takesAnExamToTheEnd() throws Exception {
        // College 1, rank 2 is the 中级 paper. Without this grant, the exam button leads to
        // MemberCenterActivity instead of the equipment check, as theExamNeedsAPurchaseAndALogin
        // shows.
        Grants.grantPurchase(TestSupport.loginNewStudent(), 1, 2);
        ActivityController<RealAnswerActivity> exam = openPaper(2);
        RealAnswerActivity paper = exam.get();
        // The paper loads asynchronously, so the test polls until the counter shows the first
        // question before reading its options.
        waitFor(() -> text(paper, R.id.tvCount).equals("第1题"));
        assertEquals("一个", text(paper, R.id.tvBText));
        // Option B answers question 1 correctly, which later shows as true in the first slot of
        // RealQuestionSingle; a tap moves straight on to the next question without a next button.
        paper.findViewById(R.id.llB).performClick();
        waitFor(() -> text(paper, R.id.tvCount).equals("第2题"));

        // The last question, answered wrong (A) while its 20 s run: the answer counts and the exam
        // is submitted; the stopped timer adds nothing more.
        runUntil(() -> text(paper, R.id.tvTime).equals("倒计时：10s"), 100, 5);
        // Nothing has been started yet, so any result screen queued later comes from the tap
        // below.
        assertNull(shadowOf(paper).peekNextStartedActivity());
        paper.findViewById(R.id.llA).performClick();
        // Submission is asynchronous; the loop advances until the result activity is queued.
        runUntil(() -> shadowOf(paper).peekNextStartedActivity() != null, 100, 5);
        // Twenty more seconds of virtual time would let a still-running countdown record another
        // answer, so the lists below must still hold exactly two entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Question 1 is right and question 2 is wrong. The wrong one is question id 12, and the
        // tapped option A is recorded as 1.
        assertEquals(Arrays.asList(true, false), RealQuestionSingle.getInstance().getWorksList());
        assertEquals(Arrays.asList(12), ErrIdSelectedSingle.getInstance().getWorksList());
        assertEquals(Arrays.asList(1), ErrSelectedSingle.getInstance().getWorksList());
        // Taken off the queue here so that AnswerResultActivity can be built below from the same
        // extras.
        Intent result = shadowOf(paper).getNextStartedActivity();
        assertTrue(paper.isFinishing());
        // Destroying the exam screen empties the answer singletons, which the next two asserts
        // check.
        exam.pause().stop().destroy();
        assertTrue(RealQuestionSingle.getInstance().getWorksList().isEmpty());
        assertTrue(ErrIdSelectedSingle.getInstance().getWorksList().isEmpty());

        // Built by hand from the submitted intent, since Robolectric does not start the queued
        // activity on its own.
        Activity shown = Robolectric.buildActivity(AnswerResultActivity.class, result).setup().get();
        // Worked score: 44 points for the right 乐理 question plus 0 of 36 for the wrong 音乐常识
        // question gives 44.0, shown with the 不及格 state.
        assertEquals("44.0", text(shown, R.id.tvScore));
        assertEquals("不及格", text(shown, R.id.tvState));
        assertEquals("乐理：44.0分", text(shown, R.id.tvYueLi));
        assertEquals("音乐常识：0分", text(shown, R.id.tvChangShi));
        assertEquals("答题时间：1分钟", text(shown, R.id.tvTime));
        // 我的考试's error review of this exam lists the last question with the option tapped.
        int examId = TestSupport.call("GET", UrlConfig.getExamsFoot + "?college_id=1&page=1")
                .getJSONObject("data").getJSONArray("data").getJSONObject(0).getInt("id");
        // The error list is looked up by the id of the first exam on the history's first page,
        // which is this new student's only exam.
        JSONObject wrong = TestSupport.call("GET", UrlConfig.getExaminationErrorList + examId + "?page=1")
                .getJSONObject("data").getJSONArray("data").getJSONObject(0);
        // The error entry carries the question id and the tapped option as the string "1".
        assertEquals(12, wrong.getInt("id"));
        assertEquals("1", wrong.getString("err_selected"));
        // Both follow-up buttons only start activities; the retake passes its rank on as the
        // string "2".
        shown.findViewById(R.id.tvMyExamination).performClick();
        assertEquals(MyExamsActivity.class.getName(),
                shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        shown.findViewById(R.id.tvAgain).performClick();
        Intent again = shadowOf(shown).getNextStartedActivity();
        assertEquals(RealAnswerActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2", again.getStringExtra("rank_id"));
    }

    @Test
    public void leavingMidQuestionStopsItsSoundAndComesBackToIt() throws Exception {
        Grants.grantPurchase(TestSupport.loginNewStudent(), 1, 2);
        ActivityController<RealAnswerActivity> exam = openPaper(2);
        waitFor(() -> text(exam.get(), R.id.tvCount).equals("第1题"));
        // Waits until question 1's spoken number is playing, so that the pause below falls during
        // the audio, before any answer timer.
        awaitSpokenNumber();
        // Away while the spoken number plays: it starts no answer timer behind the user's back.
        exam.pause();
        // 25 s is longer than the 20 s answer window, so a timer started during the pause would
        // have recorded an answer by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(RealQuestionSingle.getInstance().getWorksList().isEmpty());
        // After resuming and settling, the screen must still be on question 1 rather than having
        // moved ahead.
        exam.resume();
        TestSupport.settle();
        assertEquals("第1题", text(exam.get(), R.id.tvCount));
        exam.pause().stop().destroy();
    }

    @Test
    public void aTappedAndTheLastQuestionCountOnceEach() throws Exception {
        // College 1, rank 1 is the 初级 paper.
        Grants.grantPurchase(TestSupport.loginNewStudent(), 1, 1);
        // The paper of 初级 with the tapped question 6 in 音乐常识: 1, 2, 4, 5, 6, 7 and 8 (sung).
        Grants.setPoints(6, 10);
        try {
            ActivityController<RealAnswerActivity> exam = openPaper(1);
            RealAnswerActivity paper = exam.get();
            // Trace: the paper is questions 1, 2, 4, 5, 6, 7 and 8. The first four get option A,
            // giving true, false, true, false. The last three are passed with the next button,
            // giving false for 6 and true for 7 and 8.
            for (int n = 1; n <= 7; n++) {
                String count = "第" + n + "题";
                waitFor(() -> text(paper, R.id.tvCount).equals(count));
                // The fifth question, question 6, is not waited on for a spoken number before its
                // tap.
                if (n != 5) {
                    awaitSpokenNumber();
                }
                TestSupport.tap(paper, n <= 4 ? R.id.llA : R.id.tvNext);
            }
            runUntil(() -> shadowOf(paper).peekNextStartedActivity() != null, 100, 5);
            assertEquals(Arrays.asList(true, false, true, false, false, true, true),
                    RealQuestionSingle.getInstance().getWorksList());
            // Each wrong question id is recorded once: 2 and 5 from the taps, and 6 from the
            // question passed with the next button.
            assertEquals(Arrays.asList(2, 5, 6), ErrIdSelectedSingle.getInstance().getWorksList());
            exam.pause().stop().destroy();
        } finally {
            Grants.setPoints(6, 0);
        }
    }

    @Test
    public void theExamNeedsAPurchaseAndALogin() throws Exception {
        // Logged in but with no purchase, the exam button opens the member centre, with the flag,
        // college and rank passed as string extras.
        TestSupport.loginNewStudent();
        Intent gate = startExam(1);
        assertEquals(MemberCenterActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("1", gate.getStringExtra("flag"));
        assertEquals("1", gate.getStringExtra("college_id"));
        assertEquals("1", gate.getStringExtra("rank_id"));

        // With this stored entry blanked, the same button must lead to LoginActivity instead.
        SpUtil.getInstance(app).putString("", "");
        assertEquals(LoginActivity.class.getName(), startExam(1).getComponent().getClassName());
    }

    @Test
    public void opensOnTheRanksTabInTheSelectedStyle() {
        // Rank 2 selects the second tab, which is index 1.
        RealTrainActivity train = openTrain(1, 2);
        int current = ((ViewPager) train.findViewById(R.id.viewPager)).getCurrentItem();
        TabLayout tabs = train.findViewById(R.id.tabLayout);
        TextView selected = (TextView) tabs.getTabAt(current).getCustomView();
        // Dividing pixel sizes by scaledDensity turns them back into sp: 16 sp for the selected
        // tab and 13 sp for an unselected one.
        float sp = train.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(1, current);
        assertEquals(16f, selected.getTextSize() / sp, 0.01f);
        assertEquals(train.getResources().getColor(R.color.color_33), selected.getCurrentTextColor());
        assertEquals(13f, ((TextView) tabs.getTabAt(0).getCustomView()).getTextSize() / sp, 0.01f);
    }

    @Test
    public void theThirdCollegesPaperHighlightsOnlyItsNumbers() {
        // College 3, rank 4: the last two coloured spans of the second text must cover exactly "4"
        // and "60"; earlier spans are not checked.
        Spanned two = (Spanned) ((TextView) currentTab(openTrain(3, 4)).findViewById(R.id.tvTwo)).getText();
        ForegroundColorSpan[] spans = two.getSpans(0, two.length(), ForegroundColorSpan.class);
        int n = spans.length;
        assertEquals("4", two.subSequence(two.getSpanStart(spans[n - 2]), two.getSpanEnd(spans[n - 2])).toString());
        assertEquals("60", two.subSequence(two.getSpanStart(spans[n - 1]), two.getSpanEnd(spans[n - 1])).toString());
    }

    /** Opens 实战训练 of a college the way the question bank does, on the tab of the rank. */
    private RealTrainActivity openTrain(int collegeId, int rankId) {
        // The rank id picks the tab shown first; the college id and name are passed as the
        // question bank would pass them.
        Intent intent = new Intent(app, RealTrainActivity.class).putExtra("id", collegeId)
                .putExtra("name", "中央音乐学院").putExtra("rank_id", rankId);
        RealTrainActivity train = Robolectric.buildActivity(RealTrainActivity.class, intent).setup().get();
        ViewPager pager = train.findViewById(R.id.viewPager);
        // The tab is ready once the pager has an adapter and the description text has been filled
        // in.
        waitFor(() -> pager.getAdapter() != null && text(train, R.id.tvDesc).startsWith("说明："));
        return train;
    }

    /** The view of the tab 实战训练 shows. */
    private View currentTab(RealTrainActivity train) {
        ViewPager pager = train.findViewById(R.id.viewPager);
        // The adapter's fragment for the current position; its view stays null until the fragment
        // is laid out, hence the wait.
        Fragment tab = ((TabAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitFor(() -> tab.getView() != null);
        return tab.getView();
    }

    /** Starts the exam of 中央音乐学院's rank past the equipment check, as the user does. */
    private ActivityController<RealAnswerActivity> openPaper(int rankId) {
        // Needs a purchase; otherwise the button leads to the member centre and this assert fails.
        Intent equipment = startExam(rankId);
        assertEquals(EquipmentActivity.class.getName(), equipment.getComponent().getClassName());
        Activity check = Robolectric.buildActivity(EquipmentActivity.class, equipment).setup().get();
        // tvGO starts RealAnswerActivity. The returned controller has already been created,
        // started and resumed by setup().
        check.findViewById(R.id.tvGO).performClick();
        return Robolectric.buildActivity(RealAnswerActivity.class, shadowOf(check).getNextStartedActivity()).setup();
    }

    /** Waits (a second, on the screen's own thread) until the question's spoken number has started. */
    private static void awaitSpokenNumber() throws Exception {
        // media1 is a private static field of RealAnswerActivity, so it is read by reflection with
        // a null receiver.
        Field clip = RealAnswerActivity.class.getDeclaredField("media1");
        clip.setAccessible(true);
        // Wall-clock deadline of 10 s, polled every 10 ms. The loop itself never advances the main
        // looper.
        long deadline = System.currentTimeMillis() + 10_000;
        while (clip.get(null) == null || !((MediaPlayer) clip.get(null)).isPlaying()) {
            assertTrue("no spoken number within 10 s", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Opens 实战训练 for 中央音乐学院 on the tab of the rank, clicks "开始考试" and returns the screen it opens. */
    private Intent startExam(int rankId) {
        RealTrainActivity train = openTrain(1, rankId);
        // The click may wait on a backend reply, so the next activity is polled for with peek and
        // then taken off the queue.
        currentTab(train).findViewById(R.id.tvExamination).performClick();
        waitFor(() -> shadowOf(train).peekNextStartedActivity() != null);
        return shadowOf(train).getNextStartedActivity();
    }
}
