/*
 * A screen callback, showCode, that is called without any data.
 */
package com.belbelor.music.iView.login;

import com.belbelor.music.iView.base.BaseIView;

public interface SendCodeIView extends BaseIView {
    void showCode();
}
