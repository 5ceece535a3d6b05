package com.belbelor.music.utils;

/**
 * The avatar upload: the same Qiniu form upload as QiniuYunUtil, whose listener type
 * (QiniuUploadMoreUtil.QiniuUtilI) it shares.
 */
public class QiniuUploadMoreUtil extends QiniuYunUtil {
}
