/*
 * New-info list screen callbacks: showNewInfoList hands over the items, while stopRefresh and
 * notifyAdapter carry no data.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.NewInfoListBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface NewInfoListIView extends BaseIView {
    void showNewInfoList(List<NewInfoListBean.DataBeanX.DataBean> list);
    void stopRefresh();
    void notifyAdapter();
}
