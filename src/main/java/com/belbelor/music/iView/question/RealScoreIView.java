/*
 * View contract whose score callback gets RealScoreBean.DataBean plus a separate questionProgress
 * string, while show401 carries no data.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.bean.question.RealScoreBean;
import com.belbelor.music.iView.base.BaseIView;

public interface RealScoreIView extends BaseIView{

    void show401();

    void showRealScore(RealScoreBean.DataBean dataBean, String questionProgress);

}
