/*
 * Runs a free trial quiz screen that asks the presenter for one question per page and lays it out
 * by its answer type: text or image choices, a drum to tap along with music, a voice recording, or
 * a no-answer type. Each shown question starts a chain of audio on a worker thread: an intro clip
 * picked by question number, then an optional spoken title, then a count clip and the background
 * music, repeated up to the question's play count. Flags such as isNext, isPlay, isPlayFinish and
 * isClick are shared by the audio callbacks and the click handlers, and decide which taps are
 * accepted. Moving to the next question must release clips, stop players and the recorder, and
 * then fetch the page held in page.
 */
package com.belbelor.music.view.activity.question;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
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
import com.daimajia.androidanimations.library.YoYo;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;
import com.belbelor.music.R;
import com.belbelor.music.adapter.question.DaAnAdapter;
import com.belbelor.music.bean.question.TrainingQuestionBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.question.TrainingQuestionIView;
import com.belbelor.music.presenter.question.TrainingQuestionPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.utils.largeImage.InputStreamBitmapDecoderFactory;
import com.belbelor.music.utils.largeImage.LargeImageView;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.widget.BigImagePopup;
import com.belbelor.music.view.widget.LollipopFixedWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FreeAnswerActivity extends BaseActivity implements TrainingQuestionIView {

    private TextView actionbar_title;
    private View view_back_icon;
    private int page = 1;//页码
    private TextView tvCount;
    private LollipopFixedWebView tvTitle;
    private LargeImageView ivImage;

    private LinearLayout llSelect;
    private ImageView ivDrum;
    private TextView tvSend;

    private LinearLayout llA;
    private LinearLayout llB;
    private LinearLayout llC;
    private LinearLayout llD;

    private TextView tvA;
    private TextView tvB;
    private TextView tvC;
    private TextView tvD;

    private ImageView ivA;
    private ImageView ivB;
    private ImageView ivC;
    private ImageView ivD;

    private TextView tvAText;
    private TextView tvBText;
    private TextView tvCText;
    private TextView tvDText;

    private TextView tvRadio;
    private TextView tvPlayRadio;
    private RelativeLayout rlAnswer;
    private TextView tvAnswer;

    private LinearLayout llTime;
    private TextView tvTime;

    private TextView tvDaAn;
    private DaAnAdapter daAnAdapter;
    private TextView tvNext;
    private RecyclerView rvDaAn;
    /**
     * Gate for the four choice rows; set true by playCount or by the replay finishing, and reset
     * to false when a question is shown or the next one is requested, so taps before the prompt
     * are refused with a toast.
     */
    private boolean isNext = false;

    private YoYo.YoYoString rope;
    /**
     * Correct choice for the current question as 1 to 4, meaning A to D; a tapped row compares
     * against it to pick the message shown in the answer panel.
     */
    private int right_answer;
    private TextView tvNo;
    private LinearLayout llgu;

    /**
     * Drum tap times in whole seconds since the music started, stored as strings; cleared in
     * showQuestion so each question starts with an empty list.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Reference values for the drum question, taken from the question's extra field split on
     * commas; shown beside list in the answer grid.
     */
    private List<String> extraList = new ArrayList<>();

    private String college_id;
    private String question_rank_id;
    private String question_class_id;
    private TrainingQuestionPresenter trainingQuestionPresenter;
    private TrainingQuestionBean.DataBeanX bean;

    /**
     * Eighty-second timer with one-second ticks, running while the drum music plays; its ticks
     * keep longNow current.
     */
    private TimeCount time;
    /**
     * Sixty-second limit on a voice recording, showing the seconds left and stopping the recorder
     * when it runs out.
     */
    private TimeCount1 time1;
    /**
     * Whole seconds left on the drum timer, updated once per tick; a tap turns it into elapsed
     * seconds as 80 minus this value.
     */
    private long longNow;
    /**
     * Path of the latest recording; the empty string means nothing has been recorded, which the
     * replay button checks before playing.
     */
    private String filePath = "";
    private MP3Recorder mRecorder;
    private WebSettings webSettings;
    /**
     * Becomes true once the drum music finishes, and only then does the answer button show the tap
     * grid.
     */
    private boolean isClick = false;
    /**
     * Full address of the question image, kept so a tap on the image can open it in the large
     * popup.
     */
    private String image;
    private ImageView ivPlay;
    /**
     * Plays the background music; static, so it lives on the class and is shared by playWork,
     * play, the play button and stopPlay.
     */
    private static AudioPlayer player;
    /**
     * Plays the spoken title after the intro clip; replaced for each question and stopped before a
     * new one starts.
     */
    private static AudioPlayer audioText;
    /**
     * isPlay and isPlayFinish together give the play button three states: playing, paused before
     * the end, and finished.
     */
    private boolean isPlay = false;
    private boolean isPlayFinish = false;
    /**
     * Plays the user's own recording back from its local file.
     */
    private AudioPlayer audioPlayer;
    /**
     * media1 holds the numbered intro clip and media2 the count clip; their completion listeners
     * drive the rest of the audio chain, so releaseClips must free them before moving on.
     */
    private static MediaPlayer media1;
    private static MediaPlayer media2;

    /**
     * Starts the first fetch at page 1 and sets up the title web view; views and listeners are
     * wired before the fetch so showQuestion finds them ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_exercise);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // Both timers are built once here and only started and cancelled later, so the same
        // instances are reused for every question.
        time = new TimeCount(80000, 1000);
        time1 = new TimeCount1(60000, 1000);
        initViews();
        initListeners();
        college_id = getIntent().getStringExtra("college_id");
        question_rank_id = getIntent().getStringExtra("question_rank_id");
        question_class_id = getIntent().getStringExtra("question_class_id");
        trainingQuestionPresenter = new TrainingQuestionPresenter();
        trainingQuestionPresenter.attachView(this);
        // The result comes back through showQuestion, which also moves page forward for the next
        // request.
        trainingQuestionPresenter.getTrainingQuestion(page, college_id, question_rank_id, question_class_id, 1);
        webSettings = tvTitle.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        // The title page is a web page loaded by question id; scripts run in it and can call this
        // activity's public methods through the name given on the next line.
        webSettings.setJavaScriptEnabled(true);
        tvTitle.addJavascriptInterface(this, "Android");
        // A transparent web view background lets the layout behind show through the title text.
        tvTitle.setBackgroundColor(0);

    }

    /**
     * Looks up every view once; the listeners and showQuestion rely on these fields not being
     * null.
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
        tvAnswer = findViewById(R.id.tvAnswer);
        tvPlayRadio = findViewById(R.id.tvPlayRadio);
        llTime = findViewById(R.id.llTime);
        tvTime = findViewById(R.id.tvTime);
        actionbar_title = findViewById(R.id.actionbar_title);
        tvNo = findViewById(R.id.tvNo);
        actionbar_title.setText("免费体验");
        tvDaAn = findViewById(R.id.tvDaAn);
        rvDaAn = findViewById(R.id.rvDaAn);
        llgu = findViewById(R.id.llgu);
        ivPlay = findViewById(R.id.ivPlay);
    }

    /**
     * Installs the click and touch handlers; most use NoDoubleClickListener so a quick second tap
     * does not run the same action twice.
     */
    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Each of the four choice rows follows the same steps: refuse until isNext, lock all four
        // rows, fill the chosen circle and clear the others, then slide in a message for
        // right_answer. For example, tapping B when right_answer is 3 shows the wrong-answer text
        // naming C.
        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Without this gate a user could answer before the intro and title audio have
                // played.
                if (isNext) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    rlAnswer.setVisibility(View.VISIBLE);
                    // A right_answer outside 1 to 4 matches no branch, so the panel becomes
                    // visible with its previous text.
                    if (right_answer == 1) {
                        showAnimation("恭喜您,答对了！！");
                    } else if (right_answer == 2) {
                        showAnimation("答错了，正确答案是：B");
                    } else if (right_answer == 3) {
                        showAnimation("答错了，正确答案是：C");
                    } else if (right_answer == 4) {
                        showAnimation("答错了，正确答案是：D");
                    }
                } else {
                    ToastUtils.show("请听完题干再作答");
                }


            }
        });
        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isNext) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    rlAnswer.setVisibility(View.VISIBLE);
                    if (right_answer == 2) {
                        showAnimation("恭喜您,答对了！！");
                    } else if (right_answer == 1) {
                        showAnimation("答错了，正确答案是：A");
                    } else if (right_answer == 3) {
                        showAnimation("答错了，正确答案是：C");
                    } else if (right_answer == 4) {
                        showAnimation("答错了，正确答案是：D");
                    }
                } else {
                    ToastUtils.show("请听完题干再作答");
                }

            }
        });
        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isNext) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    rlAnswer.setVisibility(View.VISIBLE);
                    if (right_answer == 3) {
                        showAnimation("恭喜您,答对了！！");
                    } else if (right_answer == 1) {
                        showAnimation("答错了，正确答案是：A");
                    } else if (right_answer == 2) {
                        showAnimation("答错了，正确答案是：B");
                    } else if (right_answer == 4) {
                        showAnimation("答错了，正确答案是：D");
                    }
                } else {
                    ToastUtils.show("请听完题干再作答");
                }

            }
        });
        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isNext) {
                    setFalse();
                    tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                    tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                    rlAnswer.setVisibility(View.VISIBLE);
                    if (right_answer == 4) {
                        showAnimation("恭喜您,答对了！！");
                    } else if (right_answer == 1) {
                        showAnimation("答错了，正确答案是：A");
                    } else if (right_answer == 2) {
                        showAnimation("答错了，正确答案是：B");
                    } else if (right_answer == 3) {
                        showAnimation("答错了，正确答案是：C");
                    }
                } else {
                    ToastUtils.show("请听完题干再作答");
                }

            }
        });
        // Needs a network connection; the button's label decides between loading the next question
        // and closing the trial.
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // The label stays as next question until showQuestion sees the last page and
                    // changes it to done, so this branch covers every question but the last.
                    if (tvNext.getText().toString().trim().equals("下一题")) {
                        // Clips are released before stopPlay because stopPlay only drops the clip
                        // references, leaving release to this step.
                        releaseClips();
                        stopPlay();
                        stopRecord();
                        time1.cancel();
                        trainingQuestionPresenter.getTrainingQuestion(page, college_id, question_rank_id, question_class_id, 1);
                        isPlay = false;
                        isPlayFinish = false;
                        isNext = false;
                        ivPlay.setVisibility(View.GONE);
                    } else {
                        ToastUtils.show("体验完成");
                        finish();
                    }
                } else {
                    ToastUtils.show("请假查您的网络设置");
                }


            }
        });

        // Toggles the background music: pause while playing, resume while paused, and replay from
        // the start once it has finished.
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
                    // A finished piece is replayed through play, which blocks answers again until
                    // that replay ends.
                    if (bean.getData().size() != 0) {
                        play(bean.getData().get(0).getBg_sound());
                    }
                }
            }
        });

        // Swaps the drum picture on press and release to show it being struck.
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
                // Returning false leaves the event unconsumed, so the click listener below still
                // gets the tap.
                return false;
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the elapsed second of this tap; with 77 seconds left on the timer the
                // stored value is "3".
                list.add(80 - longNow + "");
            }
        });

        // The button's text is its state: start recording leads to stop recording, which leads to
        // a disabled recording-finished label until the next question resets it.
        tvRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (tvRadio.getText().toString().trim().equals("开始录音")) {
                    startRecord();
                    tvRadio.setText("停止录音");
                    llTime.setVisibility(View.VISIBLE);
                    // The sixty-second timer runs alongside the recorder and stops it on its own
                    // if the user never presses stop.
                    time1.start();
                    tvPlayRadio.setVisibility(View.VISIBLE);
                } else {
                    if (tvRadio.getText().toString().trim().equals("停止录音")) {
                        stopRecord();
                        tvRadio.setText("录音结束");
                        tvRadio.setEnabled(false);
                        llTime.setVisibility(View.GONE);
                        time1.cancel();
                    }
                }

            }
        });

        tvPlayRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // An empty path means no recording exists yet, or the last one failed and was
                // deleted by resolveError.
                if (filePath.equals("")) {
                    ToastUtils.show("请先进行录制");
                } else {
                    playInModeStream();
                }
            }
        });

        // Shows the drum taps beside the reference values, but only after the drum music has
        // finished, which sets isClick.
        tvDaAn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (isClick) {
                        rvDaAn.setVisibility(View.VISIBLE);
                        // Eight columns per row; a new adapter is made on each press so it shows
                        // the current list and extraList.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(FreeAnswerActivity.this, 8);
                        rvDaAn.setLayoutManager(gridLayoutManager);
                        daAnAdapter = new DaAnAdapter(FreeAnswerActivity.this, list, extraList);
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

        // Opens the question image full size in a popup, starting at its only entry.
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                ArrayList<String> list = new ArrayList<>();
                list.add(image);
                new BigImagePopup(FreeAnswerActivity.this, 0, list).showPopupWindow();

            }
        });
    }

    /**
     * Locks the four choice rows so an answer cannot be changed once given.
     */
    private void setFalse() {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

    /**
     * Unlocks the four rows and resets every circle to the unselected outline for a fresh
     * question.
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


    @Override
    public void goToPay() {

    }

    /**
     * Stops and drops every network player; the two clip fields are only set to null here, so
     * callers that need them freed run releaseClips first.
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

        if (media1 != null) {
            media1 = null;
        }

        if (media2 != null) {
            media2 = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * Stops and releases the intro and count clips, so their completion starts nothing more. For
     * moving on and for leaving.
     */
    private void releaseClips() {
        if (media1 != null) {
            media1.release();
            media1 = null;
        }
        if (media2 != null) {
            media2.release();
            media2 = null;
        }
    }

    /**
     * Applies a fetched page: resets per-question state, picks the layout by answer type, starts
     * the audio chain, and loads the title image and title page. A null or empty data list leaves
     * the screen unchanged.
     */
    @Override
    public void showQuestion(final TrainingQuestionBean.DataBeanX bean) {
        if (bean.getData() != null) {
            if (bean.getData().size() != 0) {
                RequestOptions options = new RequestOptions()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                this.bean = bean;
                // Recording controls, tap list, answer panel and grid are all reset here, because
                // the same views are reused for every question.
                tvRadio.setText("开始录音");
                tvRadio.setEnabled(true);
                list.clear();
                tvPlayRadio.setVisibility(View.GONE);
                isNext = false;
                setTrue();
                rlAnswer.setVisibility(View.GONE);
                rvDaAn.setVisibility(View.GONE);
                // On the last page the next button becomes a done button, so its next press closes
                // the screen.
                if (bean.getCurrent_page() == bean.getLast_page()) {
                    tvNext.setText("完成");
                }
                // Keeps page one ahead of the question on screen; with current page 3, page
                // becomes 4, which the next request asks for.
                page = bean.getCurrent_page() + 1;
                llA.setVisibility(View.VISIBLE);
                llB.setVisibility(View.VISIBLE);
                llC.setVisibility(View.VISIBLE);
                llD.setVisibility(View.VISIBLE);
                // Type 1 shows text choices, but only when right_answer is not -1; a type 1
                // question with -1 falls through every branch and keeps the previous layout.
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
                    ivDrum.setVisibility(View.GONE);
                    tvSend.setVisibility(View.GONE);
                    tvRadio.setVisibility(View.GONE);
                    tvNo.setVisibility(View.GONE);
                    llgu.setVisibility(View.GONE);
                    tvAText.setText(bean.getData().get(0).getAnswer_a());
                    tvBText.setText(bean.getData().get(0).getAnswer_b());
                    tvCText.setText(bean.getData().get(0).getAnswer_c());
                    tvDText.setText(bean.getData().get(0).getAnswer_d());
                    // Questions with only two choices leave C and D empty, and their rows are
                    // hidden.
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
                    ivDrum.setVisibility(View.GONE);
                    tvSend.setVisibility(View.GONE);
                    tvRadio.setVisibility(View.GONE);
                    tvNo.setVisibility(View.GONE);
                    llgu.setVisibility(View.GONE);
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
                    llSelect.setVisibility(View.GONE);
                    ivDrum.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.VISIBLE);
                    tvRadio.setVisibility(View.GONE);
                    tvNo.setVisibility(View.GONE);
                    llgu.setVisibility(View.VISIBLE);
                    ivDrum.setBackgroundResource(R.mipmap.gu_up_icon);
                    isClick = false;
                } else if (bean.getData().get(0).getAnswer_type() == 4) {
                    tvNo.setVisibility(View.VISIBLE);
                    llSelect.setVisibility(View.GONE);
                    ivDrum.setVisibility(View.GONE);
                    tvSend.setVisibility(View.GONE);
                    tvRadio.setVisibility(View.GONE);
                    llgu.setVisibility(View.GONE);
                } else if (bean.getData().get(0).getAnswer_type() == 7 || bean.getData().get(0).getAnswer_type() == 8) {
                    llSelect.setVisibility(View.GONE);
                    ivDrum.setVisibility(View.GONE);
                    tvSend.setVisibility(View.GONE);
                    tvRadio.setVisibility(View.VISIBLE);
                    llgu.setVisibility(View.GONE);
                }
                // Audio starts on a worker thread after a one-second pause, so the layout is drawn
                // before sound begins.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (bean.getData().get(0).getAnswer_type() != 4) {
                                Thread.sleep(1000);
                                // page minus 2 is the zero-based question number: for question 1,
                                // page is 2 and the index is 0, which picks the first intro clip.
                                playAuDio(page - 2, bean.getData().get(0).getTitle_sound(), bean.getData().get(0).getBg_sound(),
                                        bean.getData().get(0).getPlay_times(), bean.getData().get(0).getAnswer_type());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

                tvCount.setText("第" + bean.getCurrent_page() + "题");
                // Splitting on commas gives a fixed-size list, for example "1,2,3" becomes three
                // entries; the adapter receives it when answers are shown.
                extraList = Arrays.asList(bean.getData().get(0).getExtra().split(","));
                right_answer = bean.getData().get(0).getRight_answer();
                // An empty title image name hides the image view; otherwise the file is downloaded
                // to disk and decoded from a stream by the large image view.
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
                // The title page address ends with the question's id, and the web view renders the
                // question text from it.
                String url = UrlConfig.getTitle + "q_type=" + "question" + "&id=" + bean.getData().get(0).getId();
                tvTitle.loadUrl(url);
            }
        }
    }

    /**
     * First link of the audio chain: plays the numbered intro clip, then the spoken title if there
     * is one, then hands on to playCount with count 0.
     */
    private void playAuDio(final int index, final String title_sound, final String bg_sound, final int play_times, final int status) {
        // An index outside 0 to 44 gives a resource id of 0.
        int red = redia(index);
        media1 = MediaPlayer.create(this, red);
        media1.start();
        media1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer os) {
                // A title player left from an earlier question is stopped before a new one is
                // made.
                if (audioText != null) {
                    audioText.pause();
                    audioText.stop();
                }

                // With no title sound the chain skips straight to the count clip; otherwise it
                // waits for the title player to report finished, message 0.
                if (title_sound.equals("")) {
                    playCount(bg_sound, play_times, 0, status);
                } else {
                    audioText = new AudioPlayer(FreeAnswerActivity.this,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {
                                        playCount(bg_sound, play_times, 0, status);
                                    }
                                }
                            });
                    audioText.playUrl("http://image.example/" + title_sound);
                }

            }
        });

    }

    /**
     * Opens the question for answers and, if there is background music, plays the count clip for
     * this round before the music. count is the round number from 0, and the clip's completion
     * calls playWork with count plus 1.
     */
    private void playCount(final String bg_sound, final int cycler, final int count, final int status) {
        ToastUtils.show("请开始答题");
        // Answers are allowed from this point, before any background music has played.
        isNext = true;
        // Without background music the chain ends here and the play button stays hidden.
        if (bg_sound.equals("")) {
            ivPlay.setVisibility(View.GONE);
        } else {
            isPlay = false;
            ivPlay.setVisibility(View.GONE);
            // Round 0 plays the first count clip, round 1 the second and round 2 the third.
            int red = rediaCount(count);
            media2 = MediaPlayer.create(this, red);
            media2.start();
            media2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer os) {
                    playWork(bg_sound, cycler, count + 1, status);
                }
            });
        }
    }

    /**
     * Plays the background music for one round. For the drum type it runs the tap timer; for the
     * others it decides on finish whether to loop back through playCount for another round, based
     * on cycler, the question's play count, and count, the round just played starting at 1.
     */
    private void playWork(final String urlMusic, final int cycler, final int count, int status) {

        // The drum type plays once and ties the tap window to playback: timer and tap button on at
        // start, both off at the end.
        if (status == 3) {
            if (player != null) {
                player.pause();
                player.stop();
            }
            player = new AudioPlayer(FreeAnswerActivity.this,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                // playback finished
                                case 0:
                                    time.cancel();
                                    tvSend.setEnabled(false);
                                    // Setting isClick here lets the answer button show the tap
                                    // grid.
                                    isClick = true;
                                    break;
                                // playback started
                                case 2:
                                    time.start();
                                    tvSend.setEnabled(true);
                                    ToastUtils.show("开始敲击");
                                    time.start();
                                    break;
                            }
                        }
                    });
            player.playUrl("http://image.example/" + urlMusic);
        } else {
            if (player != null) {
                player.pause();
                player.stop();
            }
            player = new AudioPlayer(FreeAnswerActivity.this,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {

                            super.handleMessage(msg);
                            switch (msg.what) {
                                // playback finished
                                case 0:
                                    // With one play the first finish ends the piece and switches
                                    // the button to replay.
                                    if (cycler == 1) {
                                        ivPlay.setImageResource(R.mipmap.bofang);
                                        isPlayFinish = true;
                                        isPlay = false;
                                    } else if (cycler == 2) {
                                        if (count == cycler) {
                                            ivPlay.setImageResource(R.mipmap.bofang);
                                            isPlayFinish = true;
                                            isPlay = false;
                                        } else {
                                            playCount(urlMusic, cycler, 1, status);
                                        }
                                    } else if (cycler == 3) {
                                        if (cycler - count == 2) {
                                            playCount(urlMusic, cycler, 1, status);
                                        } else if (cycler - count == 1) {
                                            playCount(urlMusic, cycler, 2, status);
                                        } else {
                                            ivPlay.setImageResource(R.mipmap.bofang);
                                            isPlayFinish = true;
                                            isPlay = false;
                                        }
                                    }
                                    break;
                                // playback started
                                case 2:
                                    // The play button appears only when the music actually starts,
                                    // showing the pause icon.
                                    ivPlay.setVisibility(View.VISIBLE);
                                    isPlay = true;
                                    ivPlay.setImageResource(R.mipmap.zanting);
                                    break;
                            }
                        }
                    });
            player.playUrl("http://image.example/" + urlMusic);
        }

    }

    /**
     * Called when the server rejects the session: this screen is closed and the login screen
     * opened.
     */
    @Override
    public void go401() {
        finish();
        startActivity(new Intent(this, LoginActivity.class));
        SpUtil.getInstance(this).putString("", "");
    }

    /**
     * Drives the drum tap window; only the tick does work, converting the remaining milliseconds
     * to whole seconds.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction, so 77,400 ms left gives 77.
            longNow = millisUntilFinished / 1000;


        }
    }

    /**
     * Makes sure the app's recording folder exists, then records to a new file with a random UUID
     * name; if the folder cannot be made it shows a toast and records nothing.
     */
    private void startRecord() {
        /**开始录音*/
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A fresh random name per recording keeps earlier files from being overwritten.
        filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        mRecorder = new MP3Recorder(new File(filePath));
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // recorder error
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


    /**
     * Deletes the failed file and empties the path so the replay button treats it as no recording,
     * then stops the recorder if it is still running.
     */
    private void resolveError() {
        FileUtils.deleteFile(filePath);
        filePath = "";

        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    /**
     * Only a recorder that is running is stopped, so calling this with no recording, or twice,
     * does nothing.
     */
    private void stopRecord() {
        /**停止录音*/
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
    }

    /**
     * Plays the user's recording from its local path, stopping any earlier playback of it first; a
     * missing file shows a toast.
     */
    private void playInModeStream() {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            audioPlayer = new AudioPlayer(this,
                    new Handler() {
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
     * Sixty-second recording limit; each tick shows the whole seconds left.
     */
    class TimeCount1 extends CountDownTimer {
        TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Running out hides the countdown and stops the recorder, but leaves the record button
            // label as it was.
            llTime.setVisibility(View.GONE);

            stopRecord();

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvTime.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Puts the given text in the answer panel and slides the panel in from the left.
     */
    private void showAnimation(String answer) {
        rlAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(answer);
        ScreenUtils.getScreenWidth(FreeAnswerActivity.this);
        // Starts 800 pixels to the left and moves to its laid-out place over one second.
        TranslateAnimation translateAnimation = new TranslateAnimation(-800, 0, 0, 0);//initial_x,final_x, initial_y=0,final_y=0
        translateAnimation.setDuration(1000);
        translateAnimation.setFillEnabled(true);
        // Keeping the final state holds the panel at its end position after the animation.
        translateAnimation.setFillAfter(true);
        rlAnswer.setAnimation(translateAnimation);
        translateAnimation.startNow();
    }

    /**
     * Replays the background music once; on start it blocks answers and shows pause, and on finish
     * it marks the piece finished and allows answers again.
     */
    private void play(final String sound) {


        player = new AudioPlayer(FreeAnswerActivity.this,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        super.handleMessage(msg);
                        switch (msg.what) {
                            // playback finished
                            case 0:
                                isPlayFinish = true;
                                isPlay = false;
                                ivPlay.setImageResource(R.mipmap.bofang);
                                isNext = true;
                                break;
                            // playback started
                            case 2:
                                isPlayFinish = false;
                                isPlay = true;
                                ivPlay.setImageResource(R.mipmap.zanting);
                                isNext = false;
                                break;
                        }
                    }
                });
        player.playUrl("http://image.example/" + sound);
    }

    /**
     * Releases the clips before stopPlay drops their references, then stops the players and the
     * recorder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseClips();
        stopPlay();
        stopRecord();
    }

    /**
     * Leaving the screen stops all playing audio and any recording in progress.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
        stopRecord();
    }

    /**
     * Maps a zero-based question number to its intro clip: 0 gives the first clip and 44 the
     * forty-fifth.
     */
    private int redia(int pager) {
        int red = 0;
        switch (pager) {
            case 0:
                red = R.raw.redia1;
                break;
            case 1:
                red = R.raw.redia2;
                break;
            case 2:
                red = R.raw.redia3;
                break;
            case 3:
                red = R.raw.redia4;
                break;
            case 4:
                red = R.raw.redia5;
                break;
            case 5:
                red = R.raw.redia6;
                break;
            case 6:
                red = R.raw.redia7;
                break;
            case 7:
                red = R.raw.redia8;
                break;
            case 8:
                red = R.raw.redia9;
                break;
            case 9:
                red = R.raw.redia10;
                break;
            case 10:
                red = R.raw.redia11;
                break;
            case 11:
                red = R.raw.redia12;
                break;
            case 12:
                red = R.raw.redia13;
                break;
            case 13:
                red = R.raw.redia14;
                break;
            case 14:
                red = R.raw.redia15;
                break;
            case 15:
                red = R.raw.redia16;
                break;
            case 16:
                red = R.raw.redia17;
                break;
            case 17:
                red = R.raw.redia18;
                break;
            case 18:
                red = R.raw.redia19;
                break;
            case 19:
                red = R.raw.redia20;
                break;
            case 20:
                red = R.raw.redia21;
                break;
            case 21:
                red = R.raw.redia22;
                break;
            case 22:
                red = R.raw.redia23;
                break;
            case 23:
                red = R.raw.redia24;
                break;
            case 24:
                red = R.raw.redia25;
                break;
            case 25:
                red = R.raw.redia26;
                break;
            case 26:
                red = R.raw.redia27;
                break;
            case 27:
                red = R.raw.redia28;
                break;
            case 28:
                red = R.raw.redia29;
                break;
            case 29:
                red = R.raw.redia30;
                break;
            case 30:
                red = R.raw.redia31;
                break;
            case 31:
                red = R.raw.redia32;
                break;
            case 32:
                red = R.raw.redia33;
                break;
            case 33:
                red = R.raw.redia34;
                break;
            case 34:
                red = R.raw.redia35;
                break;
            case 35:
                red = R.raw.redia36;
                break;
            case 36:
                red = R.raw.redia37;
                break;
            case 37:
                red = R.raw.redia38;
                break;
            case 38:
                red = R.raw.redia39;
                break;
            case 39:
                red = R.raw.redia40;
                break;
            case 40:
                red = R.raw.redia41;
                break;
            case 41:
                red = R.raw.redia42;
                break;
            case 42:
                red = R.raw.redia43;
                break;
            case 43:
                red = R.raw.redia44;
                break;
            case 44:
                red = R.raw.redia45;
                break;
        }
        // Any number outside 0 to 44 returns 0, since red keeps its start value.
        return red;

    }

    /**
     * Maps a round number to its count clip: 0, 1 and 2 give the first, second and third clip.
     */
    private int rediaCount(int count) {
        int red = 0;

        switch (count) {
            case 0:
                red = R.raw.to1;
                break;
            case 1:
                red = R.raw.to2;
                break;
            case 2:
                red = R.raw.to3;
                break;
        }
        // Any other count returns 0.
        return red;

    }
}
