/*
 * View contract where showQuestionCount receives QuestionCountHeadBean.DataBean along with
 * separate organization and courseType strings; show401 carries nothing.
 */
package com.belbelor.music.iView.study;

import com.belbelor.music.bean.study.QuestionCountHeadBean;
import com.belbelor.music.iView.base.BaseIView;

public interface QuestionCountIView extends BaseIView {

    void show401();

    void showQuestionCount(QuestionCountHeadBean.DataBean dataBean, String organization, String courseType);

}
