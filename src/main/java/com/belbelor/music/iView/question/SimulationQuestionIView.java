/*
 * View contract with show401, which carries no data, and a callback receiving the DataBeanX nested
 * in SimulationQuestionBean.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.bean.question.SimulationQuestionBean;
import com.belbelor.music.iView.base.BaseIView;

public interface SimulationQuestionIView extends BaseIView {

    void show401();

    void showSimulationQuestion(SimulationQuestionBean.DataBeanX dataBeanX);

}
