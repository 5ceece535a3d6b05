/*
 * Registration screen callbacks: showResult and show401, neither of which takes arguments.
 */
package com.belbelor.music.iView.login;

import com.belbelor.music.iView.base.BaseIView;

public interface RegisterIView extends BaseIView {
    void showResult();
    void show401();
}
