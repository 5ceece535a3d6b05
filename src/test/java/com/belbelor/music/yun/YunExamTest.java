/*
 * Runs the online exam screens end to end: login by exam number, the details screen and its
 * five-second lock, the timed question exam with a sung last question, and the works-upload exam.
 * Each test signs in as its own candidate through yunLogin, which stores yun_token as the login
 * screen does. The test then drives the screens with taps and moves the main looper's clock
 * forward with idle, while waitFor and runUntil poll for results that arrive later. What each
 * screen submitted is read back through YunRecords.submission and compared with the ids and field
 * helpers. The helpers pick and submitWhenUploaded answer the gallery and wait out the recording
 * upload as a user would.
 */
package com.belbelor.music.yun;

import static com.belbelor.music.TestSupport.download;
import static com.belbelor.music.TestSupport.popupView;
import static com.belbelor.music.TestSupport.runUntil;
import static com.belbelor.music.TestSupport.tap;
import static com.belbelor.music.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.belbelor.music.R;
import com.belbelor.music.TestSupport;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.server.YunRecords;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.MainActivity;
import com.belbelor.music.view.activity.me.yun.FullVideoActivity;
import com.belbelor.music.view.activity.me.yun.YunExaminationOneActivity;
import com.belbelor.music.view.activity.me.yun.YunExaminationTwoActivity;
import com.belbelor.music.view.activity.me.yun.YunLoginActivity;
import com.belbelor.music.view.activity.me.yun.YunStudentInfoActivity;
import com.belbelor.music.view.single.YunQuestionSingle;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.shuyu.waveview.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * J33, the yun online exam. Each candidate may submit once per JVM: YK2024003 only logs in and
 * looks, YK2024001 takes the question exam, YK2024004 lets its last minute run out, YK2024005 lets
 * it run out while recording, YK2024006 loses its recording before the upload, YK2024002 submits
 * instrument works and is then refused.
 */
@RunWith(RobolectricTestRunner.class)
public class YunExamTest {

    /**
     * The application is shared by the permission grants, popup lookups and SpUtil reads below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Every sound (spoken number, count-in, title, melody) plays for half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Recording, camera and storage permissions are granted up front so no screen waits on a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void logsInWithAnExamNumberFromTheMeTab() throws Exception {
        TestSupport.loginNewStudent();
        MainActivity main = screens.start(MainActivity.class, null);
        main.findViewById(R.id.tvMe).performClick();
        // The exam row is looked up only after the Me tab has been built, so it is polled for
        // before being clicked.
        TestSupport.waitFor(() -> main.findViewById(R.id.rlYun) != null);
        main.findViewById(R.id.rlYun).performClick();
        YunLoginActivity login = screens.start(YunLoginActivity.class, shadowOf(main).getNextStartedActivity());

        login.findViewById(R.id.ivWen).performClick();
        // The help icon opens a popup; the latest popup window is that popup, and its WebView must
        // load UrlConfig.getWen.
        PopupWindow help = shadowOf(app).getLatestPopupWindow();
        assertTrue(help.isShowing());
        WebView page = help.getContentView().findViewById(R.id.webView);
        assertEquals(UrlConfig.getWen, shadowOf(page).getLastLoadedUrl());

        tap(login, R.id.tvLogin);
        // An empty number is refused at once with this toast, with nothing to wait for.
        assertEquals("请输入准考证号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.etCardNumber)).setText("YK2099999");
        tap(login, R.id.tvLogin);
        // An unknown number is refused only after the backend replies, so the toast is polled for.
        TestSupport.waitFor(() -> "准考证号不存在".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.etCardNumber)).setText(" YK2024003 ");
        tap(login, R.id.tvLogin);
        TestSupport.waitFor(login::isFinishing);
        assertEquals(YunStudentInfoActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login leaves yun_token stored, the value yunLogin writes directly in the
        // other tests.
        assertFalse(SpUtil.getInstance(app).getString("yun_token", "").isEmpty());
    }

    @Test
    public void detailsUnlockAfterFiveSecondsAndOpenTheExam() throws Exception {
        YunStudentInfoActivity refused = screens.start(YunStudentInfoActivity.class, null);
        // Without a yun login the details screen toasts 请先登录考试, and even after the 5 s lock the go
        // button starts nothing.
        TestSupport.waitFor(() -> "请先登录考试".equals(ShadowToast.getTextOfLatestToast()));
        idle(5_000);
        refused.findViewById(R.id.llGo).performClick();
        assertNull(shadowOf(refused).getNextStartedActivity());

        YunStudentInfoActivity info = studentInfo("YK2024003");
        assertEquals("YK2024003", text(info, R.id.tvCardNumber));
        assertEquals("线上考场一", text(info, R.id.tv));
        assertEquals("乐理选择题与模唱，共5题。", text(info, R.id.tv_content));
        // At 4 s the countdown is still shown and the button disabled; one more second, 5 s in
        // all, unlocks it.
        idle(4_000);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvTime).getVisibility());
        assertFalse(info.findViewById(R.id.llGo).isEnabled());
        idle(1_000);
        assertEquals(View.GONE, info.findViewById(R.id.tvTime).getVisibility());
        assertTrue(info.findViewById(R.id.llGo).isEnabled());

        info.findViewById(R.id.llGo).performClick();
        ShadowActivity.IntentForResult exam = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(YunExaminationTwoActivity.class.getName(), exam.intent.getComponent().getClassName());
        assertEquals("2024春季乐理在线考试", exam.intent.getStringExtra("title"));
        assertEquals(1024, exam.requestCode);
        // Delivers result code 1024 for request 1024; the details screen then finishes with that
        // same code, passing the exam's result on.
        shadowOf(info).receiveResult(exam.intent, 1024, null);
        assertTrue(info.isFinishing());
        assertEquals(1024, shadowOf(info).getResultCode());
    }

    @Test
    public void takesTheQuestionExamToTheEnd() throws Exception {
        YunExaminationTwoActivity exam = screens.start(YunExaminationTwoActivity.class, openExam("YK2024001"));
        assertEquals("2024春季乐理在线考试", text(exam, R.id.actionbar_title));
        // The first question arrives only after the screen's own request and spoken number, hence
        // the waits before each answer tap.
        TestSupport.waitFor(() -> text(exam, R.id.tvCount).equals("第1题"));
        assertEquals("C", text(exam, R.id.tvAText));
        exam.findViewById(R.id.llA).performClick();
        TestSupport.waitFor(() -> text(exam, R.id.tvCount).equals("第2题"));
        exam.findViewById(R.id.llB).performClick();
        TestSupport.waitFor(() -> text(exam, R.id.tvCount).equals("第3题"));
        // Question 3 offers no option C.
        assertEquals(View.GONE, exam.findViewById(R.id.llC).getVisibility());
        // No answer: the 20 s run out after the spoken number and the next question comes.
        runUntil(() -> text(exam, R.id.tvTime).equals("倒计时：1s"), 100, 5);
        assertEquals("第3题", text(exam, R.id.tvCount));
        runUntil(() -> text(exam, R.id.tvCount).equals("第4题"), 100, 5);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ivC).getVisibility());
        exam.findViewById(R.id.llC).performClick();

        // The last question: after the title, count-ins and the melody twice, 60 s to sing it.
        TestSupport.waitFor(() -> text(exam, R.id.tvCount).equals("第5题"));
        // The sung question hides the choice area.
        assertEquals(View.GONE, exam.findViewById(R.id.llSelect).getVisibility());
        runUntil(() -> text(exam, R.id.tvTime).equals("倒计时：50s"), 100, 5);
        assertEquals(19, ((ProgressBar) exam.findViewById(R.id.progress1)).getProgress());
        TextView record = exam.findViewById(R.id.tvRadio);
        record.performClick();
        // The record label changes on each tap: 停止录音 while recording, 录音结束 once stopped.
        assertEquals("停止录音", record.getText().toString());
        idle(3_000);
        record.performClick();
        assertEquals("录音结束", record.getText().toString());
        // The submit tap is refused while the recording still uploads, so it is repeated until
        // accepted.
        submitWhenUploaded(exam.findViewById(R.id.tvSubmit));
        TestSupport.waitFor(() -> popupView(R.id.tvYunLoginOut) != null);

        JsonObject sent = YunRecords.submission("YK2024001");
        assertEquals(12, sent.get("score").getAsInt());
        // Of the four choice results below, questions 1 and 4 are true, giving right_choices 2.
        assertEquals(2, sent.get("right_choices").getAsInt());
        JsonArray answers = sent.getAsJsonArray("question_answers");
        // Question ids in the order the screen asked them.
        assertEquals("[1,4,10,2,8]", ids(answers));
        // The answers given were A, B, none and C, stored as 1, 2, 0 and 3.
        assertEquals("[\"1\",\"2\",\"0\",\"3\"]", field(answers, "answer", 4));
        assertEquals("[true,false,false,true,true]", field(answers, "result", 5));
        // The fifth answer holds the uploaded recording's URL rather than an option number.
        String url = answers.get(4).getAsJsonObject().get("answer").getAsString();
        assertTrue(url, url.startsWith(UrlConfig.qiniuFile) && url.endsWith(".mp3"));
        byte[] uploaded = download(url);
        assertTrue(uploaded.length > 44); // a WAV header and three seconds of sound
        boolean kept = false;
        // Compares the uploaded bytes with each file in the app's recording folder; one must
        // match.
        for (File f : new File(FileUtils.getAppPath()).listFiles()) {
            kept |= Arrays.equals(uploaded, Files.readAllBytes(f.toPath()));
        }
        assertTrue("the recording is the file uploaded", kept);
        // Stopping the recording ended its minute: nothing more is added when the minute is over.
        idle(60_000);
        // The works list still holds five entries after the minute passes.
        assertEquals(5, YunQuestionSingle.getInstance().getWorksList().size());

        popupView(R.id.tvYunLoginOut).performClick();
        // Leaving the result popup closes the exam with result code 1024.
        assertTrue(exam.isFinishing());
        assertEquals(1024, shadowOf(exam).getResultCode());
    }

    @Test
    public void theLastMinuteRunningOutSubmitsWithoutARecording() throws Exception {
        YunExaminationTwoActivity exam = lastQuestion("YK2024004");
        exam.findViewById(R.id.tvRadio).performClick();
        // Recording is refused while the standard tone still plays.
        assertEquals("请等待标准音播放结束", ShadowToast.getTextOfLatestToast());
        exam.findViewById(R.id.tvSubmit).performClick();
        // Submitting before any recording is refused with 请先录音.
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());

        // With no further taps, the end of the minute submits on its own.
        runUntil(() -> popupView(R.id.tvYunLoginOut) != null, 100, 5);
        JsonObject sent = YunRecords.submission("YK2024004");
        assertEquals(12, sent.get("score").getAsInt());
        // Four taps on A give 1 each; the empty fifth answer shows no recording was sent.
        assertEquals("[\"1\",\"1\",\"1\",\"1\",\"\"]", field(sent.getAsJsonArray("question_answers"), "answer", 5));
    }

    @Test
    public void theLastMinuteRunningOutWhileRecordingSubmitsTheRecording() throws Exception {
        YunExaminationTwoActivity exam = lastQuestion("YK2024005");
        runUntil(() -> text(exam, R.id.tvTime).equals("倒计时：50s"), 100, 5);
        // Recording starts and is never stopped; the minute running out stops it and submits it.
        exam.findViewById(R.id.tvRadio).performClick();

        runUntil(() -> popupView(R.id.tvYunLoginOut) != null, 100, 5);
        JsonArray answers = YunRecords.submission("YK2024005").getAsJsonArray("question_answers");
        assertEquals("[1,4,10,2,8]", ids(answers));
        String url = answers.get(4).getAsJsonObject().get("answer").getAsString();
        assertTrue(url, url.startsWith(UrlConfig.qiniuFile) && url.endsWith(".mp3"));
    }

    @Test
    public void aFailedRecordingUploadSaysSoAndScoresNothing() throws Exception {
        YunExaminationTwoActivity exam = lastQuestion("YK2024006");
        runUntil(() -> text(exam, R.id.tvTime).equals("倒计时：50s"), 100, 5);
        TextView record = exam.findViewById(R.id.tvRadio);
        record.performClick();
        // The watcher is attached after recording has started, so only the label change from the
        // stopping tap below fires it.
        record.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The recording is gone (storage cleared) as it ends, before the upload reads it.
                for (File f : new File(FileUtils.getAppPath()).listFiles()) {
                    f.delete();
                }
            }
        });
        idle(3_000);
        record.performClick();
        // With the file gone the upload fails, and the toast says so.
        TestSupport.waitFor(() -> "录音上传失败".equals(ShadowToast.getTextOfLatestToast()));

        exam.findViewById(R.id.tvSubmit).performClick();
        TestSupport.waitFor(() -> popupView(R.id.tvYunLoginOut) != null);
        JsonObject sent = YunRecords.submission("YK2024006");
        JsonArray answers = sent.getAsJsonArray("question_answers");
        assertEquals("[\"1\",\"1\",\"1\",\"1\",\"\"]", field(answers, "answer", 5));
        // Every choice was A: the results mark A right for the first three questions and wrong for
        // the fourth, and the lost recording counts as false.
        assertEquals("[true,true,true,false,false]", field(answers, "result", 5));
        assertEquals(12, sent.get("score").getAsInt());
    }

    @Test
    public void submitsInstrumentWorksOnceOnly() throws Exception {
        Intent intent = openExam("YK2024002");
        // This candidate's exam is a works exam, so the details open YunExaminationOneActivity
        // instead of the question screen.
        assertEquals(YunExaminationOneActivity.class.getName(), intent.getComponent().getClassName());
        YunExaminationOneActivity exam = screens.start(YunExaminationOneActivity.class, intent);
        assertEquals("2024春季钢琴演奏考试", text(exam, R.id.actionbar_title));
        assertEquals("张同学", text(exam, R.id.tvName));
        assertEquals("YK2024002", text(exam, R.id.tvCardNumber));
        assertEquals("上传考试视频", text(exam, R.id.tv));
        tap(exam, R.id.tvSubmit);
        // Submitting with no uploaded work is refused with 请上传作品.
        assertEquals("请上传作品", ShadowToast.getTextOfLatestToast());

        byte[] video = "a performance".getBytes(StandardCharsets.UTF_8);
        pick(exam, video);
        // The upload progress area shows while the picked file uploads and hides once the upload
        // succeeds.
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_upload).getVisibility());
        TestSupport.waitFor(() -> text(exam, R.id.tv_upload).equals("上传成功"));
        assertEquals(100, ((ProgressBar) exam.findViewById(R.id.progress)).getProgress());
        assertEquals(View.GONE, exam.findViewById(R.id.ll_upload).getVisibility());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.fmShow).getVisibility());

        exam.findViewById(R.id.ivStart).performClick();
        Intent preview = shadowOf(exam).getNextStartedActivity();
        // The preview Intent carries the uploaded file's URL in its label extra.
        String url = preview.getStringExtra("label");
        assertTrue(url, url.startsWith(UrlConfig.qiniuFile) && url.endsWith(".mp4"));
        // The stored file must be byte for byte the picked video.
        assertArrayEquals(video, download(url));
        FullVideoActivity player = screens.start(FullVideoActivity.class, preview);
        // The player screen puts its VideoView as the first child of vpVideo, which must play the
        // same URL.
        VideoView screen = (VideoView) ((ViewGroup) player.findViewById(R.id.vpVideo)).getChildAt(0);
        assertEquals(url, shadowOf(screen).getVideoPath());

        tap(exam, R.id.tvSubmit);
        TestSupport.waitFor(() -> popupView(R.id.tvYunLoginOut) != null);
        // The submission's works field is the uploaded URL.
        assertEquals(url, YunRecords.submission("YK2024002").get("works").getAsString());
        popupView(R.id.tvYunLoginOut).performClick();
        assertEquals(1024, shadowOf(exam).getResultCode());

        // A second attempt: the details say the exam has been taken and open nothing.
        YunStudentInfoActivity again = screens.start(YunStudentInfoActivity.class, null);
        TestSupport.waitFor(() -> text(again, R.id.tvName).equals("张同学"));
        idle(5_000);
        // Clears started Intents still queued, so the null check below sees only what this tap
        // would start.
        shadowOf(again).clearNextStartedActivities();
        again.findViewById(R.id.llGo).performClick();
        assertEquals("已经考过试,请勿重复提交", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aFailedUploadSaysSoAndDeletedWorksAreNotSubmitted() throws Exception {
        // The Intent is built directly with type image, so this test needs no login and takes the
        // picture path.
        YunExaminationOneActivity exam = screens.start(YunExaminationOneActivity.class,
                new Intent(app, YunExaminationOneActivity.class).putExtra("type", "image")
                        .putExtra("title", "考试").putExtra("name", "考生").putExtra("card", "YK0"));
        assertEquals("上传考试图片", text(exam, R.id.tv));
        // A null content makes pick hand over a path to a deleted file, so the upload fails.
        pick(exam, null);
        TestSupport.waitFor(() -> text(exam, R.id.tv_upload).equals("上传失败，请稍后再试"));
        // Two seconds after the failure message, the progress area is hidden again.
        idle(2_000);
        assertEquals(View.GONE, exam.findViewById(R.id.ll_upload).getVisibility());

        pick(exam, new byte[]{1, 2, 3});
        TestSupport.waitFor(() -> text(exam, R.id.tv_upload).equals("上传成功"));
        // Deleting the uploaded image brings back the pick area, and submit is then refused again.
        exam.findViewById(R.id.ivDeleteImg).performClick();
        assertEquals(View.VISIBLE, exam.findViewById(R.id.rlClick).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.fmShow).getVisibility());
        tap(exam, R.id.tvSubmit);
        assertEquals("请上传作品", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in to the yun exam and keeps its token as YunLoginActivity does. */
    private void yunLogin(String examNo) throws Exception {
        // Posts the exam number straight to the login URL and keeps the token from its data
        // object.
        String token = TestSupport.post(UrlConfig.yunLogin, "exam_no", examNo).getJSONObject("data")
                .getString("token");
        SpUtil.getInstance(app).putString("yun_token", token);
    }

    /** The question exam of a candidate, its first four questions answered A, at the last one. */
    private YunExaminationTwoActivity lastQuestion(String examNo) throws Exception {
        yunLogin(examNo);
        YunExaminationTwoActivity exam = screens.start(YunExaminationTwoActivity.class,
                new Intent(app, YunExaminationTwoActivity.class).putExtra("title", "2024春季乐理在线考试"));
        // Waits for each of the first four questions, idles a second, longer than the 500 ms every
        // sound lasts here, then answers A.
        for (int n = 1; n <= 4; n++) {
            // A new count string is made on each pass because the lambda below can capture only an
            // effectively final value, not n.
            String count = "第" + n + "题";
            TestSupport.waitFor(() -> text(exam, R.id.tvCount).equals(count));
            idle(1_000);
            exam.findViewById(R.id.llA).performClick();
        }
        TestSupport.waitFor(() -> text(exam, R.id.tvCount).equals("第5题"));
        return exam;
    }

    /** The details screen of a candidate, once they have arrived. */
    private YunStudentInfoActivity studentInfo(String examNo) throws Exception {
        yunLogin(examNo);
        YunStudentInfoActivity info = screens.start(YunStudentInfoActivity.class, null);
        // A non-empty name shows the details reply has been applied.
        TestSupport.waitFor(() -> !text(info, R.id.tvName).isEmpty());
        return info;
    }

    /** The exam screen the details open once their 5 s are over. */
    private Intent openExam(String examNo) throws Exception {
        YunStudentInfoActivity info = studentInfo(examNo);
        // Waits out the 5 s lock before opening the exam.
        idle(5_000);
        info.findViewById(R.id.llGo).performClick();
        // Returns the Intent without starting it, so each caller starts the screen class it
        // expects.
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    /** Taps the pick button and hands back what PictureSelector gives for one file (none: a missing one). */
    private static void pick(YunExaminationOneActivity exam, byte[] content) throws Exception {
        // The suffix follows the exam type: video gets .mp4, anything else .png.
        File file = File.createTempFile("works", exam.getIntent().getStringExtra("type").equals("video") ? ".mp4" : ".png");
        if (content == null) {
            // With no content the temp file is removed, leaving a path to a missing file.
            file.delete();
        } else {
            Files.write(file.toPath(), content);
        }
        Thread.sleep(1_000); // PictureSelector opens only once in 800 ms of real time
        tap(exam, R.id.tvGo);
        ShadowActivity.IntentForResult gallery = shadowOf(exam).getNextStartedActivityForResult();
        // Checks the tap opened a PictureSelector screen before answering it.
        assertTrue(gallery.intent.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        // Answers that screen with RESULT_OK and a one-item list holding the file's path.
        shadowOf(exam).receiveResult(gallery.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** Taps 完成并提交 as a user would until it no longer asks to wait for the recording's upload. */
    private static void submitWhenUploaded(View submit) throws Exception {
        // Up to 50 tries, each sleeping 100 ms of real time and idling a second of looper time,
        // before giving up.
        for (int n = 0; n < 50; n++) {
            // Resetting toasts first means a wait message from an earlier try cannot be mistaken
            // for this one.
            ShadowToast.reset();
            submit.performClick();
            // Any toast other than the wait message, or none at all, means the tap was accepted.
            if (!"请等待录音上传完成".equals(ShadowToast.getTextOfLatestToast())) {
                return;
            }
            // The real sleep gives the upload time to finish; the idle then runs the callbacks it
            // posted.
            Thread.sleep(100);
            idle(1_000);
        }
        fail("the recording was not uploaded");
    }

    private static void idle(long millis) {
        // Advances the main looper's clock, running every task that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String ids(JsonArray answers) {
        JsonArray out = new JsonArray();
        // Keeps each answer's id, in order.
        answers.forEach(a -> out.add(a.getAsJsonObject().get("id")));
        return out.toString();
    }

    /** The first n values of one field of the answers, as JSON. */
    private static String field(JsonArray answers, String name, int n) {
        JsonArray out = new JsonArray();
        // n must not exceed the number of answers; JsonArray.get throws otherwise.
        for (int k = 0; k < n; k++) {
            out.add(answers.get(k).getAsJsonObject().get(name));
        }
        return out.toString();
    }
}
