package com.belbelor.music.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belbelor.music.app.MyApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具类: network check, times and dates, tap-list comparison and QR codes.
 */
public class Mutils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Whether the device has a connected network, asked of the app-wide ConnectivityManager.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The current time in epoch milliseconds.
     */
    public static long getTimeStame() {
        return System.currentTimeMillis();
    }

    /**
     * An elapsed time in milliseconds as whole minutes, rounded down ("0" under a minute).
     */
    public static String formatTime(long elapsedMs) {
        return String.valueOf(elapsedMs / 60000);
    }

    /**
     * A remaining time in milliseconds as "mm:ss", minutes and seconds two digits each.
     */
    public static String toTime(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Whether the recorded taps equal the expected ones: same count, and equal values in the
     * same order (spaces around the expected values are ignored).
     */
    public static boolean isListEqual(List<String> taps, List<String> expected) {
        if (taps.size() != expected.size()) {
            return false;
        }
        for (int i = 0; i < taps.size(); i++) {
            if (!taps.get(i).trim().equals(expected.get(i).trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getSystemTime() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    /**
     * The date until which a plan bought now is valid: one year from today, "yyyy-MM-dd".
     */
    public static String rowTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * A date picked as epoch milliseconds, as "yyyy-MM-dd".
     */
    public static String getDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * Re-writes a "yyyy-M-d HH:mm:ss" time (month and day possibly one digit) as the zero-padded
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String strToStr(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
        return format.format(format.parse(time));
    }

    /**
     * Encodes content as a QR code of width × height pixels in the two given colours.
     *
     * @param characterSet    the text encoding, e.g. "UTF-8"
     * @param errorCorrection the error-correction level: "L", "M", "Q" or "H"
     * @param margin          the quiet zone around the code, in modules
     * @return the bitmap, or null if the content cannot be encoded
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = bitMatrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
