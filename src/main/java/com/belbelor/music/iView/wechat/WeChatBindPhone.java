/*
 * View contract where showToken receives a token string and bindPhone takes no arguments.
 */
package com.belbelor.music.iView.wechat;

import com.belbelor.music.iView.base.BaseIView;

public interface WeChatBindPhone extends BaseIView {

    void showToken(String token);

    void bindPhone();
}
