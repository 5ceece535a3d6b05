package com.shuyu.waveview;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for GSYRecordWave's {@code com.shuyu.waveview.FileUtils}: the folder the app records into and deleting a
 * recording.
 */
public class FileUtils {

    /**
     * The recording folder on external storage, ending with a separator. Callers create it if it is missing.
     */
    public static String getAppPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "waveview"
                + File.separator;
    }

    /**
     * Deletes the file at path, if there is one.
     */
    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
