/*
 * GaoKao screen callbacks: showGaoKao takes a list of MemberCenterBean items, while stopRefresh
 * and show401 take no arguments.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.MemberCenterBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface GaoKaoIView extends BaseIView {
    void showGaoKao(List<MemberCenterBean.DataBean> list);
    void stopRefresh();
    void show401();
}
