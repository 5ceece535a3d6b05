/*
 * Displays a list of past quiz questions, one question per screen, with the student's recorded
 * choice marked and the correct letter shown. onCreate reads flag and id from the intent and asks
 * the presenter for the questions. The presenter replies through showList, which stores the list
 * and draws the entry at index with showQuestion. Each draw also starts audio: an optional title
 * sound, then a background sound played one to three times, with a short bundled cue before each
 * replay, chained through handler messages and MediaPlayer completion callbacks. The Next label
 * moves index forward until the last entry, where it becomes the finish label and closes the
 * screen.
 */
package com.belbelor.music.view.activity.me;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.shuyu.waveview.AudioPlayer;
import com.belbelor.music.R;
import com.belbelor.music.bean.me.StudentErrorQuestionBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.StudentErrorQuestionIView;
import com.belbelor.music.presenter.me.StudentErrorQuestionPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.utils.largeImage.InputStreamBitmapDecoderFactory;
import com.belbelor.music.utils.largeImage.LargeImageView;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.widget.BigImagePopup;
import com.belbelor.music.view.widget.LollipopFixedWebView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view interface so the presenter can deliver the question data through showList.
 */
public class StudentErrorActivity extends BaseActivity implements StudentErrorQuestionIView {

    private TextView actionbar_title;
    private View view_back_icon;
    private LollipopFixedWebView tvTitle;
    private LargeImageView ivImage;
    /**
     * Passed unchanged to the presenter together with id to choose which questions are loaded.
     */
    private int flag;
    private int id;
    /**
     * Position in list of the question on screen. Only the Next listener increments it;
     * showQuestion and the replay branch of the play button read it.
     */
    private int index = 0;
    private TextView tvA, tvB, tvC, tvD, tvAnswer, tvNext;
    private ImageView ivA, ivB, ivC, ivD, ivPlay, iv1A, iv1B, iv1C, iv1D;
    private TextView tvAText, tvBText, tvCText, tvDText;
    private LinearLayout llA, llB, llC, llD;
    private RelativeLayout rlAnswer;
    /**
     * True while background audio is playing. It is set when the handler reports that playback
     * started, and cleared on pause, on completion or when a cue begins.
     */
    private boolean isPlay = false;
    /**
     * True once the last scheduled play of the background sound has ended. The next tap on ivPlay
     * then starts a fresh replay instead of resuming.
     */
    private boolean isPlayFinish = false;
    /**
     * Full URL of the current title image, kept so the enlarge popup can show it.
     */
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_question);
        // Missing extras default to 0 for both flag and id.
        flag = getIntent().getIntExtra("flag", 0);
        id = getIntent().getIntExtra("id", 0);
        initViews();
        initListeners();
        // The presenter is attached before getQuestion so that its reply can reach showList.
        studentErrorQuestionPresenter = new StudentErrorQuestionPresenter();
        studentErrorQuestionPresenter.attachView(this);
        studentErrorQuestionPresenter.getQuestion(id, flag);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        tvTitle = (LollipopFixedWebView) findViewById(R.id.tvTitle);
        ivImage = (LargeImageView) findViewById(R.id.ivImage);
        actionbar_title.setText("错题");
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
        iv1A = (ImageView) findViewById(R.id.iv1A);
        iv1B = (ImageView) findViewById(R.id.iv1B);
        iv1C = (ImageView) findViewById(R.id.iv1C);
        iv1D = (ImageView) findViewById(R.id.iv1D);
        tvAText = (TextView) findViewById(R.id.tvAText);
        tvBText = (TextView) findViewById(R.id.tvBText);
        tvCText = (TextView) findViewById(R.id.tvCText);
        tvDText = (TextView) findViewById(R.id.tvDText);
        tvAnswer = (TextView) findViewById(R.id.tvAnswer);
        rlAnswer = (RelativeLayout) findViewById(R.id.rlAnswer);
        tvNext = (TextView) findViewById(R.id.tvNext);
        // Color 0 is fully transparent, so the layout behind the web view shows through.
        tvTitle.setBackgroundColor(0);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The label is the only record that the last question is on screen; showQuestion
                // sets it on the final entry.
                if (tvNext.getText().toString().equals("完成")) {
                    finish();
                } else {
                    // The old question's AudioPlayers and cue player are stopped before index
                    // moves, so its audio does not keep playing under the new question.
                    stopPlay();
                    releaseCue();
                    index++;
                    showQuestion(list);
                    // The flags are reset and the button hidden after showQuestion. The button
                    // reappears when the new background sound reports that it has started.
                    isPlay = false;
                    isPlayFinish = false;
                    ivPlay.setVisibility(View.GONE);
                }
            }
        });
        ivPlay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Three states: playing (pause), paused before the end (resume), or finished or
                // stopped (replay once from the start through play(), without count-ins or repeats).
                if (isPlay && !isPlayFinish && audioBg != null) {
                    audioBg.pause();
                    isPlay = false;
                    ivPlay.setImageResource(R.mipmap.bofang);
                } else if (!isPlay && !isPlayFinish && audioBg != null) {
                    audioBg.play();
                    isPlay = true;
                    ivPlay.setImageResource(R.mipmap.zanting);
                }else if (audioBg == null || (!isPlay && isPlayFinish)) {
                    play(list.get(index).getQuestion().getBg_sound());
                }
            }
        });
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // This local list shadows the question list field. The popup gets a one-element
                // list with the current title image at position 0.
                ArrayList<String> list = new ArrayList<>();
                list.add(image);
                new BigImagePopup(StudentErrorActivity.this, 0, list).showPopupWindow();
            }
        });
    }

    /**
     * Set by showList and null until the presenter answers, so Next and the replay tap depend on
     * the data having arrived.
     */
    private List<StudentErrorQuestionBean.DataBean> list;
    private StudentErrorQuestionPresenter studentErrorQuestionPresenter;

    @Override
    public void showList(List<StudentErrorQuestionBean.DataBean> data) {
        list = data;
        showQuestion(data);
    }

    /**
     * Rebuilds the question area for data.get(index), so data must hold more than index entries.
     * The same views are reused for every question, which is why the markers and option rows are
     * reset at the start.
     */
    private void showQuestion(List<StudentErrorQuestionBean.DataBean> data) {
        // Shared by the four option image loads: high priority, with Glide caching both the source
        // and the transformed images on disk.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Hides the per-option markers; only the student's chosen option gets its marker back
        // below.
        iv1A.setVisibility(View.INVISIBLE);
        iv1B.setVisibility(View.INVISIBLE);
        iv1C.setVisibility(View.INVISIBLE);
        iv1D.setVisibility(View.INVISIBLE);
        // An empty title image name hides the zoomable image.
        if (data.get(index).getQuestion().getTitle_img().equals("")) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            image = "http://image.quiz-media.example/" + data.get(index).getQuestion().getTitle_img();
            // The image is downloaded to a file rather than decoded into a bitmap, so
            // LargeImageView can decode it from a stream. If opening the file fails, the stack
            // trace is printed and the view keeps its previous content.
            Glide.with(this).load("http://image.quiz-media.example/" + data.get(index).getQuestion().getTitle_img())
                    .downloadOnly(new SimpleTarget<File>(){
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
        // The question text is drawn by the web view from a server page chosen by the question id.
        final String questionUrlDir = UrlConfig.getTitle +
                "q_type=question" +
                "&id=" + data.get(index).getQuestion().getId();
        tvTitle.loadUrl(questionUrlDir);

        // All four rows are shown first and then hidden by answer type or by empty options.
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        llC.setVisibility(View.VISIBLE);
        llD.setVisibility(View.VISIBLE);

        // Type 1 with a known right answer shows text options. Types 2 and 5 show each option as
        // an image loaded from its file name. Any other type hides all rows. In both shown layouts
        // an empty option C or D hides that row, so a two-option question shows only A and B.
        if (data.get(index).getQuestion().getAnswer_type() == 1 && data.get(index).getQuestion().getRight_answer() != -1) {
            ivA.setVisibility(View.GONE);
            ivB.setVisibility(View.GONE);
            ivC.setVisibility(View.GONE);
            ivD.setVisibility(View.GONE);

            tvAText.setVisibility(View.VISIBLE);
            tvBText.setVisibility(View.VISIBLE);
            tvCText.setVisibility(View.VISIBLE);
            tvDText.setVisibility(View.VISIBLE);

            tvAText.setText(data.get(index).getQuestion().getAnswer_a());
            tvBText.setText(data.get(index).getQuestion().getAnswer_b());
            tvCText.setText(data.get(index).getQuestion().getAnswer_c());
            tvDText.setText(data.get(index).getQuestion().getAnswer_d());
            if (data.get(index).getQuestion().getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (data.get(index).getQuestion().getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else if (data.get(index).getQuestion().getAnswer_type() == 2 || data.get(index).getQuestion().getAnswer_type() == 5) {
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);

            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);

            Glide.with(this).load("http://image.quiz-media.example/" + data.get(index).getQuestion().getAnswer_a()).apply(options).into(ivA);
            Glide.with(this).load("http://image.quiz-media.example/" + data.get(index).getQuestion().getAnswer_b()).apply(options).into(ivB);
            Glide.with(this).load("http://image.quiz-media.example/" + data.get(index).getQuestion().getAnswer_c()).apply(options).into(ivC);
            Glide.with(this).load("http://image.quiz-media.example/" + data.get(index).getQuestion().getAnswer_d()).apply(options).into(ivD);
            if (data.get(index).getQuestion().getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (data.get(index).getQuestion().getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else {
            llA.setVisibility(View.GONE);
            llB.setVisibility(View.GONE);
            llC.setVisibility(View.GONE);
            llD.setVisibility(View.GONE);
        }
        // err_selected holds the student's choice as a string. "1" to "4" map to option indexes 0
        // to 3, "0" maps to 4 meaning no answer, and anything else leaves ii at -1. For example,
        // "3" gives ii 2, which fills C in red and shows its marker.
        int ii = -1;
        switch (data.get(index).getErr_selected()) {
            case "0":
                ii = 4;
                break;
            case "1":
                ii = 0;
                break;
            case "2":
                ii = 1;
                break;
            case "3":
                ii = 2;
                break;
            case "4":
                ii = 3;
                break;
            default:
                break;
        }
        switch (ii) {
            case 0:
                selectA();
                iv1A.setVisibility(View.VISIBLE);
                break;
            case 1:
                selectB();
                iv1B.setVisibility(View.VISIBLE);
                break;
            case 2:
                selectC();
                iv1C.setVisibility(View.VISIBLE);
                break;
            case 3:
                selectD();
                iv1D.setVisibility(View.VISIBLE);
                break;
            case 4:
                selectNo();
                ToastUtils.show("这道题未作答");
                break;
            default:
                break;
        }

        // right_answer 1 to 4 becomes the letter A to D; other values leave the previous text in
        // place.
        if (data.get(index).getQuestion().getRight_answer() == 1) {
            tvAnswer.setText("正确答案是: A");
        } else if (data.get(index).getQuestion().getRight_answer() == 2) {
            tvAnswer.setText("正确答案是: B");
        } else if (data.get(index).getQuestion().getRight_answer() == 3) {
            tvAnswer.setText("正确答案是: C");
        } else if (data.get(index).getQuestion().getRight_answer() == 4) {
            tvAnswer.setText("正确答案是: D");
        }

        // On the last entry, for example index 4 of 5 items, the Next label switches to the finish
        // label that the Next listener checks.
        if (index + 1 == data.size()) {
            tvNext.setText("完成");
        }

        // Audio starts only after the views are filled; play_times sets how many times the
        // background sound plays.
        playText(data.get(index).getQuestion().getTitle_sound(),
                data.get(index).getQuestion().getBg_sound(),
                data.get(index).getQuestion().getPlay_times());
    }

    /**
     * With no title sound, the background sound starts at once with temp 0. Otherwise the title
     * sound plays first, and its completion message (what 0) runs cue to1 through playCount with
     * temp 0, which then starts the background sound with temp 1.
     */
    private void playText(String textAudio, String bgMusic, int playCount) {
        if (textAudio.equals("")) {
            playBgSound(bgMusic, 0, playCount);
        } else {
            audioText = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        playCount(bgMusic, 0, playCount);
                    }
                }
            });
            audioText.playUrl("http://image.quiz-media.example/" + textAudio);
        }
    }

    /**
     * These players are static, so they outlive this activity instance. stopPlay stops both and
     * sets them to null, and the play button treats a null audioBg as needing a fresh play.
     */
    private static AudioPlayer audioBg, audioText;

    /**
     * temp counts the plays already begun and playCount is the target. On completion, playCount 1
     * ends at once. For playCount 2, cue to2 and one more play follow, then temp equals 2 and the
     * sequence ends. For playCount 3, temp 1 leads to cue to2 and temp 2, then cue to3 and temp 3,
     * which ends; temp 0 follows the same path through to2. Any other playCount leaves the flags
     * unchanged.
     */
    private void playBgSound(final String bgMusic, final int temp, final int playCount) {
        audioBg = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // On completion either replay after a count-in cue or mark playback finished
                        if (playCount == 1) {
                            ivPlay.setImageResource(R.mipmap.bofang);
                            isPlayFinish = true;
                            isPlay = false;
                        } else if (playCount == 2) {
                            if (temp != playCount) {
                                playCount(bgMusic, 1, playCount);
                            } else {
                                ivPlay.setImageResource(R.mipmap.bofang);
                                isPlayFinish = true;
                                isPlay = false;
                            }
                        } else if (playCount == 3) {
                            if (playCount - temp >= 2) {
                                playCount(bgMusic, 1, playCount);
                            } else if (playCount - temp == 1) {
                                playCount(bgMusic, 2, playCount);
                            } else {
                                ivPlay.setImageResource(R.mipmap.bofang);
                                isPlayFinish = true;
                                isPlay = false;
                            }
                        }
                        break;
                    // Message 2 is treated as playback having started: the button appears and
                    // shows the pause image.
                    case 2:
                        ivPlay.setVisibility(View.VISIBLE);
                        isPlay = true;
                        ivPlay.setImageResource(R.mipmap.zanting);
                        break;
                    default:
                        break;
                }
            }
        });
        audioBg.playUrl("http://image.quiz-media.example/" + bgMusic);
    }

    /**
     * Plays the bundled cue. It is static and replaced on each cue, with the previous one stopped
     * and released first.
     */
    private static MediaPlayer media;

    /**
     * Plays the cue chosen by temp, then on its completion starts the background sound with temp +
     * 1. An empty bgMusic skips both steps and only hides the button.
     */
    private void playCount(final String bgMusic, final int temp, final int playCount) {
        if (bgMusic.equals("")) {
            ivPlay.setVisibility(View.GONE);
        } else {
            // isPlay is cleared and the button hidden while the cue plays, so the user cannot
            // pause or resume during it.
            isPlay = false;
            if (media != null) {
                media.stop();
                media.release();
            }
            // temp 0, 1 or 2 selects to1, to2 or to3 through rediaCount.
            media = MediaPlayer.create(this, rediaCount(temp));
            media.start();
            ivPlay.setVisibility(View.GONE);
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playBgSound(bgMusic, temp + 1, playCount);
                }
            });
        }
    }

    /**
     * Puts the outline style on all four letters; used when the student gave no answer.
     */
    private void selectNo() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }


    /**
     * selectA to selectD fill one letter with the red solid shape and outline the other three.
     * showQuestion calls them to mark the student's recorded choice.
     */
    private void selectA() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_red_circular_solid));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectB() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_red_circular_solid));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectC() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_red_circular_solid));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectD() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_red_circular_solid));
    }

    /**
     * Stops both AudioPlayers and nulls them; the cue MediaPlayer is handled separately by
     * releaseCue.
     */
    private void stopPlay() {
        if (audioBg != null) {
            audioBg.stop();
            audioBg = null;
        }
        if (audioText != null) {
            audioText.stop();
            audioText = null;
        }
    }

    /**
     * Releases the cue player and clears the static reference, so a later playCount does not stop
     * or release it again.
     */
    private void releaseCue() {
        if (media != null) {
            media.stop();
            media.release();
            media = null;
        }
    }

    /**
     * Replay used by the play button. It plays the sound once with no cues and no count, and only
     * updates the flags and icon on start (2) and on completion (0).
     */
    private void play(String mp3) {
        audioBg = new AudioPlayer(this, new Handler() {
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
                    default:
                        break;
                }
            }
        });
        audioBg.playUrl("http://image.quiz-media.example/" + mp3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees both the cue player and the AudioPlayers; onPause frees only the AudioPlayers.
        releaseCue();
        stopPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the AudioPlayers stop here; the cue player is released in onDestroy or on Next.
        stopPlay();
    }

    /**
     * Maps temp to the count-in sound: 0 gives to1, 1 gives to2, 2 gives to3, and any other value
     * returns 0.
     */
    private int rediaCount(int temp) {
        // The callers in this file pass only 0, 1 or 2, so they never receive the 0 fallback.
        int rediaCount = 0;
        switch (temp) {
            case 0:
                rediaCount = R.raw.to1;
                break;
            case 1:
                rediaCount = R.raw.to2;
                break;
            case 2:
                rediaCount = R.raw.to3;
                break;
        }
        return rediaCount;
    }
}
