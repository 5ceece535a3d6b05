/*
 * Runs the question bank against a local backend, with a new student logged in for each test. It
 * covers a college's page with its ranks and special exercises, practising a class through every
 * question type to the scored result, the purchase gate on special exercises, the free trial,
 * leaving a session, recording a sung answer, and a refused token. Sounds are timed by
 * ShadowMediaPlayer: 100 ms by default and 6 s for the rhythm track. Helpers wait two ways: idle
 * advances the main looper's clock, while listen waits in real time for the screen's own sound
 * thread. Tests that grant a purchase must do so before opening the screen that checks it.
 */
package com.belbelor.music.question;

import static com.belbelor.music.TestSupport.runUntil;
import static com.belbelor.music.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.server.Grants;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.question.FreeAnswerActivity;
import com.belbelor.music.view.activity.question.FreeExperienceActivity;
import com.belbelor.music.view.activity.question.QuestionResultActivity;
import com.belbelor.music.view.activity.question.SimulationExerciseActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.view.activity.question.SpecialExercisesActivity;
import com.belbelor.music.view.activity.study.MyErrorTopicActivity;
import com.belbelor.music.view.single.ErrIdSelectedSingle;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.waveview.FileUtils;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The question bank (J11–J14) against the backend stand-in: a college's page, practice by class
 * through to the result, special exercises behind the purchase gate, and the free trial.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    /**
     * Base of the media URLs that the backend hands out; the rhythm track's duration is registered
     * under this prefix.
     */
    private static final String CDN = "http://image.music.example/";

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    private String phone;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        phone = TestSupport.loginNewStudent();
        // Recording and saving takes need these permissions, or the recording test could not
        // produce a file.
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every sound plays for 100 ms; the rhythm track of question 3 for 6 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A duration added for one source takes precedence over the default provider, so only
        // question 3's rhythm track lasts 6 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CDN + "sound/3/rhythm.mp3"),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    @Test
    public void collegePageShowsRanksAndClassesToPickFrom() {
        MainActivity main = screens.start(MainActivity.class, null);
        main.findViewById(R.id.tvQuestion).performClick();
        ViewPager colleges = main.findViewById(R.id.vpCollege);
        runUntil(() -> colleges.getAdapter() != null, 50, 10);
        assertEquals("中央音乐学院", ((TabLayout) main.findViewById(R.id.tabCollege)).getTabAt(0).getText());

        // The adapter's first fragment is the college's page; its view is read only after the
        // pager has an adapter.
        View page = ((TabAdapter) colleges.getAdapter()).getItem(0).getView();
        TabLayout ranks = page.findViewById(R.id.tabLayout);
        RecyclerView special = page.findViewById(R.id.recyclerView);
        // The rank tabs and the special-exercise list fill from separate answers, so both are
        // awaited together.
        runUntil(() -> ranks.getTabCount() == 2 && special.getChildCount() == 2, 50, 10);
        assertEquals("说明：中央音乐学院音乐基础知识考级，含乐理、音乐常识、视唱与模唱。", text(page, R.id.tvDesc));
        assertEquals("中级", ((TextView) ranks.getTabAt(1).getCustomView()).getText());
        assertEquals("初级", text(special.getChildAt(0), R.id.tvName));

        // The second special row belongs to rank 2, which is passed on as a string extra.
        special.getChildAt(1).findViewById(R.id.tvGoPractice).performClick();
        Intent specialExercises = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialExercisesActivity.class.getName(), specialExercises.getComponent().getClassName());
        assertEquals("2", specialExercises.getStringExtra("rank_id"));

        // 模拟练习: the college's ranks as tabs; picking one shows its classes
        page.findViewById(R.id.llSimulationPractice).performClick();
        SimulationPracticeActivity practice = screens.start(SimulationPracticeActivity.class,
                shadowOf(main).getNextStartedActivity());
        TabLayout practiceRanks = practice.findViewById(R.id.tabLayout);
        runUntil(() -> practiceRanks.getTabCount() == 2 && text(practice, R.id.tvDesc).startsWith("说明：中央音乐学院"),
                50, 10);
        // Selecting the second rank tab lets the pager create page 1, whose class list is then
        // read.
        practiceRanks.getTabAt(1).select();
        RecyclerView classes = pageView(practice, 1).findViewById(R.id.recyclerView);
        runUntil(() -> classes.getChildCount() == 2, 50, 10);
        assertEquals("音乐常识", text(classes.getChildAt(1), R.id.tvName));
    }

    @Test
    public void practiceAClassAnswersEveryTypeAndShowsTheResult() throws Exception {
        // Grants this student the purchase that the practice screen checks before opening a class.
        Grants.grantPurchase(phone, 1, 1);
        SimulationPracticeActivity practice = screens.start(SimulationPracticeActivity.class,
                new Intent().putExtra("id", 1).putExtra("name", "中央音乐学院"));
        RecyclerView classes = pageView(practice, 0).findViewById(R.id.recyclerView);
        // Rank 1 has four classes and the first is music theory; tapping it starts the exercise.
        runUntil(() -> classes.getChildCount() == 4, 50, 10);
        assertEquals("乐理", text(classes.getChildAt(0), R.id.tvName));
        classes.getChildAt(0).performClick();
        Intent next = awaitStarted(practice);
        assertEquals(SimulationExerciseActivity.class.getName(), next.getComponent().getClassName());

        SimulationExerciseActivity exercise = screens.start(SimulationExerciseActivity.class, next);
        // 1: text choice, answered wrong, checked at once
        runUntil(() -> "第1题".equals(text(exercise, R.id.tvCount)), 50, 10);
        assertEquals("C", text(exercise, R.id.tvAText));
        // Option B is wrong: the key shows at once with A as the answer, and the options turn off,
        // so there is no second try.
        exercise.findViewById(R.id.llB).performClick();
        assertEquals("答错了，正确答案是：A", text(exercise, R.id.tvAnswer));
        assertFalse(exercise.findViewById(R.id.llA).isEnabled());
        // 2: image choice, answered right
        nextQuestion(exercise, "第2题");
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.ivC).getVisibility());
        exercise.findViewById(R.id.llC).performClick();
        assertEquals("恭喜您,答对了！！", text(exercise, R.id.tvAnswer));
        // 3: rhythm, tapped at 1, 2, 3 and 5 s while the track plays, then compared with the key
        nextQuestion(exercise, "第3题");
        runUntil(() -> "开始敲击".equals(ShadowToast.getTextOfLatestToast()), 50, 10);
        // The same 1, 1, 1, 2 s gaps put the taps at 1, 2, 3 and 5 s, within the 6 s track.
        for (int second : new int[]{1, 1, 1, 2}) {
            idle(second * 1000);
            exercise.findViewById(R.id.tvSend).performClick();
        }
        // 1.5 s after the last tap the track has ended, so the key can be opened.
        idle(1500);
        exercise.findViewById(R.id.tvDaAn).performClick();
        RecyclerView key = exercise.findViewById(R.id.rvDaAn);
        runUntil(() -> key.getChildCount() == 4, 50, 10);
        for (int i = 0; i < 4; i++) {
            assertEquals("对", ((TextView) key.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        // 4: a demonstration (type 6); 5–9: the choices answered right (0: a rhythm or a
        // demonstration, nothing to pick); 10: the last, left unanswered
        nextQuestion(exercise, "第4题");
        // The entry for question n is at n - 5, and 0 means nothing is tapped; for example
        // question 7 uses right[2], option B.
        int[] right = {R.id.llA, R.id.llA, R.id.llB, 0, 0};
        for (int n = 5; n <= 9; n++) {
            nextQuestion(exercise, "第" + n + "题");
            if (right[n - 5] != 0) {
                exercise.findViewById(right[n - 5]).performClick();
                assertEquals("恭喜您,答对了！！", text(exercise, R.id.tvAnswer));
            }
        }
        // Question 10 is the last: its button reads "完成", and leaving it unanswered makes it the
        // second wrong one.
        nextQuestion(exercise, "第10题");
        assertEquals("完成", text(exercise, R.id.tvNext));
        listen();
        exercise.findViewById(R.id.tvNext).performClick();
        Intent result = awaitStarted(exercise);
        assertEquals(QuestionResultActivity.class.getName(), result.getComponent().getClassName());
        // The result gets the ids of the two wrong questions, 1 and 26, which are the first and
        // the tenth.
        assertEquals(Arrays.asList(1, 26), result.getIntegerArrayListExtra("info"));

        JSONObject record = TestSupport.call("GET", UrlConfig.moNiQuestionError + "?college_id=1&page=1")
                .getJSONObject("data").getJSONArray("data").getJSONObject(0);
        assertEquals("乐理", record.getString("class"));
        // The backend's error record for the class counts the same two wrong answers.
        assertEquals(2, record.getInt("num"));

        QuestionResultActivity shown = screens.start(QuestionResultActivity.class, result);
        // The ten questions give 10 marks each: two wrong leaves 8 right, 80% and 80 points.
        assertEquals("80%", text(shown, R.id.tvZhengQueLv));
        assertEquals("8道", text(shown, R.id.tvZhengQue));
        assertEquals("80分", text(shown, R.id.tvFen));
        shown.findViewById(R.id.tvShowError).performClick();
        assertEquals(MyErrorTopicActivity.class.getName(),
                shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        // A set without a wrong answer: an empty info list shows the full marks.
        QuestionResultActivity perfect = screens.start(QuestionResultActivity.class, new Intent()
                .putIntegerArrayListExtra("info", new ArrayList<>()).putExtra("time", "3"));
        assertEquals("100%", text(perfect, R.id.tvZhengQueLv));
        assertEquals("10道", text(perfect, R.id.tvZhengQue));
        assertEquals("100分", text(perfect, R.id.tvFen));
    }

    @Test
    public void theRhythmTrackOutlivesAPauseButNotTheNextTap() throws Exception {
        Grants.grantPurchase(phone, 1, 1);
        ActivityController<SimulationExerciseActivity> c = Robolectric.buildActivity(SimulationExerciseActivity.class,
                exerciseIntent("1")).setup();
        SimulationExerciseActivity exercise = c.get();
        runUntil(() -> "第1题".equals(text(exercise, R.id.tvCount)), 50, 10);
        nextQuestion(exercise, "第2题");
        nextQuestion(exercise, "第3题");
        runUntil(() -> "开始敲击".equals(ShadowToast.getTextOfLatestToast()), 50, 10);
        // The pause comes 2 s into the 6 s track; 5 s after resuming, the track has run to its
        // end, so the key can be opened.
        idle(2000);
        c.pause().resume();
        idle(5000);
        exercise.findViewById(R.id.tvDaAn).performClick();
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.rvDaAn).getVisibility());

        exercise.findViewById(R.id.tvNext).performClick();
        // player is a static field, so it is read with a null receiver; going to the next question
        // must have released it.
        Field player = SimulationExerciseActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        assertNull(player.get(null));
        c.pause().stop().destroy();
    }

    @Test
    public void specialExercisesNeedAPurchase() {
        SpecialExercisesActivity special = screens.start(SpecialExercisesActivity.class, new Intent()
                .putExtra("college_id", "1").putExtra("rank_id", "2").putExtra("name", "中央音乐学院"));
        RecyclerView classes = special.findViewById(R.id.recyclerView);
        // Rank 2 has two special classes; without a purchase, the second leads to the member
        // centre with flag "1" and rank "2".
        runUntil(() -> classes.getChildCount() == 2, 50, 10);
        classes.getChildAt(1).performClick();
        Intent gate = awaitStarted(special);
        assertEquals(MemberCenterActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("1", gate.getStringExtra("flag"));
        assertEquals("2", gate.getStringExtra("rank_id"));

        Grants.grantPurchase(phone, 1, 2);
        // After the grant, a second of looper time passes before the same row is tapped again.
        idle(1000);
        classes.getChildAt(1).performClick();
        Intent exercise = awaitStarted(special);
        assertEquals(SimulationExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        // Once bought, the row opens its exercise with class id "7" as a string extra.
        assertEquals("7", exercise.getStringExtra("question_class_id"));
    }

    @Test
    public void freeTrialWorksWithoutPurchaseAfterTheStemIsHeard() {
        FreeExperienceActivity trial = screens.start(FreeExperienceActivity.class,
                new Intent().putExtra("id", 1).putExtra("name", "中央音乐学院"));
        RecyclerView classes = pageView(trial, 0).findViewById(R.id.recyclerView);
        runUntil(() -> classes.getChildCount() == 4, 50, 10);
        classes.getChildAt(0).performClick();
        Intent next = shadowOf(trial).getNextStartedActivity();
        assertEquals(FreeAnswerActivity.class.getName(), next.getComponent().getClassName());

        FreeAnswerActivity answer = screens.start(FreeAnswerActivity.class, next);
        runUntil(() -> "第1题".equals(text(answer, R.id.tvCount)), 50, 10);
        // A tap before the stem has played is refused with a toast and chooses nothing.
        answer.findViewById(R.id.llA).performClick();
        assertEquals("请听完题干再作答", ShadowToast.getTextOfLatestToast());
        // The ready toast appears when the stem ends, and the same tap then counts as the right
        // answer.
        runUntil(() -> "请开始答题".equals(ShadowToast.getTextOfLatestToast()), 50, 10);
        answer.findViewById(R.id.llA).performClick();
        assertEquals("恭喜您,答对了！！", text(answer, R.id.tvAnswer));

        nextQuestion(answer, "第2题");
        // The trial ends after two questions; finishing shows a toast and closes the screen.
        assertEquals("完成", text(answer, R.id.tvNext));
        listen();
        answer.findViewById(R.id.tvNext).performClick();
        assertEquals("体验完成", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void theNextQuestionCutsTheFreeTrialsSpokenIntroShort() {
        // The spoken intro is given 60 s, so it would outlast the question that comes next.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.redia1), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FreeAnswerActivity answer = screens.start(FreeAnswerActivity.class, exerciseIntent("1"));
        runUntil(() -> "第1题".equals(text(answer, R.id.tvCount)), 50, 10);
        nextQuestion(answer, "第2题");
        listen();
        // After the full 60 s only one toast has ever been shown, so the intro stopped at the next
        // question and never raised its own end toast.
        idle(60000);
        assertEquals("请开始答题", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void otherAnswerTypesThenLeavingAsksFirstAndDropsTheWrongAnswers() {
        Grants.grantPurchase(phone, 1, 1);
        ActivityController<SimulationExerciseActivity> c = Robolectric.buildActivity(SimulationExerciseActivity.class,
                exerciseIntent("2")).setup();
        SimulationExerciseActivity exercise = c.get();
        runUntil(() -> "第1题".equals(text(exercise, R.id.tvCount)), 50, 10);
        // The wrong option D stores question id 4 in the wrong-answer list straight away.
        exercise.findViewById(R.id.llD).performClick();
        assertEquals(Arrays.asList(4), ErrIdSelectedSingle.getInstance().getWorksList());
        // a listening item: its track plays (counted in) and can then be replayed
        nextQuestion(exercise, "第2题");
        listen();
        // The listening item's replay button appears only after its track has played once.
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.ivPlay).getVisibility());
        // a silent written item
        nextQuestion(exercise, "第3题");
        // A written item with no options shows the no-options view and hides the option block.
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.tvNo).getVisibility());
        assertEquals(View.GONE, exercise.findViewById(R.id.llSelect).getVisibility());

        // Going back asks first; cancelling keeps the session, and confirming finishes it.
        exercise.findViewById(R.id.view_back_icon).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("是否退出训练\n退出后将会重新开始答题", text(popup, R.id.tvText));
        popup.findViewById(R.id.tvCancel).performClick();
        assertFalse(exercise.isFinishing());
        idle(1000);
        exercise.findViewById(R.id.view_back_icon).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvLoginOut).performClick();
        assertTrue(exercise.isFinishing());
        c.pause().stop().destroy();
        // Destroying the screen empties the wrong answers, which were kept only for this session.
        assertTrue(ErrIdSelectedSingle.getInstance().getWorksList().isEmpty());
    }

    @Test
    public void aSungLastItemIsRecordedOnThePhoneAndTheSessionIsSubmitted() throws Exception {
        Grants.grantPurchase(phone, 1, 1);
        SimulationExerciseActivity exercise = screens.start(SimulationExerciseActivity.class, exerciseIntent("3"));
        runUntil(() -> "第1题".equals(text(exercise, R.id.tvCount)), 50, 10);
        // Class 3 is walked to its last question, which has an image and is sung.
        for (int n = 2; n <= 10; n++) {
            nextQuestion(exercise, "第" + n + "题");
        }
        assertEquals("完成", text(exercise, R.id.tvNext));
        // The image opens a full-size popup whose pager holds one picture.
        exercise.findViewById(R.id.ivImage).performClick();
        PopupWindow big = shadowOf(app).getLatestPopupWindow();
        assertTrue(big.isShowing());
        assertEquals(1, ((ViewPager) big.getContentView().findViewById(R.id.vpBigImage)).getAdapter().getCount());
        big.dismiss();

        // Playback before any take is refused with a toast.
        exercise.findViewById(R.id.tvPlayRadio).performClick();
        assertEquals("请先进行录制", ShadowToast.getTextOfLatestToast());
        TextView record = exercise.findViewById(R.id.tvRadio);
        record.performClick();
        assertEquals("停止录音", record.getText().toString());
        idle(3000);
        record.performClick();
        assertEquals("录音结束", record.getText().toString());
        File[] takes = new File(FileUtils.getAppPath()).listFiles();
        assertEquals(1, takes.length);
        // The saved take must exceed 3 × 8000 bytes for the 3 s recorded.
        assertTrue(takes[0].length() > 3 * 8000);
        exercise.findViewById(R.id.tvPlayRadio).performClick();
        assertEquals("请先进行录制", ShadowToast.getTextOfLatestToast()); // and not "文件不存在"

        listen();
        exercise.findViewById(R.id.tvNext).performClick();
        // Finishing submits the session: a toast, the result screen and the screen closing, and
        // the backend then lists this class first.
        assertEquals("答题结束", ShadowToast.getTextOfLatestToast());
        assertEquals(QuestionResultActivity.class.getName(), awaitStarted(exercise).getComponent().getClassName());
        assertTrue(exercise.isFinishing());
        JSONObject session = TestSupport.call("GET", UrlConfig.moNiQuestionError + "?college_id=1&page=1")
                .getJSONObject("data").getJSONArray("data").getJSONObject(0);
        assertEquals("视唱", session.getString("class"));
    }

    @Test
    public void aRefusedTokenOpensLoginAndIsCleared() {
        // The stored token is refused by the backend, which must send the user to login.
        SpUtil.getInstance(app).putString("", "Bearer expired");
        SimulationPracticeActivity practice = screens.start(SimulationPracticeActivity.class,
                new Intent().putExtra("id", 1).putExtra("name", "中央音乐学院"));
        RecyclerView classes = pageView(practice, 0).findViewById(R.id.recyclerView);
        runUntil(() -> classes.getChildCount() == 4, 50, 10);
        classes.getChildAt(0).performClick();
        Intent login = awaitStarted(practice);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The token is cleared to an empty string; the default "x" would come back only if the key
        // were gone.
        assertEquals("", SpUtil.getInstance(app).getString("", "x"));
    }

    // ---------------------------------------------------------------- helpers

    private Intent exerciseIntent(String classId) {
        // Extras for opening an exercise directly, all as strings, with college and rank 1 and the
        // given class.
        return new Intent().putExtra("college_id", "1").putExtra("question_rank_id", "1")
                .putExtra("question_class_id", classId);
    }

    /** The view of page i of a screen's tab pager. */
    private View pageView(FragmentActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager, and then the fragment's view, are created after data arrives, so each is
        // awaited.
        runUntil(() -> pager.getAdapter() != null, 50, 10);
        Fragment page = ((TabAdapter) pager.getAdapter()).getItem(i);
        runUntil(() -> page.getView() != null, 50, 10);
        return page.getView();
    }

    /** Hears the question out, then goes on to the next one. */
    private void nextQuestion(Activity a, String count) {
        // The next button only takes effect once the sounds have had time to play.
        listen();
        a.findViewById(R.id.tvNext).performClick();
        runUntil(() -> count.equals(text(a, R.id.tvCount)), 50, 10);
    }

    private Intent awaitStarted(Activity a) {
        // peek leaves the intent queued, so the get that follows still returns it.
        runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 50, 10);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Waits as a user hears a question: the screen's own thread starts its sounds after 1 s, and
     * they play out meanwhile.
     */
    private static void listen() {
        // Waits on the wall clock, since the screen's sound thread keeps real time, not looper
        // time; 1.5 s covers its 1 s delay and a 100 ms sound.
        long until = System.currentTimeMillis() + 1500;
        runUntil(() -> System.currentTimeMillis() > until, 50, 10);
    }

    /** Lets the main looper's clock run for ms. */
    private static void idle(long ms) {
        // Moves the main looper's clock ahead by ms, running every message due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
