/*
 * A screen callback that receives clock-in record data through showRecord.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.ClockInRecordBean;
import com.belbelor.music.iView.base.BaseIView;

public interface ClockInRecordIView extends BaseIView {
    void showRecord(ClockInRecordBean.DataBean dataBean);
}
