/*
 * Runs a timed music quiz that shows one question per server page. The presenter's
 * showRealQuestion callback lays out the screen for the question's answer_type, starts its audio
 * chain, and loads its title page and image. The audio is a chain of completion callbacks: a
 * bundled clip picked by question index, then an optional streamed title sound, then the
 * background sound. The background sound is preceded by a bundled count clip each round and
 * repeats play_times times (1 to 4), or plays once for type 3; for types 1, 2 and 5 the 20-second
 * answer timer starts only after the chain ends. Each answer, timeout or next tap appends to three
 * shared singleton lists. After the last question they go with the elapsed time to the score
 * presenter, whose callback opens the result screen. The listeners, timers and callbacks all share
 * page, bean and the static players, so each new question first calls stopPlay and resets the
 * controls.
 */
package com.belbelor.music.view.activity.question;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.czt.mp3recorder.MP3Recorder;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;
import com.belbelor.music.R;
import com.belbelor.music.adapter.question.DaAnAdapter;
import com.belbelor.music.bean.question.RealQuestionBean;
import com.belbelor.music.bean.question.RealScoreBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.RealQuestionIView;
import com.belbelor.music.iView.question.RealScoreIView;
import com.belbelor.music.presenter.question.RealQuestionPresenter;
import com.belbelor.music.presenter.question.RealScorePresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.utils.largeImage.InputStreamBitmapDecoderFactory;
import com.belbelor.music.utils.largeImage.LargeImageView;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.single.ErrIdSelectedSingle;
import com.belbelor.music.view.single.ErrSelectedSingle;
import com.belbelor.music.view.single.RealQuestionSingle;
import com.belbelor.music.view.widget.BigImagePopup;
import com.belbelor.music.view.widget.LoginOutPopup;
import com.belbelor.music.view.widget.LollipopFixedWebView;
import com.belbelor.music.view.widget.SingleOutPopup;
import com.white.progressview.HorizontalProgressView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the view for both presenters: RealQuestionPresenter hands pages to showRealQuestion,
 * RealScorePresenter hands the final score to showRealScore, and show401 sends the user to login.
 */
public class RealAnswerActivity extends BaseActivity implements RealQuestionIView, RealScoreIView {
    private View view_back_icon;
    private LargeImageView ivImage;
    private TextView tvSend;
    private TextView tvCount;
    private LollipopFixedWebView tvTitle;
    private LinearLayout llSelect, llA, llB, llC, llD;
    private TextView tvA, tvB, tvC, tvD;
    private ImageView ivA, ivB, ivC, ivD;
    private TextView tvAText, tvBText, tvCText, tvDText;
    private TextView tvRadio, tvNext, tvTime, tvPlayRadio;
    private TextView tvNo;
    private LinearLayout llTime;
    private HorizontalProgressView progress;
    /**
     * Read once from the launching intent and passed unchanged to every question and score request
     * and on to the result screen.
     */
    private String college_id, rank_id;
    private RealQuestionPresenter realQuestionPresenter;
    /**
     * The last question page received, or null until the first response arrives; onResume uses it
     * to choose between page 1 and asking for the shown page again, and every listener reads its
     * first data item.
     */
    private RealQuestionBean.DataBeanX bean;
    /**
     * Next page to request; when page 3 arrives, showRealQuestion sets this to 4.
     */
    private int page = 1;
    private MP3Recorder mRecorder;
    /**
     * Path of the latest recording, or empty when none was made or resolveError discarded it;
     * tvPlayRadio refuses playback while it is empty.
     */
    private String filePath = "";
    private LinearLayout llgu, llAllTime, llLuYin;
    private ImageView ivDrum;
    /**
     * Seconds elapsed at each drum tap, stored as strings; tvSend fills it, showRealQuestion
     * clears it, and it is compared with extraList to check and show the answer.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Expected values from the question's extra field split on commas, so "2,4,7" becomes the
     * strings 2, 4 and 7; Arrays.asList makes it a fixed-size view, replaced for each question.
     */
    private List<String> extraList = new ArrayList<>();
    private TextView tvDaAn;
    private RecyclerView rvDaAn;
    private RelativeLayout rlAnswer;
    private DaAnAdapter daAnAdapter;
    private WebSettings webSettings;
    /**
     * Full URL of the current title image, handed to the full-screen popup when ivImage is tapped.
     */
    private String image;
    /**
     * Set when the type-3 background player posts message 0, and cleared when a new type-3
     * question is shown; tvDaAn opens the answer grid only while it is set.
     */
    private boolean isClick = false;
    /**
     * Plays back the local recording; stopPlay stops and clears it along with the question audio.
     */
    private AudioPlayer audioPlayer;
    /**
     * nowTime is stamped in onCreate and submitTime when the quiz is submitted; their difference
     * is the duration sent with the score.
     */
    private long submitTime, nowTime;
    private RealScorePresenter realScorePresenter;
    /**
     * Whole seconds left on the 80-second tap timer, updated each second by TimeCount; tvSend
     * turns it into elapsed seconds.
     */
    private long longNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_answer);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        college_id = getIntent().getStringExtra("college_id");
        rank_id = getIntent().getStringExtra("rank_id");
        // Both timers are built once and reused, since start and cancel restart them for each
        // question: TimeCount runs 80 s for tapping, Time runs 20 s for choosing an option, and
        // both tick every second.
        time = new TimeCount(80000, 1000);
        timeQuestion = new Time(20000, 1000);
        // Start stamp for the quiz duration; recreating the activity stamps it again.
        nowTime = Mutils.getTimeStame();
        initViews();
        initListeners();
        realQuestionPresenter = new RealQuestionPresenter();
        realQuestionPresenter.attachView(this);
        webSettings = tvTitle.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        // JavaScript is enabled and this activity is registered under the global name Android, so
        // the loaded title page can call into it.
        webSettings.setJavaScriptEnabled(true);
        tvTitle.addJavascriptInterface(this, "Android");
        // A background color of 0 is fully transparent, so the layout behind the title page shows
        // through.
        tvTitle.setBackgroundColor(0);
        realScorePresenter = new RealScorePresenter();
        realScorePresenter.attachView(this);
        // The answer area starts hidden, and showRealQuestion hides it again for each question.
        rlAnswer.setVisibility(View.GONE);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requests page 1 on the first resume. After that it requests the question on screen
        // again, whose sound and timers onPause stopped.
        realQuestionPresenter.getRealQuestion(college_id, rank_id, bean == null ? page : bean.getCurrent_page());
        // Glide requests are resumed only from the main thread, to match the pause in onPause.
        if (Util.isOnMainThread()) {
            Glide.with(this).resumeRequests();
        }
    }

    /**
     * Binds each widget once; llAllTime is hidden here, and nothing else in this class touches it.
     */
    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        tvCount = findViewById(R.id.tvCount);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        llSelect = findViewById(R.id.llSelect);
        ivDrum = findViewById(R.id.ivDrum);
        tvSend = findViewById(R.id.tvSend);
        tvNext = findViewById(R.id.tvNext);
        llA = findViewById(R.id.llA);
        llB = findViewById(R.id.llB);
        llC = findViewById(R.id.llC);
        llD = findViewById(R.id.llD);
        tvA = findViewById(R.id.tvA);
        tvB = findViewById(R.id.tvB);
        tvC = findViewById(R.id.tvC);
        tvD = findViewById(R.id.tvD);
        ivA = findViewById(R.id.ivA);
        ivB = findViewById(R.id.ivB);
        ivC = findViewById(R.id.ivC);
        ivD = findViewById(R.id.ivD);
        tvAText = findViewById(R.id.tvAText);
        tvBText = findViewById(R.id.tvBText);
        tvCText = findViewById(R.id.tvCText);
        tvDText = findViewById(R.id.tvDText);
        tvRadio = findViewById(R.id.tvRadio);
        rlAnswer = findViewById(R.id.rlAnswer);
        tvPlayRadio = findViewById(R.id.tvPlayRadio);
        tvNo = findViewById(R.id.tvNo);
        llLuYin = findViewById(R.id.llLuYin);
        llTime = findViewById(R.id.llTime);
        tvTime = findViewById(R.id.tvTime);
        tvDaAn = findViewById(R.id.tvDaAn);


        rvDaAn = findViewById(R.id.rvDaAn);
        llgu = findViewById(R.id.llgu);
        progress = findViewById(R.id.progress);
        llAllTime = findViewById(R.id.llAllTime);
        llAllTime.setVisibility(View.GONE);
    }

    /**
     * Wires up the four option rows, the next/finish button, the drum tap button, the recording
     * controls, the answer reveal and the image zoom. The four option rows share one flow and
     * differ only in the option number (1 to 4) compared with right_answer and in which circle is
     * highlighted.
     */
    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showSingleOut();
            }
        });
        // Option A is number 1. A correct choice appends true; a wrong one appends false, the
        // question id and the chosen number. So the result list gets one entry per answered
        // question, while the two error lists grow only on wrong answers.
        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Without a network the choice is not recorded at all and only a toast appears, so
                // the user can tap again.
                if (Mutils.isNetworkAvailable()) {
                    if (bean.getData().get(0).getRight_answer() == 1) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());
                        ErrSelectedSingle.getInstance().addWorks(1);
                    }
                    // After showRealQuestion, page is one past the shown page, so page - 1 is the
                    // question on screen. When it equals total, this answer ends the quiz and the
                    // results are submitted.
                    if (page - 1 != bean.getTotal()) {
                        // Locks all four rows so a second tap cannot record the same question
                        // twice, then highlights only the chosen circle; setTrue unlocks the rows
                        // when the next question arrives.
                        setFalse();
                        tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));

                        // The next page is requested only when the shown page is not the last one;
                        // the answer timer is cancelled and its label reset to 20 s before the
                        // audio stops.
                        if (bean.getCurrent_page() != bean.getLast_page()) {
                            realQuestionPresenter.getRealQuestion(college_id, rank_id, page);
                            timeQuestion.cancel();
                            tvTime.setText("倒计时：" + 20 + "s");
                            stopPlay();
                        }

                    } else {
                        timeQuestion.cancel();
                        stopPlay();
                        // Ends the quiz: the time since onCreate is formatted, a formatted "0" is
                        // sent as "1", and the three lists are turned into strings by
                        // JsonParseUtil.ListToStr for the score request.
                        submitTime = Mutils.getTimeStame();
                        String jiange = Mutils.formatTime(submitTime - nowTime);
                        if (jiange.equals("0")) {
                            jiange = "1";
                        }
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), jiange);
                    }

                } else
                    ToastUtils.show("请检查您的网络设置");
            }
        });
        // Same flow as option A, with option number 2.
        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (bean.getData().get(0).getRight_answer() == 2) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());
                        ErrSelectedSingle.getInstance().addWorks(2);
                    }
                    if (page - 1 != bean.getTotal()) {
                        setFalse();
                        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        if (bean.getCurrent_page() != bean.getLast_page()) {
                            realQuestionPresenter.getRealQuestion(college_id, rank_id, page);
                            timeQuestion.cancel();
                            tvTime.setText("倒计时：" + 20 + "s");
                            stopPlay();
                        }
                    } else {
                        timeQuestion.cancel();
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String jiange = Mutils.formatTime(submitTime - nowTime);
                        if (jiange.equals("0")) {
                            jiange = "1";
                        }
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), jiange);
                    }
                } else
                    ToastUtils.show("请检查您的网络设置");
            }
        });
        // Same flow as option A, with option number 3.
        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (bean.getData().get(0).getRight_answer() == 3) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());
                        ErrSelectedSingle.getInstance().addWorks(3);
                    }
                    if (page - 1 != bean.getTotal()) {
                        setFalse();
                        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        if (bean.getCurrent_page() != bean.getLast_page()) {
                            realQuestionPresenter.getRealQuestion(college_id, rank_id, page);
                            timeQuestion.cancel();
                            tvTime.setText("倒计时：" + 20 + "s");
                            stopPlay();
                        }
                    } else {
                        timeQuestion.cancel();
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String jiange = Mutils.formatTime(submitTime - nowTime);
                        if (jiange.equals("0")) {
                            jiange = "1";
                        }
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), jiange);
                    }

                } else
                    ToastUtils.show("请检查您的网络设置");
            }
        });
        // Same flow as option A, with option number 4.
        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (bean.getData().get(0).getRight_answer() == 4) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());
                        ErrSelectedSingle.getInstance().addWorks(4);
                    }
                    if (page - 1 != bean.getTotal()) {
                        setFalse();
                        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                        tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                        if (bean.getCurrent_page() != bean.getLast_page()) {
                            realQuestionPresenter.getRealQuestion(college_id, rank_id, page);
                            timeQuestion.cancel();
                            tvTime.setText("倒计时：" + 20 + "s");
                            stopPlay();
                        }
                    } else {
                        timeQuestion.cancel();
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String jiange = Mutils.formatTime(submitTime - nowTime);
                        if (jiange.equals("0")) {
                            jiange = "1";
                        }
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), jiange);
                    }

                } else
                    ToastUtils.show("请检查您的网络设置");
            }
        });
        // Handles the question types that have no option rows (3, 4, 7 and 8). The label picks the
        // mode: with the next-question text, it requests page before recording the answer; with
        // any other label, such as the finish text set on the last page, it records the answer and
        // then submits.
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (tvNext.getText().toString().trim().equals("下一题")) {
                        timeQuestion.cancel();
                        tvTime.setText("倒计时：" + 20 + "s");
                        stopPlay();
                        // Stops a recording still running from a type 7 or 8 question before
                        // moving on.
                        stopRecord();
                        realQuestionPresenter.getRealQuestion(college_id, rank_id, page);
                    }
                    // Types 3, 6, 7 and 8 count as correct here. If this button is reached on
                    // types 1, 2 or 5, the question counts as wrong with option 0, as after a
                    // timeout.
                    if (bean.getData().get(0).getAnswer_type() == 7 || bean.getData().get(0).getAnswer_type() == 8) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    }
                    if (bean.getData().get(0).getAnswer_type() == 6) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    }
                    if (bean.getData().get(0).getAnswer_type() == 3) {
                        RealQuestionSingle.getInstance().addWorks(true);
                    }
                    if (bean.getData().get(0).getAnswer_type() == 1 || bean.getData().get(0).getAnswer_type() == 2 || bean.getData().get(0).getAnswer_type() == 5) {
                        RealQuestionSingle.getInstance().addWorks(false);
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());
                        ErrSelectedSingle.getInstance().addWorks(0);
                    }
                    // Type 4 is judged by comparing the tap list with the expected extra values
                    // through Mutils.isListEqual; only this path shows the success toast.
                    if (bean.getData().get(0).getAnswer_type() == 4) {
                        if (Mutils.isListEqual(list, extraList)) {
                            ToastUtils.show("恭喜您,答对了！！！");
                            RealQuestionSingle.getInstance().addWorks(true);
                        } else {
                            RealQuestionSingle.getInstance().addWorks(false);
                            ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());
                            ErrSelectedSingle.getInstance().addWorks(0);
                        }
                    }
                    // The label is not changed above, so this runs exactly when the first label
                    // check did not.
                    if (!tvNext.getText().toString().trim().equals("下一题")) {
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        String jiange = Mutils.formatTime(submitTime - nowTime);
                        if (jiange.equals("0")) {
                            jiange = "1";
                        }
                        realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), jiange);
                    }
                } else
                    ToastUtils.show("请假查您的网络设置");
            }
        });

        // Only swaps the drum picture between its pressed and released states; returning false
        // leaves the event unconsumed, so the click listener below still fires.
        tvSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivDrum.setBackgroundResource(R.mipmap.gu_down_icon);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                        break;
                }
                return false;
            }
        });


        // Records each tap as seconds since the tap timer started. playWork enables this button
        // when the type-3 player posts message 2 and disables it on message 0.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Evaluated left to right, so the subtraction happens before the string
                // concatenation: with longNow at 77 the entry is "3".
                list.add(80 - longNow + "");

            }
        });

        // A state machine driven by the label: the first tap starts recording, the second stops it
        // and disables the button with the ended label, and showRealQuestion restores the start
        // label and enables it for the next question.
        tvRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (tvRadio.getText().toString().trim().equals("开始录音")) {
                    startRecord();
                    tvRadio.setText("停止录音");
                    llLuYin.setVisibility(View.VISIBLE);
                    // Raises the recording indicator above its siblings so it is not drawn under
                    // other views.
                    llLuYin.bringToFront();
                    tvPlayRadio.setVisibility(View.VISIBLE);
                } else if (tvRadio.getText().toString().trim().equals("停止录音")) {
                    stopRecord();
                    tvRadio.setText("录音结束");
                    tvRadio.setEnabled(false);
                    llLuYin.setVisibility(View.GONE);
                }
            }
        });

        // Playback needs a finished recording: an empty filePath means nothing was recorded or the
        // recording failed, and the stop label means recording is still running.
        tvPlayRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (filePath.equals("")) {
                    ToastUtils.show("请先进行录制");
                } else {
                    if (tvRadio.getText().toString().trim().equals("停止录音")) {
                        ToastUtils.show("请先点击停止录音");
                    } else {
                        playInModeStream();
                    }
                }

            }
        });
        // Shows the tapped times next to the expected ones in an 8-column grid, but only after the
        // type-3 background player has posted message 0. Each tap builds a new adapter, so the
        // grid reflects the tap list as it is at that moment.
        tvDaAn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (isClick) {
                        rvDaAn.setVisibility(View.VISIBLE);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(RealAnswerActivity.this, 8);
                        rvDaAn.setLayoutManager(gridLayoutManager);
                        daAnAdapter = new DaAnAdapter(RealAnswerActivity.this, list, extraList);
                        rvDaAn.setAdapter(daAnAdapter);
                        rvDaAn.setNestedScrollingEnabled(false);
                    } else {
                        ToastUtils.show("请等待音乐播放完成再查看答案");
                    }

                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // This local list shadows the tap list field; the popup receives a one-element
                // list holding the current image URL.
                ArrayList<String> list = new ArrayList<>();
                list.add(image);
                BigImagePopup bigImagePopup = new BigImagePopup(RealAnswerActivity.this, 0, list);
                bigImagePopup.showPopupWindow();
            }
        });
    }

    /**
     * Asks before leaving. Mode 1 stops the audio and finishes, and onDestroy then clears the
     * shared answer lists. Mode 2 only closes the popup, and the quiz goes on.
     */
    private void showSingleOut() {
        SingleOutPopup popup = new SingleOutPopup(this, 1);
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new LoginOutPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (mode == 1) {
                    popup.dismiss();
                    stopPlay();
                    finish();
                } else if (mode == 2) {
                    popup.dismiss();

                }
            }
        });
    }

    /**
     * A back key press opens the same exit popup and consumes the event, so back cannot close the
     * quiz directly; every other key and action goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showSingleOut();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies one question page; a null or empty response is ignored and the previous question
     * stays on screen. It resets per-question state (players, record button, tap list, option
     * locks, answer grid), sets page to current_page + 1 and picks the layout by answer_type. Then
     * it starts the audio on a worker thread and loads the title image and page.
     */
    @Override
    public void showRealQuestion(RealQuestionBean.DataBeanX bean) {
        if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
            stopPlay();
            RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
            this.bean = bean;
            tvRadio.setText("开始录音");
            tvRadio.setEnabled(true);
            list.clear();
            tvPlayRadio.setVisibility(View.GONE);
            rvDaAn.setVisibility(View.GONE);
            setTrue();
            rlAnswer.setVisibility(View.GONE);
            this.bean = bean;
            // On the last page the button takes the finish label, which tvNext's handler treats as
            // submit.
            if (bean.getCurrent_page() == bean.getLast_page()) {
                tvNext.setText("完成");
            }
            // The audio thread reads page only after its one-second sleep: when page 5 arrives,
            // page becomes 6, and playAuDio receives index 4.
            page = bean.getCurrent_page() + 1;
            // The answer bar restarts empty; Time fills it as the seconds run down.
            progress.setProgress(0);
            llA.setVisibility(View.VISIBLE);
            llB.setVisibility(View.VISIBLE);
            llC.setVisibility(View.VISIBLE);
            llD.setVisibility(View.VISIBLE);

            // Type 1 shows text options when right_answer is not -1; the C and D rows hide when
            // their text is empty, leaving two or three choices.
            if (bean.getData().get(0).getAnswer_type() == 1 && bean.getData().get(0).getRight_answer() != -1) {
                llSelect.setVisibility(View.VISIBLE);
                ivA.setVisibility(View.GONE);
                ivB.setVisibility(View.GONE);
                ivC.setVisibility(View.GONE);
                ivD.setVisibility(View.GONE);
                tvAText.setVisibility(View.VISIBLE);
                tvBText.setVisibility(View.VISIBLE);
                tvCText.setVisibility(View.VISIBLE);
                tvDText.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                ivDrum.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                tvRadio.setVisibility(View.GONE);
                tvNo.setVisibility(View.GONE);
                tvNext.setVisibility(View.GONE);
                llgu.setVisibility(View.GONE);
                tvAText.setText(bean.getData().get(0).getAnswer_a());
                tvBText.setText(bean.getData().get(0).getAnswer_b());
                tvCText.setText(bean.getData().get(0).getAnswer_c());
                tvDText.setText(bean.getData().get(0).getAnswer_d());
                if (bean.getData().get(0).getAnswer_c().equals("")) {
                    llC.setVisibility(View.GONE);
                }
                if (bean.getData().get(0).getAnswer_d().equals("")) {
                    llD.setVisibility(View.GONE);
                }
            } else if (bean.getData().get(0).getAnswer_type() == 2 || bean.getData().get(0).getAnswer_type() == 5) {
                llSelect.setVisibility(View.VISIBLE);
                ivA.setVisibility(View.VISIBLE);
                ivB.setVisibility(View.VISIBLE);
                ivC.setVisibility(View.VISIBLE);
                ivD.setVisibility(View.VISIBLE);
                tvAText.setVisibility(View.GONE);
                tvBText.setVisibility(View.GONE);
                tvCText.setVisibility(View.GONE);
                tvDText.setVisibility(View.GONE);
                llTime.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                ivDrum.setVisibility(View.GONE);
                llgu.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                tvRadio.setVisibility(View.GONE);
                tvNo.setVisibility(View.GONE);
                tvNext.setVisibility(View.GONE);
                Glide.with(RealAnswerActivity.this).load("http://image.music-app.example/" + bean.getData().get(0).getAnswer_a()).apply(requestOptions).into(ivA);
                Glide.with(RealAnswerActivity.this).load("http://image.music-app.example/" + bean.getData().get(0).getAnswer_b()).apply(requestOptions).into(ivB);
                Glide.with(RealAnswerActivity.this).load("http://image.music-app.example/" + bean.getData().get(0).getAnswer_c()).apply(requestOptions).into(ivC);
                Glide.with(RealAnswerActivity.this).load("http://image.music-app.example/" + bean.getData().get(0).getAnswer_d()).apply(requestOptions).into(ivD);
                if (bean.getData().get(0).getAnswer_c().equals("")) {
                    llC.setVisibility(View.GONE);
                }
                if (bean.getData().get(0).getAnswer_d().equals("")) {
                    llD.setVisibility(View.GONE);
                }
            } else if (bean.getData().get(0).getAnswer_type() == 4) {
                tvNo.setVisibility(View.VISIBLE);
                llSelect.setVisibility(View.GONE);
                ivDrum.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                tvRadio.setVisibility(View.GONE);
                llTime.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                llgu.setVisibility(View.GONE);
                tvNext.setVisibility(View.VISIBLE);
            } else if (bean.getData().get(0).getAnswer_type() == 3) {
                llSelect.setVisibility(View.GONE);
                ivDrum.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.VISIBLE);
                tvRadio.setVisibility(View.GONE);
                tvNo.setVisibility(View.GONE);
                llTime.setVisibility(View.GONE);
                tvNext.setVisibility(View.VISIBLE);
                llgu.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                isClick = false;
            } else if (bean.getData().get(0).getAnswer_type() == 7 || bean.getData().get(0).getAnswer_type() == 8) {
                llSelect.setVisibility(View.GONE);
                ivDrum.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                tvRadio.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);
                llTime.setVisibility(View.GONE);
                tvNext.setVisibility(View.VISIBLE);
                llgu.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
            // The audio starts one second later on a plain thread, and type 4 skips it. page - 2
            // equals current_page - 1, the zero-based index of the shown question.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (bean.getData().get(0).getAnswer_type() != 4) {
                            Thread.sleep(1000);
                            playAuDio(page - 2, bean.getData().get(0).getTitle_sound(), bean.getData().get(0).getBg_sound(), bean.getData().get(0).getPlay_times(), bean.getData().get(0).getAnswer_type());
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // Replaces the expected tap values for the new question.
            extraList = Arrays.asList(bean.getData().get(0).getExtra().split(","));
            tvCount.setText("第" + bean.getCurrent_page() + "题");
            // An empty title_img hides the image view; otherwise Glide downloads the file and the
            // large-image view decodes it from a stream.
            if (bean.getData().get(0).getTitle_img().equals("")) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                if (Util.isOnMainThread()) {
                    // Stored so the zoom popup opens the same image.
                    image = "http://image.music-app.example/" + bean.getData().get(0).getTitle_img();
                    Glide.with(this).load("http://image.music-app.example/" + bean.getData().get(0).getTitle_img()).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            try {
                                FileInputStream fis;
                                fis = new FileInputStream(resource);
                                // Any failure while opening or decoding the file is only printed.
                                ivImage.setImage(new InputStreamBitmapDecoderFactory(fis));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            // The title is a web page addressed by question id and rendered in the WebView.
            String strUrl = UrlConfig.getTitle + "q_type=question" + "&" + "id=" + bean.getData().get(0).getId();
            tvTitle.loadUrl(strUrl);
        }
    }

    @Override
    public void showGoPay() {

    }

    private TimeCount time;
    private Time timeQuestion;


    /**
     * Forwards the score fields and the time text to AnswerResultActivity, then closes the quiz,
     * so onDestroy clears the shared answer lists. yue and yin go through their string form into
     * Double.parseDouble, which throws NumberFormatException if that text is not numeric.
     */
    @Override
    public void showRealScore(RealScoreBean.DataBean bean, String timeText) {
        Intent intent = new Intent(RealAnswerActivity.this, AnswerResultActivity.class);
        intent.putExtra("college_id", college_id);
        intent.putExtra("rank_id", rank_id);
        intent.putExtra("chang", bean.getChang());
        intent.putExtra("mo", bean.getMo());
        intent.putExtra("score", bean.getScore());
        intent.putExtra("shi", bean.getShi());
        intent.putExtra("yue", Double.parseDouble(bean.getYue() + ""));
        intent.putExtra("base", bean.getBase());
        intent.putExtra("yin", Double.parseDouble(bean.getYin() + ""));
        intent.putExtra("time", timeText);
        startActivity(intent);
        finish();

    }

    /**
     * Session rejected: opens login and closes the quiz.
     */
    @Override
    public void show401() {
        startActivity(new Intent(RealAnswerActivity.this, LoginActivity.class));
        finish();
    }


    /**
     * The 20-second answer timer for option questions (types 1, 2 and 5), started by playCount or
     * playWork once the audio chain ends.
     */
    class Time extends CountDownTimer {
        Time(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left and fills the bar through progress(): 12 s left gives 100 -
            // 11 * 5 = 45.
            tvTime.setText("倒计时：" + (millisUntilFinished / 1000) + "s");
            progress.setProgress(progress((int) (millisUntilFinished / 1000)));
        }

        /**
         * A timeout counts as wrong with option 0, then loads the next page or submits, using the
         * same page - 1 test as the option rows.
         */
        @Override
        public void onFinish() {
            stopPlay();
            timeQuestion.cancel();
            tvTime.setText("倒计时：" + 20 + "s");
            RealQuestionSingle.getInstance().addWorks(false);
            ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());
            ErrSelectedSingle.getInstance().addWorks(0);
            if (page - 1 != bean.getTotal()) {
                realQuestionPresenter.getRealQuestion(college_id, rank_id, page);
            } else {
                stopPlay();
                submitTime = Mutils.getTimeStame();
                String jiange = Mutils.formatTime(submitTime - nowTime);
                if (jiange.equals("0")) {
                    jiange = "1";
                }
                realScorePresenter.getRealScore(college_id, rank_id, JsonParseUtil.ListToStr(RealQuestionSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle.getInstance().getWorksList()), jiange);
            }
            //定时时间到了的处理逻辑
        }
    }

    /**
     * Locks the option rows after a choice; the caller sets the circle backgrounds.
     */
    private void setFalse() {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

    /**
     * Unlocks the rows and clears every highlight for a new question.
     */
    private void setTrue() {
        llA.setEnabled(true);
        llB.setEnabled(true);
        llC.setEnabled(true);
        llD.setEnabled(true);
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    /**
     * Static fields, so every instance of this activity shares these players; stopPlay releases or
     * stops them and sets them to null.
     */
    private static MediaPlayer media1;
    private static MediaPlayer media2;
    private static AudioPlayer audioText, player;

    /**
     * Starts a question's audio chain. For index 0 to 44, a bundled clip from redia plays first;
     * from index 45 on, it is skipped. Next the title sound, if there is one, streams, and its
     * message 0 hands over to playCount at count 0; with no title sound, playCount starts
     * directly. status carries the answer_type, which later decides whether the answer timer runs.
     */
    private void playAuDio(int index, String title_sound, String bg_sound, int play_times, int status) {

        // Index 45 and above belongs to question 46 onward, for which no bundled clip exists.
        if (index > 44) {
            // Stops any title sound still playing from an earlier question before a new player
            // replaces it.
            if (audioText != null) {
                audioText.pause();
                audioText.stop();
            }
            if (title_sound.equals("")) {
                playCount(bg_sound, play_times, 0, status);
            } else {

                // When a title sound exists it plays first, and its message 0 starts the
                // background rounds at count 0. This runs on the worker thread, so the handler
                // takes the main looper.
                audioText = new AudioPlayer(RealAnswerActivity.this, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);

                        switch (msg.what) {

                            case 0:
                                playCount(bg_sound, play_times, 0, status);
                                break;

                        }
                    }
                });
                audioText.playUrl("http://image.music-app.example/" + title_sound);
            }

        } else {
            // Runs on the audio thread; the completion listener continues the chain once the
            // bundled clip ends.
            media1 = MediaPlayer.create(this, redia(index));
            media1.start();
            if (media1 != null) {
                media1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (audioText != null) {
                            audioText.pause();
                            audioText.stop();
                        }
                        if (title_sound.equals("")) {
                            playCount(bg_sound, play_times, 0, status);
                        } else {
                            // The same title-sound step as the branch above, reached here only
                            // after the bundled clip has finished.
                            audioText = new AudioPlayer(RealAnswerActivity.this, new Handler() {
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    super.handleMessage(msg);

                                    switch (msg.what) {

                                        case 0:
                                            playCount(bg_sound, play_times, 0, status);
                                            break;

                                    }
                                }
                            });
                            audioText.playUrl("http://image.music-app.example/" + title_sound);
                        }

                    }
                });
            }
        }

    }

    /**
     * One round: plays the count clip rediaCount(count), then passes the background sound to
     * playWork with count + 1. Trace with play_times 3: to1, background, to2, background, to3,
     * background, then the timer starts for types 1, 2 and 5. With no background sound, the timer
     * starts at once.
     */
    private void playCount(String bg_sound, int cycler, int count, int status) {
        if (bg_sound.equals("")) {
            if (status == 1 || status == 2 || status == 5) {
                timeQuestion.start();
            }

        } else {
            media2 = MediaPlayer.create(this, rediaCount(count));
            media2.start();
            media2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playWork(bg_sound, cycler, count + 1, status);
                }
            });

        }
    }

    /**
     * Streams the background sound once per call, replacing any earlier player. Type 3 uses its
     * own handler that opens and closes the tap window. Other types wait for message 0, then
     * either start the next round through playCount or, once count has reached cycler, start the
     * answer timer.
     */
    private void playWork(String urlMusic, int cycler, int count, int status) {
        if (!urlMusic.equals("")) {
            // Type 3 plays once, whatever cycler is: message 2 starts the 80-second tap timer and
            // enables tapping, and message 0 cancels it, disables tapping and allows the answer
            // grid.
            if (status == 3) {
                if (player != null) {
                    player.stop();
                }
                player = new AudioPlayer(RealAnswerActivity.this, new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                time.cancel();
                                tvSend.setEnabled(false);
                                isClick = true;
                                break;
                            case 2:

                                time.start();
                                tvSend.setEnabled(true);
                                ToastUtils.show("开始敲击");
                                break;
                            default:
                                break;
                        }
                    }
                });
                player.playUrl("http://image.music-app.example/" + urlMusic);
            } else {

                if (player != null) {
                    player.pause();
                    player.stop();
                }
                player = new AudioPlayer(RealAnswerActivity.this, new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);

                        switch (msg.what) {

                            // A cycler outside 1 to 4 matches no branch, so after its first round
                            // neither another round nor the timer starts.
                            case 0:
                                if (cycler == 1) {
                                    if (status == 1 || status == 2 || status == 5) {
                                        timeQuestion.start();
                                    }
                                } else if (cycler == 2) {
                                    if (count != cycler) {
                                        playCount(urlMusic, cycler, 1, status);
                                    } else {
                                        if (status == 1 || status == 2 || status == 5) {
                                            timeQuestion.start();
                                        }
                                    }
                                } else if (cycler == 3) {
                                    if (count != cycler) {
                                        if (count == 1) {
                                            playCount(urlMusic, cycler, 1, status);
                                        } else if (count == 2) {
                                            playCount(urlMusic, cycler, 2, status);
                                        }
                                    } else {
                                        if (status == 1 || status == 2 || status == 5) {
                                            timeQuestion.start();
                                        }
                                    }

                                } else if (cycler == 4) {
                                    if (count != cycler) {
                                        if (count == 1) {
                                            playCount(urlMusic, cycler, 1, status);
                                        } else if (count == 2) {
                                            playCount(urlMusic, cycler, 2, status);
                                        } else if (count == 3) {
                                            playCount(urlMusic, cycler, 3, status);
                                        }
                                    } else {
                                        if (status == 1 || status == 2 || status == 5) {
                                            timeQuestion.start();
                                        }
                                    }
                                }

                                break;

                        }
                    }
                });
                player.playUrl("http://image.music-app.example/" + urlMusic);
            }
        }


    }


    /**
     * Stops and clears the streamed players, the spoken clips and the recording playback.
     */
    private void stopPlay() {
        if (player != null) {
            player.stop();
            player = null;
        }
        if (audioText != null) {
            audioText.stop();
            audioText = null;
        }
        // MediaPlayer instances are released rather than stopped, so they cannot be restarted;
        // playAuDio and playCount create fresh ones.
        if (media1 != null) {
            media1.release();
            media1 = null;
        }
        if (media2 != null) {
            media2.release();
            media2 = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * 开始录调用
     */
    private void startRecord() {
        // Makes sure the app directory exists, then records into a new mp3 named with a random
        // UUID inside it.
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);
        if (!file.exists()) {// 创建目录
            file.mkdirs();
        }
        if (file.exists()) {
            filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
            mRecorder = new MP3Recorder(new File(filePath));
            mRecorder.setErrorHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Message 22 from the recorder's error handler shows the
                    // no-microphone-permission toast and discards the file.
                    if (msg.what == 22) {
                        Toast.makeText(getContext(), "没有麦克风权限", Toast.LENGTH_SHORT).show();
                        resolveError();
                    }
                }
            });

            try {
                mRecorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "录音出现异常", Toast.LENGTH_SHORT).show();
                resolveError();
            }
        } else {
            Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes the partial file and empties filePath, so playback reports that nothing was
     * recorded, then stops the recorder if it is still running.
     */
    private void resolveError() {
        FileUtils.deleteFile(filePath);
        filePath = "";

        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    /**
     * 停止录调用
     */
    private void stopRecord() {
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
    }

    /**
     * Plays the local file through the same AudioPlayer class used for streams; the handler
     * ignores its messages, and any earlier playback of the recording is stopped first.
     */
    private void playInModeStream() {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            audioPlayer = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:

                            break;
                        default:

                            break;
                    }
                }
            });
            audioPlayer.playUrl(filePath);
        } else {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 敲击题的计时，记录剩余秒数
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 79,400 ms left gives 79.
            longNow = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Stops all audio, recording and both timers, then empties the three singletons so the next
     * quiz starts with no answers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
        stopRecord();
        time.cancel();
        timeQuestion.cancel();
        ErrIdSelectedSingle.getInstance().clearList();
        ErrSelectedSingle.getInstance().clearList();
        RealQuestionSingle.getInstance().clearList();
        time.onFinish();
    }

    /**
     * Stops everything the current question started. onResume then requests the shown page again,
     * and its callback restarts that question's audio and timer from the beginning. Answers
     * already recorded stay in the singletons.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
        stopRecord();
        time.cancel();
        timeQuestion.cancel();
        if (Util.isOnMainThread()) {
            Glide.with(this).pauseRequests();
        }
    }


    /**
     * Maps seconds left to a percentage: 20 gives 5 and 1 gives 100, in steps of 5.
     */
    private int progress(int time) {
        return 100 - (time - 1) * 5;
    }

    /**
     * Maps index 0 to 44 to the raw clips redia1 to redia45, and any other index to 0; playAuDio
     * calls it only for indexes up to 44.
     */
    private int redia(int type) {
        int media = 0;
        switch (type) {
            case 0:
                media = R.raw.redia1;
                break;
            case 1:
                media = R.raw.redia2;
                break;
            case 2:
                media = R.raw.redia3;
                break;
            case 3:
                media = R.raw.redia4;
                break;
            case 4:
                media = R.raw.redia5;
                break;
            case 5:
                media = R.raw.redia6;
                break;
            case 6:
                media = R.raw.redia7;
                break;
            case 7:
                media = R.raw.redia8;
                break;
            case 8:
                media = R.raw.redia9;
                break;
            case 9:
                media = R.raw.redia10;
                break;
            case 10:
                media = R.raw.redia11;
                break;
            case 11:
                media = R.raw.redia12;
                break;
            case 12:
                media = R.raw.redia13;
                break;
            case 13:
                media = R.raw.redia14;
                break;
            case 14:
                media = R.raw.redia15;
                break;
            case 15:
                media = R.raw.redia16;
                break;
            case 16:
                media = R.raw.redia17;
                break;
            case 17:
                media = R.raw.redia18;
                break;
            case 18:
                media = R.raw.redia19;
                break;
            case 19:
                media = R.raw.redia20;
                break;
            case 20:
                media = R.raw.redia21;
                break;
            case 21:
                media = R.raw.redia22;
                break;
            case 22:
                media = R.raw.redia23;
                break;
            case 23:
                media = R.raw.redia24;
                break;
            case 24:
                media = R.raw.redia25;
                break;
            case 25:
                media = R.raw.redia26;
                break;
            case 26:
                media = R.raw.redia27;
                break;
            case 27:
                media = R.raw.redia28;
                break;
            case 28:
                media = R.raw.redia29;
                break;
            case 29:
                media = R.raw.redia30;
                break;
            case 30:
                media = R.raw.redia31;
                break;
            case 31:
                media = R.raw.redia32;
                break;
            case 32:
                media = R.raw.redia33;
                break;
            case 33:
                media = R.raw.redia34;
                break;
            case 34:
                media = R.raw.redia35;
                break;
            case 35:
                media = R.raw.redia36;
                break;
            case 36:
                media = R.raw.redia37;
                break;
            case 37:
                media = R.raw.redia38;
                break;
            case 38:
                media = R.raw.redia39;
                break;
            case 39:
                media = R.raw.redia40;
                break;
            case 40:
                media = R.raw.redia41;
                break;
            case 41:
                media = R.raw.redia42;
                break;
            case 42:
                media = R.raw.redia43;
                break;
            case 43:
                media = R.raw.redia44;
                break;
            case 44:
                media = R.raw.redia45;
                break;
        }
        return media;
    }

    /**
     * Maps round count 0 to 3 to the clips to1 to to4, and any other count to 0; playWork stops
     * once count reaches cycler, so with cycler at most 4, playCount gets counts up to 3.
     */
    private int rediaCount(int type) {
        int media = 0;
        switch (type) {
            case 0:
                media = R.raw.to1;
                break;
            case 1:
                media = R.raw.to2;
                break;
            case 2:
                media = R.raw.to3;
                break;
            case 3:
                media = R.raw.to4;
                break;
        }
        return media;
    }

}
