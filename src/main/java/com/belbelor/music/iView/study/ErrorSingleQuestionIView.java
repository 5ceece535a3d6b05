/*
 * View contract with show401, which carries no data, and showQuestion receiving the DataBean
 * nested in ErrorSingleQuestionBean.
 */
package com.belbelor.music.iView.study;

import com.belbelor.music.bean.study.ErrorSingleQuestionBean;
import com.belbelor.music.iView.base.BaseIView;

public interface ErrorSingleQuestionIView extends BaseIView{

    void show401();

    void showQuestion(ErrorSingleQuestionBean.DataBean dataBean);
}
