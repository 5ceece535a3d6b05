/*
 * One page of the home banner pager that shows either a looping video or a clickable image, chosen
 * by the index string in the first argument. Index "0" asks HomeVideoPresenter for a video, and
 * showVideo then builds the GSY player and starts it in a paused state. Any other index loads an
 * image named by the second argument and routes taps by the code in the third. The pause button,
 * the StopPlayEvent subscriber and onPause all drive the same player together with the shared
 * isPlay flag and the button icon. The fragment registers with the default EventBus when its view
 * is created, and onDestroy unregisters it and releases the player.
 */
package com.belbelor.music.view.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.belbelor.music.R;
import com.belbelor.music.bean.home.HomeVideoBean;
import com.belbelor.music.iView.home.HomeVideoIView;
import com.belbelor.music.presenter.home.HomeVideoPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.home.OnlineExercisesActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.study.AnswerStatisticsActivity;
import com.belbelor.music.view.activity.study.MyErrorTopicActivity;
import com.belbelor.music.view.activity.study.MyExamsActivity;
import com.belbelor.music.view.event.StopPlayEvent;
import com.belbelor.music.view.fragment.base.BaseFragment;
import com.belbelor.music.view.widget.LandLayoutVideo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple Fragment subclass.
 * Use the {@link BannerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BannerFragment extends BaseFragment implements HomeVideoIView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Filled from the arguments in initAllMembersView: the page index, the image path, and the
     * tap-target code.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;


    private FrameLayout flVideo ,flImage;
    private ImageView ivStop ,ivImage;
    private LandLayoutVideo detailPlayer;

    /**
     * Created only in playVideo, so it stays null on image pages.
     */
    private OrientationUtils orientationUtils;

    private HomeVideoPresenter homeVideoPresenter;

    /**
     * Mirrors the pause button: true means the next tap pauses. playVideo resets it to false
     * because the video starts paused.
     */
    private boolean isPlay = true;

    public BannerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param3 Parameter 3.
     * @return A new instance of fragment BannerFragment.
     */
    public static BannerFragment newInstance(String param1, String param2,String param3) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle bundle) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }

        // initAllMembersView runs on every onCreateView, which can happen more than once in one
        // fragment lifetime, while unregistering happens only in onDestroy. EventBus throws if the
        // same subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void initView(View view) {
        flVideo =   view.findViewById(R.id.flVideo);
        ivStop =    view.findViewById(R.id.ivStop);
        detailPlayer =      view.findViewById(R.id.plVideoView);
        flImage =   view.findViewById(R.id.flImage);
        ivImage =   view.findViewById(R.id.ivImage);

        // Attaching the presenter here means showVideo is called only after the views above are
        // bound.
        homeVideoPresenter = new HomeVideoPresenter();
        homeVideoPresenter.attachView(this);
        // Toggles the pause state. If isPlay is true, the player is paused and the start icon is
        // shown; otherwise it resumes and the stop icon is shown. Because playVideo leaves isPlay
        // false, the first tap after load calls setPasue(false).
        ivStop.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isPlay){
                    detailPlayer.setPasue(true);
                    isPlay = false;
                    ivStop.setImageResource(R.mipmap.start_play_icon);
                }else {
                    detailPlayer.setPasue(false);
                    isPlay = true;
                    ivStop.setImageResource(R.mipmap.stop_play_icon);
                }
            }
        });

        // Only the page with index "0" loads a video. HomeFragment makes that the empty
        // placeholder entry it inserts at the front of the banner list.
        if(mParam1.equals("0")){
            homeVideoPresenter.getVideo();
        }else {
            showElse();
        }
    }

    /**
     * Image mode: the video frame is hidden, but detailPlayer still exists, so onPause and
     * onDestroy can call it safely.
     */
    private void showElse() {
        flVideo.setVisibility(View.GONE);
        flImage.setVisibility(View.VISIBLE);

        // The app icon stands in while the image loads and when it fails. DiskCacheStrategy.ALL
        // caches both the source and the decoded image.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // mParam2 is the thumb path from the banner entry, appended to a fixed host.
        Glide.with(getActivity()).load("http://image.cdn.example/"+mParam2).apply(requestOptions).into(ivImage);

        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The network check comes first, so offline taps only show a toast and never reach
                // the login check.
                if (Mutils.isNetworkAvailable()){
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    // An empty stored token counts as logged out and opens the login screen
                    // instead of the target.
                    if (token.equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // mParam3 is the banner's link_url, used as a code from "1" to "5" that
                        // selects the screen to open. Any other value, including an empty string,
                        // matches no case and the tap does nothing.
                        switch (mParam3){
                            case "1":{
                                Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                                // MemberCenterActivity is opened with flag "2" and
                                // OnlineExercisesActivity with college id 1 and a fixed name;
                                // these extras are the only inputs those screens get from this
                                // page.
                                intent.putExtra("flag","2");
                                startActivity(intent);
                                break;
                            }
                            case "2":{
                                Intent intent = new Intent(getActivity(), OnlineExercisesActivity.class);
                                intent.putExtra("college_id",1);
                                intent.putExtra("name","中央音乐学院");
                                startActivity(intent);
                                break;
                            }
                            case "3":{
                                Intent intent = new Intent(getActivity(), MyExamsActivity.class);
                                startActivity(intent);
                                break;
                            }
                            case "4":{
                                Intent intent = new Intent(getActivity(), MyErrorTopicActivity.class);
                                startActivity(intent);
                                break;
                            }
                            case "5":{
                                Intent intent = new Intent(getActivity(), AnswerStatisticsActivity.class);
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

    }

    /**
     * Pauses whichever player is on screen, which may be the full-window one, and sets the flag
     * and icon to paused, so coming back needs a tap to resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        getCurPlay().onVideoPause();
        detailPlayer.setPasue(true);
        isPlay = false;
        ivStop.setImageResource(R.mipmap.start_play_icon);
    }

    /**
     * Pause comes before release so the current player stops first. The null check covers image
     * pages, where orientationUtils was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getCurPlay().onVideoPause();
        getCurPlay().release();
        EventBus.getDefault().unregister(this);
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    /**
     * Hides the title and back button, then builds the player options before startPlayLogic,
     * because the builder supplies the URL that the start call plays.
     */
    private void playVideo(String url) {
        resolveNormalVideoUI();

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(getActivity(), detailPlayer);
        // Rotating to landscape automatically is switched off; the fullscreen button below
        // triggers rotation explicitly through resolveByClick.
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Playback loops and does not cache while playing; automatic rotation, landscape lock and
        // automatic fullscreen are all turned off.
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setLooping(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .build(detailPlayer);

        // The player is marked paused and isPlay is set to false before startPlayLogic, so the
        // video loads without the button showing a playing state.
        detailPlayer.setPasue(true);
        isPlay = false;

        detailPlayer.startPlayLogic();

        // GSYVideoType.setShowType is static, so this display type applies to every player in the
        // process, not just this one.
        GSYVideoType.setShowType(4);

        //点击全屏
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(getActivity(), true, true);
            }
        });

    }

    private void resolveNormalVideoUI() {
        //隐藏标题和返回按钮
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }


    /**
     * In fullscreen, GSY uses a separate full-window player. Returning it when it exists lets
     * pause and release act on the player that is actually showing.
     */
    public GSYVideoPlayer getCurPlay() {
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_banner;
    }

    
    /**
     * No threadMode is given, so this runs on the thread that posted the event. Since it updates
     * ivStop, the event must be posted from the main thread. Unlike onPause, it does not call
     * setPasue.
     */
    @Subscribe
    public void onStop(StopPlayEvent e){
        getCurPlay().onVideoPause();
        isPlay = false;
        ivStop.setImageResource(R.mipmap.start_play_icon);
    }


    /**
     * Called back after homeVideoPresenter.getVideo; it swaps the image frame for the video frame,
     * then plays the returned video URL.
     */
    @Override
    public void showVideo(HomeVideoBean.DataBean dataBean) {
        flVideo.setVisibility(View.VISIBLE);
        flImage.setVisibility(View.GONE);
        playVideo(dataBean.getVideo());
    }
}
