/*
 * Steps through a list of previously answered questions one at a time, showing each with the
 * option chosen before, the correct answer and a narration. The intent's flag picks the list
 * source: "1" asks one presenter for the list of id, "2" asks another with student_id added and
 * hides the replay button. Each list reply picks entry index and asks a third presenter for that
 * question, whose reply reaches showQuestion. showQuestion renders the stem in a web view, an
 * optional zoomable image and text or image options, then starts the audio chain. That chain runs
 * through playText, playCount and playBgSound, and stopPlay clears its static players before any
 * new playback.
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
import com.shuyu.waveview.AudioPlayer;
import com.belbelor.music.R;
import com.belbelor.music.bean.study.ErrorSingleQuestionBean;
import com.belbelor.music.bean.study.MoNiErrorQuestionBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.ErrorSingleQuestionIView;
import com.belbelor.music.iView.study.MoNiErrorQuestionIView;
import com.belbelor.music.presenter.study.ErrorSingleQuestionPresenter;
import com.belbelor.music.presenter.study.MoNiErrorQuestionPresenter;
import com.belbelor.music.presenter.study.MoNiErrorQuestionStudentPresenter;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for all three presenters: list replies arrive in showMoNiErrorQuestionList
 * and single-question replies in showQuestion, and the first always leads to the second.
 */
public class ErrorActivity extends BaseActivity implements MoNiErrorQuestionIView, ErrorSingleQuestionIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private LollipopFixedWebView tvTitle;
    private LargeImageView ivImage;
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
    private TextView tvAnswer;
    private RelativeLayout rlAnswer;
    private TextView tvAgain;
    private TextView tvNext;


    /**
     * Intent extra choosing the list source, "1" or "2"; any other value requests no list, so no
     * question ever appears.
     */
    private String flag;
    /**
     * Read only when flag is "2", and then passed with every list request.
     */
    private String student_id;
    /**
     * Intent extra passed to the list presenters; defaults to 0 when absent.
     */
    private int id;
    private MoNiErrorQuestionPresenter moNiErrorQuestionPresenter;
    private MoNiErrorQuestionStudentPresenter moNiErrorQuestionStudentPresenter;
    private List<MoNiErrorQuestionBean.DataBeanX.DataBean> list;
    private ErrorSingleQuestionPresenter errorSingleQuestionPresenter;
    /**
     * Position in the list of the entry on screen; starts at 0 and only grows, through the next
     * button.
     */
    int index = 0;
    /**
     * Option stored for the current entry as a string, "0" for unanswered or "1" to "4" for A to
     * D; set before each single-question request so showQuestion can highlight it.
     */
    private String error;
    /**
     * Current question, kept so replay can restart its audio; null until the first showQuestion.
     */
    private ErrorSingleQuestionBean.DataBean bean;
    /**
     * Correct option, 1 to 4 for A to D; any other value makes option taps highlight without
     * showing a verdict.
     */
    private int right_answer;
    /**
     * These players are static, so they are shared by every instance of this activity; stopPlay
     * stops and clears all three.
     */
    private static AudioPlayer audioText;
    private static AudioPlayer audioBg;
    private static MediaPlayer media;
    /**
     * Full URL of the title image, handed to the zoom popup when ivImage is tapped.
     */
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        initViews();
        initListeners();

        // flag has to be known before the list request below, because it selects which presenter
        // makes it.
        flag = getIntent().getStringExtra("flag");
        if ("1".equals(flag)) {

        } else if ("2".equals(flag)) {
            student_id = getIntent().getStringExtra("student_id");
        }
        id = getIntent().getIntExtra("id", 0);
        // Both list presenters are attached whatever the flag, and the next button later reuses
        // the one the flag chooses.
        moNiErrorQuestionPresenter = new MoNiErrorQuestionPresenter();
        moNiErrorQuestionPresenter.attachView(this);

        moNiErrorQuestionStudentPresenter = new MoNiErrorQuestionStudentPresenter();
        moNiErrorQuestionStudentPresenter.attachView(this);

        if ("1".equals(flag)) {
            moNiErrorQuestionPresenter.getMoNiErrorQuestionList(id, false);
        } else if ("2".equals(flag)) {
            moNiErrorQuestionStudentPresenter.getMoNiErrorQuestionList(id, student_id, false);
        }

        // Receives the entry ids that showMoNiErrorQuestionList picks out of each list reply.
        errorSingleQuestionPresenter = new ErrorSingleQuestionPresenter();
        errorSingleQuestionPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        actionbar_title.setText("模拟训练错题");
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

        tvTitle.setBackgroundColor(0);//设置webView背景透明
    }


    private void initListeners() {
        // Only finishes; onPause already stops any playing audio.
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        //重播
        tvAgain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Replay resets the badges, unlocks the option rows, hides the answer panel and
                // restarts the audio from the title. stopPlay runs first so handlers of the old
                // players cannot continue the previous chain. The button then disables itself, and
                // only the next showQuestion re-enables it.
                if (Mutils.isNetworkAvailable()) {
                    setAllSelect();
                    select();
                    stopPlay();
                    rlAnswer.setVisibility(View.INVISIBLE);
                    // bean is null before the first question arrives; replay then only resets the
                    // views.
                    if (bean != null) {
                        playText(bean.getTitle_sound(), bean.getBg_sound(), bean.getPlay_times());
                    }
                    tvAgain.setEnabled(false);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        tvNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // The label chooses the action; showMoNiErrorQuestionList sets it to "下一题"
                    // while entries remain and to "完成" on the last one.
                    if (tvNext.getText().toString().trim().equals("下一题")) {
                        // Audio stops, the whole list is requested again and index advances, and
                        // the next list reply reads index to pick the entry to show.
                        stopPlay();
                        if ("1".equals(flag)) {
                            moNiErrorQuestionPresenter.getMoNiErrorQuestionList(id, false);
                        } else if ("2".equals(flag)) {
                            moNiErrorQuestionStudentPresenter.getMoNiErrorQuestionList(id, student_id, false);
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
        // Each option row highlights its badge and slides in a verdict against right_answer. For
        // example, tapping A with right_answer 3 reports C as correct. showQuestion disables the
        // rows, so a tap registers only after a replay enables them.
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
        // Opens the popup with the single title-image URL; ivImage is only visible when the
        // question has one.
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ArrayList<String> strings = new ArrayList<>();
                strings.add(image);
                BigImagePopup bigImagePopup = new BigImagePopup(ErrorActivity.this, 0, strings);
                bigImagePopup.showPopupWindow();
            }
        });
    }

    @Override
    public void stopRefresh() {


    }


    @Override
    public void notifyAdapter() {

    }

    @Override
    public void show401() {
        SpUtil.getInstance(this).putString("", "");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void showQuestion(ErrorSingleQuestionBean.DataBean bean) {
        RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The replay button is visible only for flag "1".
        if ("1".equals(flag)) {
            tvAgain.setVisibility(View.VISIBLE);
        } else if ("2".equals(flag)) {
            tvAgain.setVisibility(View.INVISIBLE);
        }

        this.bean = bean;
        // An empty title_img hides the image view; otherwise Glide downloads the file and
        // LargeImageView decodes it from a stream over that file.
        if (bean.getTitle_img().equals("")) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            image =   "http://media.example/"+bean.getTitle_img();
            Glide.with(this)
                    .load("http://media.example/"+bean.getTitle_img())
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            try {
                                InputStream in = new FileInputStream(resource);
                                ivImage.setImage(new InputStreamBitmapDecoderFactory(in));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // The stem is shown as a page loaded from the title endpoint with this question's id.
        String url =  UrlConfig.getTitle+"q_type=question" + "&id=" + bean.getId();
        tvTitle.loadUrl(url);
        llA.setVisibility(View.VISIBLE);
        llB.setVisibility(View.VISIBLE);
        llC.setVisibility(View.VISIBLE);
        llD.setVisibility(View.VISIBLE);
        // Options appear as text for answer_type 1 and as images from the media host for types 2
        // and 5. Any other type hides all four rows. So does type 1 with right_answer -1, which
        // misses the first branch and falls to the last.
        if (bean.getAnswer_type() == 1 && bean.getRight_answer() != -1) {
            ivA.setVisibility(View.GONE);
            ivB.setVisibility(View.GONE);
            ivC.setVisibility(View.GONE);
            ivD.setVisibility(View.GONE);
            tvAText.setVisibility(View.VISIBLE);
            tvBText.setVisibility(View.VISIBLE);
            tvCText.setVisibility(View.VISIBLE);
            tvDText.setVisibility(View.VISIBLE);
            tvAText.setText(bean.getAnswer_a());
            tvBText.setText(bean.getAnswer_b());
            tvCText.setText(bean.getAnswer_c());
            tvDText.setText(bean.getAnswer_d());


            // C and D rows are hidden when their text is empty, so a two-option question shows
            // only A and B.
            if (bean.getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (bean.getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else if (bean.getAnswer_type() == 2 || bean.getAnswer_type() == 5) {
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);
            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);
            Glide.with(this).load("http://media.example/" + bean.getAnswer_a()).apply(requestOptions).into(ivA);
            Glide.with(this).load("http://media.example/" + bean.getAnswer_b()).apply(requestOptions).into(ivB);
            Glide.with(this).load("http://media.example/" + bean.getAnswer_c()).apply(requestOptions).into(ivC);
            Glide.with(this).load("http://media.example/" + bean.getAnswer_d()).apply(requestOptions).into(ivD);
            if (bean.getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (bean.getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }

        } else {
            llA.setVisibility(View.GONE);
            llB.setVisibility(View.GONE);
            llC.setVisibility(View.GONE);
            llD.setVisibility(View.GONE);
        }
        // Highlights the stored answer; "0" grays every badge and toasts that the question was
        // unanswered, and any other value leaves the badges as they were.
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
        // Rows stay locked while the stored and correct answers are on screen; replay is the only
        // action that unlocks them.
        unSelect();
        tvAgain.setEnabled(true);
        rlAnswer.setVisibility(View.VISIBLE);
        // right_answer is kept for the option listeners; values outside 1 to 4 leave the panel's
        // previous text in place.
        right_answer = bean.getRight_answer();
        if (bean.getRight_answer() == 1) {
            tvAnswer.setText("正确答案是: A");
        } else if (bean.getRight_answer() == 2) {
            tvAnswer.setText("正确答案是: B");
        } else if (bean.getRight_answer() == 3) {
            tvAnswer.setText("正确答案是: C");
        } else if (bean.getRight_answer() == 4) {
            tvAnswer.setText("正确答案是: D");
        }
        // Audio starts on every load, not only on replay.
        playText(bean.getTitle_sound(), bean.getBg_sound(), bean.getPlay_times());

    }

    @Override
    public void showMoNiErrorQuestionList(List<MoNiErrorQuestionBean.DataBeanX.DataBean> list) {
        this.list = list;
        if (list == null || list.size() == 0) {

        } else {
            // The last entry gets "完成". For example, with three entries, index 0 and 1 show "下一题"
            // and index 2 shows "完成".
            if (list.size() == 1) {
                tvNext.setText("完成");
            } else {
                if (index + 1 == list.size()) {
                    tvNext.setText("完成");
                } else {
                    tvNext.setText("下一题");
                }
            }
            // err_selected is stored before the request because showQuestion's highlight switch
            // reads it.
            error = list.get(index).getErr_selected();
            errorSingleQuestionPresenter.getErrorQuestion(list.get(index).getId());
        }


    }

    /**
     * Starts the narration chain. With a title sound, that sound plays first, then a cue and the
     * background; without one, the background plays at once with count 0. cycler is play_times and
     * decides how often the background repeats (see playBgSound).
     */
    private void playText(String sound, String bg_sound, int cycler) {
        if (sound.equals("")) {
            if (!bg_sound.equals("")) {
                playBgSound(bg_sound, 0, cycler);
            }
        } else {
            // When the title player's handler gets a message with what 0, the cue chain starts at
            // count 0.
            audioText = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        playCount(bg_sound, 0, cycler);
                    }
                }
            });
            audioText.playUrl("http://media.example/" + sound);
        }
    }

    /**
     * Plays the bundled cue for count, then the background with count + 1. An empty background
     * ends the chain here with no cue.
     */
    private void playCount(String bg_sound, int count, int cycler) {
        if (!bg_sound.equals("")) {
            // Any earlier cue is stopped and released first so only one MediaPlayer is held at a
            // time.
            if (media != null) {
                media.stop();
                media.release();
            }
            // rediaCount maps 0 to to1, 1 to to2 and 2 to to3. This chain only ever passes 0, 1 or 2.
            media = MediaPlayer.create(this, rediaCount(count));
            media.start();
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playBgSound(bg_sound, count + 1, cycler);
                }
            });
        }

    }

    /**
     * Plays the background. When its handler gets what 0, the handler decides from count and
     * cycler whether another cue-and-background round follows. With a title and cycler 3, the
     * trace is: cue to1, background count 1; 3 - 1 = 2 gives cue to2, background count 2; 3 - 2 =
     * 1 gives cue to3, background count 3; then 0 ends the chain. Without a title, cycler 2 gives
     * background count 0, then cue to2, then background count 2, then the chain ends.
     */
    private void playBgSound(String bg_sound, int count, int cycler) {
        audioBg = new AudioPlayer(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // cycler 1 plays the background once. Values other than 1 to 3 also end the
                    // chain after one play.
                    if (cycler == 1) {

                    } else if (cycler == 2) {
                        // For cycler 2, the chain ends once count reaches 2; a start from count 0
                        // or 1 leads to one more round with the to2 cue.
                        if (count != cycler) {
                            playCount(bg_sound, 1, cycler);
                        } else {

                        }
                    } else if (cycler == 3) {
                        // A count of 0 or 1 leads to the to2 cue, a count of 2 leads to to3, and a
                        // count of 3 ends the chain.
                        if (cycler - count >= 2) {
                            playCount(bg_sound, 1, cycler);
                        } else if (cycler - count == 1) {
                            playCount(bg_sound, 2, cycler);
                        } else {

                        }
                    }
                }

            }
        });
        audioBg.playUrl("http://media.example/" + bg_sound);
    }

    /**
     * Locks the four option rows so taps are ignored.
     */
    private void unSelect() {
        llA.setEnabled(false);
        llB.setEnabled(false);
        llC.setEnabled(false);
        llD.setEnabled(false);
    }

    /**
     * Unlocks the four option rows; only replay calls this.
     */
    private void select() {
        llA.setEnabled(true);
        llB.setEnabled(true);
        llC.setEnabled(true);
        llD.setEnabled(true);
    }

    /**
     * Returns every option badge to the gray outline before a replay.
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
        stopPlay();
    }

    @Override
    protected void onPause() {
        // Leaving the screen silences it; coming back does not restart the audio, but replay or
        // next does.
        super.onPause();
        stopPlay();
    }

    /**
     * All badges gray; used when the stored answer is "0".
     */
    private void selectNo() {
        tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
        tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
    }

    /**
     * Gives badge A the solid main shape and the others the gray outline; selectB to selectD
     * follow the same pattern for their own badge.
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
     * Shows tv in the answer panel and slides the panel in from 800 pixels left of its place over
     * one second.
     */
    private void showAnimation(String tv) {
        rlAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(tv);
        Animation translateAnimation = new TranslateAnimation(-800, 0, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillEnabled(true);
        rlAnswer.setAnimation(translateAnimation);// rlAnswer是需要显示动画的组件
        translateAnimation.startNow();
    }


    /**
     * Values other than 0, 1 and 2 return 0, which is not a resource id.
     */
    private int rediaCount(int i) {
        int id = 0;
        switch (i) {
            case 0:
                id = R.raw.to1;
                break;
            case 1:
                id = R.raw.to2;
                break;
            case 2:
                id = R.raw.to3;
                break;
        }
        return id;

    }

    /**
     * Stops the title, cue and background players and drops them, so that handlers from old players
     * cannot continue the chain. Called on pause, on destroy, before moving on, and before a
     * replay.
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
            media.stop();
            media.release();
            media = null;
        }
    }

}
