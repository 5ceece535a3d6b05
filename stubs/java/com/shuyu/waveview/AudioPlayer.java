package com.shuyu.waveview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Stand-in for GSYRecordWave's {@code com.shuyu.waveview.AudioPlayer}, written from the app's callers. It plays a URL
 * or a local recording through {@link MediaPlayer} and reports to the caller's Handler with the codes the callers'
 * {@code handleMessage} switches handle:
 * <ul>
 * <li>0: playback completed;</li>
 * <li>1: position while playing, every 100 ms (obj = Integer position in ms);</li>
 * <li>2: prepared, playback has started (obj = Integer duration in ms);</li>
 * <li>3: the source could not be played (arg1/arg2 = MediaPlayer's what/extra, 0 when setting the source failed).</li>
 * </ul>
 */
public class AudioPlayer {

    private static final int HANDLER_COMPLETE = 0;
    private static final int HANDLER_CUR_TIME = 1;
    private static final int HANDLER_PREPARED = 2;
    private static final int HANDLER_ERROR = 3;

    private static final long TICK_MS = 100;

    private final Handler handler;
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    /**
     * Reports the position while the player runs.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.obtainMessage(HANDLER_CUR_TIME, mediaPlayer.getCurrentPosition()).sendToTarget();
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * @param context the caller (playback needs nothing from it)
     * @param handler receives the messages listed above, on its own looper
     */
    public AudioPlayer(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * Plays a remote URL or a local file path from the start; playback begins once it is prepared (message 2).
     *
     * @return false if the source could not be set (message 3 is sent too)
     */
    public boolean playUrl(String url) {
        handler.removeCallbacks(tick);
        prepared = false;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        mp.start();
                        handler.obtainMessage(HANDLER_PREPARED, mp.getDuration()).sendToTarget();
                        handler.postDelayed(tick, TICK_MS);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        handler.removeCallbacks(tick);
                        handler.sendEmptyMessage(HANDLER_COMPLETE);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        handler.removeCallbacks(tick);
                        handler.obtainMessage(HANDLER_ERROR, what, extra).sendToTarget();
                        return true;
                    }
                });
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(HANDLER_ERROR, 0, 0).sendToTarget();
            return false;
        }
    }

    /**
     * Resumes a paused (or restarts a completed) track; does nothing before it is prepared or after {@link #stop()}.
     */
    public void play() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.postDelayed(tick, TICK_MS);
        }
    }

    /**
     * Pauses the track if it is playing.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(tick);
        }
    }

    /**
     * Ends playback and frees the MediaPlayer; {@link #playUrl(String)} makes a new one.
     */
    public void stop() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
