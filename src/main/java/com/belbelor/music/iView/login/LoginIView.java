/*
 * A screen callback that receives the login result as a string.
 */
package com.belbelor.music.iView.login;

import com.belbelor.music.iView.base.BaseIView;

public interface LoginIView extends BaseIView {
    void showLoginResult(String loginResult);
}
