/*
 * Exercises the Study tab and the screens it opens, under Robolectric. Each test logs in a fresh
 * student, or blanks the stored entry for a guest. It records exams and practice sessions by
 * posting straight to the backend through record and practice. It then opens MainActivity or a
 * study screen through the Screens rule and compares shown texts and started intents. Asynchronous
 * loading is handled by polling with TestSupport.waitFor until a row or text appears, with row
 * returning null until then. Started activities are taken from the application's queue by next,
 * which also checks their class, so each click is followed by one next call, in order.
 */
package com.belbelor.music.study;

import static com.belbelor.music.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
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
import com.belbelor.music.view.activity.question.RealTrainActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.view.activity.study.AnswerStatisticsActivity;
import com.belbelor.music.view.activity.study.ErrorActivity;
import com.belbelor.music.view.activity.study.ErrorExamActivity;
import com.belbelor.music.view.activity.study.ErrorQuestionActivity;
import com.belbelor.music.view.activity.study.MyErrorTopicActivity;
import com.belbelor.music.view.activity.study.MyExamsActivity;
import com.belbelor.music.view.activity.study.QuestionErrorActivity;
import com.belbelor.music.view.fragment.study.StudyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * The Study tab (J20–J23, J34) from MainActivity against the backend stand-in: courses, exams,
 * the error book and the statistics, over what each test records through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * Every screen in these tests is opened through this rule's start method, which returns the
     * activity ready for assertions.
     */
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void setUp() {
        // Runs before each test. Every test then creates its own student, so the records one test
        // posts do not show up in another.
        TestSupport.startBackend();
    }

    @Test
    public void paidPlanIsMyCourseAndTilesOpenTheirScreens() throws Exception {
        String phone = TestSupport.loginNewStudent();
        // Paying for college 1, rank 2 makes that plan the only row of the course list.
        Grants.grantPurchase(phone, 1, 2);
        View study = studyTab();
        RecyclerView courses = study.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(courses, 0) != null);
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("央音中级VIP", text(row(courses, 0), R.id.tvName));

        // The course row opens practice for its college and rank, passed as int extras together
        // with the college name.
        row(courses, 0).performClick();
        Intent practice = next(SimulationPracticeActivity.class);
        assertEquals(1, practice.getIntExtra("id", 0));
        assertEquals("中央音乐学院", practice.getStringExtra("name"));
        assertEquals(2, practice.getIntExtra("rank_id", 0));

        // Each tile opens one screen; the course tile only shows a toast.
        study.findViewById(R.id.llMyExam).performClick();
        next(MyExamsActivity.class);
        study.findViewById(R.id.llWrongTopic).performClick();
        next(MyErrorTopicActivity.class);
        study.findViewById(R.id.llStatistics).performClick();
        next(AnswerStatisticsActivity.class);
        study.findViewById(R.id.llMyCurriculum).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myExamsShowBestScoreAndReviewWrongQuestionsOneByOne() throws Exception {
        String phone = TestSupport.loginNewStudent();
        Grants.grantPurchase(phone, 1, 2);
        // Two exams of rank 2: the first with questions 11 and 12 wrong, the second with only 12
        // wrong.
        record(UrlConfig.getRealScore, "college_id", "1", "rank_id", "2", "result", "[]",
                "err_selected", "[1,4]", "err_qid", "[11,12]", "time", "9");
        record(UrlConfig.getRealScore, "college_id", "1", "rank_id", "2", "result", "[]",
                "err_selected", "[4]", "err_qid", "[12]", "time", "7");
        studyTab().findViewById(R.id.llMyExam).performClick();
        View page = page(screens.start(MyExamsActivity.class, next(MyExamsActivity.class)), 0);
        RecyclerView exams = page.findViewById(R.id.recyclerView);
        // The score shown is the better of the two exams. The second missed only question 12 and
        // scores 44, while the first scores 0.
        TestSupport.waitFor(() -> row(exams, 1) != null && "44".equals(text(page, R.id.tvScore)));
        assertEquals("累计考试：2次", text(page, R.id.tvName));
        assertEquals("0", text(row(exams, 1), R.id.tvCount));

        // Row 1 is the first exam recorded, because its review starts at question 11, which only
        // that exam missed. The list therefore shows the newest exam first.
        row(exams, 1).performClick();
        Intent intent = next(ErrorExamActivity.class);
        assertEquals("1", intent.getStringExtra("flag"));
        Activity review = screens.start(ErrorExamActivity.class, intent);
        // Each review step loads the question's page into the title WebView, whose URL ends with
        // the question id.
        TestSupport.waitFor(() -> titleUrl(review).endsWith("id=11"));
        assertEquals("没有", text(review, R.id.tvAText));
        assertEquals("正确答案是: B", text(review, R.id.tvAnswer));
        // The button reads 下一题 until the last wrong question, where it becomes 完成 and closes the
        // screen.
        assertEquals("下一题", text(review, R.id.tvNext));

        review.findViewById(R.id.tvNext).performClick();
        TestSupport.waitFor(() -> titleUrl(review).endsWith("id=12"));
        assertEquals("两个", text(review, R.id.tvAText));
        assertEquals("正确答案是: C", text(review, R.id.tvAnswer));
        assertEquals("完成", text(review, R.id.tvNext));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        review.findViewById(R.id.tvNext).performClick();
        assertTrue(review.isFinishing());
    }

    @Test
    public void examReviewCuesAThreeTimesMelodyWithOneTwoThree() throws Exception {
        String phone = TestSupport.loginNewStudent();
        Grants.grantPurchase(phone, 1, 1);
        // One exam with question 8 wrong; its review plays that question's melody.
        record(UrlConfig.getRealScore, "college_id", "1", "rank_id", "1", "result", "[]",
                "err_selected", "[0]", "err_qid", "[8]", "time", "5");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer the review creates, whether it plays a URL or a
        // raw resource.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // With 100 ms media, the repeated plays finish quickly in looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        studyTab().findViewById(R.id.llMyExam).performClick();
        RecyclerView exams = page(screens.start(MyExamsActivity.class, next(MyExamsActivity.class)), 0)
                .findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(exams, 0) != null);
        row(exams, 0).performClick();
        screens.start(ErrorExamActivity.class, next(ErrorExamActivity.class));
        DataSource melody = DataSource.toDataSource("http://image.music-study.example/sound/8/melody.mp3");
        // The melody must be loaded into three players, each given the same URL.
        TestSupport.runUntil(() -> players.stream().filter(p -> melody.equals(p.getDataSource())).count() == 3, 50, 10);
        // Resource players, which are those with a non-zero resource id, must be exactly to1, to2
        // and to3 in that order; URL players report id 0 and are filtered out.
        assertEquals(Arrays.asList(R.raw.to1, R.raw.to2, R.raw.to3), players.stream()
                .map(ShadowMediaPlayer::getSourceResId).filter(id -> id != 0).collect(Collectors.toList()));
    }

    @Test
    public void errorBookListsPracticeRecordsAndTheirWrongQuestions() throws Exception {
        TestSupport.loginNewStudent();
        // One class-2 practice with question 4 wrong and option 2 chosen. The returned id is the
        // record the error book must link to.
        int record = practice("2", "[4]", "[2]");
        studyTab().findViewById(R.id.llWrongTopic).performClick();
        View page = page(screens.start(MyErrorTopicActivity.class, next(MyErrorTopicActivity.class)), 0);
        RecyclerView records = page.findViewById(R.id.recyclerView);
        // Polls until both the first row and the total count are filled.
        TestSupport.waitFor(() -> row(records, 0) != null && text(page, R.id.tvCount).length() > 0);
        assertEquals("全部错题：1道", text(page, R.id.tvCount));
        assertEquals("音乐常识", text(row(records, 0), R.id.tvErrorName));
        // Class 2 shows as 音乐常识, with its one error.
        assertEquals("1", text(row(records, 0), R.id.tvErrorCount));

        row(records, 0).performClick();
        Intent intent = next(ErrorActivity.class);
        assertEquals(record, intent.getIntExtra("id", 0));
        Activity review = screens.start(ErrorActivity.class, intent);
        TestSupport.waitFor(() -> titleUrl(review).endsWith("id=4"));
        assertEquals("聂耳", text(review, R.id.tvAText));
        assertEquals("正确答案是: A", text(review, R.id.tvAnswer));
        // There is only one wrong question, so the button already reads 完成.
        assertEquals("完成", text(review, R.id.tvNext));
    }

    @Test
    public void statisticsFilterSwitchesFromRealExamsToPractice() throws Exception {
        String phone = TestSupport.loginNewStudent();
        Grants.grantPurchase(phone, 1, 1);
        // A rank-1 real exam with three errors and a time of 12. The statistics open on real
        // exams, showing 50.0 accuracy and 12 as the time.
        record(UrlConfig.getRealScore, "college_id", "1", "rank_id", "1", "result", "[]",
                "err_selected", "[2,1,2]", "err_qid", "[1,2,4]", "time", "12");
        // Two class-1 practices, with eight errors and then one, nine in all.
        practice("1", "[1,2,3,4,5,6,7,8]", "[2,2,2,2,2,2,2,2]");
        // The later practice's id is the one the row's see-errors button must pass on.
        int record = practice("1", "[1]", "[3]");
        studyTab().findViewById(R.id.llStatistics).performClick();
        Activity stats = screens.start(AnswerStatisticsActivity.class, next(AnswerStatisticsActivity.class));
        RecyclerView list = stats.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(list, 0) != null && "50.0".equals(text(stats, R.id.tvAccuracy)));
        // The filter hint appears after a delay, so 600 ms of looper time pass before the overlays
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, showcases(stats));
        assertEquals("12", text(stats, R.id.tvAnswerTime));
        assertEquals("中央音乐学院", text(stats, R.id.tvClassName));
        assertEquals("乐理", text(stats, R.id.tvName));
        assertEquals("40", text(row(list, 0), R.id.tvCount));
        assertEquals("正确率：50.0%", text(row(list, 0), R.id.tvAccuracy));

        // The filter dialog lists question types and classes. Type row 1 switches the statistics
        // to practice, and submit applies it.
        stats.findViewById(R.id.viewScreen).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView types = filter.findViewById(R.id.rvQuestion);
        RecyclerView classes = filter.findViewById(R.id.rvClass);
        TestSupport.waitFor(() -> row(types, 1) != null && row(classes, 0) != null);
        row(types, 1).performClick();
        filter.findViewById(R.id.tvSubmit).performClick();
        // 11 of 20 right over the two practices.
        TestSupport.waitFor(() -> "55.0".equals(text(stats, R.id.tvAccuracy)) && row(list, 0) != null
                && text(row(list, 0), R.id.tvName).contains("----"));
        // Time and row now come from the practices: the time is the posted 5, and the row name
        // joins rank and class with dashes.
        assertEquals("5", text(stats, R.id.tvAnswerTime));
        assertEquals("初级----乐理", text(row(list, 0), R.id.tvName));
        assertEquals("90", text(row(list, 0), R.id.tvCount));

        row(list, 0).findViewById(R.id.tvSeeError).performClick();
        Intent intent = next(ErrorActivity.class);
        assertEquals(record, intent.getIntExtra("id", 0));
        // Retrying opens practice on rank 1.
        row(list, 0).findViewById(R.id.tvAgain).performClick();
        assertEquals(1, next(SimulationPracticeActivity.class).getIntExtra("rank_id", 0));

        // The filter hint is shown once only.
        Activity again = screens.start(AnswerStatisticsActivity.class, new Intent());
        // Reopened, the screen gets the same 600 ms but must add no hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, showcases(again));
    }

    @Test
    public void myExamsRefreshThenLoadMoreAgain() throws Exception {
        String phone = TestSupport.loginNewStudent();
        Grants.grantPurchase(phone, 1, 2);
        // Twelve exams are two more than the first page of ten.
        for (int i = 0; i < 12; i++) {
            record(UrlConfig.getRealScore, "college_id", "1", "rank_id", "2", "result", "[]",
                    "err_selected", "[]", "err_qid", "[]", "time", "5");
        }
        View page = page(screens.start(MyExamsActivity.class, new Intent()), 0);
        RecyclerView exams = page.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = page.findViewById(R.id.rl_refresh);
        // The first load shows 10 rows.
        TestSupport.waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getItemCount() == 10);
        exams.scrollToPosition(9);
        // Scrolled to the end, pulling up loads the other 2. Pulling down at the top reloads the
        // first page only, and a second load-more must again reach 12, so load-more still works
        // after a refresh.
        TestSupport.pull(refresh, false);
        TestSupport.waitFor(() -> exams.getAdapter().getItemCount() == 12);
        exams.scrollToPosition(0);
        TestSupport.pull(refresh, true);
        TestSupport.waitFor(() -> exams.getAdapter().getItemCount() == 10);
        exams.scrollToPosition(9);
        TestSupport.pull(refresh, false);
        // Here the count is asserted after settling, so a load-more that adds nothing fails with
        // 10 rather than through a wait timing out.
        TestSupport.settle();
        assertEquals(12, exams.getAdapter().getItemCount());
    }

    @Test
    public void errorBookLoadsMoreAfterAnEmptyFirstLoad() throws Exception {
        TestSupport.loginNewStudent();
        View page = page(screens.start(MyErrorTopicActivity.class, new Intent()), 0);
        RecyclerView records = page.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(records, 0) != null);
        // With no records, the list shows one placeholder row.
        assertEquals("暂无数据", text(row(records, 0), R.id.tvTitle));
        // Eleven practices, each with one class-1 error, are posted after the empty first load.
        for (int i = 0; i < 11; i++) {
            practice("1", "[1]", "[3]");
        }
        // A load-more pull must replace the placeholder with real rows; the wait is for a first
        // row that carries the error-name view.
        TestSupport.pull(page.findViewById(R.id.rl_refresh), false);
        TestSupport.waitFor(() -> row(records, 0) != null && row(records, 0).findViewById(R.id.tvErrorName) != null);
        assertEquals("乐理", text(row(records, 0), R.id.tvErrorName));
    }

    /** J34: the practice-record list nothing in the app starts, and its one-question view. */
    @Test
    public void questionErrorListOpensOneWrongQuestion() throws Exception {
        TestSupport.loginNewStudent();
        int record = practice("2", "[4]", "[2]");
        // Started directly with the record id, flag, college, name and rank as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionErrorActivity.class)
                .putExtra("id", record).putExtra("flag", "1").putExtra("college_id", "1")
                .putExtra("name", "中央音乐学院").putExtra("rank_id", 1);
        Activity list = screens.start(QuestionErrorActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(rows, 0) != null);

        row(rows, 0).findViewById(R.id.tvSeeError).performClick();
        Intent question = next(ErrorQuestionActivity.class);
        // The error extra carries the option chosen for that wrong question, here 2 as posted.
        assertEquals("2", question.getStringExtra("error"));
        Activity review = screens.start(ErrorQuestionActivity.class, question);
        TestSupport.waitFor(() -> "聂耳".equals(text(review, R.id.tvAText)));
        assertEquals("正确答案是: A", text(review, R.id.tvAnswer));
        // The select button opens training on the rank from the intent, which is 1.
        row(rows, 0).findViewById(R.id.tvSelect).performClick();
        assertEquals(1, next(RealTrainActivity.class).getIntExtra("rank_id", 0));
    }

    @Test
    public void guestGetsLoginGateAndNoCourses() {
        // Blanks the stored entry before the tab opens; the tab then offers no courses and sends
        // the exam tile to LoginActivity.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putString("", "");
        View study = studyTab();
        // Polls until every shown dialog has been dismissed before checking the tab.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // No adapter is set at all, and the time shows 0.
        assertNull(((RecyclerView) study.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals("0", text(study, R.id.tvTime));
        study.findViewById(R.id.llMyExam).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void unpaidStudentWithoutRecordsSeesNoData() throws Exception {
        TestSupport.loginNewStudent();
        RecyclerView courses = studyTab().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(courses, 0) != null);
        // An unpaid student with no records gets the placeholder row in the course list.
        assertEquals("暂无数据", text(row(courses, 0), R.id.tvTitle));

        // The exam and error screens each show a zero total and a placeholder row on their first
        // college page.
        View exams = page(screens.start(MyExamsActivity.class, new Intent()), 0);
        TestSupport.waitFor(() -> row(exams.findViewById(R.id.recyclerView), 0) != null
                && text(exams, R.id.tvName).length() > 0);
        assertEquals("累计考试：0次", text(exams, R.id.tvName));
        assertEquals("暂无数据", text(row(exams.findViewById(R.id.recyclerView), 0), R.id.tvTitle));

        View errors = page(screens.start(MyErrorTopicActivity.class, new Intent()), 0);
        TestSupport.waitFor(() -> row(errors.findViewById(R.id.recyclerView), 0) != null
                && text(errors, R.id.tvCount).length() > 0);
        assertEquals("全部错题：0道", text(errors, R.id.tvCount));
        assertEquals("暂无数据", text(row(errors.findViewById(R.id.recyclerView), 0), R.id.tvTitle));
    }

    /** A refused token (401, or 410 for one question) clears it and opens the login screen. */
    @Test
    public void refusedTokenOpensLogin() {
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        // A token the backend refuses. The screen's first request must blank the entry and start
        // LoginActivity.
        sp.putString("", "Bearer refused");
        screens.start(MyExamsActivity.class, new Intent());
        TestSupport.waitFor(() -> sp.getString("", "").isEmpty());
        next(LoginActivity.class);

        // Empties the started-activity queue, so that next sees the login started by the second
        // screen rather than a leftover intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        sp.putString("", "Bearer refused");
        // ErrorQuestionActivity asks for a single question, so its refusal comes with the other
        // status.
        screens.start(ErrorQuestionActivity.class, new Intent().putExtra("id", 1).putExtra("error", "1"));
        TestSupport.waitFor(() -> sp.getString("", "").isEmpty());
        next(LoginActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** MainActivity on its Study tab; returns the tab's view. */
    private View studyTab() {
        // MainActivity comes up through the rule. Clicking tvStudy adds StudyFragment, which is
        // then found by type among the fragment manager's fragments.
        Activity main = screens.start(MainActivity.class, new Intent());
        main.findViewById(R.id.tvStudy).performClick();
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Study tab");
    }

    /** The view of the first college's page of MyExams / MyErrorTopic once the colleges arrived. */
    private static View page(Activity host, int index) {
        ViewPager pager = host.findViewById(R.id.viewPager);
        // Waits for the colleges to arrive, which gives the pager its adapter, and for the page
        // fragment's view to exist.
        TestSupport.waitFor(() -> pager.getAdapter() != null
                && ((TabAdapter) pager.getAdapter()).getItem(index).getView() != null);
        return ((TabAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** How many hint overlays the activity's window shows. */
    private static int showcases(Activity activity) {
        // Only direct children of the decor view are counted.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            n += decor.getChildAt(i) instanceof MaterialShowcaseView ? 1 : 0;
        }
        return n;
    }

    /** The activity the app started last, checked for its class. */
    private static Intent next(Class<?> type) {
        // Reads the application's shadow, so activities started from any screen, fragment or
        // dialog land in the same queue. getNextStartedActivity removes the intent, so successive
        // calls take intents in start order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Row n of a list once it is laid out, or null. */
    private static View row(RecyclerView list, int n) {
        // Null while the row is not laid out, which lets waitFor poll on it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        return holder == null ? null : holder.itemView;
    }

    /** The question page the review screen's title shows. */
    private static String titleUrl(Activity review) {
        // The title is a WebView whose last loaded URL Robolectric records. Before any load that
        // URL is null, and it is turned into an empty string so that endsWith checks can be
        // polled.
        String url = shadowOf((WebView) review.findViewById(R.id.tvTitle)).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    /** A practice session in 中央音乐学院 初级 of the given class, recorded with errQuestion; its id. */
    private static int practice(String classId, String errQid, String errSelected) throws Exception {
        // Practices are always posted for college 1, rank 1. The reply's data.id is the record id
        // that the error screens take as their id extra.
        return record(UrlConfig.errQuestion, "college_id", "1", "rank_id", "1", "class_id", classId,
                "err_selected", errSelected, "err_qid", errQid, "time", "5").getJSONObject("data").getInt("id");
    }

    /** A form POST with the stored token, as PostHeadModel sends it; the reply, checked to be 200. */
    private static JSONObject record(String url, String... keysAndValues) throws Exception {
        // The whole reply serves as the assert message, so a failing code shows the full body.
        JSONObject reply = TestSupport.call("POST", url, keysAndValues);
        assertEquals(reply.toString(), 200, reply.getInt("code"));
        return reply;
    }
}
