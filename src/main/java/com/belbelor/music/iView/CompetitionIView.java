/*
 * Competition list screen callbacks: showList gets a data object, while notifyAdapter and
 * stopRefresh take no arguments.
 */
package com.belbelor.music.iView;

import com.belbelor.music.bean.CompetitionListBean;
import com.belbelor.music.iView.base.BaseIView;

public interface CompetitionIView extends BaseIView {
    void showList(CompetitionListBean.DataBeanX dataBean);
    void notifyAdapter();
    void stopRefresh();
}
