/*
 * Student list screen callbacks: showMyStudent hands over the items, while notifyAdapter,
 * stopRefresh and show401 carry no data.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.MyStudentBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface MyStudentIView extends BaseIView {
    void showMyStudent(List<MyStudentBean.DataBeanX.DataBean> list);
    void notifyAdapter();
    void stopRefresh();
    void show401();
}
