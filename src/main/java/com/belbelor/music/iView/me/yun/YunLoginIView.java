/*
 * View contract whose single callback receives the login result as a string.
 */
package com.belbelor.music.iView.me.yun;

import com.belbelor.music.iView.base.BaseIView;

public interface YunLoginIView extends BaseIView {

    void showLoginResult(String result);

}
