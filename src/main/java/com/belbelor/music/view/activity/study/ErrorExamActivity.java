/*
 * Shows a learner's wrong answers from a practice exam one question at a time, marks the option
 * that was picked, and replays the question audio. onCreate reads an exam id and a flag from the
 * intent. Flag "1" fetches the error list through the learner's own presenter, and flag "2"
 * fetches it through the student presenter with a student id. When the list arrives,
 * showExaminationErrorList picks the entry at index, stores its saved choice and asks for the full
 * question. showQuestion then fills the screen and starts playText, which chains playCount and
 * playBgSound; stopPlay cuts that chain on retry, next, pause and destroy.
 */
package com.belbelor.music.view.activity.study;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.waveview.AudioPlayer;
import com.belbelor.music.R;
import com.belbelor.music.bean.study.ErrorSingleQuestionBean;
import com.belbelor.music.bean.study.ExaminationErrorListBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.ErrorSingleQuestionIView;
import com.belbelor.music.iView.study.ExaminationErrorIView;
import com.belbelor.music.presenter.study.ErrorSingleQuestionPresenter;
import com.belbelor.music.presenter.study.ExaminationErrorListPresenter;
import com.belbelor.music.presenter.study.ExaminationErrorListStudentPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.utils.largeImage.InputStreamBitmapDecoderFactory;
import com.belbelor.music.utils.largeImage.LargeImageView;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.widget.BigImagePopup;
import com.belbelor.music.view.widget.LollipopFixedWebView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ErrorExamActivity extends BaseActivity implements ExaminationErrorIView, ErrorSingleQuestionIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private LollipopFixedWebView tvTitle;
    private LargeImageView ivImage;
    private TextView tvA, tvB, tvC, tvD;
    private LinearLayout llA, llB, llC, llD;
    private ImageView ivA, ivB, ivC, ivD;
    private TextView tvAText, tvBText, tvCText, tvDText;
    private TextView tvAnswer;
    private RelativeLayout rlAnswer;
    private TextView tvAgain, tvNext;

    private ExaminationErrorListPresenter examinationErrorListPresenter;
    private ExaminationErrorListStudentPresenter examinationErrorListStudentPresenter;
    private ErrorSingleQuestionPresenter errorSingleQuestionPresenter;

    /**
     * Exam id from the intent, 0 when the extra is missing; it is sent with every list request,
     * including each press of the next button.
     */
    private int id;
    /**
     * Saved choice of the current entry as a string, "0" for unanswered or "1" to "4" for A to D;
     * showQuestion switches on it, so it is set before the question is requested.
     */
    private String error;
    private String student_id;
    /**
     * "1" or "2" picks which list presenter is used; with any other value no list is ever
     * requested, so nothing is shown.
     */
    private String flag;

    /**
     * Position in the error list of the question on screen; the next button increments it and
     * showExaminationErrorList reads it when a list arrives.
     */
    int index = 0;
    /**
     * Last question shown; the retry button replays its audio and skips playback while it is still
     * null.
     */
    private ErrorSingleQuestionBean.DataBean bean;
    private List<ExaminationErrorListBean.DataBeanX.DataBean> list;
    /**
     * Full address of the current title image, handed to the full-screen popup when the image is
     * tapped.
     */
    private String image;
    /**
     * Correct option as 1 to 4 for A to D; the option click handlers match only these values, so
     * any other value just highlights the tapped option.
     */
    private int right_answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        initViews();
        initListeners();
        // A missing id extra becomes 0.
        id = getIntent().getIntExtra("id", 0);
        flag = getIntent().getStringExtra("flag");
        // student_id is read only for flag "2", the only case that passes it to a presenter.
        if (!"1".equals(flag)) {
            if ("2".equals(flag)) {
                student_id = getIntent().getStringExtra("student_id");
            }
        }
        // Both list presenters are created and attached whatever the flag is, because the next
        // button calls the same one again later.
        examinationErrorListPresenter = new ExaminationErrorListPresenter();
        examinationErrorListPresenter.attachView(this);
        examinationErrorListStudentPresenter = new ExaminationErrorListStudentPresenter();
        examinationErrorListStudentPresenter.attachView(this);
        if ("1".equals(flag)) {
            examinationErrorListPresenter.getExaminationErrorList(id, false);
        } else {
            if ("2".equals(flag)) {
                examinationErrorListStudentPresenter.getExaminationErrorListStudent(id, student_id, false);
            }
        }
        // Only showExaminationErrorList uses this presenter, to load the entry chosen from the
        // list.
        errorSingleQuestionPresenter = new ErrorSingleQuestionPresenter();
        errorSingleQuestionPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        actionbar_title.setText("实战训练错题");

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
        tvAnswer = findViewById(R.id.tvAnswer);
        rlAnswer = findViewById(R.id.rlAnswer);
        tvAgain = findViewById(R.id.tvAgain);
        tvNext = findViewById(R.id.tvNext);
        // Color 0 is fully transparent, so the layout behind the web title shows through.
        tvTitle.setBackgroundColor(0);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Retry resets all option highlights to gray, re-enables the options, stops any audio and
        // hides the answer bar so the question can be answered again, then replays the question
        // audio. The button stays disabled until the next showQuestion enables it.
        tvAgain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Retry and next both need a network connection; without one they only show a
                // toast.
                if (Mutils.isNetworkAvailable()) {
                    setAllSelect();
                    select();
                    stopPlay();
                    rlAnswer.setVisibility(View.INVISIBLE);
                    if (bean != null) {
                        playText(bean.getTitle_sound(), bean.getBg_sound(), bean.getPlay_times());
                    }
                    tvAgain.setEnabled(false);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // The button label decides the action. The next label, set by showExaminationErrorList,
        // fetches the list again and advances index, and the done label closes the screen.
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (tvNext.getText().toString().trim().equals("下一题")) {
                        stopPlay();
                        // The list is requested again rather than read from the list field, and
                        // the new response drives the next question.
                        if ("1".equals(flag)) {
                            examinationErrorListPresenter.getExaminationErrorList(id, false);
                        } else if ("2".equals(flag)) {
                            examinationErrorListStudentPresenter.getExaminationErrorListStudent(id, student_id, false);
                        }
                        index++;
                    } else if (tvNext.getText().toString().trim().equals("完成")) {
                        finish();
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // Each option handler highlights its own letter, then compares it with right_answer. A
        // match shows the congratulation text; otherwise the text names the correct letter. For
        // example, with right_answer 3, tapping A shows the wrong-answer text ending in C.
        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectA();
                if (right_answer == 1) {
                    showAnimation("恭喜您,答对了！！");
                } else if (right_answer == 2) {
                    showAnimation("答错了，正确答案是：B");
                } else if (right_answer == 3) {
                    showAnimation("答错了，正确答案是：C");
                } else if (right_answer == 4) {
                    showAnimation("答错了，正确答案是：D");
                }
            }
        });

        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectB();
                if (right_answer == 2) {
                    showAnimation("恭喜您,答对了！！");
                } else if (right_answer == 1) {
                    showAnimation("答错了，正确答案是：A");
                } else if (right_answer == 3) {
                    showAnimation("答错了，正确答案是：C");
                } else if (right_answer == 4) {
                    showAnimation("答错了，正确答案是：D");
                }
            }
        });

        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectC();
                if (right_answer == 3) {
                    showAnimation("恭喜您,答对了！！");
                } else if (right_answer == 1) {
                    showAnimation("答错了，正确答案是：A");
                } else if (right_answer == 2) {
                    showAnimation("答错了，正确答案是：B");
                } else if (right_answer == 4) {
                    showAnimation("答错了，正确答案是：D");
                }
            }
        });

        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                selectD();
                if (right_answer == 4) {
                    showAnimation("恭喜您,答对了！！");
                } else if (right_answer == 1) {
                    showAnimation("答错了，正确答案是：A");
                } else if (right_answer == 2) {
                    showAnimation("答错了，正确答案是：B");
                } else if (right_answer == 3) {
                    showAnimation("答错了，正确答案是：C");
                }
            }
        });

        // The popup receives a one-item list holding the current image, opened at position 0.
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(image);
                new BigImagePopup(ErrorExamActivity.this, 0, list).showPopupWindow();
            }
        });
    }

    /**
     * The view interface requires these callbacks; this screen has no list adapter or refresh to
     * act on.
     */
    @Override
    public void notifyAdapter() {

    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void showExaminationErrorList(List<ExaminationErrorListBean.DataBeanX.DataBean> dataBeans) {
        // A null or empty list changes nothing, so the current question stays on screen.
        list = dataBeans;
        if (list != null && list.size() != 0) {
            // The label turns to done on the last entry. With 3 entries, index 0 and 1 show next
            // and index 2 shows done, so the next button never moves index past the end.
            if (list.size() == 1) {
                tvNext.setText("完成");
            } else {
                if (index + 1 == list.size()) {
                    tvNext.setText("完成");
                } else {
                    tvNext.setText("下一题");
                }
            }
            // get(index) needs index to be below the list size, which the done label keeps true
            // while the list length stays the same.
            error = dataBeans.get(index).getErr_selected();
            errorSingleQuestionPresenter.getErrorQuestion(dataBeans.get(index).getId());
        }
    }

    @Override
    public void show401() {
        // Writes to shared storage through SpUtil, then opens LoginActivity; this activity is not
        // finished.
        SpUtil.getInstance(ErrorExamActivity.this).putString("", "");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void showQuestion(ErrorSingleQuestionBean.DataBean dataBean) {
        // High priority and full disk caching apply only to the four option images loaded below.
        RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Retry is offered only for the learner's own errors; for flag "2" it is hidden.
        if ("1".equals(flag)) {
            tvAgain.setVisibility(View.VISIBLE);
        } else {
            if ("2".equals(flag)) {
                tvAgain.setVisibility(View.INVISIBLE);
            }
        }
        bean = dataBean;
        //图片是否存在
        if (dataBean.getTitle_img().equals("")) {//无图片
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            image = "http://image.music-study.example/" + dataBean.getTitle_img();
            Glide.with(this)
                    .load("http://image.music-study.example/" + dataBean.getTitle_img())
                    .downloadOnly(new SimpleTarget<File>() {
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
        // The question text is a server page loaded into the web view by question id.
        String url = UrlConfig.getTitle + "q_type=question&id=" + dataBean.getId();
        tvTitle.loadUrl(url);
        // All four rows are shown first, then each branch hides the ones it does not use.
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        llC.setVisibility(View.VISIBLE);
        llD.setVisibility(View.VISIBLE);
        // Text options need answer_type 1 and a right_answer other than -1. An empty C or D hides
        // that row, so a two-option question shows only A and B.
        if (dataBean.getAnswer_type() == 1 && dataBean.getRight_answer() != -1) {//文字回答
            ivA.setVisibility(View.GONE);
            ivB.setVisibility(View.GONE);
            ivC.setVisibility(View.GONE);
            ivD.setVisibility(View.GONE);
            tvAText.setVisibility(View.VISIBLE);
            tvBText.setVisibility(View.VISIBLE);
            tvCText.setVisibility(View.VISIBLE);
            tvDText.setVisibility(View.VISIBLE);
            tvAText.setText(dataBean.getAnswer_a());
            tvBText.setText(dataBean.getAnswer_b());
            tvCText.setText(dataBean.getAnswer_c());
            tvDText.setText(dataBean.getAnswer_d());
            if (dataBean.getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (dataBean.getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else if (dataBean.getAnswer_type() == 2 || dataBean.getAnswer_type() == 5) {//图片回答
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);
            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);
            Glide.with(this)
                    .load("http://image.music-study.example/" + dataBean.getAnswer_a())
                    .apply(options)
                    .into(ivA);
            Glide.with(this)
                    .load("http://image.music-study.example/" + dataBean.getAnswer_b())
                    .apply(options)
                    .into(ivB);
            Glide.with(this)
                    .load("http://image.music-study.example/" + dataBean.getAnswer_c())
                    .apply(options)
                    .into(ivC);
            Glide.with(this)
                    .load("http://image.music-study.example/" + dataBean.getAnswer_d())
                    .apply(options)
                    .into(ivD);
            if (dataBean.getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (dataBean.getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else {//无回答
            llA.setVisibility(View.GONE);
            llB.setVisibility(View.GONE);
            llC.setVisibility(View.GONE);
            llD.setVisibility(View.GONE);
            rlAnswer.setVisibility(View.INVISIBLE);
            tvAgain.setVisibility(View.INVISIBLE);
        }

        // Highlights the choice saved for this entry; "0" leaves all options gray and shows an
        // unanswered toast, and any other value changes no highlight.
        switch (error) {
            case "0":
                selectNo();
                ToastUtils.show("这道题未作答");
                break;
            case "1":
                selectA();
                break;
            case "2":
                selectB();
                break;
            case "3":
                selectC();
                break;
            case "4":
                selectD();
                break;
        }
        // Options stay disabled while a past answer is reviewed; only retry enables them again.
        unSelect();
        tvAgain.setEnabled(true);
        // This overrides the hide in the no-option branch above; only a right_answer outside 1 to
        // 4 hides the bar again.
        rlAnswer.setVisibility(View.VISIBLE);
        right_answer = dataBean.getRight_answer();
        if (dataBean.getRight_answer() == 1) {
            tvAnswer.setText("正确答案是: A");
        } else if (dataBean.getRight_answer() == 2) {
            tvAnswer.setText("正确答案是: B");
        } else if (dataBean.getRight_answer() == 3) {
            tvAnswer.setText("正确答案是: C");
        } else if (dataBean.getRight_answer() == 4) {
            tvAnswer.setText("正确答案是: D");
        } else {
            rlAnswer.setVisibility(View.INVISIBLE);
        }

        // Audio starts after the screen is filled, using the question's title sound, background
        // sound and play count.
        playText(dataBean.getTitle_sound(), dataBean.getBg_sound(), dataBean.getPlay_times());
    }

    /**
     * These static players are shared by every instance of this activity; stopPlay stops and
     * clears the two AudioPlayers.
     */
    private static MediaPlayer media;
    private static AudioPlayer audioText;
    private static AudioPlayer audioBg;

    /**
     * With a title sound, the title plays first, and its handler's what 0 message starts the count
     * clip to1 through playCount with count 0.
     */
    private void playText(String url, String bg_sound, int cycler) {
        // With no title sound, the background plays at count 0 and no count clip comes first. For
        // play_times 3 that gives background, to2, background at count 2, to3, background at count
        // 3, then nothing, since 3 minus 3 matches neither branch. With no background either,
        // nothing plays.
        if (url.equals("")) {
            if (!bg_sound.equals("")) {
                playBgSound(bg_sound, 0, cycler);
            }
        } else {
            audioText = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        playCount(bg_sound, 0, cycler);
                    }
                }
            });
            audioText.playUrl("http://image.music-study.example/" + url);
        }
    }

    /**
     * Maps the cue index to the spoken count clip: 0 to to1, 1 to to2 and 2 to to3. playCount is
     * only ever passed 0, 1 or 2 here. Any other index returns 0, which is not a raw resource.
     */
    private int rediaCount(int index) {
        switch (index) {
            case 0:
                return R.raw.to1;
            case 1:
                return R.raw.to2;
            case 2:
                return R.raw.to3;
        }
        return 0;
    }

    /**
     * Plays the spoken clip for count, then on completion plays the background with count plus 1;
     * for example, count 0 plays to1 and then the background at count 1.
     */
    private void playCount(String bg_sound, int count, int cycler) {
        // With no background sound there is nothing to count toward, so no clip is played.
        if (bg_sound.equals("")) {
            return;
        }
        // The previous clip player is stopped and released before it is replaced, so only one
        // MediaPlayer is held in the static field.
        if (media != null) {
            media.stop();
            media.release();
        }
        media = MediaPlayer.create(this, rediaCount(count));
        media.start();
        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playBgSound(bg_sound, count + 1, cycler);
            }
        });
    }

    private void playBgSound(String bg_sound, int count, int cycler) {
        // Chains the rest of the audio sequence from the play-time count. A what of 0 is the only
        // message handled. play_times 1 stops after one background play. With play_times 2 and a
        // title sound the order is title, to1, background (count 1), to2, background (count 2),
        // then it stops because count equals cycler. play_times 3 adds to3 and a third background.
        // Other values handle no message, so the background is not replayed.
        audioBg = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (cycler == 1) {
                        return;
                    } else if (cycler == 2) {
                        if (count != cycler) {
                            playCount(bg_sound, 1, cycler);
                        }
                    } else if (cycler == 3) {
                        if (cycler - count >= 2) {
                            playCount(bg_sound, 1, cycler);
                        } else if (cycler - count == 1) {
                            playCount(bg_sound, 2, cycler);
                        }
                    }
                }
            }
        });
        audioBg.playUrl("http://image.music-study.example/" + bg_sound);
    }

    /**
     * Disables all four option rows so taps do nothing.
     */
    private void unSelect() {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

    /**
     * Enables all four option rows again; only retry calls this.
     */
    private void select() {
        llA.setEnabled(true);
        llB.setEnabled(true);
        llC.setEnabled(true);
        llD.setEnabled(true);
    }

    /**
     * Resets every option letter to the gray outline used for unselected options.
     */
    private void setAllSelect() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlay only detaches the clip player's completion listener, so the clip player is
        // released here as well.
        stopPlay();
        if (media != null) {
            media.release();
            media = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops both AudioPlayers; a count clip already playing finishes, but
        // it no longer starts the background.
        stopPlay();
    }

    /**
     * Same gray outline on all four letters, used when the saved choice is "0".
     */
    private void selectNo() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    /**
     * Each select method fills its own letter with the solid highlight and resets the other three
     * to gray.
     */
    private void selectA() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectB() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectC() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    private void selectD() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
    }

    /**
     * Shows the answer bar with the given text and slides it in from the left.
     */
    private void showAnimation(String string) {
        rlAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(string);

        ScreenUtils.getScreenWidth(this);

        // The bar starts 800 pixels left of its resting place and slides there over 1000 ms.
        Animation mShowAction = new TranslateAnimation(-800, 0, 0, 0);
        mShowAction.setDuration(1000);
        mShowAction.setFillEnabled(true);
        rlAnswer.setAnimation(mShowAction);
        mShowAction.startNow();
    }

    /**
     * Stops and clears both AudioPlayers. For the clip player it only removes the completion
     * listener, which ends the chain without cutting a clip that is already playing.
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
        if (media != null) {
            media.setOnCompletionListener(null);
        }
    }
}
