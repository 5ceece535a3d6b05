/*
 * Clock-in screen callbacks: showClockInResult receives the result data, and show202 receives a
 * message string.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.GoClockInBean;
import com.belbelor.music.iView.base.BaseIView;

public interface ClockInIView extends BaseIView {
    void showClockInResult(GoClockInBean.DataBean dataBean);
    void show202(String msg);
}
