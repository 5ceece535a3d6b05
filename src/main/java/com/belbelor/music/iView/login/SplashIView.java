/*
 * A splash screen callback, taskJump, that receives an int id.
 */
package com.belbelor.music.iView.login;

import com.belbelor.music.iView.base.BaseIView;

public interface SplashIView extends BaseIView {
    void taskJump(int id);
}
