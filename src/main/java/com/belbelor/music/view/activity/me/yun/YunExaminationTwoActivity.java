/*
 * Runs a timed exam screen: the question set arrives through showSubject, and next() renders each
 * question as text choices, image choices or a recording task, then plays a numbered intro clip,
 * an optional title sound and optional background audio with countdown clips before the answer
 * timer starts. Answers are appended to the shared YunQuestionSingle list by the option clicks,
 * the 20-second Time timeout, the 60-second Time1 timeout and the submit paths. Once the first
 * question is shown, position points one past the question on screen, so every handler reads index
 * position-1. On the last question a recording is made with MP3Recorder and uploaded through
 * QiniuYunUtil. The whole list is then sent through YunSubmitPresenter with 4 points per correct
 * entry, and its showYunSubmit callback opens the finish popup.
 */
package com.belbelor.music.view.activity.me.yun;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.czt.mp3recorder.MP3Recorder;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;
import com.belbelor.music.R;
import com.belbelor.music.bean.me.yun.YunQuestionBean;
import com.belbelor.music.bean.me.yun.YunSubjectBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.me.yun.YunSubjectIView;
import com.belbelor.music.iView.me.yun.YunSubmitIView;
import com.belbelor.music.presenter.me.yun.YunSubjectPresenter;
import com.belbelor.music.presenter.me.yun.YunSubmitPresenter;
import com.belbelor.music.utils.JsonParseUtil;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.QiniuYunUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.single.YunQuestionSingle;
import com.belbelor.music.view.widget.LollipopFixedWebView;
import com.belbelor.music.view.widget.YunOutPopup;
import com.white.progressview.HorizontalProgressView;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Acts as the view for two presenters: YunSubjectIView delivers the question set to showSubject,
 * and YunSubmitIView reports a finished submission to showYunSubmit.
 */
public class YunExaminationTwoActivity extends BaseActivity implements YunSubjectIView, YunSubmitIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private TextView tvTime;
    private TextView tvCount;
    //录音
    private LinearLayout llLuYin;
    //题目图片
    private ImageView ivImage;

    //选择题
    private LinearLayout llSelect;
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
    //完成并提交
    private TextView tvSubmit;
    /**
     * Filled by the onTick methods of both timers as a percentage of elapsed time.
     */
    private HorizontalProgressView progress1;
    /**
     * WebView that shows each question's title as a page; initViews configures it.
     */
    private LollipopFixedWebView tvTitle;
    private WebSettings webSettings;

    /**
     * Question set from the presenter; it is null until showSubject runs, and next() and every
     * answer handler dereference it.
     */
    private YunSubjectBean.DataBeanX bean;
    /**
     * Index of the next question to render. next() shows data[position] and then increments it, so
     * the question on screen sits at position-1. Position equal to the data size marks the last
     * question.
     */
    private int position=0;
    //题号音频播放对象
    static private MediaPlayer media1=null;
    //倒数音频播放对象
    static private MediaPlayer media2=null;
    //最后一题倒计时
    private Time1 time1Question;
    //答题倒计时
    private Time timeQuestion;
    private YunSubjectPresenter yunSubjectPresenter;
    private YunSubmitPresenter yunSubmitPresenter;
    private String title;
    private int right_answer;
    /**
     * Player for replaying the user's own recording; it is replaced on each replay and stopped by
     * stopPlay.
     */
    private AudioPlayer audioPlayer;
    /**
     * Path of the current recording. Empty means nothing usable was recorded, which the replay and
     * submit handlers check; resolveError resets it to empty.
     */
    private String filePath = "";
    /**
     * Remote path from a successful upload; it is set to empty on upload failure, and submit marks
     * the recording correct only when it is non-empty.
     */
    private String qnPath = "";
    /**
     * Background-audio player from playWork. Like media1, media2 and audioText it is static, so it
     * is shared by every instance of this screen, and stopPlay nulls it.
     */
    static private AudioPlayer player=null;
    static private AudioPlayer audioText=null;
    private MP3Recorder mRecorder;
    /**
     * False while the intro, title and background prompts play; set true when they finish, which
     * is also when the answer timer starts and the record button begins accepting taps.
     */
    private boolean isPlay=false;
    /**
     * Upload-settled flag: progress clears it, and success and failure both set it; submit waits
     * for it. It starts false, so submitting before any upload has settled asks the user to wait.
     */
    private boolean isqnPath=false;
    /**
     * True while recording runs. Time1.onFinish uses it to choose between stopping and uploading
     * the recording or submitting an empty answer, and the upload success callback auto-submits
     * only while it is still set.
     */
    private boolean isAudio=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_examination_two);
        //答题倒计时与最后一题倒计时
        timeQuestion = new Time(20*1000, 1*1000);
        time1Question = new Time1(60*1000, 1*1000);

        // Screen title passed in by the launching intent under the key title and shown in the
        // action bar.
        title = getIntent().getStringExtra("title");
        initViews();
        initListeners();
        // Attaching the view before getYunSubject lets the presenter call back into showSubject,
        // which renders the first question.
        yunSubjectPresenter=new YunSubjectPresenter();
        yunSubjectPresenter.attachView(this);
        yunSubjectPresenter.getYunSubject();

        yunSubmitPresenter=new YunSubmitPresenter();
        yunSubmitPresenter.attachView(this);
    }


    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        tvTime = findViewById(R.id.tvTime);
        tvCount = findViewById(R.id.tvCount);
        llLuYin = findViewById(R.id.llLuYin);

        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        llSelect = findViewById(R.id.llSelect);
        tvRadio = findViewById(R.id.tvRadio);
        tvPlayRadio = findViewById(R.id.tvPlayRadio);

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

        tvSubmit = findViewById(R.id.tvSubmit);
        progress1 = findViewById(R.id.progress1);

        //设置标题
        actionbar_title.setText(title);

        // The question title is shown as a web page: zoom is off, JavaScript is on and software
        // layer rendering is used. Background color 0 makes the page transparent so the layout
        // shows through.
        webSettings = tvTitle.getSettings();
        webSettings.setBuiltInZoomControls(false);// 设置是否支持多点触控
        webSettings.setSupportZoom(false);// 是否可以缩放
        tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE,null); //软件渲染
        webSettings.setDisplayZoomControls(false);// 设置是否显示自带的缩放控制控件
        webSettings.setJavaScriptEnabled(true);
        tvTitle.setBackgroundColor(0);
        // The bar starts empty; the timers fill it as the countdown runs.
        progress1.setProgress(0);

    }

    private void initListeners() {
        // Back finishes without submitting; onDestroy then cancels the timers and clears the
        // collected answers.
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();

            }
        });
        // Option A records answer "1" and marks it correct when right_answer is 1; B, C and D
        // below do the same with 2, 3 and 4. Each tap needs a network connection. It cancels the
        // 20-second timer before next() so that timer's onFinish cannot add a second entry for the
        // same question, and it stops any prompt audio.
        llA.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    timeQuestion.cancel();
                    tvTime.setText("倒计时：20s");
                    YunQuestionBean bean=new YunQuestionBean();
                    // position-1 is the question on screen, because next() has already advanced
                    // position.
                    bean.setId(YunExaminationTwoActivity.this.bean.getData().get(position-1).getId());
                    bean.setAnswer("1");
                    if (YunExaminationTwoActivity.this.bean.getData().get(position-1).getRight_answer()==1){
                        bean.setResult(true);
                    }else {
                        bean.setResult(false);
                    }
                    // Entries build up in the shared YunQuestionSingle list in answer order;
                    // onDestroy clears the list.
                    YunQuestionSingle.getInstance().addWorks(bean);
                    stopPlay();
                    next();
                }else{
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });

        // Same flow as option A, with answer "2".
        llB.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    timeQuestion.cancel();
                    tvTime.setText("倒计时：20s");
                    YunQuestionBean bean=new YunQuestionBean();
                    bean.setId(YunExaminationTwoActivity.this.bean.getData().get(position-1).getId());
                    bean.setAnswer("2");
                    if (YunExaminationTwoActivity.this.bean.getData().get(position-1).getRight_answer()==2){
                        bean.setResult(true);
                    }else {
                        bean.setResult(false);
                    }
                    YunQuestionSingle.getInstance().addWorks(bean);
                    stopPlay();
                    next();
                }else{
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
        // Same flow as option A, with answer "3".
        llC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    timeQuestion.cancel();
                    tvTime.setText("倒计时：20s");
                    YunQuestionBean bean=new YunQuestionBean();
                    bean.setId(YunExaminationTwoActivity.this.bean.getData().get(position-1).getId());
                    bean.setAnswer("3");
                    if (YunExaminationTwoActivity.this.bean.getData().get(position-1).getRight_answer()==3){
                        bean.setResult(true);
                    }else {
                        bean.setResult(false);
                    }
                    YunQuestionSingle.getInstance().addWorks(bean);
                    stopPlay();
                    next();
                }else{
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
        // Same flow as option A, with answer "4".
        llD.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    timeQuestion.cancel();
                    tvTime.setText("倒计时：20s");
                    YunQuestionBean bean=new YunQuestionBean();
                    bean.setId(YunExaminationTwoActivity.this.bean.getData().get(position-1).getId());
                    bean.setAnswer("4");
                    if (YunExaminationTwoActivity.this.bean.getData().get(position-1).getRight_answer()==4){
                        bean.setResult(true);
                    }else {
                        bean.setResult(false);
                    }
                    YunQuestionSingle.getInstance().addWorks(bean);
                    stopPlay();
                    next();
                }else{
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });

        // Recording toggles on the button's label text: the first tap starts recording and
        // relabels the button, and the second tap stops recording, disables the button and starts
        // the upload. Taps are refused until isPlay is set after the prompts.
        tvRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isPlay){
                    if (tvRadio.getText().toString().trim().equals("开始录音")){
                        startRecord();
                        tvRadio.setText("停止录音");
                        llLuYin.setVisibility(View.VISIBLE);
                        llLuYin.bringToFront();
                        tvPlayRadio.setVisibility(View.VISIBLE);
                        isAudio=true;
                    }else if (tvRadio.getText().toString().trim().equals("停止录音")){
                        // Stopping early cancels the 60-second timer so its onFinish cannot stop
                        // and upload the recording a second time.
                        time1Question.cancel();
                        stopRecord();
                        tvRadio.setText("录音结束");
                        tvRadio.setEnabled(false);
                        llLuYin.setVisibility(View.GONE);
                        // isAudio is cleared after the upload is started. When the upload callback
                        // arrives later it sees isAudio false, which leaves submission to
                        // tvSubmit.
                        uploadAvatar();
                        isAudio=false;
                    }
                }else{
                    ToastUtils.show("请等待标准音播放结束");
                }

            }
        });
        // Replay needs a recording (non-empty filePath) that has already been stopped, which the
        // label check confirms.
        tvPlayRadio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (filePath.equals("")){
                    ToastUtils.show("请先进行录制");
                }else {
                    if (tvRadio.getText().toString().trim().equals("停止录音")){
                        ToastUtils.show("请先点击停止录音");
                    }else {
                        playInModeStream();
                    }
                }
            }
        });
        // Final submission needs a recording and a settled upload. It appends the last answer,
        // serialises the whole list with JsonParseUtil.ListToStr and sends it with the exam id.
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    if (filePath.equals("")){
                        ToastUtils.show("请先录音");
                    }else {
                        if (isqnPath){
                            YunQuestionBean bean=new YunQuestionBean();
                            bean.setId(YunExaminationTwoActivity.this.bean.getData().get(position-1).getId());
                            bean.setAnswer(qnPath);
                            // A failed upload leaves no recording, which counts as no answer.
                            bean.setResult(!qnPath.equals(""));
                            YunQuestionSingle.getInstance().addWorks(bean);
                            String answer= JsonParseUtil.ListToStr(YunQuestionSingle.getInstance().getWorksList());
                            // Score is 4 per entry whose result is true; for example, 20 correct
                            // entries out of 25 give 80. The total is sent as a string next to the
                            // JSON answers.
                            int score = 0;
                            for (int i = 0; i<YunQuestionSingle.getInstance().getWorksList().size(); i++){
                                if (YunQuestionSingle.getInstance().getWorksList().get(i).isResult()){
                                    score+=4;
                                }
                            }
                            yunSubmitPresenter.submit(answer,score+"",YunExaminationTwoActivity.this.bean.getExam_id()+"","");
                        }else{
                            ToastUtils.show("请等待录音上传完成");
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }

            }
        });
    }

    private void playInModeStream() {

        // Needs a non-empty path whose file exists; otherwise a toast reports the missing file.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            if (audioPlayer!=null){
                audioPlayer.stop();
            }
            // Any earlier replay is stopped first. The handler does nothing beyond the default
            // message handling.
            audioPlayer = new AudioPlayer(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            });
            audioPlayer.playUrl(filePath);
        }else {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showSubject(YunSubjectBean.DataBeanX bean) {
        // Stores the question set and renders the first question; position is still 0 here, so
        // next() shows index 0.
        this.bean=bean;
        next();
    }

    /**
     * Renders data[position], starts its audio prompts and advances position. Callers must record
     * the previous answer first, because afterwards position-1 refers to the new question.
     */
    private void next() {

        // Shared Glide options for option and title images: the app icon as placeholder and error
        // image, high priority and full disk caching.
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        //判断是否有选择题
        if (bean.getData().get(position).getAnswer_type() == 1 && bean.getData().get(position).getRight_answer()!=-1) {
            // Text choices apply for answer_type 1 with a real right_answer (not -1): the image
            // views hide and the option texts show.
            llSelect.setVisibility(View.VISIBLE);
            tvRadio.setVisibility(View.GONE);
            tvPlayRadio.setVisibility(View.GONE);
            ivA.setVisibility(View.GONE);
            ivB.setVisibility(View.GONE);
            ivC.setVisibility(View.GONE);
            ivD.setVisibility(View.GONE);
            tvAText.setVisibility(View.VISIBLE);
            tvBText.setVisibility(View.VISIBLE);
            tvCText.setVisibility(View.VISIBLE);
            tvDText.setVisibility(View.VISIBLE);
            tvAText.setText(bean.getData().get(position).getAnswer_a());
            tvBText.setText(bean.getData().get(position).getAnswer_b());
            tvCText.setText(bean.getData().get(position).getAnswer_c());
            tvDText.setText(bean.getData().get(position).getAnswer_d());
            // An empty C or D text hides that whole row, so a two-option question shows only A and
            // B and the hidden rows cannot be tapped.
            if (bean.getData().get(position).getAnswer_c().equals("")){
                llC.setVisibility(View.GONE);
            }else{
                llC.setVisibility(View.VISIBLE);
            }
            if (bean.getData().get(position).getAnswer_d().equals("")){
                llD.setVisibility(View.GONE);
            }else{
                llD.setVisibility(View.VISIBLE);
            }
        } else if (bean.getData().get(position).getAnswer_type() == 2 || bean.getData().get(position).getAnswer_type() == 5) {
            // Image choices apply for answer_type 2 or 5. Each answer field holds an image name
            // appended to the image host prefix, and C and D rows hide when their field is empty,
            // as for text choices.
            llSelect.setVisibility(View.VISIBLE);
            tvRadio.setVisibility(View.GONE);
            tvPlayRadio.setVisibility(View.GONE);
            ivA.setVisibility(View.VISIBLE);
            ivB.setVisibility(View.VISIBLE);
            ivC.setVisibility(View.VISIBLE);
            ivD.setVisibility(View.VISIBLE);
            tvAText.setVisibility(View.GONE);
            tvBText.setVisibility(View.GONE);
            tvCText.setVisibility(View.GONE);
            tvDText.setVisibility(View.GONE);

            Glide.with(this)
                    .load("http://image.music-app.example/" +  bean.getData().get(position).getAnswer_a())
                    .apply(options)
                    .into(ivA);
            Glide.with(this)
                    .load("http://image.music-app.example/" +  bean.getData().get(position).getAnswer_b())
                    .apply(options)
                    .into(ivB);
            Glide.with(this)
                    .load("http://image.music-app.example/" +  bean.getData().get(position).getAnswer_c())
                    .apply(options)
                    .into(ivC);
            Glide.with(this)
                    .load("http://image.music-app.example/" +  bean.getData().get(position).getAnswer_d())
                    .apply(options)
                    .into(ivD);

            if (bean.getData().get(position).getAnswer_c().equals("")){
                llC.setVisibility(View.GONE);
            }else{
                llC.setVisibility(View.VISIBLE);
            }
            if (bean.getData().get(position).getAnswer_d().equals("")){
                llD.setVisibility(View.GONE);
            }else{
                llD.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other answer_type, including type 1 with right_answer -1, is a recording
            // question: the options hide and the record and replay buttons show.
            llSelect.setVisibility(View.GONE);
            tvRadio.setVisibility(View.VISIBLE);
            tvPlayRadio.setVisibility(View.VISIBLE);
        }



        // The shown number is 1-based; for example, position 0 displays question 1.
        tvCount.setText("第" +(position+1) + "题");
        // The title page comes from UrlConfig.getTitle with this question's id as a query
        // parameter.
        String urlTitle = UrlConfig.getTitle + "q_type=question" + "&id=" + bean.getData().get(position).getId();
        tvTitle.loadUrl(urlTitle);
        // An empty title_img hides the image view; otherwise the image loads from the image host.
        if (bean.getData().get(position).getTitle_img().equals("")){
            ivImage.setVisibility(View.GONE);
        }else{
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load("http://image.music-app.example/" +  bean.getData().get(position).getTitle_img())
                    .apply(options)
                    .into(ivImage);
        }


        right_answer = bean.getData().get(position).getRight_answer();
        // Locks recording until the new prompts finish; playCount or playWork set it back to true.
        isPlay=false;
        // A play_times of 3 is passed on as 2, and other values pass unchanged. This runs before
        // position++, so redia receives the 0-based index of the question being shown.
        playAuDio(bean.getData().get(position).getTitle_sound(),bean.getData().get(position).getBg_sound(),(bean.getData().get(position).getPlay_times()==3?2:bean.getData().get(position).getPlay_times()));

        // After the increment, position equal to the size means the question just shown is the
        // last one: the submit button appears and the label shows the 60-second limit. Otherwise
        // the label shows the 20-second limit.
        position++;
        if (position==bean.getData().size()){
            tvSubmit.setVisibility(View.VISIBLE);
            //录音倒计时60秒
            tvTime.setText("倒计时：60s");
        }else{
            tvSubmit.setVisibility(View.GONE);
            //答题倒计时20秒
            tvTime.setText("倒计时：20s");
        }
    }

    /**
     *
     * @param title_sound 音频题
     * @param bg_sound 时间音频
     * @param play_times 播放次数
     */
    private void playAuDio(String title_sound,String bg_sound,int play_times){
        // Prompt chain, step one: any earlier numbered clip is released, then the clip for this
        // index from redia plays. When it completes, the title sound plays if there is one and
        // hands over to playCount when its handler gets what 0; with an empty title sound it goes
        // to playCount at once. Both routes start at count 0.
        if (media1!=null){
            media1.stop();
            media1.release();
        }
        // MediaPlayer.create returns a prepared player, so start can follow directly.
        media1=MediaPlayer.create(this, redia(position));
        media1.start();
        media1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A title player left from an earlier question is stopped before a new one
                // replaces it.
                if (audioText!=null){
                    audioText.pause();
                    audioText.stop();
                }
                if (title_sound.equals("")) {
                    playCount(bg_sound,play_times,0);
                }else{
                    audioText = new AudioPlayer(YunExaminationTwoActivity.this, new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what==0){
                                playCount(bg_sound,play_times,0);
                            }
                        }
                    });
                    audioText.playUrl("http://image.music-app.example/" + title_sound);
                }
            }
        });
    }

    /**
     *  播放到数音频
     * @param bg_sound
     * @param count
     */
    private void playCount(String bg_sound, int cycler, int count){
        //当没有  to音频
        if (bg_sound.equals("")){
            // With no background sound there is nothing to count in, so recording unlocks and the
            // timer starts: Time1 (60 s) on the last question and Time (20 s) otherwise.
            isPlay=true;
            if(position==bean.getData().size()){
                time1Question.start();
            }else{
                timeQuestion.start();
            }
        }else{
            // With a background sound, a countdown clip from rediaCount(count) plays first, and
            // its completion calls playWork with count+1. Each background play is therefore
            // preceded by one countdown clip.
            if (media2!=null){
                media2.stop();
                media2.release();
            }
            media2=MediaPlayer.create(this, rediaCount(count));
            media2.start();
            media2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playWork(bg_sound,cycler,count+1);
                }
            });
        }
    }

    /**
     * 播放音频
     * @param urlMusic
     * @param cycler    播放周期 1:一个周期 2:两个周期 3:三个周期
     * @param count    播放周期当前周期数  1 开始播放 2播放第二个周期 3播放第三个周期
     */
    private void playWork(String urlMusic, int cycler, int count) {
        // Plays the background sound once; when the handler gets what 0, cycler and count decide
        // between another round through playCount and ending the chain. Trace for cycler 2:
        // playCount(count 0) plays to1, then playWork(count 1) plays. Because 1 != 2,
        // playCount(count 1) plays to2, then playWork(count 2) plays. Now count equals cycler, so
        // isPlay is set and the timer starts.
        player = new AudioPlayer(this, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==0){
                    // With one cycle, the first play ends the chain.
                    if (cycler==1){
                        isPlay=true;
                        if( position==bean.getData().size()){
                            time1Question.start();
                        }else{
                            timeQuestion.start();
                        }
                    }else if (cycler==2){
                        if (count!=cycler){
                            playCount(urlMusic,cycler,1);
                        }else{
                            isPlay=true;
                            if( position==bean.getData().size()){
                                time1Question.start();
                            }else{
                                timeQuestion.start();
                            }
                        }

                    }else if (cycler==3){
                        // For three cycles, the number of cycles left picks the next countdown
                        // index: 2 left goes to index 1, 1 left goes to index 2, and anything else
                        // ends the chain.
                        if (cycler-count==2){
                            playCount(urlMusic,cycler,1);
                        }else if (cycler-count==1){
                            playCount(urlMusic,cycler,2);
                        }else{
                            isPlay=true;
                            if( position==bean.getData().size()){
                                time1Question.start();
                            }else{
                                timeQuestion.start();
                            }
                        }
                    }
                }
            }
        });
        player.playUrl("http://image.music-app.example/" + urlMusic );
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // The app directory is created if missing; if mkdirs fails, a toast shows and recording
        // does not start.
        filePath = FileUtils.getAppPath();
        File file=new File(filePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Each recording gets a fresh UUID-named .mp3 file, so earlier recordings are not
        // overwritten.
        filePath=FileUtils.getAppPath()+ UUID.randomUUID()+".mp3";
        mRecorder = new MP3Recorder(new File(filePath));
        //录音错误事件
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Error message what 22 is reported as missing microphone permission, and the
                // recording is discarded.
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
            // A start failure also goes through resolveError, which deletes the file and empties
            // filePath so replay and submit see no recording.
            Toast.makeText(getContext(), "录音出现异常", Toast.LENGTH_SHORT).show();
            resolveError();
        }
    }

    /**
     * Stops the recorder only if it is still recording, so the error handler and a failed start
     * can both call this.
     */
    private void resolveError() {
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (mRecorder != null) {
            if (mRecorder.isRecording()) {
                mRecorder.stop();
            }
        }
    }
    /**
     * 结束录音
     */
    private void stopRecord() {
        // Does nothing unless a recorder exists and is recording, which lets onDestroy call it
        // unconditionally; pause is cleared before stop.
        if (mRecorder != null) {
            if (mRecorder.isRecording()) {
                mRecorder.setPause(false);
                mRecorder.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers keeps their onFinish from updating views or submitting after the
        // screen is gone. Clearing the singleton list keeps this session's answers out of the next
        // exam.
        super.onDestroy();
        timeQuestion.cancel();
        time1Question.cancel();
        stopPlay();
        stopRecord();
        YunQuestionSingle.getInstance().clearList();
    }
    /**
     * 暂停播放
     */
    private void stopPlay() {
        // Stops every player used here and nulls the references, and the MediaPlayer objects are
        // also released. It runs before moving to another question and on timeout, so a prompt
        // from one question does not overlap the next.
        if (player != null) {
            player.stop();
            player=null;
        }
        if (audioText!=null){
            audioText.stop();
            audioText=null;
        }
        if (media1!=null){
            media1.stop();
            media1.release();
            media1=null;
        }
        if (media2!=null){
            media2.stop();
            media2.release();
            media2=null;
        }
        if (audioPlayer!=null){
            audioPlayer.stop();
            audioPlayer=null;
        }
    }

    /**
     * Uploads the file at filePath. In the callback, succeed stores the remote path, progress
     * marks the upload unsettled, and failure stores an empty path but still marks the upload
     * settled.
     */
    private void uploadAvatar() {

        //处理七牛上传,得到对应的音频地址
        QiniuYunUtil qiniuYunUtil = new QiniuYunUtil();
        qiniuYunUtil.upLoadFileToQiNiu(this,0, 1, filePath);
        qiniuYunUtil.setQiniuUtilI(new QiniuYunUtil.QiniuUtilI() {
            @Override
            public void succeed(boolean flag, int index, String path) {
                // Only a true flag stores the path; a false flag changes nothing, so isqnPath
                // keeps its value.
                if (flag) {
                    qnPath = path;
                    isqnPath=true;
                    // isAudio is still set when the upload began in Time1.onFinish, which leaves
                    // it true. In that case the answer is recorded as correct and the list is
                    // submitted without waiting for tvSubmit.
                    if(isAudio){
                        isAudio=false;
                        YunQuestionBean bean=new YunQuestionBean();
                        bean.setId(YunExaminationTwoActivity.this.bean.getData().get(position-1).getId());
                        bean.setAnswer(qnPath);
                        bean.setResult(true);
                        YunQuestionSingle.getInstance().addWorks(bean);
                        String answer= JsonParseUtil.ListToStr(YunQuestionSingle.getInstance().getWorksList());
                        // Same scoring as tvSubmit: 4 points per true result.
                        int score = 0;
                        for (int i = 0; i<YunQuestionSingle.getInstance().getWorksList().size(); i++){
                            if (YunQuestionSingle.getInstance().getWorksList().get(i).isResult()){
                                score+=4;
                            }
                        }
                        yunSubmitPresenter.submit(answer,score+"",YunExaminationTwoActivity.this.bean.getExam_id()+"","");
                    }
                }
            }

            @Override
            public void progress(int index, int percent) {
                isqnPath=false;
            }

            @Override
            public void failure() {
                // A failed upload still counts as settled so tvSubmit can proceed; the empty path
                // makes that answer score false.
                qnPath="";
                isqnPath=true;
                ToastUtils.show("录音上传失败");

            }
        });

    }

    @Override
    public void showYunSubmit() {
        showFinishResult();
    }
    private void showFinishResult(){
        // The popup covers the screen and ignores outside touches, so its mode callback is the way
        // out. Mode 1 closes it and finishes the screen with result code 1024 for the caller.
        YunOutPopup yunOutPopup=new YunOutPopup(this);
        yunOutPopup.setPopupWindowFullScreen(true);
        yunOutPopup.setDismissWhenTouchOutside(false);
        yunOutPopup.showPopupWindow();
        yunOutPopup.setModeListener(new YunOutPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                if (mode==1){
                    yunOutPopup.dismiss();
                    setResult(1024);
                    finish();
                }
            }
        });
    }

    /**
     * Countdown for every question but the last. On expiry the prompts are stopped, the question
     * is recorded as answer "0" and marked wrong, and next() advances.
     */
    class Time extends CountDownTimer {
        Time(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            stopPlay();
            timeQuestion.cancel();
            tvTime.setText("倒计时：20s");
            YunQuestionBean bean=new YunQuestionBean();
            bean.setId(YunExaminationTwoActivity.this.bean.getData().get(position-1).getId());
            bean.setAnswer("0");
            bean.setResult(false);
            YunQuestionSingle.getInstance().addWorks(bean);
            next();
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvTime.setText("倒计时："+millisUntilFinished/1000+"s");
            // progress() maps seconds left to a percentage: 19 s gives 100-18*5 = 10 and 1 s gives
            // 100, so the bar fills as time runs out.
            progress1.setProgress(progress((int) (millisUntilFinished/1000)));
        }
    }

    /**
     * Countdown for the final question. On expiry an active recording is stopped and uploaded, and
     * the upload callback then submits; otherwise an empty wrong answer is added and the list is
     * submitted at once.
     */
    class Time1 extends CountDownTimer {
        Time1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            stopPlay();
            time1Question.cancel();

            // isAudio is left true on this path, which is what lets the upload success callback
            // submit.
            if (isAudio){
                stopRecord();
                tvRadio.setText("录音结束");
                tvRadio.setEnabled(false);
                llLuYin.setVisibility(View.GONE);
                uploadAvatar();
            }else{
                YunQuestionBean bean=new YunQuestionBean();
                bean.setId(YunExaminationTwoActivity.this.bean.getData().get(position-1).getId());
                bean.setAnswer("");
                bean.setResult(false);
                YunQuestionSingle.getInstance().addWorks(bean);
                String answer= JsonParseUtil.ListToStr(YunQuestionSingle.getInstance().getWorksList());
                int score = 0;
                for (int i = 0; i<YunQuestionSingle.getInstance().getWorksList().size(); i++){
                    if (YunQuestionSingle.getInstance().getWorksList().get(i).isResult()){
                        score+=4;
                    }
                }
                yunSubmitPresenter.submit(answer,score+"",YunExaminationTwoActivity.this.bean.getExam_id()+"","");
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvTime.setText("倒计时："+millisUntilFinished/1000+"s");
            // Percentage over 60 seconds with integer division: 59 s left gives 100-58*100/60 =
            // 100-96 = 4, and 1 s gives 100.
            progress1.setProgress(100-((int) (millisUntilFinished/1000)-1)*100/60);
        }
    }
    /**
     * Percentage for the 20-second countdown, 5 points per second: 20 s gives 5 and 1 s gives 100.
     */
    private int progress(int i){
        return 100-(i-1)*5;
    }
    /**
     * Maps a 0-based question index to its numbered raw clip, from index 0 to redia1 up to index
     * 44 to redia45; any other index leaves type at 0.
     */
    private int redia(int position){
        int type=0;
        switch (position){
            case 0:
                type= R.raw.redia1;
                break;
            case 1:
                type= R.raw.redia2;
                break;
            case 2:
                type= R.raw.redia3;
                break;
            case 3:
                type= R.raw.redia4;
                break;
            case 4:
                type= R.raw.redia5;
                break;
            case 5:
                type= R.raw.redia6;
                break;
            case 6:
                type= R.raw.redia7;
                break;
            case 7:
                type= R.raw.redia8;
                break;
            case 8:
                type= R.raw.redia9;
                break;
            case 9:
                type= R.raw.redia10;
                break;
            case 10:
                type= R.raw.redia11;
                break;
            case 11:
                type= R.raw.redia12;
                break;
            case 12:
                type= R.raw.redia13;
                break;
            case 13:
                type= R.raw.redia14;
                break;
            case 14:
                type= R.raw.redia15;
                break;
            case 15:
                type= R.raw.redia16;
                break;
            case 16:
                type= R.raw.redia17;
                break;
            case 17:
                type= R.raw.redia18;
                break;
            case 18:
                type= R.raw.redia19;
                break;
            case 19:
                type= R.raw.redia20;
                break;
            case 20:
                type= R.raw.redia21;
                break;
            case 21:
                type= R.raw.redia22;
                break;
            case 22:
                type= R.raw.redia23;
                break;
            case 23:
                type= R.raw.redia24;
                break;
            case 24:
                type= R.raw.redia25;
                break;
            case 25:
                type= R.raw.redia26;
                break;
            case 26:
                type= R.raw.redia27;
                break;
            case 27:
                type= R.raw.redia28;
                break;
            case 28:
                type= R.raw.redia29;
                break;
            case 29:
                type= R.raw.redia30;
                break;
            case 30:
                type= R.raw.redia31;
                break;
            case 31:
                type= R.raw.redia32;
                break;
            case 32:
                type= R.raw.redia33;
                break;
            case 33:
                type= R.raw.redia34;
                break;
            case 34:
                type= R.raw.redia35;
                break;
            case 35:
                type= R.raw.redia36;
                break;
            case 36:
                type= R.raw.redia37;
                break;
            case 37:
                type= R.raw.redia38;
                break;
            case 38:
                type= R.raw.redia39;
                break;
            case 39:
                type= R.raw.redia40;
                break;
            case 40:
                type= R.raw.redia41;
                break;
            case 41:
                type= R.raw.redia42;
                break;
            case 42:
                type= R.raw.redia43;
                break;
            case 43:
                type= R.raw.redia44;
                break;
            case 44:
                type= R.raw.redia45;
                break;
        }
        return type;
    }

    /**
     * Countdown clip for playCount: count 0 gives to1 and count 1 gives to2; any other count
     * leaves type at 0.
     */
    private int rediaCount(int count){
        int type=0;
        switch (count){
            case 0:
                type= R.raw.to1;
                break;
            case 1:
                type= R.raw.to2;
                break;
        }
        return type;
    }
}
