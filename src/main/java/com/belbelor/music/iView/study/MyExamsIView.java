/*
 * View contract with two data callbacks: one for MyExamsHeadBean's single DataBean and one for a
 * list of MyExamsFootBean items; show401, notifyAdapter and stopRefresh pass no data.
 */
package com.belbelor.music.iView.study;

import com.belbelor.music.bean.study.MyExamsFootBean;
import com.belbelor.music.bean.study.MyExamsHeadBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface MyExamsIView extends BaseIView {

    void show401();

    void showExamsHead(MyExamsHeadBean.DataBean dataBean);

    void showExamsFoot(List<MyExamsFootBean.DataBeanX.DataBean> dataBeanList);

    void notifyAdapter();

    void stopRefresh();

}
