/*
 * A two-part MoNi error detail screen: showMoNiErrorTop gets one top object and
 * showMoNiErrorBottom gets a list of bottom items. notifyAdapter and stopRefresh carry no data.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.MoNiErrorBottomBean;
import com.belbelor.music.bean.me.MoNiErrorTopBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface MoNiErrorDetailIView extends BaseIView {
    void showMoNiErrorTop(MoNiErrorTopBean.DataBean dataBean);
    void showMoNiErrorBottom(List<MoNiErrorBottomBean.DataBeanX.DataBean> list);
    void stopRefresh();
    void notifyAdapter();
}
