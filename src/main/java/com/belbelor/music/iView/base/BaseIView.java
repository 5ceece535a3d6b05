/*
 * Common callbacks that every screen interface here extends: context, loading, toast and error
 * display.
 */
package com.belbelor.music.iView.base;

import android.content.Context;

public interface BaseIView {
    Context getContext();
    void showLoading();
    void hideLoading();
    void showToast(String text);
    void showErr();
}
