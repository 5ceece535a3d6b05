/*
 * View contract for a list screen: one callback hands over ExaminationErrorListBean's nested
 * DataBean items, while show401, notifyAdapter and stopRefresh pass no data.
 */
package com.belbelor.music.iView.study;

import com.belbelor.music.bean.study.ExaminationErrorListBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface ExaminationErrorIView extends BaseIView{

    void show401();

    void showExaminationErrorList(List<ExaminationErrorListBean.DataBeanX.DataBean> dataBeanList);

    void notifyAdapter();

    void stopRefresh();

}
