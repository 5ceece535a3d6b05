/*
 * ZhenTi student error list callbacks: showList hands over the items, while stopRefresh and
 * notifyAdapter carry no data.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.ZhenTiStudentErrorBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface ZhenTiStudentErrorIView extends BaseIView {
    void showList(List<ZhenTiStudentErrorBean.DataBeanX.DataBean> dataList);
    void stopRefresh();
    void notifyAdapter();
}
