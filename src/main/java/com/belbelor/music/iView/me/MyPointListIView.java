/*
 * Point list screen callbacks: showPointList hands over the items, while notifyAdapter and
 * stopRefresh carry no data.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.MyPointListBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface MyPointListIView extends BaseIView {
    void showPointList(List<MyPointListBean.DataBeanX.DataBean> list);
    void notifyAdapter();
    void stopRefresh();
}
