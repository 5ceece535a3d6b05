/*
 * Shows one wrongly answered question for review. onCreate reads the question id and the chosen
 * wrong option from the intent and asks ErrorSingleQuestionPresenter for the question.
 * showQuestion then fills the title web view, the optional title image, the option rows, the
 * highlighted wrong choice and the correct-answer text. It ends by starting an audio chain: a
 * title clip through one AudioPlayer, then bundled count clips from res/raw via MediaPlayer
 * alternating with a background clip via a second AudioPlayer, with play_times setting how many
 * rounds play. The three players live in static fields shared by every instance; onPause stops
 * both AudioPlayers and onDestroy also releases the MediaPlayer.
 */
package com.belbelor.music.view.activity.study;

import android.content.Intent;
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
import com.belbelor.music.bean.study.ErrorSingleQuestionBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.study.ErrorSingleQuestionIView;
import com.belbelor.music.presenter.study.ErrorSingleQuestionPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.largeImage.InputStreamBitmapDecoderFactory;
import com.belbelor.music.utils.largeImage.LargeImageView;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.widget.BigImagePopup;
import com.belbelor.music.view.widget.LollipopFixedWebView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 错题解析页面
 */
public class ErrorQuestionActivity extends BaseActivity implements ErrorSingleQuestionIView {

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

    /**
     * Question id from the intent, 0 when the extra is absent; error keeps the picked wrong option
     * as a string and drives the highlight switch in showQuestion.
     */
    private int id;
    private String error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_question);
        // Views and listeners are wired before the request is sent, so showQuestion finds every
        // field set whenever the result arrives.
        initViews();
        initListeners();
        id = getIntent().getIntExtra("id", 0);
        error = getIntent().getStringExtra("error");
        errorSingleQuestionPresenter = new ErrorSingleQuestionPresenter();
        // The presenter is attached before getErrorQuestion is called; showQuestion and show401
        // are this class's ErrorSingleQuestionIView methods.
        errorSingleQuestionPresenter.attachView(this);
        errorSingleQuestionPresenter.getErrorQuestion(id);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        actionbar_title.setText("错题");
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
        // A color of 0 makes the web view's background transparent, so the layout behind the title
        // shows through.
        tvTitle.setBackgroundColor(0);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Shows the single title image URL saved by showQuestion in a full-screen popup;
                // ivImage is only made visible on the branch that also sets image.
                ArrayList<String> urls=new ArrayList<>();
                urls.add(image);
                BigImagePopup bigImagePopup=new BigImagePopup(ErrorQuestionActivity.this,0,urls);
                bigImagePopup.showPopupWindow();
            }
        });
    }

    @Override
    public void show401() {
        // Writes through SpUtil, then opens LoginActivity without finishing this screen, so it
        // stays on the back stack.
        SpUtil.getInstance(this).putString("", "");
        startActivity(new Intent(this, LoginActivity.class));
    }

    private ErrorSingleQuestionPresenter errorSingleQuestionPresenter;
    /**
     * Full URL of the title image; it is set only when showQuestion finds a non-empty title_img,
     * and the image click handler reads it.
     */
    private String image;

    @Override
    public void showQuestion(ErrorSingleQuestionBean.DataBean dataBean) {
        // Applied only to the four option images in the picture branch; the app icon stands in
        // while loading and on failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // With no title image the view is hidden. Otherwise the file is downloaded through Glide
        // and decoded from a stream by LargeImageView, and any decode error is only printed.
        if (dataBean.getTitle_img().equals("")){
            ivImage.setVisibility(View.GONE);
        }else {
            ivImage.setVisibility(View.VISIBLE);
            image="http://image.example/"+dataBean.getTitle_img();
            Glide.with(this).load("http://image.example/"+dataBean.getTitle_img()).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    try {
                        ivImage.setImage(new InputStreamBitmapDecoderFactory(new FileInputStream(resource)));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

            // The web view renders the question title by appending this question's id to the
            // configured base URL.
            String getTitle = UrlConfig.getTitle+"q_type=question&id="+dataBean.getId();
            tvTitle.loadUrl(getTitle);



        // Type 1 with a right answer other than -1 shows text options, and types 2 and 5 load each
        // option as an image. Anything else, including type 1 with right answer -1, hides all four
        // option rows and the answer row. In both option branches rows C and D are hidden when
        // their value is empty, so a question can show two, three or four options.
        if (dataBean.getAnswer_type() == 1 && dataBean.getRight_answer() != -1) {
            //文本答案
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
        } else if (dataBean.getAnswer_type() == 2 || dataBean.getAnswer_type() == 5) {
            //图片答案
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);
            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);
            Glide.with(this).load("http://image.example/" + dataBean.getAnswer_a()).apply(options).into(ivA);
            Glide.with(this).load("http://image.example/" + dataBean.getAnswer_b()).apply(options).into(ivB);
            Glide.with(this).load("http://image.example/" + dataBean.getAnswer_c()).apply(options).into(ivC);
            Glide.with(this).load("http://image.example/" + dataBean.getAnswer_d()).apply(options).into(ivD);
            if (dataBean.getAnswer_c().equals("")) {
                llC.setVisibility(View.GONE);
            }
            if (dataBean.getAnswer_d().equals("")) {
                llD.setVisibility(View.GONE);
            }
        } else {
            llA.setVisibility(View.GONE);
            llB.setVisibility(View.GONE);
            llC.setVisibility(View.GONE);
            llD.setVisibility(View.GONE);
            rlAnswer.setVisibility(View.GONE);
        }

        // Marks the option the user picked. For "2" the B circle gets the solid drawable and A, C
        // and D the outlined one; any other value leaves the layout's backgrounds.
        switch (error) {
            case "1":
                //A
                tvA.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                break;
            case "2":
                tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                tvB.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                break;
            case "3":
                tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                tvC.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                tvD.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                break;
            case "4":
                tvA.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                tvB.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                tvC.setBackground(getResources().getDrawable(R.drawable.shape_gray_circular_line));
                tvD.setBackground(getResources().getDrawable(R.drawable.shape_main_circular_solid));
                break;
        }

        // Right answer 1–4 maps to letters A–D; any other value, such as -1, leaves tvAnswer with
        // its layout text.
        if (dataBean.getRight_answer()==1){
            tvAnswer.setText("正确答案是: A");
        }else if (dataBean.getRight_answer()==2){
            tvAnswer.setText("正确答案是: B");
        }else if (dataBean.getRight_answer()==3){
            tvAnswer.setText("正确答案是: C");
        }else if (dataBean.getRight_answer()==4){
            tvAnswer.setText("正确答案是: D");
        }

        // play_times becomes cycler, the round count that playBgSound checks.
        playText(dataBean.getTitle_sound(),dataBean.getBg_sound(),dataBean.getPlay_times());
    }

    /**
     * With no title sound it goes straight to the background clip at count 0, or plays nothing
     * when that is empty too. Otherwise it plays the title clip and, when its handler receives
     * what 0, starts the count chain at 0. Example with cycler 3: title, to1, bg, to2, bg, to3,
     * bg.
     */
    private void playText(String title_sound,final String bg_sound, final int cycler) {
            if (title_sound.equals("")){
                if (!bg_sound.equals("")){
                    playBgSound(bg_sound,0,cycler);
                }
            }else {
                audioText=new AudioPlayer(this, new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what==0){
                            playCount(bg_sound,0,cycler);
                        }
                    }
                });
                audioText.playUrl("http://image.example/" +
                        title_sound);
            }
    }

    /**
     * Releases any previous MediaPlayer and plays the bundled clip chosen by rediaCount(count). On
     * completion it plays the background clip with count + 1. An empty bg_sound does nothing,
     * which ends the chain.
     */
    private void playCount(String bg_sound,int count,int cycler){
        if (!bg_sound.equals("")){
            if (media!=null){
                media.stop();
                media.release();
            }
            media=MediaPlayer.create(this,rediaCount(count));
            media.start();
            final String finalUrl=bg_sound;
            final int finalCount=count;
            final int finalCycler=cycler;
            media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playBgSound(finalUrl,finalCount+1,finalCycler);
                }
            });
        }
    }

    /**
     * Plays the background clip, and on handler message 0 decides whether another round follows.
     * With cycler 2 it goes on to clip to2 unless count is already 2. With cycler 3 it plays to2
     * while at least two rounds remain and to3 when one remains. Any other cycler stops after this
     * clip. Trace for cycler 2 from the title path: count 1, then to2, then count 2, then stop.
     */
    private void playBgSound(final String bg_sound, final int count,final int cycler) {
        audioBg =new AudioPlayer(this, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==0){
                    if (cycler==2){
                        if (count!=cycler){
                            playCount(bg_sound,1,cycler);
                        }
                    }else if (cycler==3){
                        if (cycler-count>=2){
                            playCount(bg_sound, 1,cycler);
                        }else if (cycler-count==1){
                            playCount(bg_sound, 2,cycler);
                        }
                    }
                }
            }
        });
        audioBg.playUrl("http://image.example/" +
                bg_sound);
    }

    /**
     * Count 0 maps to clip to1, count 1 to clip to2 and count 2 to clip to3.
     */
    private int rediaCount(int count){
        // Any count outside 0–2 returns 0.
        int redia=0;
        switch (count){
            case 0:
                redia= R.raw.to1;
                break;
            case 1:
                redia= R.raw.to2;
                break;
            case 2:
                redia= R.raw.to3;
                break;
        }
        return redia;
    }

    /**
     * Static, so every instance of this activity shares these players; a newer screen's playback
     * replaces the references an older one set.
     */
    private static MediaPlayer media;
    private static AudioPlayer audioText; // 获取语音文本
    private static AudioPlayer audioBg;//语音

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the static references means a later playCount finds no old MediaPlayer to stop
        // or release.
        if (media!=null){
            media.release();
            media=null;
        }
        if (audioBg !=null){
            audioBg.stop();
            audioBg =null;
        }
        if (audioText!=null){
            audioText.stop();
            audioText=null;
        }
    }

    @Override
    protected void onPause() {
        // Stops and drops both network players when the screen loses focus; the MediaPlayer is
        // released only in onDestroy.
        super.onPause();
        if (audioBg !=null){
            audioBg.stop();
            audioBg =null;
        }
        if (audioText!=null){
            audioText.stop();
            audioText=null;
        }
    }
}
