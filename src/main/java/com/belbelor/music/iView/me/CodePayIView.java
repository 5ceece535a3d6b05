/*
 * Code payment screen callbacks: showPayResult and show401, neither of which takes arguments.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.iView.base.BaseIView;

public interface CodePayIView extends BaseIView {
    void showPayResult();
    void show401();
}
