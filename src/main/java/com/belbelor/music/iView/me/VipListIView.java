/*
 * VIP list screen callbacks: showVipList receives the items, while stopRefresh and show401 take no
 * arguments.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.VipListBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface VipListIView extends BaseIView {
    void showVipList(List<VipListBean.DataBean> dataBeanList);
    void stopRefresh();
    void show401();
}
