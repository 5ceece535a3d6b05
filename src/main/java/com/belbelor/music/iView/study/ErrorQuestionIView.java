/*
 * View contract with show401, which carries no data, and a callback receiving
 * ErrorQuestionHeadBean's nested DataBean.
 */
package com.belbelor.music.iView.study;

import com.belbelor.music.bean.study.ErrorQuestionHeadBean;
import com.belbelor.music.iView.base.BaseIView;

public interface ErrorQuestionIView extends BaseIView{

    void show401();

    void showErrorHead(ErrorQuestionHeadBean.DataBean dataBean);

}
