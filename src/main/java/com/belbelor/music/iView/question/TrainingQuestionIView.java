/*
 * View contract where showQuestion takes TrainingQuestionBean's DataBeanX, and goToPay and go401
 * are callbacks that carry no data.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.bean.question.TrainingQuestionBean;
import com.belbelor.music.iView.base.BaseIView;

public interface TrainingQuestionIView extends BaseIView {

    void showQuestion(TrainingQuestionBean.DataBeanX dataBeanX);
    void goToPay();

    void go401();

}
