/*
 * View contract for a list screen: showQuestion hands over MoNiQuestionErrorBean's nested DataBean
 * items, while show401, notifyAdapter and stopRefresh pass no data.
 */
package com.belbelor.music.iView.study;

import com.belbelor.music.bean.study.MoNiQuestionErrorBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface MoNiQuestionErrorIView extends BaseIView{

    void show401();

    void showQuestion(List<MoNiQuestionErrorBean.DataBeanX.DataBean> dataBeanList);

    void notifyAdapter();

    void stopRefresh();

}
