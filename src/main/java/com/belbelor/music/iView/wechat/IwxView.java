/*
 * View contract where showOpenId receives an openId and a union_id string, and showError takes no
 * arguments.
 */
package com.belbelor.music.iView.wechat;

import com.belbelor.music.iView.base.BaseIView;

public interface IwxView extends BaseIView {

    void showOpenId(String openId, String union_id);

    void showError();

}
