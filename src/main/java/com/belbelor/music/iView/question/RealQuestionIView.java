/*
 * View contract with three callbacks: show401 and showGoPay take no data, while showRealQuestion
 * receives RealQuestionBean's nested DataBeanX.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.bean.question.RealQuestionBean;
import com.belbelor.music.iView.base.BaseIView;

public interface RealQuestionIView extends BaseIView {

    void show401();

    void showRealQuestion(RealQuestionBean.DataBeanX dataBeanX);

    void showGoPay();

}
