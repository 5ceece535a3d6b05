package com.belbelor.music.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 截图保存: draws a view (or a whole activity window) into a PNG in the app's pictures folder on
 * external storage and tells the media scanner about it. isPath() reports whether the last save
 * produced a file.
 */
public class ScreenshotUtil {

    /**
     * The file written by the last save, or null if it failed.
     */
    private static volatile String path;

    /**
     * Saves what view shows now.
     */
    public static void saveScreenshotFromView(View view, Activity activity) {
        save(view, activity);
    }

    /**
     * Saves the activity's whole window. May be called off the main thread (the web page's
     * bridge): the drawing is then done on the main thread and this call waits for it, so that
     * isPath() answers for this save.
     */
    public static void saveScreenshotFromActivity(final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            save(decorView, activity);
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                save(decorView, activity);
                done.countDown();
            }
        });
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Whether the last save wrote a file.
     */
    public static boolean isPath() {
        return path != null;
    }

    private static void save(View view, Activity activity) {
        path = null;
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            ToastUtils.show("保存失败");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            path = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (path != null) {
            MediaScannerConnection.scanFile(activity, new String[]{path}, new String[]{"image/png"}, null);
            ToastUtils.show("图片已保存");
        } else {
            ToastUtils.show("保存失败");
        }
    }
}
