/*
 * View contract for a list screen: one callback hands over MoNiErrorQuestionBean's nested DataBean
 * items, while show401, notifyAdapter and stopRefresh pass no data.
 */
package com.belbelor.music.iView.study;

import com.belbelor.music.bean.study.MoNiErrorQuestionBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface MoNiErrorQuestionIView extends BaseIView {

    void show401();

    void showMoNiErrorQuestionList(List<MoNiErrorQuestionBean.DataBeanX.DataBean> dataBeanList);

    void notifyAdapter();

    void stopRefresh();

}
