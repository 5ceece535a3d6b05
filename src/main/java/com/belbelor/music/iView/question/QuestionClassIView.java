/*
 * View contract with two callbacks: one receives a list of QuestionClassBean.DataBean items to
 * show, and show401 passes nothing.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface QuestionClassIView extends BaseIView {

    void showQuestionClass(List<QuestionClassBean.DataBean> dataBeanList);

    void show401();

}
