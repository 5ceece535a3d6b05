package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Stand-in for GSYVideoPlayer's base player ({@code com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer}), a plain
 * video renderer: a FrameLayout that hands playback to an {@link android.widget.VideoView}, with pause/resume, release
 * and a fullscreen copy of itself laid over the activity. The controls live in
 * {@link com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer}.
 */
public abstract class GSYVideoPlayer extends FrameLayout {

    protected final VideoView videoView;
    protected String url;
    protected String title = "";
    protected boolean looping;

    /** Set by onVideoPause, cleared by onVideoResume: a paused player only prepares its source on startPlayLogic. */
    private boolean paused;
    /** The fullscreen copy while it is shown. */
    private GSYVideoPlayer fullWindowPlayer;
    /** On a fullscreen copy: the player it was made from, and what it hid. */
    private GSYVideoPlayer inlinePlayer;
    private boolean hidActionBar;
    private boolean hidStatusBar;

    public GSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * @param fullFlag true for the fullscreen copy made by {@link #startWindowFullscreen(Context, boolean, boolean)}
     */
    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, (AttributeSet) null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
            }
        });
    }

    /**
     * Sets the source and title.
     *
     * @param cacheWithPlay whether to cache while playing; this stand-in streams without a cache
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        return true;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Opens the source and plays it, unless the player was paused before (then it waits for onVideoResume).
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoView.setVideoPath(url);
        if (!paused) {
            videoView.start();
        }
        GSYVideoManager.add(this);
    }

    public void onVideoPause() {
        paused = true;
        videoView.pause();
    }

    public void onVideoResume() {
        paused = false;
        videoView.start();
    }

    /**
     * Stops playback and frees the renderer's MediaPlayer.
     */
    public void release() {
        videoView.stopPlayback();
    }

    /**
     * @return the fullscreen copy while it is shown, otherwise null
     */
    public GSYVideoPlayer getFullWindowPlayer() {
        return fullWindowPlayer;
    }

    /**
     * Lays a copy of this player (made with its (Context, Boolean) constructor) over the whole activity, carrying on
     * from the current position; this player pauses meanwhile. The copy's back and fullscreen buttons bring it back.
     *
     * @param context   the activity
     * @param actionBar hide the action bar while in fullscreen
     * @param statusBar hide the status bar while in fullscreen
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.inlinePlayer = this;
        ActionBar bar = activity.getActionBar();
        if (actionBar && bar != null && bar.isShowing()) {
            bar.hide();
            full.hidActionBar = true;
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.hidStatusBar = true;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int position = videoView.getCurrentPosition();
        full.paused = paused;
        onVideoPause();
        full.setUp(url, false, title);
        full.setLooping(looping);
        full.startPlayLogic();
        full.videoView.seekTo(position);
        fullWindowPlayer = full;
        return full;
    }

    /**
     * On a fullscreen copy: removes it, gives back the bars and portrait orientation, and lets the inline player
     * carry on from the copy's position.
     */
    protected void backFromFull() {
        if (inlinePlayer == null) {
            return;
        }
        Activity activity = (Activity) getContext();
        int position = videoView.getCurrentPosition();
        release();
        ((ViewGroup) getParent()).removeView(this);
        if (hidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hidActionBar) {
            activity.getActionBar().show();
        }
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        inlinePlayer.fullWindowPlayer = null;
        inlinePlayer.videoView.seekTo(position);
        if (!paused) {
            inlinePlayer.onVideoResume();
        }
        inlinePlayer = null;
    }
}
