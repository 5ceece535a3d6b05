/*
 * Plays one video full screen in landscape from the path in the "label" extra. The player's own
 * fullscreen, back and title controls are hidden, and a separate back view closes the screen.
 * Playback starts right away in onCreate, and all players are released in onDestroy.
 */
package com.belbelor.music.view.activity.me.yun;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.belbelor.music.R;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.activity.base.BaseActivity;

public class FullVideoActivity extends BaseActivity {

    private StandardGSYVideoPlayer vpVideo;
    private RelativeLayout rlBack;//返回键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Hides the system bars as soon as the content view is set.
        fullScreen();
        vpVideo = findViewById(R.id.vpVideo);
        rlBack = findViewById(R.id.rlBack);
        String path = getIntent().getStringExtra("label");
        vpVideo.setUp(path, true, "");
        //隐藏全屏按钮、返回按钮和标题
        vpVideo.getFullscreenButton().setVisibility(View.GONE);
        vpVideo.getBackButton().setVisibility(View.GONE);
        vpVideo.getTitleTextView().setVisibility(View.GONE);
        // Starts playback at once, without waiting for a tap on the player's start button.
        vpVideo.startPlayLogic();

        rlBack.setOnClickListener(new NoDoubleClickListener(){
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
    private void fullScreen() {
        // From KitKat on, sticky immersive mode hides both the status bar and the navigation bar
        // and hides them again after the user swipes them in. Older versions only hide the status
        // bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(//布局能够延伸到屏幕下方
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            //布局延伸到导航栏区域
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            //稳定的布局展示用户界面
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            //隐藏导航栏
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            //隐藏状态栏
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GSY player manager's videos so playback stops once this screen is
        // destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
