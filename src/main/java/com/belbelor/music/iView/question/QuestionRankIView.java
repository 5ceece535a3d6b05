/*
 * View contract with two callbacks: one receives a list of QuestionRankBean.DataBean items to
 * show, and show401 passes nothing.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface QuestionRankIView extends BaseIView{

    void showQuestionRank(List<QuestionRankBean.DataBean> dataBeanList);

    void show401();

}
