/*
 * Runs a paged practice session of music questions: each page holds one question, fetched through
 * TrainingQuestionPresenter and shown by showQuestion. showQuestion picks a layout from the answer
 * type: text choice, image choice, silent sheet, drum tapping or recording. Sound plays as a
 * chain: a bundled announcement clip (media1), then an optional spoken stem (audioText), then the
 * tapping track or the listening track, where each listening pass starts with a bundled count clip
 * (media2). Wrong and skipped answers build up in the ErrIdSelectedSingle and ErrSelectedSingle
 * singletons; the last page submits them through SubmitErrorQuestionPresenter, and onDestroy
 * clears them. The static players and the TimeCount countdown are shared state, so stopQuestion
 * runs before the next page is requested.
 */
package com.belbelor.music.view.activity.question;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.czt.mp3recorder.MP3Recorder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;
import com.belbelor.music.R;
import com.belbelor.music.adapter.question.DaAnAdapter;
import com.belbelor.music.bean.question.TrainingQuestionBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.SubmitErrorQuestionIView;
import com.belbelor.music.iView.question.TrainingQuestionIView;
import com.belbelor.music.presenter.question.SubmitErrorQuestionPresenter;
import com.belbelor.music.presenter.question.TrainingQuestionPresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.utils.largeImage.InputStreamBitmapDecoderFactory;
import com.belbelor.music.utils.largeImage.LargeImageView;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.single.ErrIdSelectedSingle;
import com.belbelor.music.view.single.ErrSelectedSingle;
import com.belbelor.music.view.widget.BigImagePopup;
import com.belbelor.music.view.widget.LoginOutPopup;
import com.belbelor.music.view.widget.LollipopFixedWebView;
import com.belbelor.music.view.widget.SingleOutPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Serves as the view for both presenters: showQuestion, goToPay, show401 and go401 answer the
 * question fetch, and showResult answers the submit.
 */
public class SimulationExerciseActivity extends BaseActivity implements TrainingQuestionIView, SubmitErrorQuestionIView {

    private View view_back_icon;
    private TextView tvCount;
    private LollipopFixedWebView tvTitle;
    private LargeImageView ivImage;
    private LinearLayout llSelect, llgu;
    private ImageView ivDrum, ivA, ivB, ivC, ivD, ivPlay;
    private TextView tvNext, tvA, tvB, tvC, tvD, tvNo, tvAText, tvDaAn,
            tvBText, tvCText, tvDText, tvPlayRadio, tvAnswer, tvRadio, tvSend;
    private LinearLayout llA, llB, llC, llD, llLuYin;
    private RelativeLayout rlAnswer;
    /**
     * Countdown of 80 seconds that ticks once a second. It is created in onCreate but only started
     * when the tapping track reports that playback began, and cancelled when that track ends or
     * the question is left.
     */
    private TimeCount time;
    /**
     * Whole seconds left on TimeCount, from 80 down to 0. A drum tap stores 80 minus this value as
     * the seconds elapsed since the tapping track started.
     */
    private long longNow;
    private RecyclerView rvDaAn;
    /**
     * Page to request next. It starts at 1, and showQuestion sets it to current_page + 1, so after
     * page 3 is shown it holds 4.
     */
    private int page = 1;
    /**
     * Tap times in seconds, as strings, for the tapping question on screen. showQuestion clears it
     * for each page, and the answer grid shows it beside extraList.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Expected entries of the current question, split on commas from its extra field.
     * Arrays.asList gives a fixed-size list, so this is only read, never added to.
     */
    private List<String> extraList = new ArrayList<>();
    private DaAnAdapter daAnAdapter;
    /**
     * Read from the launching intent and passed unchanged to every page fetch and to the final
     * submit.
     */
    private String college_id, question_rank_id, question_class_id;
    private TrainingQuestionPresenter trainingQuestionPresenter;
    private WebSettings webSettings;
    /**
     * Last page delivered by the presenter. Every click handler reads bean.getData().get(0), so
     * they rely on showQuestion having stored a non-empty page first.
     */
    private TrainingQuestionBean.DataBeanX bean;
    /**
     * Path of the current recording. It is "" before any recording and after resolveError, and
     * tvPlayRadio refuses playback while it is "".
     */
    private String filePath = "";
    private MP3Recorder mRecorder;
    /**
     * Becomes true only when the tapping track sends its finished message, and that unlocks the
     * answer grid. showQuestion resets it to false for each tapping question.
     */
    private boolean isClick = false;
    /**
     * Which option was picked on the current page. All four start false and showQuestion resets
     * them. The next-question handler treats all false on a choice question as a skipped answer.
     */
    private boolean isA, isB, isC, isD = false;
    /**
     * Correct option of the current question: 1 to 4 stand for A to D. The option handlers compare
     * their own number against it.
     */
    private int right_answer;
    /**
     * nowTime is stamped once in onCreate. Both elapsed-time figures are measured from it, so they
     * cover the whole session, not one question.
     */
    private long nowTime, submitTime;     //答题开始时间
    private SubmitErrorQuestionPresenter errorQuestionPresenter;
    /**
     * Together these drive ivPlay's three actions: pause while playing, resume while paused, and
     * replay once finished.
     */
    private boolean isPlay, isPlayFinish = false;
    /**
     * Static, so they outlive any single activity instance; stopQuestion releases both clips and
     * sets them to null.
     */
    private static MediaPlayer media1, media2;
    /**
     * Plays the question's spoken stem. When it sends message 0, the chain moves on to playWork.
     */
    private static AudioPlayer audioText; //题干
    /**
     * Plays either the tapping track or the listening track. Its handler messages update ivPlay,
     * the flags and the timer.
     */
    private static AudioPlayer player;
    /**
     * Full URL of the stem image, kept so that a tap on ivImage can open it in BigImagePopup.
     */
    private String image;
    private Animation translateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_exercise);

        // Locks the screen to portrait for the whole session.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //图片全透明
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);  //状态栏透明

        // 80 000 ms total with a 1 000 ms tick gives 80 ticks, matching the 80 that the tap
        // handler subtracts from.
        time = new TimeCount(80000, 1000);

        initViews();

        initListeners();

        // The extras are read after the listeners are wired; that is fine because the listeners
        // only read them when clicked.
        college_id = getIntent().getStringExtra("college_id");
        question_rank_id = getIntent().getStringExtra("question_rank_id");
        question_class_id = getIntent().getStringExtra("question_class_id");

        trainingQuestionPresenter = new TrainingQuestionPresenter();
        trainingQuestionPresenter.attachView(this);
        // Requests page 1. The reply arrives in showQuestion, which fills bean and starts the
        // sound chain.
        trainingQuestionPresenter.getTrainingQuestion(page, college_id, question_rank_id, question_class_id, 0);

        // Session start time, used by both the submit and the result screen to compute elapsed
        // time.
        nowTime = Mutils.getTimeStame();

        errorQuestionPresenter = new SubmitErrorQuestionPresenter();
        errorQuestionPresenter.attachView(this);

        // The stem is an HTML page loaded into tvTitle. Zoom is turned off so the page stays at
        // layout size.
        webSettings = tvTitle.getSettings();
        webSettings.setBuiltInZoomControls(false);   //隐藏缩放控件
        webSettings.setSupportZoom(false);           //禁止缩放
        webSettings.setDisplayZoomControls(false); //隐藏webview缩放按钮
        webSettings.setJavaScriptEnabled(true);      //支持js
        // Exposes this activity to script in the pages tvTitle loads, under the name "Android".
        tvTitle.addJavascriptInterface(this, "Android");

        // A fully transparent background lets the loaded stem page show over the activity's own
        // layout.
        tvTitle.setBackgroundColor(Color.argb(0, 0, 0, 0));

    }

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
        tvAnswer = findViewById(R.id.tvAnswer);
        tvPlayRadio = findViewById(R.id.tvPlayRadio);
        tvNo = findViewById(R.id.tvNo);
        llLuYin = findViewById(R.id.llLuYin);
        llgu = findViewById(R.id.llgu);
        tvDaAn = findViewById(R.id.tvDaAn);
        rvDaAn = findViewById(R.id.rvDaAn);
        ivPlay = findViewById(R.id.ivPlay);
    }

    private void initListeners() {
        //返回
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showSingleOut();
            }
        });
        //选A    A/B
        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //先判断网络
                if (Mutils.isNetworkAvailable()) {
                    // Locks the options before anything else so that only the first pick on a page
                    // counts; showQuestion unlocks them again through setTrue for the next page.
                    setFalse();
                    isA = true;
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    // Example: right_answer 3 with A picked records the question id and option 1,
                    // then shows the banner naming C. If right_answer is outside 1 to 4, the error
                    // is still recorded but no banner appears.
                    if (right_answer == 1) {
                        showAnimation("恭喜您,答对了！！");
                    } else {     //答错了
                        // The id and the chosen option go into two separate singletons in the same
                        // order, so entry i of one list pairs with entry i of the other.
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());     //添加数据
                        ErrSelectedSingle.getInstance().addWorks(1);
                        if (right_answer == 2) {
                            showAnimation("答错了，正确答案是：B");
                        } else if (right_answer == 3) {
                            showAnimation("答错了，正确答案是：C");
                        } else if (right_answer == 4) {
                            showAnimation("答错了，正确答案是：D");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        //B
        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    isB = true;
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));

                    if (right_answer == 2) {
                        showAnimation("恭喜您,答对了！！");
                    } else { //答错了
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());     //添加数据
                        ErrSelectedSingle.getInstance().addWorks(2);
                        if (right_answer == 1) {
                            showAnimation("答错了，正确答案是：A");
                        } else if (right_answer == 3) {
                            showAnimation("答错了，正确答案是：C");
                        } else if (right_answer == 4) {
                            showAnimation("答错了，正确答案是：D");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        //C
        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    // Here the flag is set before setFalse rather than after; the order makes no
                    // difference because setFalse only changes enabled state.
                    isC = true;
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    if (right_answer == 3) {
                        showAnimation("恭喜您,答对了！！");
                    } else {
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());     //添加数据
                        ErrSelectedSingle.getInstance().addWorks(3);
                        if (right_answer == 1) {
                            showAnimation("答错了，正确答案是：A");
                        } else if (right_answer == 2) {
                            showAnimation("答错了，正确答案是：B");
                        } else if (right_answer == 4) {
                            showAnimation("答错了，正确答案是：D");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        //D
        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    isD = true;
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    if (right_answer == 4) {
                        showAnimation("恭喜您,答对了！！");
                    } else {
                        ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());     //添加数据
                        ErrSelectedSingle.getInstance().addWorks(4);
                        if (right_answer == 1) {
                            showAnimation("答错了，正确答案是：A");
                        } else if (right_answer == 2) {
                            showAnimation("答错了，正确答案是：B");
                        } else if (right_answer == 3) {
                            showAnimation("答错了，正确答案是：C");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        //下一题
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    // The label is the state: "下一题" means more pages follow, and showQuestion
                    // changes it to "完成" on the last page, which routes the click to the submit
                    // branch.
                    if (tvNext.getText().toString().trim().equals("下一题")) {

                        // A choice question (types 1, 2 or 5) left with no pick is recorded with
                        // option 0, so skips count as errors. Other types never add an entry here.
                        if ((bean.getData().get(0).getAnswer_type() == 1 || bean.getData().get(0).getAnswer_type() == 2 || bean.getData().get(0).getAnswer_type() == 5)
                                && isA == false && isB == false && isC == false && isD == false) {
                            ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());     //添加数据
                            ErrSelectedSingle.getInstance().addWorks(0);
                        }
                        // Stops sounds, the timer and any recording before fetching, so the old
                        // chain cannot overlap the next question's.
                        stopQuestion();
                        stopRecord();
                        // page was already advanced by showQuestion, so this asks for the
                        // following question.
                        trainingQuestionPresenter.getTrainingQuestion(page, college_id, question_rank_id, question_class_id, 0);
                        isPlay = false;
                        isPlayFinish = false;
                        // Hides the play button until the next listening track reports that it
                        // started.
                        ivPlay.setVisibility(View.GONE);
                    } else {
                        // When the last question is a recording one (type 7 or 8), the session
                        // ends with a toast, and the lists are submitted as after any other.
                        if (bean.getData().get(0).getAnswer_type() == 7 || bean.getData().get(0).getAnswer_type() == 8) {
                            ToastUtils.show("答题结束");
                        }
                        // The same skip rule is applied to the last page before submitting.
                        if ((bean.getData().get(0).getAnswer_type() == 1 || bean.getData().get(0).getAnswer_type() == 2 || bean.getData().get(0).getAnswer_type() == 5)
                                && isA == false && isB == false && isC == false && isD == false) {
                            ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());     //添加数据
                            ErrSelectedSingle.getInstance().addWorks(0);
                        }
                        stopPlay();
                        // Elapsed time runs from nowTime; when formatTime yields "0", "1" is sent
                        // instead so a zero time is never submitted.
                        submitTime = Mutils.getTimeStame();
                        String time = Mutils.formatTime(submitTime - nowTime);
                        time = time.equals("0") ? "1" : time;
                        Log.d("exercise", "提交答题记录" + ErrIdSelectedSingle.getInstance().getWorksList().toString());
                        // Sends the option list and the id list as serialized strings together
                        // with the three ids and the elapsed time. The reply comes back through
                        // showResult.
                        errorQuestionPresenter.setErrorQuestion(1, college_id, question_rank_id, question_class_id,
                                JsonParseUtil.ListToStr(ErrSelectedSingle.getInstance().getWorksList()), JsonParseUtil.ListToStr(ErrIdSelectedSingle
                                        .getInstance().getWorksList()), time);

                    }
                } else {
                    ToastUtils.show("请假查您的网络设置");
                }
            }
        });
        ivPlay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Playing and not finished pauses; paused and not finished resumes; finished
                // replays bg_sound through play(). Playing and finished at once matches no branch,
                // and the tap does nothing.
                if (isPlay && !isPlayFinish) {    //暂停
                    if (player != null) {
                        player.pause();
                    }
                    isPlay = false;
                    ivPlay.setImageResource(R.mipmap.bofang);
                } else if (!isPlay && !isPlayFinish) {  //播放
                    if (player != null) {
                        player.play();
                    }
                    isPlay = true;
                    ivPlay.setImageResource(R.mipmap.zanting);
                } else if (!isPlay && isPlayFinish) {  //重新播放
                    // Replay uses the current question's bg_sound and skips the count clips that
                    // playMusic plays before each pass.
                    if (bean.getData().size() != 0) {
                        play(bean.getData().get(0).getBg_sound());
                    }
                }
            }
        });
        //鼓
        tvSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //设置图片
                        ivDrum.setBackgroundResource(R.mipmap.gu_down_icon);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                        break;
                }
                return false;
            }
        });
        //鼓点击事件
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap stores the seconds elapsed on the countdown. Example: a tap with 73
                // seconds left stores "7", and a tap with 61 left stores "19".
                list.add(String.valueOf(80 - longNow));
            }
        });
        //录音
        tvRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The button label is the state: "开始录音" starts, "停止录音" stops, and the final label
                // disables the button until showQuestion resets it for the next page.
                if (tvRadio.getText().toString().trim().equals("开始录音")) {
                    startRecord();
                    tvRadio.setText("停止录音");
                    llLuYin.setVisibility(View.VISIBLE);
                    llLuYin.bringToFront();
                    tvPlayRadio.setVisibility(View.VISIBLE);
                } else if (tvRadio.getText().toString().trim().equals("停止录音")) {
                    //停止录音
                    stopRecord();
                    tvRadio.setText("录音结束");
                    tvRadio.setEnabled(false);
                    llLuYin.setVisibility(View.GONE);
                }
            }
        });
        //播放录音
        tvPlayRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Playback needs an existing recording path and a stopped recorder, so an
                // unfinished file is never played.
                if (filePath.equals("")) {
                    ToastUtils.show("请先进行录制");
                } else {
                    //录制文件不为空
                    if (tvRadio.getText().toString().trim().equals("停止录音")) {    //未点击停止录音
                        ToastUtils.show("请先点击停止录音");
                    } else {
                        playInModeStream();
                    }
                }
            }
        });
        //查看答案
        tvDaAn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    // isClick is set only when the tapping track finishes, so the answer grid
                    // stays hidden while tapping is still possible.
                    if (isClick) {     //表示音乐播放结束
                        rvDaAn.setVisibility(View.VISIBLE);
                        // Eight tap times per row; the adapter gets the user's taps and the
                        // expected extraList so it can show them side by side.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(SimulationExerciseActivity.this, 8);
                        rvDaAn.setLayoutManager(gridLayoutManager);
                        daAnAdapter = new DaAnAdapter(SimulationExerciseActivity.this, list, extraList);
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
            protected void onNoDoubleClick(View view) {
                // This local list shadows the tap-time field and holds only the stem image URL for
                // the popup.
                ArrayList<String> list = new ArrayList<>();
                list.add(image);
                BigImagePopup popup = new BigImagePopup(SimulationExerciseActivity.this, 0, list);
                popup.showPopupWindow();
            }
        });
    }

    /**
     * 设置不可点击
     */
    private void setFalse() {
        // Changes only enabled state; the highlight set by the option handler stays, so the pick
        // remains visible.
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

    /**
     * 设置可点击
     */
    private void setTrue() {
        // Unlocks all four options and resets every badge to the gray outline; showQuestion calls
        // this for each new page.
        llA.setEnabled(true);
        llB.setEnabled(true);
        llC.setEnabled(true);
        llD.setEnabled(true);
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    @Override
    public void goToPay() {
        // The presenter reports a question the user has not bought; only a toast is shown and the
        // screen stays as it is.
        ToastUtils.show("未购买");
    }

    @Override
    public void show401() {
    }

    @Override
    public void showQuestion(TrainingQuestionBean.DataBeanX bean) {
        // A null or empty data page is ignored entirely, leaving the previous bean, page and
        // layout in place.
        if (bean.getData() != null) {
            if (bean.getData().size() != 0) {
                // High priority and full disk caching, used for the four image options below.
                RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                //初始化数据
                tvRadio.setText("开始录音");
                tvRadio.setEnabled(true);
                list.clear();
                tvPlayRadio.setVisibility(View.GONE);
                llLuYin.setVisibility(View.GONE);
                rvDaAn.setVisibility(View.GONE);
                setTrue();
                //隐藏答案动画
                rlAnswer.setAnimation(null);
                rlAnswer.setVisibility(View.GONE);

                // Stored before any handler can use it; the click handlers and the replay all read
                // this field.
                this.bean = bean;
                //完成
                if (bean.getCurrent_page() == bean.getLast_page()) {
                    tvNext.setText("完成");
                }
                // Example: current_page 3 gives page 4, and the sound thread passes page - 2 = 2,
                // which redia maps to redia3, the clip for question 3.
                page = bean.getCurrent_page() + 1;

                // All four options are shown first; the text and image branches then hide C or D
                // when their answer is blank.
                llA.setVisibility(View.VISIBLE);
                llB.setVisibility(View.VISIBLE);
                llC.setVisibility(View.VISIBLE);
                llD.setVisibility(View.VISIBLE);

                isA = false;
                isB = false;
                isC = false;
                isD = false;

                // A type 1 question whose right_answer is -1 matches no branch, so the visibility
                // left by the previous question stays.
                if (bean.getData().get(0).getAnswer_type() == 1 && bean.getData().get(0).getRight_answer() != -1) {  //文字单选
                    llSelect.setVisibility(View.VISIBLE);
                    ivA.setVisibility(View.GONE);
                    ivB.setVisibility(View.GONE);
                    ivC.setVisibility(View.GONE);
                    ivD.setVisibility(View.GONE);
                    tvAText.setVisibility(View.VISIBLE);
                    tvBText.setVisibility(View.VISIBLE);
                    tvCText.setVisibility(View.VISIBLE);
                    tvDText.setVisibility(View.VISIBLE);
                    ivDrum.setVisibility(View.GONE);
                    tvSend.setVisibility(View.GONE);
                    llgu.setVisibility(View.GONE);
                    tvRadio.setVisibility(View.GONE);
                    tvNo.setVisibility(View.GONE);

                    tvAText.setText(bean.getData().get(0).getAnswer_a());
                    tvBText.setText(bean.getData().get(0).getAnswer_b());
                    tvCText.setText(bean.getData().get(0).getAnswer_c());
                    tvDText.setText(bean.getData().get(0).getAnswer_d());

                    // An empty answer_c or answer_d hides that option, which allows two- or
                    // three-option questions.
                    if (bean.getData().get(0).getAnswer_c().equals("")) {
                        llC.setVisibility(View.GONE);
                    }
                    if (bean.getData().get(0).getAnswer_d().equals("")) {
                        llD.setVisibility(View.GONE);
                    }
                } else if (bean.getData().get(0).getAnswer_type() == 2 || bean.getData().get(0).getAnswer_type() == 5) {    //图片单选   听辨    A B
                    llSelect.setVisibility(View.VISIBLE);
                    ivA.setVisibility(View.VISIBLE);
                    ivB.setVisibility(View.VISIBLE);
                    ivC.setVisibility(View.VISIBLE);
                    ivD.setVisibility(View.VISIBLE);
                    tvAText.setVisibility(View.GONE);
                    tvBText.setVisibility(View.GONE);
                    tvCText.setVisibility(View.GONE);
                    tvDText.setVisibility(View.GONE);
                    ivDrum.setVisibility(View.GONE);
                    tvSend.setVisibility(View.GONE);
                    llgu.setVisibility(View.GONE);
                    tvRadio.setVisibility(View.GONE);
                    tvNo.setVisibility(View.GONE);
                    Glide.with(SimulationExerciseActivity.this).load("http://image.music.example/" + bean.getData().get(0).getAnswer_a()).apply(requestOptions).into(ivA);
                    Glide.with(SimulationExerciseActivity.this).load("http://image.music.example/" + bean.getData().get(0).getAnswer_b()).apply(requestOptions).into(ivB);
                    Glide.with(SimulationExerciseActivity.this).load("http://image.music.example/" + bean.getData().get(0).getAnswer_c()).apply(requestOptions).into(ivC);
                    Glide.with(SimulationExerciseActivity.this).load("http://image.music.example/" + bean.getData().get(0).getAnswer_d()).apply(requestOptions).into(ivD);

                    if (bean.getData().get(0).getAnswer_c().equals("")) {
                        llC.setVisibility(View.GONE);
                    }
                    if (bean.getData().get(0).getAnswer_d().equals("")) {
                        llD.setVisibility(View.GONE);
                    }
                } else if (bean.getData().get(0).getAnswer_type() == 4) {   //无声卷面
                    tvNo.setVisibility(View.VISIBLE);
                    llSelect.setVisibility(View.GONE);
                    ivDrum.setVisibility(View.GONE);
                    tvSend.setVisibility(View.GONE);
                    llgu.setVisibility(View.GONE);
                    tvRadio.setVisibility(View.GONE);
                } else if (bean.getData().get(0).getAnswer_type() == 3) {       //敲拍节奏
                    llSelect.setVisibility(View.GONE);
                    ivDrum.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.VISIBLE);
                    llgu.setVisibility(View.VISIBLE);
                    tvRadio.setVisibility(View.GONE);
                    tvNo.setVisibility(View.GONE);
                    ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                    isClick = false;
                } else if (bean.getData().get(0).getAnswer_type() == 7 || bean.getData().get(0).getAnswer_type() == 8) {     //录音
                    llSelect.setVisibility(View.GONE);
                    ivDrum.setVisibility(View.GONE);
                    tvSend.setVisibility(View.GONE);
                    llgu.setVisibility(View.GONE);
                    tvRadio.setVisibility(View.VISIBLE);
                    tvNo.setVisibility(View.GONE);
                }

                //开始播放
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (bean.getData().get(0).getAnswer_type() != 4) {
                                Thread.sleep(1000);
                                // The first argument is current_page - 1, the index that redia
                                // turns into the bundled announcement clip for this question
                                // number.
                                playAuDio(page - 2, bean.getData().get(0).getTitle_sound(), bean.getData().get(0).getBg_sound(),
                                        bean.getData().get(0).getAnswer_type(), bean.getData().get(0).getPlay_times());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The extra field is split on commas. Example: "1,2,3" gives three expected
                // entries for the answer grid.
                extraList = Arrays.asList(bean.getData().get(0).getExtra().split(","));
                tvCount.setText("第" + bean.getCurrent_page() + "题");
                // Stored here for the option handlers to compare against.
                right_answer = bean.getData().get(0).getRight_answer();

                // An empty title_img hides the image. Otherwise the file is downloaded and fed to
                // LargeImageView through a stream decoder, and any error is only printed.
                if (bean.getData().get(0).getTitle_img().equals("")) {
                    ivImage.setVisibility(View.GONE);
                } else {
                    ivImage.setVisibility(View.VISIBLE);
                    image = "http://image.music.example/" + bean.getData().get(0).getTitle_img();
                    Glide.with(this).load("http://image.music.example/" + bean.getData().get(0).getTitle_img()).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            try {
                                ivImage.setImage(new InputStreamBitmapDecoderFactory(new FileInputStream(resource)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // The stem text is a server page addressed by the question's id and loaded into
                // the web view.
                String url = UrlConfig.getTitle + "q_type=question&id=" + bean.getData().get(0).getId();

                tvTitle.loadUrl(url);
            }
        }
    }

    @Override
    public void go401() {
        // Closes this screen, opens login, then writes an empty value through SpUtil.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
        SpUtil.getInstance(SimulationExerciseActivity.this).putString("", "");
    }

    /**
     * 播放音频
     */
    private void playAuDio(int index, String title_sound, String bg_sound, int state, int play_time) {
        // media1 is static and replaced for each question, so the previous clip is released before
        // a new one is created.
        if (media1 != null) {
            media1.release();
        }
        // redia maps indices 0 to 44 to bundled clips; any other index gives 0.
        media1 = MediaPlayer.create(this, redia(index));
        media1.start();
        if (media1 != null) {
            // When the announcement ends, any earlier stem player is stopped. An empty title_sound
            // goes straight to playWork; otherwise the stem is played and playWork runs when its
            // handler gets message 0.
            media1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (audioText != null) {
                        audioText.pause();
                        audioText.stop();
                    }
                    if (title_sound.equals("")) {
                        playWork(bg_sound, state, play_time);
                    } else {
                        audioText = new AudioPlayer(SimulationExerciseActivity.this, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 0) {
                                    playWork(bg_sound, state, play_time);
                                }
                            }
                        });
                        audioText.playUrl("http://image.music.example/" + title_sound);
                    }
                }
            });
        }
    }

    /**
     * 播放音乐
     */
    private void playWork(String bgSound, int state, int play_time) {
        // An empty bgSound ends the chain here, so the question has no track.
        if (!bgSound.equals("")) {
            // Tapping question: message 2 (playback started) starts the countdown and enables the
            // drum; message 0 (finished) cancels it, disables the drum and unlocks the answer
            // grid.
            if (state == 3) { //敲拍子
                if (player != null) {
                    player.pause();
                    player.stop();
                }

                // Any earlier track player was stopped just above so that two tracks never play
                // together.
                player = new AudioPlayer(SimulationExerciseActivity.this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 0:
                                //暂停拍子
                                time.cancel();
                                //禁止点击
                                tvSend.setEnabled(false);
                                isClick = true; //查询答案
                                break;
                            case 2:
                                //开启拍子
                                time.start();
                                tvSend.setEnabled(true);
                                ToastUtils.show("开始敲击");
                                break;
                        }
                    }
                });
                player.playUrl("http://image.music.example/" + bgSound);
            } else { //听音题

                // Listening questions always begin with count clip 1 before the first pass.
                playMusicCount(1, play_time, bgSound);
            }
        }
    }

    /**
     * 播放报数音频
     */
    private void playMusicCount(int count, int play_time, String urlMusic) {
        // Releases the previous count clip, plays the clip for this count, and starts the track
        // when the clip completes.
        if (media2 != null) {
            media2.release();
        }
        // rediaCount maps counts 1 to 4; any other count gives 0.
        media2 = MediaPlayer.create(this, rediaCount(count));
        media2.start();

        media2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playMusic(count, play_time, urlMusic);
            }
        });
    }

    /**
     * 播放音频
     */
    private void playMusic(int count, int play_time, String urlMusic) {
        if (player != null) {
            player.pause();
            player.stop();
        }
        player = new AudioPlayer(SimulationExerciseActivity.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ivPlay.setImageResource(R.mipmap.bofang);
                        isPlayFinish = true;
                        isPlay = false;
                        // play_time 2 gives passes 1 and 2; play_time 4 gives passes 1 to 4; any
                        // other value plays once. Example: with play_time 4, the end of pass 3
                        // plays count clip 4 and then the last pass.
                        if (play_time == 2 && count == 1) {
                            playMusicCount(2, play_time, urlMusic);
                        } else if (play_time == 4 && count == 1) {
                            playMusicCount(2, play_time, urlMusic);
                        } else if (play_time == 4 && count == 2) {
                            playMusicCount(3, play_time, urlMusic);
                        } else if (play_time == 4 && count == 3) {
                            playMusicCount(4, play_time, urlMusic);
                        }
                        break;

                    case 2:
                        // Message 2 (playback started) reveals ivPlay with the pause icon, so the
                        // button only appears once a track is actually playing.
                        ivPlay.setVisibility(View.VISIBLE);
                        isPlay = true;
                        ivPlay.setImageResource(R.mipmap.zanting);
                        break;
                }
            }
        });
        player.playUrl("http://image.music.example/" + urlMusic);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player and the timer, stops any recording, and clears both answer
        // singletons so the next session starts empty.
        stopQuestion();
        stopRecord();
        ErrSelectedSingle.getInstance().clearList();
        ErrIdSelectedSingle.getInstance().clearList();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the track, stem and recording playback while the screen is hidden; the clips and
        // the timer are left to stopQuestion.
        stopPlay();
        stopRecord();
    }

    /**
     * Stops every sound of the question on screen and its tap timer, for moving on or leaving.
     */
    private void stopQuestion() {
        // Calls stopPlay first, then releases both MediaPlayer clips and stops the track player
        // whatever isPlay says, and finally cancels the countdown.
        stopPlay();
        if (media1 != null) {
            media1.release();
            media1 = null;
        }
        if (media2 != null) {
            media2.release();
            media2 = null;
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        time.cancel();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // The track player is stopped only while isPlay is true; the stem player and the recording
        // playback are always stopped when present.
        if (player != null) {
            if (isPlay) {
                player.stop();
                player = null;
            }
        }
        if (audioText != null) {

            audioText.stop();
            audioText = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    @Override
    public void showResult(int result) {
        // Result 1 opens the result screen with the recorded ids and the elapsed time. Any result,
        // including a failure, then closes this screen.
        if (result == 1) {   //提交成功
            submitTime = Mutils.getTimeStame();
            String time = Mutils.formatTime(submitTime - nowTime);
            time = time.equals("0") ? "1" : time;
            Intent intent = new Intent(this, QuestionResultActivity.class);
            Log.d("exercise", "答题记录" + ErrIdSelectedSingle.getInstance().getWorksList().toString());
            // The cast requires the singleton's list to be an ArrayList of Integer.
            intent.putIntegerArrayListExtra("info", (ArrayList<Integer>) ErrIdSelectedSingle.getInstance().getWorksList());
            intent.putExtra("time", time);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Makes sure the app directory exists before recording; if it cannot be created, a toast
        // is shown and recording does not start.
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A random UUID file name keeps each recording separate, so one never overwrites another.
        filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        mRecorder = new MP3Recorder(new File(filePath));
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 22 from the recorder is treated as a missing microphone permission: the
                // file is discarded and the recorder is stopped.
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
    }

    private void resolveError() {
        // Deletes the partial file and clears filePath, so tvPlayRadio refuses playback
        // afterwards.
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // Acts only while recording. The recorder is taken out of pause before stop is called.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
    }

    /**
     * 正常播放模式音乐
     */

    private AudioPlayer audioPlayer;

    /**
     * Plays the local recording. Any previous recording playback is stopped first, and the handler
     * acts on no message.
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
                }
            });
            audioPlayer.playUrl(filePath);
        } else {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps longNow updated while the tapping track plays; it is started and cancelled from the
     * tapping player's handler.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division keeps whole seconds. Example: 72 400 ms left gives 72.
            longNow = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * 显示动画文字
     */
    private void showAnimation(String text) {
        // Shows the result banner text and slides it in from the left.
        rlAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(text);
        ScreenUtils.getScreenWidth(this);
        // The banner starts 800 px to the left and slides to its place over one second; fillAfter
        // keeps it there until showQuestion detaches the animation.
        translateAnimation = new TranslateAnimation(-800.0f, 0, 0.0f, 0.0f);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        rlAnswer.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    //退出弹窗
    private void showSingleOut() {
        // Mode 1 stops playback and closes the screen, and onDestroy does the rest of the cleanup;
        // mode 2 only dismisses the popup.
        SingleOutPopup popup = new SingleOutPopup(this, 2);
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
     * 重新播放背景音乐
     */
    private void play(String urlMusic) {
        // Replays the track once with no count clips. Message 0 marks it finished with the play
        // icon, and message 2 marks it playing with the pause icon.
        player = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        isPlayFinish = true;
                        isPlay = false;
                        ivPlay.setImageResource(R.mipmap.bofang);
                        break;
                    case 2:
                        isPlayFinish = false;
                        isPlay = true;
                        ivPlay.setImageResource(R.mipmap.zanting);
                        break;
                }
            }
        });
        player.playUrl("http://image.music.example/" + urlMusic);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down event of back opens the exit popup; returning true consumes it, so the
        // screen does not close directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSingleOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 报数音效
     */
    private int rediaCount(int count) {
        // Maps counts 1 to 4 to the bundled count clips; any other count returns 0.
        int redia = 0;
        switch (count) {
            case 1:
                redia = R.raw.to1;
                break;
            case 2:
                redia = R.raw.to2;
                break;
            case 3:
                redia = R.raw.to3;
                break;
            case 4:
                redia = R.raw.to4;
                break;
        }
        return redia;
    }

    /**
     * 题干播放
     */
    private int redia(int page) {
        // Maps index n from 0 to 44 to clip redia(n + 1). Example: index 2 gives redia3. Any other
        // index returns 0.
        int redia = 0;
        switch (page) {
            case 0:
                redia = R.raw.redia1;
                break;
            case 1:
                redia = R.raw.redia2;
                break;
            case 2:
                redia = R.raw.redia3;
                break;
            case 3:
                redia = R.raw.redia4;
                break;
            case 4:
                redia = R.raw.redia5;
                break;
            case 5:
                redia = R.raw.redia6;
                break;
            case 6:
                redia = R.raw.redia7;
                break;
            case 7:
                redia = R.raw.redia8;
                break;
            case 8:
                redia = R.raw.redia9;
                break;
            case 9:
                redia = R.raw.redia10;
                break;
            case 10:
                redia = R.raw.redia11;
                break;
            case 11:
                redia = R.raw.redia12;
                break;
            case 12:
                redia = R.raw.redia13;
                break;
            case 13:
                redia = R.raw.redia14;
                break;
            case 14:
                redia = R.raw.redia15;
                break;
            case 15:
                redia = R.raw.redia16;
                break;
            case 16:
                redia = R.raw.redia17;
                break;
            case 17:
                redia = R.raw.redia18;
                break;
            case 18:
                redia = R.raw.redia19;
                break;
            case 19:
                redia = R.raw.redia20;
                break;
            case 20:
                redia = R.raw.redia21;
                break;
            case 21:
                redia = R.raw.redia22;
                break;
            case 22:
                redia = R.raw.redia23;
                break;
            case 23:
                redia = R.raw.redia24;
                break;
            case 24:
                redia = R.raw.redia25;
                break;
            case 25:
                redia = R.raw.redia26;
                break;
            case 26:
                redia = R.raw.redia27;
                break;
            case 27:
                redia = R.raw.redia28;
                break;
            case 28:
                redia = R.raw.redia29;
                break;
            case 29:
                redia = R.raw.redia30;
                break;
            case 30:
                redia = R.raw.redia31;
                break;
            case 31:
                redia = R.raw.redia32;
                break;
            case 32:
                redia = R.raw.redia33;
                break;
            case 33:
                redia = R.raw.redia34;
                break;
            case 34:
                redia = R.raw.redia35;
                break;
            case 35:
                redia = R.raw.redia36;
                break;
            case 36:
                redia = R.raw.redia37;
                break;
            case 37:
                redia = R.raw.redia38;
                break;
            case 38:
                redia = R.raw.redia39;
                break;
            case 39:
                redia = R.raw.redia40;
                break;
            case 40:
                redia = R.raw.redia41;
                break;
            case 41:
                redia = R.raw.redia42;
                break;
            case 42:
                redia = R.raw.redia43;
                break;
            case 43:
                redia = R.raw.redia44;
                break;
            case 44:
                redia = R.raw.redia45;
                break;
        }
        return redia;
    }
}
