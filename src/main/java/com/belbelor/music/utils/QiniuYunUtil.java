package com.belbelor.music.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.belbelor.music.config.UrlConfig;
import com.qiniu.android.collect.Config;
import com.qiniu.android.http.Client;
import com.qiniu.android.http.CompletionHandler;
import com.qiniu.android.http.PostArgs;
import com.qiniu.android.http.ProgressHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpToken;
import com.qiniu.android.utils.StringMap;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads one local file (a path, or the content:// address a gallery pick gives) to Qiniu with
 * its form upload (to UrlConfig.qiniuUpload), under a new random key that keeps the file's
 * extension, and reports the public URL of the stored file (UrlConfig.qiniuFile + the key). The
 * upload runs in the background; succeed, progress and failure come on the main thread, after the
 * caller has set its listener.
 *
 * <p>The post goes through the Qiniu SDK's own HTTP client. Its UploadManager is not used: on its
 * first upload it asks Qiniu's zone service and resolves Qiniu's hosts, whatever host it is given.
 */
public class QiniuYunUtil {

    /** The Qiniu account's keys and the bucket the files go to. */
    private static final String ACCESS_KEY = "YOUR_QINIU_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_QINIU_SECRET_KEY";
    private static final String BUCKET = "YOUR_QINIU_BUCKET";

    static {
        // No upload statistics for Qiniu's log host.
        Config.isRecord = false;
        Config.isUpload = false;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private QiniuUtilI qiniuUtilI;

    /**
     * Starts uploading the file at path; the file becomes number index of total. The listener
     * set afterwards hears the result.
     */
    public void upLoadFileToQiNiu(final Activity activity, final int index, int total, String path) {
        final String token = uploadToken();
        final PostArgs args = new PostArgs();
        if (path.startsWith("content://")) {
            final Uri uri = Uri.parse(path);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        args.file = File.createTempFile("upload", extensionOf(activity, uri), activity.getCacheDir());
                        copyToFile(in, args.file);
                    } catch (IOException e) {
                        if (args.file != null) {
                            args.file.delete();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                qiniuUtilI.failure();
                            }
                        });
                        return;
                    }
                    args.fileName = args.file.getName();
                    post(index, token, args, true);
                }
            }).start();
            return;
        } else {
            args.file = new File(path);
            args.fileName = args.file.getName();
        }
        post(index, token, args, false);
    }

    private void post(final int index, String token, final PostArgs args, final boolean temporary) {
        args.mimeType = "application/octet-stream";
        // A new random key that keeps the file's extension.
        String extension = args.fileName.contains(".") ? args.fileName.substring(args.fileName.lastIndexOf('.')) : "";
        String key = UUID.randomUUID().toString().replace("-", "") + extension;
        args.params = new StringMap().put("token", token).put("key", key);
        new Client().asyncMultipartPost(UrlConfig.qiniuUpload, args, UpToken.parse(token), new ProgressHandler() {
            @Override
            public void onProgress(final long bytesWritten, final long totalSize) {
                if (totalSize > 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            qiniuUtilI.progress(index, (int) (bytesWritten * 100 / totalSize));
                        }
                    });
                }
            }
        }, new CompletionHandler() {
            @Override
            public void complete(final ResponseInfo info, JSONObject response) {
                if (temporary) {
                    args.file.delete();
                }
                final String key = response == null ? "" : response.optString("key");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOK() && !key.isEmpty()) {
                            qiniuUtilI.succeed(true, index, UrlConfig.qiniuFile + key);
                        } else {
                            qiniuUtilI.failure();
                        }
                    }
                });
            }
        }, null);
    }

    public void setQiniuUtilI(QiniuUtilI qiniuUtilI) {
        this.qiniuUtilI = qiniuUtilI;
    }

    /**
     * A Qiniu upload token for the bucket, valid for an hour: the access key, the HMAC-SHA1 of
     * the encoded put policy and the encoded put policy, joined by ":".
     */
    private static String uploadToken() {
        try {
            JSONObject policy = new JSONObject()
                    .put("scope", BUCKET)
                    .put("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encodedPolicy = UrlSafeBase64.encodeToString(policy.toString());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = UrlSafeBase64.encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
            return ACCESS_KEY + ":" + sign + ":" + encodedPolicy;
        } catch (JSONException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String extensionOf(Activity activity, Uri uri) {
        String name = uri.getLastPathSegment();
        if (name != null && name.contains(".")) {
            return name.substring(name.lastIndexOf('.'));
        }
        String type = activity.getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        return ext == null ? "" : "." + ext;
    }

    private static void copyToFile(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public interface QiniuUtilI {
        /** ok with the URL of the stored file. */
        void succeed(boolean ok, int index, String url);

        void failure();

        /** percent of file index sent so far. */
        void progress(int index, int percent);
    }
}
