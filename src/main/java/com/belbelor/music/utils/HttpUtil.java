package com.belbelor.music.utils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * The only place that builds requests. The token goes in the Authorization header exactly as
 * stored: the main token already carries its "Bearer " prefix, the yun token is raw.
 * The trailing flag is "1" at every call site and changes nothing here.
 */
public class HttpUtil {
    private static final String HEADER_TOKEN = "Authorization";

    public static void requestGet(String url, StringCallback callback, String flag) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * params, when not null, are added to the url's query.
     */
    public static void requestGetHead(String url, String token, Map<String, String> params,
                                      StringCallback callback, String flag) {
        OkHttpUtils.get()
                .url(url)
                .addHeader(HEADER_TOKEN, token)
                .params(params)
                .build()
                .execute(callback);
    }

    public static void requestPost(String url, Map<String, String> params, StringCallback callback,
                                   String flag) {
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }

    public static void requestPostHead(String url, String token, Map<String, String> params,
                                       StringCallback callback, String flag) {
        OkHttpUtils.post()
                .url(url)
                .addHeader(HEADER_TOKEN, token)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * A POST with the token and an empty form body.
     */
    public static void requestPostHeadNo(String url, String token, StringCallback callback,
                                         String flag) {
        OkHttpUtils.post()
                .url(url)
                .addHeader(HEADER_TOKEN, token)
                .build()
                .execute(callback);
    }

    public static void requestPutHead(String url, String token, RequestBody body,
                                      StringCallback callback, String flag) {
        OkHttpUtils.put()
                .url(url)
                .addHeader(HEADER_TOKEN, token)
                .requestBody(body)
                .build()
                .execute(callback);
    }
}
