/*
 * Member center screen callbacks: showMemberCenter receives its item list, while stopRefresh and
 * show401 take no arguments.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.MemberCenterBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface MemberCenterIView extends BaseIView {
    void showMemberCenter(List<MemberCenterBean.DataBean> list);
    void stopRefresh();
    void show401();
}
