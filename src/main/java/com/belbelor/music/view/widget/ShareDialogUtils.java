/*
 * Static helpers that send a link card or a video card to WeChat through its SDK, after checking
 * that the app is installed and that the supported API level is at least a fixed minimum. On
 * either failure they show a toast and return without sending. A supplied bitmap is shrunk to a 99
 * by 99 thumbnail; a null bitmap falls back to the app's share icon. The isFriend flag picks the
 * target: true sends to a single chat session and false to the timeline.
 */
package com.belbelor.music.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.belbelor.music.R;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareDialogUtils {
    /**
     * Builds a webpage message whose card opens webpageUrl, with title, description and thumbnail,
     * and sends it through the SDK.
     */
    public static void shareImage(Context mContext, String webpageUrl, String title, String description, Bitmap bitmap, boolean isFriend) {
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(mContext, MyApplication.APP_ID);
        if (!weChatApi.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        int wxSdkVersion = weChatApi.getWXAppSupportAPI();
        // Any reported support level below this constant stops the share with an upgrade toast.
        if (wxSdkVersion < 620823808) {
            ToastUtils.show("请您升级到最新的微信版本，当前版本不支持打开小程序");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (bitmap == null) {
            Bitmap thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_app_icon);
            msg.setThumbImage(thumbBmp);
        } else {
            msg.setThumbImage(createBitmapThumbnail(bitmap));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // This assignment decides the scene: isFriend true gives WXSceneSession and false gives
        // WXSceneTimeline.
        req.scene = !isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        weChatApi.sendReq(req);

    }

    /**
     * Same checks and scene choice as shareImage, but the message carries a video object pointing
     * at videoUrl; webpageUrl is not read here.
     */
    public static void shareVideo(Context context, String webpageUrl, String title, String description, Bitmap bitmap, String videoUrl, boolean isFriend) {
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(context, MyApplication.APP_ID);
        if (!weChatApi.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        int wxSdkVersion = weChatApi.getWXAppSupportAPI();
        if (wxSdkVersion < 620823808) {
            ToastUtils.show("请您升级到最新的微信版本，当前版本不支持打开小程序");
            return;
        }

        WXVideoObject object = new WXVideoObject();
        object.videoUrl = videoUrl;

        WXAPIFactory.createWXAPI(context, MyApplication.APP_ID, true);

        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = description;
        if (bitmap == null) {
            Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_app_icon);
            msg.setThumbImage(thumbBmp);
        } else {
            msg.setThumbImage(createBitmapThumbnail(bitmap));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.scene = !isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        weChatApi.sendReq(req);

    }

    /**
     * Scales width and height on their own, so the result is always 99 by 99 and aspect ratio is
     * not kept; for example, 198 by 396 scales by 0.5 and 0.25 to give 99 by 99.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 99;
        int newHeight = 99;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The true argument turns on filtering, which smooths the downscaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


}
