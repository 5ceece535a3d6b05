/*
 * A screen callback that receives clock-in ranking data through showClockInRank.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.ClockInRankBean;
import com.belbelor.music.iView.base.BaseIView;

public interface ClockInRankIView extends BaseIView {
    void showClockInRank(ClockInRankBean.DataBean dataBean);
}
