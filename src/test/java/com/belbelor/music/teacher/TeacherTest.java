/*
 * Robolectric tests that drive a teacher's student screens through the list, invite code,
 * statistics, attempt lists and the wrong-answer viewer. Each test logs in through TestSupport,
 * opens a screen with the screens rule and polls with waitForLayout or TestSupport.waitFor while
 * the main looper is advanced. Taps only record the next started activity, so a test reads that
 * Intent and starts the next screen itself. setUp starts the backend and sets media info before
 * every test, so tests share no state beyond the seeded data.
 */
package com.belbelor.music.teacher;

import static com.belbelor.music.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.server.Grants;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.AnswerStatisticsV2Activity;
import com.belbelor.music.view.activity.me.MoNiErrorDetailActivity;
import com.belbelor.music.view.activity.me.MyStudentActivity;
import com.belbelor.music.view.activity.me.QuestionDetailActivity;
import com.belbelor.music.view.activity.me.StudentErrorActivity;
import com.belbelor.music.view.activity.me.ZhenTiStudentErrorActivity;
import com.belbelor.music.view.activity.study.ErrorExamActivity;
import com.belbelor.music.view.fragment.me.MoNiV2Fragment;
import com.belbelor.music.view.fragment.me.StudentShiZhanFragment;
import com.belbelor.music.view.fragment.me.ZhenTiV2Fragment;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * A teacher's students (J28–J31) from the screen the Me tab's "我的学生" row opens, against the
 * backend stand-in. The seeded teacher 13800000001 has the students 李同学 (id 2, with a practice
 * in 乐理 3 days ago, one in 音乐常识 yesterday and a real exam 2 days ago) and 张同学; tests that
 * need other data make their own teacher and students.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /**
     * The seeded teacher, used by tests that rely on the seeded students and answers; tests
     * needing other data log in as a teacher made by newClass instead.
     */
    private static final String TEACHER = "13800000001";

    /**
     * Every activity here except the controller-driven one in wrongAnswersAreShownOneByOne is
     * opened through this rule's start method, with either a null or a prepared Intent.
     */
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void setUp() {
        // Runs before each test, so every test begins against a freshly started backend.
        TestSupport.startBackend();
        // Every media source is given a 100 ms length and no preparation delay, so tracks end
        // within the few seconds the tests idle the looper; one test replaces this provider to
        // count plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** MyStudentActivity as the Me tab's row starts it (no extras), once its list has rows. */
    private MyStudentActivity myStudents(int rows) {
        // A null Intent matches how the Me tab's row starts the screen, so the list loads with no
        // student or page extras.
        MyStudentActivity a = screens.start(MyStudentActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waiting for laid-out children as well as the adapter count keeps
        // findViewHolderForAdapterPosition from returning null in the tests that follow.
        waitForLayout(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return a;
    }

    /** The view of the activity's first fragment of that type, once it is shown. */
    private static View fragmentView(FragmentActivity a, Class<? extends Fragment> type) {
        // A one-element array because the lambda cannot assign a local; the null check keeps the
        // first matching fragment even if later polls see more.
        View[] found = new View[1];
        waitForLayout(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && found[0] == null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitForText(View root, int id, String expected) {
        waitForLayout(() -> expected.equals(text(root, id)));
    }

    /** Waits until the condition holds, letting frames (layout) pass meanwhile. */
    private static void waitForLayout(BooleanSupplier condition) {
        // Each poll advances the main looper by 20 ms so posted callbacks and network replies
        // delivered to it can run before the condition is checked again.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
        // An extra 50 ms after the condition holds lets the layout pass triggered by that change
        // finish, so child views read afterwards are bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Registers a teacher and n students linked to them; the phones, teacher first. */
    private static List<String> newClass(int n) throws Exception {
        // The teacher is registered first at index 0, and student i ends up at index i+1, each
        // linked to phones.get(0); with n = 0 only the teacher is returned.
        List<String> phones = new ArrayList<>();
        phones.add(TestSupport.register("2"));
        for (int i = 0; i < n; i++) {
            phones.add(TestSupport.register("1"));
            Grants.linkStudent(phones.get(i + 1), phones.get(0));
        }
        return phones;
    }

    @Test
    public void listsStudentsWithRefreshAndLoadMore() throws Exception {
        // Eleven students give a full first page of ten rows and a second page with one row, which
        // the load-more and refresh steps below rely on.
        List<String> phones = newClass(11);
        TestSupport.login(phones.get(0));
        MyStudentActivity a = myStudents(10);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = a.findViewById(R.id.rl_refresh);
        assertEquals("我的学生", text(a, R.id.actionbar_title));
        // The first row shows the first linked student under the default name: "用户" followed by
        // that phone's characters after the seventh.
        assertEquals("用户" + phones.get(1).substring(7),
                text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvName));

        // Scrolling to the last row before pulling up lets the layout accept the load-more
        // gesture; pull(refresh, false) means load more, true means refresh.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.pull(refresh, false);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Page 3 is 201: nothing is added.
        TextView footer = (TextView) refresh.getChildAt(1);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.pull(refresh, false);
        // The third page adds no rows, so the footer reads "加载完成" while the count stays at 11.
        TestSupport.waitFor(() -> "加载完成".contentEquals(footer.getText()));
        assertEquals(11, list.getAdapter().getItemCount());

        // A refresh starts again from page 1, and load-more from page 2.
        list.scrollToPosition(0);
        // After the refresh the count drops from 11 to 10, showing page 1 replaced the list rather
        // than being appended.
        TestSupport.pull(refresh, true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.pull(refresh, false);
        // Getting back to 11 proves the page counter was reset by the refresh, so load-more asked
        // for page 2 again and not page 4.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void inviteIconShowsTheQrCodeBuiltOnTheDevice() throws Exception {
        TestSupport.login(TEACHER);
        MyStudentActivity a = myStudents(2);
        // Tapping the invite icon opens a popup whose ivQRCode holds a bitmap generated in the
        // app, not loaded from the network.
        a.findViewById(R.id.ivInviteStudents).performClick();
        TestSupport.waitFor(() -> TestSupport.popupView(R.id.ivQRCode) != null);

        ImageView code = (ImageView) TestSupport.popupView(R.id.ivQRCode);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertEquals(500, bitmap.getWidth());
        // The 500 × 500 pixels are read into an ARGB array and decoded with ZXing's QRCodeReader
        // through a HybridBinarizer, so the test checks the encoded text and not just that an
        // image exists.
        int[] pixels = new int[500 * 500];
        bitmap.getPixels(pixels, 0, 500, 0, 0, 500, 500);
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(500, 500, pixels)))).getText();
        // The payload carries teacher_id=1, the seeded teacher's id.
        assertEquals("belbelor-music://teacher/invite?teacher_id=1", payload);
    }

    @Test
    public void studentPracticeStatisticsFollowTheCalendarAndDateFilters() throws Exception {
        TestSupport.login(TEACHER);
        MyStudentActivity students = myStudents(2);
        RecyclerView list = students.findViewById(R.id.recyclerView);
        // Tapping the first row only records the started Intent; its extras are checked and then
        // the statistics screen is opened with that same Intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(students).getNextStartedActivity();
        assertEquals(AnswerStatisticsV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("student_id", 0));
        assertEquals("李同学", next.getStringExtra("student_nickname"));

        AnswerStatisticsV2Activity a = screens.start(AnswerStatisticsV2Activity.class, next);
        View moNi = fragmentView(a, MoNiV2Fragment.class);
        assertEquals("李同学", text(a, R.id.tvName));
        assertEquals("初级", text(a, R.id.tvTitle));
        // All time: 10 + 10 questions, 2 + 1 wrong, 6 + 4 minutes.
        assertEquals("做题总数20题", text(moNi, R.id.tvOne));
        assertEquals("做题总时长10分钟", text(moNi, R.id.tvTwo));
        assertEquals("错题总数3道", text(moNi, R.id.tvThree));
        assertEquals("正确率85%", text(moNi, R.id.tvFour));

        // The mRadio24 filter keeps both practices in range, so the second stats block shows 20
        // again; the mRadio21 filter keeps neither, so tvNoData appears and llHaveData is hidden.
        moNi.findViewById(R.id.mRadio24).performClick();
        waitForText(moNi, R.id.tvOne1, "做题总数20题");
        moNi.findViewById(R.id.mRadio21).performClick();
        TestSupport.waitFor(() -> moNi.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, moNi.findViewById(R.id.llHaveData).getVisibility());

        // The 乐理 practice day, 3 days ago, is marked in its month; tapping it shows that day.
        LocalDate day = LocalDate.now().minusDays(3);
        // When three days ago falls in the previous month, leftIcon moves the calendar back one
        // month, and the header is awaited in "year/month" form before cells are searched.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            moNi.findViewById(R.id.leftIcon).performClick();
            waitForText(moNi, R.id.tvDate, day.getYear() + "/" + day.getMonthValue());
        }
        RecyclerView days = moNi.findViewById(R.id.rvDay);
        View cell = null;
        // Only a cell whose tvWeek is shown counts, because other cells in the grid may carry the
        // same day number; if none matches, cell stays null and the test fails on the colour
        // check.
        for (int i = 0; i < days.getChildCount(); i++) {
            View c = days.getChildAt(i);
            if (text(c, R.id.tvWeek).equals(String.valueOf(day.getDayOfMonth())) && c.findViewById(R.id.tvWeek).isShown()) {
                cell = c;
            }
        }
        // A practice day is marked by the yellow text colour on its day number.
        assertEquals(ContextCompat.getColor(a, R.color.color_yellow),
                ((TextView) cell.findViewById(R.id.tvWeek)).getCurrentTextColor());
        cell.performClick();
        // That day holds only the 乐理 practice: 10 questions with 2 wrong, so 8 / 10 gives 80%.
        waitForText(moNi, R.id.tvOne1, "做题总数10题");
        assertEquals("正确率80%", text(moNi, R.id.tvFour1));

        // The class tiles follow the shown range; 乐理 opens that class's attempts.
        View tile = ((RecyclerView) moNi.findViewById(R.id.rvWork)).getChildAt(0);
        // After the day is chosen the first class tile counts only that day's 乐理 errors, 2, rather
        // than the all-time total.
        assertEquals("错题2道", text(tile, R.id.tvShuLiang));
        tile.performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(MoNiErrorDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tile passes the student as user_id 2 with rank_id 1 and class_id 1, which
        // MoNiErrorDetailActivity reads in classAttemptsOpenTheAttemptsWrongAnswers.
        assertEquals(2, next.getIntExtra("user_id", 0));
        assertEquals(1, next.getIntExtra("rank_id", 0));
        assertEquals(1, next.getIntExtra("class_id", 0));
        assertEquals("乐理", next.getStringExtra("title"));
    }

    @Test
    public void studentExamStatisticsListTheExamsAndOpenTheirErrors() throws Exception {
        TestSupport.login(TEACHER);
        // 李同学's statistics, with the extras MyStudentActivity gives.
        AnswerStatisticsV2Activity a = screens.start(AnswerStatisticsV2Activity.class, new Intent()
                .putExtra("student_id", 2).putExtra("student_avatar", "").putExtra("student_nickname", "李同学"));
        View zhenTi = fragmentView(a, ZhenTiV2Fragment.class);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // The exam statistics sit on the second tab, and their numbers arrive asynchronously,
        // hence the wait on tvOne.
        tabs.getTabAt(1).select();
        waitForText(zhenTi, R.id.tvOne, "做题套数1套");
        // With one exam the average time is that exam's 25.0 minutes and the average score is its
        // 60.
        assertEquals("平均时长25.0分钟", text(zhenTi, R.id.tvTwo));
        assertEquals("错题数2道", text(zhenTi, R.id.tvThree));
        assertEquals("平均分数60分", text(zhenTi, R.id.tvFour));

        zhenTi.findViewById(R.id.mRadio24).performClick();
        RecyclerView exams = zhenTi.findViewById(R.id.rvWork);
        // Both the child count and a bound tvCount are awaited, since a row may be attached before
        // its content is set.
        waitForLayout(() -> exams.getChildCount() == 1 && exams.getChildAt(0).findViewById(R.id.tvCount) != null);
        assertEquals("60", text(exams.getChildAt(0), R.id.tvCount));
        exams.getChildAt(0).performClick();
        Intent exam = shadowOf(a).getNextStartedActivity();
        assertEquals(StudentErrorActivity.class.getName(), exam.getComponent().getClassName());
        // Exam errors are opened with flag 2, while practice attempts use flag 1.
        assertEquals(2, exam.getIntExtra("flag", 0));

        // "更多" lists every exam of the rank.
        zhenTi.findViewById(R.id.tvMore).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        // "更多" passes rank_id and user_id as strings, unlike the int extras the other screens use.
        assertEquals("1", more.getStringExtra("rank_id"));
        assertEquals("2", more.getStringExtra("user_id"));
        ZhenTiStudentErrorActivity all = screens.start(ZhenTiStudentErrorActivity.class, more);
        RecyclerView rows = all.findViewById(R.id.recyclerView);
        waitForLayout(() -> rows.getChildCount() == 1);
        assertEquals("2道", text(rows.getChildAt(0), R.id.tvCuoTi));
        rows.getChildAt(0).performClick();
        Intent same = shadowOf(all).getNextStartedActivity();
        // Different defaults, 0 and −1, mean the check fails if either Intent lacks an id, so it
        // proves both paths open the same exam.
        assertEquals(exam.getIntExtra("id", 0), same.getIntExtra("id", -1));
        assertEquals(2, same.getIntExtra("flag", 0));
    }

    @Test
    public void classAttemptsOpenTheAttemptsWrongAnswers() throws Exception {
        TestSupport.login(TEACHER);
        // These extras match what a 乐理 tile passes, plus the avatar and nickname the screen also
        // reads.
        Intent i = new Intent().putExtra("user_id", 2).putExtra("rank_id", 1).putExtra("class_id", 1)
                .putExtra("title", "乐理").putExtra("student_avatar", "").putExtra("student_nickname", "李同学");
        MoNiErrorDetailActivity a = screens.start(MoNiErrorDetailActivity.class, i);
        View root = a.getWindow().getDecorView();
        waitForText(root, R.id.tvOne, "做题总数10题");
        assertEquals("正确率80%", text(root, R.id.tvFour));
        assertEquals("模拟训练 -乐理  错题详情", text(root, R.id.tvTitleName));
        RecyclerView attempts = a.findViewById(R.id.recyclerView);
        waitForLayout(() -> attempts.getChildCount() == 1);
        assertEquals("2道", text(attempts.getChildAt(0), R.id.tvCuoTi));
        // The single attempt is the 乐理 practice with 2 wrong and 6 of the student's 10 practice
        // minutes.
        assertEquals("6分钟", text(attempts.getChildAt(0), R.id.tvShiChang));

        attempts.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudentErrorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("flag", 0));
    }

    @Test
    public void wrongAnswersAreShownOneByOne() throws Exception {
        TestSupport.login(TEACHER);
        // The first attempt record's id is read from the response's data.data array, the same list
        // the attempt screen shows.
        int record = TestSupport.call("GET", UrlConfig.getMoNiErrorDetailBottom
                + "user_id=2&rank_id=1&class_id=1&page=1").getJSONObject("data").getJSONArray("data")
                .getJSONObject(0).getInt("id");
        // Built through a controller rather than the rule so the test can pause and resume the
        // screen; setup() has already created, started and resumed it.
        ActivityController<StudentErrorActivity> controller = Robolectric.buildActivity(StudentErrorActivity.class,
                new Intent().putExtra("id", record).putExtra("flag", 1)).setup();
        StudentErrorActivity a = controller.get();
        View root = a.getWindow().getDecorView();

        // Question 2 (pictures), answered A; the answer is C.
        waitForText(root, R.id.tvAnswer, "正确答案是: C");
        assertEquals(UrlConfig.getTitle + "q_type=question&id=2",
                shadowOf((WebView) a.findViewById(R.id.tvTitle)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv1A).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivA).getVisibility());

        // Question 3 (rhythm tapping), not answered, is the last.
        a.findViewById(R.id.tvNext).performClick();
        assertEquals("这道题未作答", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.iv1A).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.llA).getVisibility());
        assertEquals("完成", text(root, R.id.tvNext));
        // Its track plays after the title and a count-in; pausing the screen stops it, and the
        // play button then plays it again to its end.
        ImageView play = a.findViewById(R.id.ivPlay);
        // The play button becomes visible only once the automatic playback has ended.
        TestSupport.runUntil(() -> play.getVisibility() == View.VISIBLE, 10, 5);
        // Pausing and resuming stops the track; the later tap restarts it.
        controller.pause().resume();
        play.performClick();
        // One second is long enough for the 100 ms track to finish and for the tap guard's
        // interval to pass before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // also NoDoubleClickListener's interval
        // The icon returns to the bofang image once the replayed track ends.
        assertEquals(R.mipmap.bofang, shadowOf(play.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.tvNext).performClick();
        assertTrue(a.isFinishing());
        // Because this activity was not opened through the rule, the controller is taken to
        // destroy here.
        controller.pause().stop().destroy();
    }

    @Test
    public void aTrackToPlayThreeTimesPlaysThreeTimesThenStops() throws Exception {
        List<String> phones = newClass(1);
        TestSupport.login(phones.get(1));
        // Question 8 (模唱) has a title and a melody to be played 3 times.
        int record = TestSupport.call("POST", UrlConfig.errQuestion, "college_id", "1", "rank_id", "1", "class_id", "4",
                "err_selected", "[0]", "err_qid", "[8]", "time", "3").getJSONObject("data").getInt("id");
        // Logging back in as the teacher, since the wrong-answer screen is viewed from the
        // teacher's side.
        TestSupport.login(phones.get(0));
        DataSource melody = DataSource.toDataSource("http://image.quiz-media.example/sound/8/melody.mp3");
        AtomicInteger plays = new AtomicInteger();
        // The provider runs for each data source the player is given, so the counter counts how
        // many times the melody source is set up; every source still gets 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (source.equals(melody)) {
                plays.incrementAndGet();
            }
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        screens.start(StudentErrorActivity.class, new Intent().putExtra("id", record).putExtra("flag", 1));
        // After the first play, ten seconds of idling is far more than three 100 ms plays need, so
        // a count of exactly 3 shows playback stops rather than repeating.
        TestSupport.runUntil(() -> plays.get() > 0, 50, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, plays.get());
    }

    @Test
    public void refusedTokenOpensLoginAndIsCleared() throws Exception {
        List<String> phones = newClass(11);
        // A token the backend refuses is stored before the list screen opens.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putString("", "Bearer not-a-token");
        MyStudentActivity a = screens.start(MyStudentActivity.class, null);
        // Peeking waits for any started activity without consuming it, so the next line still
        // reads it.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The default "x" would come back if the entry were removed, so "" shows the token was
        // overwritten with an empty string.
        assertEquals("", SpUtil.getInstance(a).getString("", "x"));

        // After logging in, load-more on the empty list shows page 2.
        TestSupport.login(phones.get(0));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Pulling up on the still-empty list loads page 2, which holds only the eleventh student,
        // so the count is 1 and not 11.
        TestSupport.pull(a.findViewById(R.id.rl_refresh), false);
        TestSupport.waitFor(() -> TestSupport.hasRows(list));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void studentWithoutWrongAnswersOrPracticeIsToldSo() throws Exception {
        List<String> phones = newClass(1);
        String student = phones.get(1);
        TestSupport.login(student);
        // The student's id is read from their own user info so the teacher can open screens for
        // them.
        int id = TestSupport.call("GET", UrlConfig.getUserInfoV2).getJSONObject("data").getInt("id");
        // A practice in 乐理 without errors, and a real exam only in 中级.
        TestSupport.call("POST", UrlConfig.errQuestion, "college_id", "1", "rank_id", "1", "class_id", "1",
                "err_selected", "[]", "err_qid", "[]", "time", "3");
        Grants.grantPurchase(student, 1, 2);
        TestSupport.call("POST", UrlConfig.getRealScore, "college_id", "1", "rank_id", "2", "result", "",
                "err_selected", "[2]", "err_qid", "[11]", "time", "5");
        TestSupport.login(phones.get(0));

        Intent i = new Intent().putExtra("user_id", id).putExtra("rank_id", 1).putExtra("class_id", 1)
                .putExtra("title", "乐理").putExtra("student_avatar", "").putExtra("student_nickname", "");
        MoNiErrorDetailActivity detail = screens.start(MoNiErrorDetailActivity.class, i);
        RecyclerView attempts = detail.findViewById(R.id.recyclerView);
        waitForLayout(() -> attempts.getChildCount() == 1);
        // With 0 errors a tap shows a toast and starts nothing.
        assertEquals("0道", text(attempts.getChildAt(0), R.id.tvCuoTi));
        attempts.getChildAt(0).performClick();
        assertEquals("该学生无错题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // 中级 has an exam but no practice: a date search answers 202.
        AnswerStatisticsV2Activity stats = screens.start(AnswerStatisticsV2Activity.class,
                new Intent().putExtra("student_id", id).putExtra("student_avatar", "").putExtra("student_nickname", ""));
        RecyclerView ranks = stats.findViewById(R.id.rv);
        // The student has two rank rows, the second being 中级, where only the exam exists.
        waitForLayout(() -> ranks.getChildCount() == 2);
        assertEquals("中级", text(ranks.getChildAt(1), R.id.tvTitle));
        View moNi = null;
        for (Fragment f : stats.getSupportFragmentManager().getFragments()) {
            // The practice fragment for 中级 is the one whose view sits in the container found
            // inside the second rank row.
            if (f instanceof MoNiV2Fragment && f.getView().getParent() == ranks.getChildAt(1).findViewById(2)) {
                moNi = f.getView();
            }
        }
        moNi.findViewById(R.id.mRadio24).performClick();
        // Filtering a rank that has no practice yields the "暂无答题数据" toast instead of statistics.
        TestSupport.waitFor(() -> "暂无答题数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J31b: the older student-detail screen, which nothing starts, opened with the extras it reads. */
    @Test
    public void olderStudentDetailShowsExamsAndOpensTheirErrors() throws Exception {
        TestSupport.login(TEACHER);
        // This screen takes student_id as the string "2", not the int the newer screens use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra("student_id", "2").putExtra("student_avatar", "").putExtra("student_nickname", "李同学");
        QuestionDetailActivity a = screens.start(QuestionDetailActivity.class, intent);
        View shiZhan = fragmentView(a, StudentShiZhanFragment.class);
        RecyclerView exams = shiZhan.findViewById(R.id.recyclerView);
        waitForLayout(() -> exams.getChildCount() > 0);

        exams.getChildAt(0).performClick();
        Intent errors = shadowOf(a).getNextStartedActivity();
        assertEquals(ErrorExamActivity.class.getName(), errors.getComponent().getClassName());
        // The older path passes flag and student_id as strings to ErrorExamActivity.
        assertEquals("2", errors.getStringExtra("flag"));
        assertEquals("2", errors.getStringExtra("student_id"));
    }
}
