/*
 * Runs a timed mock question set, one question per page. The presenter fetches each page by set id
 * and page number and hands it back through showSimulationQuestion, which lays out the screen for
 * the question's answer_type and starts its audio chain. That chain plays the title sound, then a
 * bundled spoken prompt in playCount, then the background track in playWork, which goes back
 * through playCount until play_times passes are done and then unlocks replay and, for types 7 and
 * 8, recording. Option taps, the next button and drum taps write results into the
 * RealQuestionSingle, ErrIdSelectedSingle and ErrSelectedSingle lists, which onDestroy clears. A
 * one-hour countdown survives pauses through mainMillisLeft, and the static players are stopped on
 * pause, on moving to the next question and on finishing.
 */
package com.belbelor.music.view.activity.question;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.czt.mp3recorder.MP3Recorder;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;
import com.belbelor.music.R;
import com.belbelor.music.adapter.question.DaAnAdapter;
import com.belbelor.music.bean.question.SimulationQuestionBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.SimulationQuestionIView;
import com.belbelor.music.presenter.question.SimulationQuestionPresenter;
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
import com.belbelor.music.view.widget.LollipopFixedWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 模拟套题
 */
@SuppressLint("SetJavaScriptEnabled")
public class SimulationQuestionActivity extends BaseActivity implements SimulationQuestionIView {
    private TextView actionbar_title;
    private TextView tvNext;
    private LinearLayout llSelect;
    private ImageView ivDrum;
    private TextView tvSend;
    private RecyclerView rvDaAn;
    private DaAnAdapter daAnAdapter;
    private LinearLayout llTime;
    private TextView tvTime;
    private ImageView ivPlay;
    private TextView tvNo;
    /**
     * Gate for the record button. playCount sets it when the prompt starts; showSimulationQuestion
     * and the next button clear it; play() clears it while a replay runs and sets it again when
     * the replay ends.
     */
    private boolean isNext = false;
    /**
     * Next page to request. showSimulationQuestion sets it to current_page + 1, so while page 3 is
     * shown it holds 4, and onResume asks for page - 1 = 3 again.
     */
    private int page = 1;
    private long submitTime;//结束时间
    private long nowTime;//开始时间
    /**
     * Current response; getData().get(0) is the question on screen and is read by every option,
     * next and replay handler, so those handlers need a loaded question first.
     */
    private SimulationQuestionBean.DataBeanX bean;
    //鼓手
    private List<String> list = new ArrayList<>();
    /**
     * Expected entries, built from the question's extra field split on commas. It is compared with
     * list for type 4 and passed to DaAnAdapter; Arrays.asList gives a fixed-size list, so it is
     * replaced rather than edited.
     */
    private List<String> extraList = new ArrayList<>();
    private boolean isChanged = false;
    /**
     * 80-second drum window, started when the type 3 track begins and cancelled when it ends.
     */
    private TimeCount time;
    /**
     * Whole seconds left on the drum timer at the last tick (millis / 1000, rounded down), used to
     * stamp each tap.
     */
    private long longNow;
    //选题
    private LinearLayout llA;
    private LinearLayout llB;
    private LinearLayout llC;
    private LinearLayout llD;
    private TextView tvA;
    private TextView tvB;
    private TextView tvC;
    private TextView tvD;
    //答案
    private RelativeLayout rlAnswer;
    private TextView tvAnswer;
    //点击答案的图片
    private ImageView ivA;
    private ImageView ivB;
    private ImageView ivC;
    private ImageView ivD;
    private TextView tvAText;
    private TextView tvBText;
    private TextView tvCText;
    private TextView tvDText;

    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvCount;
    private TextView tvDaAn;
    /**
     * Set when the drum track ends; until then tvDaAn refuses to show the answer grid. Reset to
     * false each time a type 3 question is shown.
     */
    private boolean isClick = false;
    //录音
    private TextView tvRadio;
    /**
     * Plays the bundled spoken prompt. It is static, so it outlives the activity instance, and it
     * is released before each new prompt and in stopPlay.
     */
    private static MediaPlayer media2;
    private TextView tvPlayRadio;


    /**
     * Path of the current recording; empty means nothing usable has been recorded, which
     * tvPlayRadio checks before playback.
     */
    private String filePath = "";
    private MP3Recorder mRecorder;
    /**
     * 60-second limit on a recording; its finish stops the recorder.
     */
    private TimeCount1 time1;
    /**
     * Web view that shows the question title page loaded in showSimulationQuestion.
     */
    private LollipopFixedWebView tvTitle;
    private WebSettings webSettings;
    /**
     * Allows recording; set only by a finished type 7 or 8 track played two or three times.
     */
    private boolean isRadio = false;
    /**
     * True while the background track is playing. Together with isPlayFinish it picks what a tap
     * on ivPlay does.
     */
    private boolean isPlay = false;
    private LinearLayout llgu;
    private TimeCountMain timeCountMain;
    /**
     * Time left on the one-hour exam countdown (1 × 60 × 60 × 1000 = 3,600,000 ms), updated on
     * every tick so onResume can restart from it.
     */
    private long mainMillisLeft = 1 * 60 * 60 * 1000;
    /**
     * Question set id from the launching intent; 0 when the extra is absent.
     */
    private int id;

    /**
     * Set when the background track has finished its last pass, or when it has no URL; ivPlay then
     * offers a full replay instead of pause or resume.
     */
    private boolean isPlayFinish = false;
    private SimulationQuestionPresenter simulationQuestionPresenter;
    private LargeImageView ivImage;
    /**
     * Full image URL kept so the tap handler can open it in the enlarged popup.
     */
    private String image;
    private View view_back_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_answer);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // Read before the first fetch, because onResume passes it to the presenter.
        id = getIntent().getIntExtra("id", 0);
        // This timer is cancelled and rebuilt from mainMillisLeft in onResume, which runs right
        // after onCreate, so the visible countdown really starts there.
        timeCountMain = new TimeCountMain(1 * 60 * 60 * 1000, 1000);
        timeCountMain.start();
        // Drum window of 80 s and recording limit of 60 s, both ticking once per second; they are
        // only created here and started later by the audio and record handlers.
        time = new TimeCount(80000, 1000);
        time1 = new TimeCount1(60000, 1000);
        nowTime = Mutils.getTimeStame();
        initViews();
        initListeners();
        // Zoom is turned off, JavaScript is turned on and the background is made transparent
        // (colour 0), so the loaded title page blends into the layout. The software layer is set
        // on the view itself.
        webSettings = tvTitle.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        tvTitle.setBackgroundColor(0); // 设置背景色

        // The presenter is attached here, but the first request is made in onResume, which always
        // follows onCreate.
        simulationQuestionPresenter = new SimulationQuestionPresenter();
        simulationQuestionPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = (View) findViewById(R.id.view_back_icon);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvTitle = (LollipopFixedWebView) findViewById(R.id.tvTitle);
        ivImage = (LargeImageView) findViewById(R.id.ivImage);
        llSelect = (LinearLayout) findViewById(R.id.llSelect);
        ivDrum = (ImageView) findViewById(R.id.ivDrum);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvNext = (TextView) findViewById(R.id.tvNext);
        llA = (LinearLayout) findViewById(R.id.llA);
        llB = (LinearLayout) findViewById(R.id.llB);
        llC = (LinearLayout) findViewById(R.id.llC);
        llD = (LinearLayout) findViewById(R.id.llD);
        tvA = (TextView) findViewById(R.id.tvA);
        tvB = (TextView) findViewById(R.id.tvB);
        tvC = (TextView) findViewById(R.id.tvC);
        tvD = (TextView) findViewById(R.id.tvD);
        ivA = (ImageView) findViewById(R.id.ivA);
        ivB = (ImageView) findViewById(R.id.ivB);
        ivC = (ImageView) findViewById(R.id.ivC);
        ivD = (ImageView) findViewById(R.id.ivD);
        tvAText = (TextView) findViewById(R.id.tvAText);
        tvBText = (TextView) findViewById(R.id.tvBText);
        tvCText = (TextView) findViewById(R.id.tvCText);
        tvDText = (TextView) findViewById(R.id.tvDText);

        tvRadio = (TextView) findViewById(R.id.tvRadio);

        rlAnswer = (RelativeLayout) findViewById(R.id.rlAnswer);
        tvAnswer = (TextView) findViewById(R.id.tvAnswer);

        tvPlayRadio = (TextView) findViewById(R.id.tvPlayRadio);

        llTime = (LinearLayout) findViewById(R.id.llTime);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvMinute = (TextView) findViewById(R.id.tvMinute);
        tvSecond = (TextView) findViewById(R.id.tvSecond);

        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        tvNo = (TextView) findViewById(R.id.tvNo);
        tvDaAn = (TextView) findViewById(R.id.tvDaAn);
        actionbar_title.setText("模拟套题");
        rvDaAn = (RecyclerView) findViewById(R.id.rvDaAn);
        llgu = (LinearLayout) findViewById(R.id.llgu);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });


        // Option A handler; it works like the B, C and D handlers except for the option number (1)
        // it compares with right_answer. The network check comes first, and without a connection
        // nothing is recorded.
        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    // Disabling all four options right away means a question gets only one tap
                    // entry, and it leaves llA disabled, which the next button reads as "an option
                    // was tapped".
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    rlAnswer.setVisibility(View.VISIBLE);
                    // right_answer numbers the options 1 to 4 for A to D. One true or false entry
                    // is added to RealQuestionSingle; if right_answer is outside 1–4, a false
                    // entry is added and tvAnswer keeps its previous text.
                    if (bean.getData().get(0).getRight_answer() == 1) {
                        tvAnswer.setText("恭喜您,答对了！！");
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        if (bean.getData().get(0).getRight_answer() == 2) {
                            tvAnswer.setText("答错了，正确答案是：B");
                        } else if (bean.getData().get(0).getRight_answer() == 3) {
                            tvAnswer.setText("答错了，正确答案是：C");
                        } else if (bean.getData().get(0).getRight_answer() == 4) {
                            tvAnswer.setText("答错了，正确答案是：D");
                        }
                    }

                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
        // Option B handler; it counts as correct when right_answer is 2.
        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    rlAnswer.setVisibility(View.VISIBLE);
                    if (bean.getData().get(0).getRight_answer() == 2) {
                        tvAnswer.setText("恭喜您,答对了！！");
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        if (bean.getData().get(0).getRight_answer() == 1) {
                            tvAnswer.setText("答错了，正确答案是：A");
                        } else if (bean.getData().get(0).getRight_answer() == 3) {
                            tvAnswer.setText("答错了，正确答案是：C");
                        } else if (bean.getData().get(0).getRight_answer() == 4) {
                            tvAnswer.setText("答错了，正确答案是：D");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }


            }
        });
        // Option C handler; it counts as correct when right_answer is 3.
        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    rlAnswer.setVisibility(View.VISIBLE);
                    if (bean.getData().get(0).getRight_answer() == 3) {
                        tvAnswer.setText("恭喜您,答对了！！");
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        if (bean.getData().get(0).getRight_answer() == 1) {
                            tvAnswer.setText("答错了，正确答案是：A");
                        } else if (bean.getData().get(0).getRight_answer() == 2) {
                            tvAnswer.setText("答错了，正确答案是：B");
                        } else if (bean.getData().get(0).getRight_answer() == 4) {
                            tvAnswer.setText("答错了，正确答案是：D");
                        }
                    }

                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });

        // Option D handler; it counts as correct when right_answer is 4.
        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    rlAnswer.setVisibility(View.VISIBLE);
                    if (bean.getData().get(0).getRight_answer() == 4) {
                        tvAnswer.setText("恭喜您,答对了！！");
                        RealQuestionSingle.getInstance().addWorks(true);
                    } else {
                        RealQuestionSingle.getInstance().addWorks(false);
                        if (bean.getData().get(0).getRight_answer() == 1) {
                            tvAnswer.setText("答错了，正确答案是：A");
                        } else if (bean.getData().get(0).getRight_answer() == 2) {
                            tvAnswer.setText("答错了，正确答案是：B");
                        } else if (bean.getData().get(0).getRight_answer() == 3) {
                            tvAnswer.setText("答错了，正确答案是：C");
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        // The button text picks the branch: showSimulationQuestion sets "完成" on the last page, and
        // any other page keeps "下一题".
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (tvNext.getText().toString().trim().equals("下一题")) {
                        // Playback flags, players, recording and the recording timer are reset
                        // before the next page is requested, so callbacks from the old question
                        // cannot change the new one.
                        isPlay = false;
                        isPlayFinish = false;
                        isNext = false;
                        ivPlay.setVisibility(View.GONE);
                        stopPlay();
                        stopRecord();
                        time1.cancel();
                        // The scoring below reads bean after this request is made, so it relies on
                        // bean still holding the question being left.
                        simulationQuestionPresenter.getSimulationQuestion(id, page);
                        // Recording types 7 and 8 and drum types 3 and 6 always add a true entry
                        // when moving on.
                        if (bean.getData().get(0).getAnswer_type() == 7 || bean.getData().get(0).getAnswer_type() == 8) {
                            RealQuestionSingle.getInstance().addWorks(true);
                        }
                        if (bean.getData().get(0).getAnswer_type() == 3 || bean.getData().get(0).getAnswer_type() == 6) {
                            RealQuestionSingle.getInstance().addWorks(true);
                        }

                        // Choice types (1, 2, 5) add an entry when an option is tapped. Moving on
                        // adds a false entry only if no option was tapped, and records the question
                        // id, with 0, in the error lists when the entry is false.
                        if (bean.getData().get(0).getAnswer_type() == 1 || bean.getData().get(0).getAnswer_type() == 2 || bean.getData().get(0).getAnswer_type() == 5) {
                            if (llA.isEnabled()) {
                                RealQuestionSingle.getInstance().addWorks(false);
                            }
                            // The list is never empty here: either the tap handler or the line
                            // above has just added an entry. Example: no option tapped → a false
                            // entry is added → the id and 0 go to the error lists.
                            int last = RealQuestionSingle.getInstance().getWorksList().size() - 1;
                            if (!RealQuestionSingle.getInstance().getWorksList().get(last)) {
                                ErrIdSelectedSingle.getInstance().addWorks(bean.getData().get(0).getId());
                                ErrSelectedSingle.getInstance().addWorks(0);
                            }
                        }
                        // Type 4 is scored only here, by comparing the tap list with the expected
                        // entries; a mismatch adds a false entry and records the id in the error
                        // lists.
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

                    } else {
                        // Finishing closes the screen; onDestroy then stops everything else and
                        // clears the result lists.
                        stopPlay();
                        submitTime = Mutils.getTimeStame();
                        ToastUtils.show("恭喜您，答题完成");
                        finish();
                    }

                } else {
                    ToastUtils.show("请假查您的网络设置");
                }
            }
        });

        // Three cases: pause while the track plays, resume while it is paused, and a fresh replay
        // once it has finished. When isPlay and isPlayFinish are both true, a tap does nothing.
        ivPlay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isPlay && !isPlayFinish) {
                    player.pause();
                    isPlay = false;
                    ivPlay.setImageResource(R.mipmap.bofang);
                } else if (!isPlay && !isPlayFinish) {
                    player.play();
                    isPlay = true;
                    ivPlay.setImageResource(R.mipmap.zanting);
                } else if (!isPlay && isPlayFinish) {
                    // A finished track is replayed from the start through play(), which also
                    // blocks recording until the replay ends.
                    if (bean.getData().size() != 0) {
                        play(bean.getData().get(0).getBg_sound());
                    }
                }
            }
        });


        // Only swaps the drum image for pressed and released; returning false lets the click
        // listener below still fire.
        tvSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    ivDrum.setBackgroundResource(R.mipmap.gu_down_icon);
                } else if (action == MotionEvent.ACTION_UP) {
                    ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                }
                return false;
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamps the tap with seconds since the drum timer started. Example: at a tick
                // with 73 s left, longNow is 73 and "7" is stored.
                list.add(String.valueOf(80 - longNow));

            }
        });
        tvRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // Recording needs two conditions. isNext is set when the prompt starts and cleared
                // while a replay runs. isRadio is set only after a type 7 or 8 track played two or
                // three times ends.
                if (!isNext) {
                    ToastUtils.show("请等待音频播放完成");
                } else {
                    if (!isRadio) {
                        ToastUtils.show("请等待音频播放完成");
                    } else {
                        // The button text is the state: "开始录音" starts recording and the 60 s
                        // limit; "停止录音" stops it and disables the button, so each question allows
                        // one recording until showSimulationQuestion resets the text.
                        if (tvRadio.getText().toString().trim().equals("开始录音")) {
                            startRecord();
                            time1.start();
                            tvRadio.setText("停止录音");
                            llTime.setVisibility(View.VISIBLE);
                            tvPlayRadio.setVisibility(View.VISIBLE);
                        } else if (tvRadio.getText().toString().trim().equals("停止录音")) {
                            stopRecord();
                            time1.cancel();
                            tvRadio.setText("录音结束");
                            tvRadio.setEnabled(false);
                            llTime.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
        tvPlayRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // An empty path means either no recording was started or resolveError discarded
                // it.
                if (filePath.equals("")) {
                    ToastUtils.show("请先进行录制");
                } else {
                    playInModeStream();
                }
            }
        });
        tvDaAn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // The answer grid (8 columns) pairs the recorded taps with the expected
                    // entries and is rebuilt on every tap; it opens only after the drum track has
                    // ended.
                    if (isClick) {
                        rvDaAn.setVisibility(View.VISIBLE);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(SimulationQuestionActivity.this, 8);
                        rvDaAn.setLayoutManager(gridLayoutManager);
                        daAnAdapter = new DaAnAdapter(SimulationQuestionActivity.this, list, extraList);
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
                // The popup receives a one-item list and starts at index 0.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(image);
                BigImagePopup bigImagePopup = new BigImagePopup(SimulationQuestionActivity.this, 0, arrayList);
                bigImagePopup.showPopupWindow();
            }
        });
    }

    /**
     * Locks the four options after a choice; setTrue undoes this for each new question.
     */
    private void setFalse() {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

    /**
     * Called for every shown question, so all options start enabled with the plain grey outline.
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
     * Player for the title sound. It is static and stopped before a new title starts.
     */
    private static AudioPlayer audioText;

    /**
     * First link of the audio chain. With no title sound it goes straight to the spoken prompt;
     * otherwise the prompt starts once the title player reports message 0, which this class
     * handles as end of playback.
     */
    private void playAuDio(int page, String titleSound, String bg_sound, int play_times, int status) {
        if (audioText != null) {
            audioText.pause();
            audioText.stop();
        }
        if (titleSound.equals("")) {
            playCount(bg_sound, play_times, 0, status);
        } else {
            audioText = new AudioPlayer(SimulationQuestionActivity.this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            playCount(bg_sound, play_times, 0, status);
                            break;
                    }
                }
            });
            // Title sound is given as a path and is appended to the image host base.
            audioText.playUrl("http://image.example/" + titleSound);
        }
    }

    /**
     * count picks the spoken prompt from rediaCount: 0 is the first prompt and 1 or more is the
     * repeat prompt. When the prompt finishes, playWork gets count + 1. So the first pass reaches
     * playWork with 1, the second with 2 and a third with 3.
     */
    private void playCount(String bg_sound, int cycler, int count, int status) {
        // Runs on every pass, so the toast and isNext = true repeat before each replay of the
        // track.
        ToastUtils.show("请开始答题");
        isNext = true;
        // With no background track the chain stops here: ivPlay stays hidden, isPlayFinish is not
        // set, and types 7 and 8 never unlock recording.
        if (bg_sound.equals("")) {
            ivPlay.setVisibility(View.GONE);
        } else {
            // The play button stays hidden while the prompt speaks; playWork shows it when the
            // track reports message 2.
            isPlay = false;
            ivPlay.setVisibility(View.GONE);
            if (media2 != null) {
                media2.release();
            }
            // Math.min clamps the pass count to the two prompts: count 0 gives to1, and counts 1
            // and 2 give to2.
            media2 = MediaPlayer.create(this, rediaCount(Math.min(count, 1)));
            media2.start();
            media2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The next link of the chain runs from the prompt's completion, with the pass
                    // number raised by one.
                    playWork(bg_sound, cycler, count + 1, status);
                }
            });
        }
    }

    /**
     * Player for the background track. It is static, and it is shared by playWork, play() and the
     * ivPlay handler.
     */
    private static AudioPlayer player;


    /**
     * status is the question's answer_type and cycler is play_times. Type 3 plays the track once
     * with the drum timer; every other type loops through playCount until cycler passes have
     * ended.
     */
    private void playWork(String urlMusic, int cycler, int count, int status) {
        if (status == 3) {
            if (player != null) {
                player.pause();
                player.stop();
            }
            // Drum handling: message 2 (track started) opens the 80 s tap window; message 0 (track
            // ended) closes it and unlocks the answer grid. cycler is not used here, so a type 3
            // track plays once.
            player = new AudioPlayer(SimulationQuestionActivity.this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            time.cancel();
                            tvSend.setEnabled(false);
                            isClick = true;
                            break;
                        case 1:
                            break;
                        case 2:
                            time.start();
                            tvSend.setEnabled(true);
                            ToastUtils.show("开始敲击");
                            break;
                        case 3:
                            break;
                    }
                }
            });
            player.playUrl("http://image.example/" + urlMusic);
        } else {
            // An empty URL marks playback as finished up front, but a request for the bare base
            // path is still made below.
            if (urlMusic.equals("")) {
                isPlayFinish = true;
            }
            if (player != null) {
                player.pause();
                player.stop();
            }
            player = new AudioPlayer(SimulationQuestionActivity.this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            // cycler 1 ends after the first pass, so isRadio stays false and types
                            // 7 and 8 cannot record. Values other than 1 to 3 match no branch, so
                            // nothing is set when the track ends.
                            if (cycler == 1) {
                                ivPlay.setImageResource(R.mipmap.bofang);
                                isPlayFinish = true;
                                isPlay = false;
                            } else if (cycler == 2) {
                                // With two plays, pass 1 goes through playCount with count 1,
                                // which plays prompt to2 and returns here with count 2, and that
                                // ends the loop.
                                if (count == cycler) {
                                    // Here and after a third pass, isRadio becomes true. Recording
                                    // for types 7 and 8 is therefore unlocked only after a track
                                    // played two or three times has finished.
                                    if (status == 7 || status == 8) {
                                        isRadio = true;
                                    }
                                    ivPlay.setImageResource(R.mipmap.bofang);
                                    isPlayFinish = true;
                                    isPlay = false;
                                } else {
                                    playCount(urlMusic, cycler, 1, status);
                                }
                            } else if (cycler == 3) {
                                // With three plays: pass 1 gives 3 − 1 = 2 → playCount(…, 1) →
                                // pass 2 gives 3 − 2 = 1 → playCount(…, 2) → pass 3 gives 0 and
                                // ends the loop.
                                if (cycler - count == 2) {
                                    playCount(urlMusic, cycler, 1, status);
                                } else if (cycler - count == 1) {
                                    playCount(urlMusic, cycler, 2, status);
                                } else {
                                    if (status == 7 || status == 8) {
                                        isRadio = true;
                                    }
                                    ivPlay.setImageResource(R.mipmap.bofang);
                                    isPlayFinish = true;
                                    isPlay = false;
                                }
                            }
                            break;
                        case 1:
                            break;
                        case 2:
                            // The play button appears and shows the pause icon only once the track
                            // reports that it has started.
                            ivPlay.setVisibility(View.VISIBLE);
                            isPlay = true;
                            ivPlay.setImageResource(R.mipmap.zanting);
                            break;
                        case 3:
                            break;
                    }
                }
            });
            player.playUrl("http://image.example/" + urlMusic);
        }

    }

    /**
     * Stops and clears all three AudioPlayer fields and releases the prompt player. Afterwards
     * their handlers get no further playback, so the chain is cut off at whatever link it had
     * reached.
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

        if (media2 != null) {
            media2.release();
            media2 = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    @Override
    public void showSimulationQuestion(SimulationQuestionBean.DataBeanX bean) {
        // An empty or missing response changes nothing, so the previous question stays on screen.
        if (bean == null || bean.getData() == null || bean.getData().size() == 0) {

        } else {
            RequestOptions options = new RequestOptions()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            this.bean = bean;
            // Per-question state is reset before the layout is chosen: record button, taps, answer
            // grid, playback of the recording, recording gates, option locks and the answer
            // banner.
            tvRadio.setText("开始录音");
            tvRadio.setEnabled(true);
            //初始化鼓手
            list.clear();
            rvDaAn.setVisibility(View.GONE);
            tvPlayRadio.setVisibility(View.GONE);
            isNext = false;
            isRadio = false;
            setTrue();
            rlAnswer.setVisibility(View.GONE);
            this.bean = bean;
            // On the last page the next button turns into "完成", which sends the next tap to the
            // finish branch.
            if (bean.getCurrent_page() == bean.getLast_page()) {
                tvNext.setText("完成");
            }
            // The next request will ask for the following page; onResume relies on this offset to
            // reload the current one.
            page = bean.getCurrent_page() + 1;
            // All four options are shown first; the text and image branches then hide C and D when
            // their answers are empty.
            llA.setVisibility(View.VISIBLE);
            llB.setVisibility(View.VISIBLE);
            llC.setVisibility(View.VISIBLE);
            llD.setVisibility(View.VISIBLE);
            if (bean.getData().get(0).getAnswer_type() == 1) {
                //文字题目
                if (bean.getData().get(0).getRight_answer() != -1) {
                    // Text choices: the images are hidden, the answer texts are filled in, and the
                    // drum and record controls are hidden. With right_answer of -1 none of this
                    // layout is applied.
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
                    tvRadio.setVisibility(View.GONE);
                    tvNo.setVisibility(View.GONE);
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
                }
            } else if (bean.getData().get(0).getAnswer_type() == 2 || bean.getData().get(0).getAnswer_type() == 5) {
                //图示题目
                llSelect.setVisibility(View.VISIBLE);
                // Image choices: each option path is loaded with Glide at high priority with full
                // disk caching, and the text labels are hidden.
                ivA.setVisibility(View.VISIBLE);
                ivB.setVisibility(View.VISIBLE);
                ivC.setVisibility(View.VISIBLE);
                ivD.setVisibility(View.VISIBLE);
                tvAText.setVisibility(View.GONE);
                tvBText.setVisibility(View.GONE);
                tvCText.setVisibility(View.GONE);
                tvDText.setVisibility(View.GONE);
                llgu.setVisibility(View.GONE);
                ivDrum.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                tvRadio.setVisibility(View.GONE);
                tvNo.setVisibility(View.GONE);
                Glide.with(this).load("http://image.example/" + bean.getData().get(0).getAnswer_a()).apply(options).into(ivA);
                Glide.with(this).load("http://image.example/" + bean.getData().get(0).getAnswer_b()).apply(options).into(ivB);
                Glide.with(this).load("http://image.example/" + bean.getData().get(0).getAnswer_c()).apply(options).into(ivC);
                Glide.with(this).load("http://image.example/" + bean.getData().get(0).getAnswer_d()).apply(options).into(ivD);

                if (bean.getData().get(0).getAnswer_c().equals("")) {
                    llC.setVisibility(View.GONE);
                }
                if (bean.getData().get(0).getAnswer_d().equals("")) {
                    llD.setVisibility(View.GONE);
                }
            } else if (bean.getData().get(0).getAnswer_type() == 3) {
                // Drum question: the options are hidden and the drum, tap button and their
                // container are shown, with the drum image reset to released.
                llSelect.setVisibility(View.GONE);
                ivDrum.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.VISIBLE);
                tvRadio.setVisibility(View.GONE);
                tvNo.setVisibility(View.GONE);
                llgu.setVisibility(View.VISIBLE);
                ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                isClick = false;
            } else if (bean.getData().get(0).getAnswer_type() == 4) {
                // Type 4 shows only tvNo and, as the check below shows, starts no audio.
                tvNo.setVisibility(View.VISIBLE);
                llSelect.setVisibility(View.GONE);
                ivDrum.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                tvRadio.setVisibility(View.GONE);
                llgu.setVisibility(View.GONE);
            } else if (bean.getData().get(0).getAnswer_type() == 7 || bean.getData().get(0).getAnswer_type() == 8) {
                // Recording question: only the record button is shown among the answer controls;
                // it stays locked until the track has played two or three times.
                llSelect.setVisibility(View.GONE);
                ivDrum.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                tvRadio.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);
                llgu.setVisibility(View.GONE);
            }

            // Every type but 4 starts the audio chain, with the question's title sound, background
            // track, play count and answer_type.
            if (bean.getData().get(0).getAnswer_type() != 4) {
                playAuDio(page - 2, bean.getData().get(0).getTitle_sound(), bean.getData().get(0).getBg_sound(), bean.getData().get(0).getPlay_times(), bean.getData().get(0).getAnswer_type());
            }
            // Rebuilt for every question from the comma-separated extra field; DaAnAdapter and the
            // type 4 check both read it.
            extraList = Arrays.asList(bean.getData().get(0).getExtra().split(","));
            tvCount.setVisibility(View.GONE);
            // Without a title image the view is hidden. Otherwise the image is downloaded to a
            // file and fed to LargeImageView as a stream, and decode errors are only printed.
            if (bean.getData().get(0).getTitle_img().equals("")) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                image = "http://image.example/" + bean.getData().get(0).getTitle_img();
                Glide.with(this).load("http://image.example/" + bean.getData().get(0).getTitle_img()).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        try {
                            ivImage.setImage(new InputStreamBitmapDecoderFactory(new FileInputStream(resource)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // The title page is fetched by question id with q_type=suit and rendered in the web
            // view.
            String url = UrlConfig.getTitle + "q_type=suit" + "&" + "id="+bean.getData().get(0).getId();
            tvTitle.loadUrl(url);
        }
    }

    @Override
    public void show401() {
        // A 401 from the presenter sends the user to login and closes this screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Drum window timer; its only job is to keep longNow in step so taps can be stamped.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left; with 1 s ticks on an 80 s timer it counts down from about 79.
            longNow = millisUntilFinished / 1000;
        }
    }

    /**
     * Exam countdown for the whole set; it has no action on finish, so reaching zero does not end
     * the set.
     */
    class TimeCountMain extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCountMain(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saved on each tick so that onResume can rebuild the timer from the time remaining.
            mainMillisLeft = millisUntilFinished;
            String time = Mutils.toTime(millisUntilFinished);
            // Expects Mutils.toTime to return at least five characters, with minutes in characters
            // 0–1 and seconds in 3–4.
            tvMinute.setText(time.substring(0, 2));
            tvSecond.setText(time.substring(3, 5));
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Recording limit: when it runs out the recorder stops and the timer hides, but tvRadio still
     * reads "停止录音" until it is tapped.
     */
    class TimeCount1 extends CountDownTimer {
        public TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            llTime.setVisibility(View.GONE);
            stopRecord();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining whole seconds, shown with an "s" suffix.
            tvTime.setText(millisUntilFinished / 1000 + "s");
        }


    }

    /**
     * Makes sure the app directory exists, then records into a new file named by a random UUID, so
     * each recording gets its own path.
     */
    private void startRecord() {
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);
        if (file.exists() || file.mkdirs()) {
            filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        } else {
            Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // The recorder reports a missing microphone permission through message 22 on this handler.
        mRecorder = new MP3Recorder(new File(filePath));
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // 22: 录音出错（无麦克风权限）
                if (msg.what == 22) {
                    Toast.makeText(getContext(), "没有麦克风权限", Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });

        // If start throws, the partial file is deleted and the path cleared, so playback reports
        // that nothing has been recorded.
        try {
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "录音出现异常", Toast.LENGTH_SHORT).show();
            resolveError();
        }
    }

    /**
     * Discards the current recording: deletes the file, empties filePath, and stops the recorder
     * if it is still running.
     */
    private void resolveError() {
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    /**
     * Does nothing unless recording is active; the pause flag is cleared before stop.
     */
    private void stopRecord() {
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
    }


    /**
     * Plays back the user's own recording from its local path. Unlike the other players it is not
     * static.
     */
    private AudioPlayer audioPlayer;

    private void playInModeStream() {

        // The file must still exist on disk; otherwise only a toast is shown.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            audioPlayer = new AudioPlayer(SimulationQuestionActivity.this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                    }
                }
            });
            audioPlayer.playUrl(filePath);
        } else {
            Toast.makeText(SimulationQuestionActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Playback, recording and every countdown stop when the screen is left. The main countdown
     * continues from the time left on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Same teardown as onDestroy, minus clearing the result lists, so a pause keeps the scores
        // gathered so far.
        stopPlay();
        stopRecord();
        time.cancel();
        time1.cancel();
        timeCountMain.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
        stopRecord();
        time.cancel();
        time1.cancel();
        timeCountMain.cancel();
        // Clearing the shared result lists means the next set starts with empty scores.
        ErrIdSelectedSingle.getInstance().clearList();
        ErrSelectedSingle.getInstance().clearList();
        RealQuestionSingle.getInstance().clearList();

    }

    /**
     * Full replay of the background track from ivPlay. Recording stays blocked while it plays
     * (isNext false on message 2) and is allowed again when it ends (message 0).
     */
    private void play(String bgSound) {
        player = new AudioPlayer(SimulationQuestionActivity.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        isPlayFinish = true;
                        isPlay = false;
                        ivPlay.setImageResource(R.mipmap.bofang);
                        isNext = true;

                        break;
                    case 1:
                        break;
                    case 2:
                        isPlayFinish = false;
                        isPlay = true;
                        ivPlay.setImageResource(R.mipmap.zanting);
                        isNext = false;

                        break;
                    case 3:
                        break;
                }
            }
        });
        player.playUrl("http://image.example/" + bgSound);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CountDownTimer.start() restarts from the full duration, so each resume starts a new
        // countdown from the time left at the last tick.
        timeCountMain.cancel();
        timeCountMain = new TimeCountMain(mainMillisLeft, 1000);
        timeCountMain.start();
        // page is advanced each time a question is shown, so every resume after the first load
        // requests the page last displayed again.
        simulationQuestionPresenter.getSimulationQuestion(id, bean == null ? page : page - 1);
    }

    /**
     * Maps 0–44 to the bundled clips redia1 to redia45; any other value gives 0.
     */
    private int redia(int raw) {
        int id = 0;
        switch (raw) {
            case 0:
                id = R.raw.redia1;
                break;
            case 1:
                id = R.raw.redia2;
                break;
            case 2:
                id = R.raw.redia3;
                break;
            case 3:
                id = R.raw.redia4;
                break;
            case 4:
                id = R.raw.redia5;
                break;
            case 5:
                id = R.raw.redia6;
                break;
            case 6:
                id = R.raw.redia7;
                break;
            case 7:
                id = R.raw.redia8;
                break;
            case 8:
                id = R.raw.redia9;
                break;
            case 9:
                id = R.raw.redia10;
                break;
            case 10:
                id = R.raw.redia11;
                break;
            case 11:
                id = R.raw.redia12;
                break;
            case 12:
                id = R.raw.redia13;
                break;
            case 13:
                id = R.raw.redia14;
                break;
            case 14:
                id = R.raw.redia15;
                break;
            case 15:
                id = R.raw.redia16;
                break;
            case 16:
                id = R.raw.redia17;
                break;
            case 17:
                id = R.raw.redia18;
                break;
            case 18:
                id = R.raw.redia19;
                break;
            case 19:
                id = R.raw.redia20;
                break;
            case 20:
                id = R.raw.redia21;
                break;
            case 21:
                id = R.raw.redia22;
                break;
            case 22:
                id = R.raw.redia23;
                break;
            case 23:
                id = R.raw.redia24;
                break;
            case 24:
                id = R.raw.redia25;
                break;
            case 25:
                id = R.raw.redia26;
                break;
            case 26:
                id = R.raw.redia27;
                break;
            case 27:
                id = R.raw.redia28;
                break;
            case 28:
                id = R.raw.redia29;
                break;
            case 29:
                id = R.raw.redia30;
                break;
            case 30:
                id = R.raw.redia31;
                break;
            case 31:
                id = R.raw.redia32;
                break;
            case 32:
                id = R.raw.redia33;
                break;
            case 33:
                id = R.raw.redia34;
                break;
            case 34:
                id = R.raw.redia35;
                break;
            case 35:
                id = R.raw.redia36;
                break;
            case 36:
                id = R.raw.redia37;
                break;
            case 37:
                id = R.raw.redia38;
                break;
            case 38:
                id = R.raw.redia39;
                break;
            case 39:
                id = R.raw.redia40;
                break;
            case 40:
                id = R.raw.redia41;
                break;
            case 41:
                id = R.raw.redia42;
                break;
            case 42:
                id = R.raw.redia43;
                break;
            case 43:
                id = R.raw.redia44;
                break;
            case 44:
                id = R.raw.redia45;
                break;

        }

        return id;
    }

    /**
     * Picks the spoken prompt: 0 gives to1 and 1 gives to2. Any other value gives 0, which
     * playCount avoids by clamping with Math.min.
     */
    private int rediaCount(int raw) {
        int id = 0;
        switch (raw) {
            case 0:
                id = R.raw.to1;
                break;
            case 1:
                id = R.raw.to2;
                break;
        }

        return id;
    }

}
