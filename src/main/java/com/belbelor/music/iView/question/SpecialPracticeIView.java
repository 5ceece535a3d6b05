/*
 * View contract with a single callback that receives SpecialPracticeBean.DataBean items; unlike
 * its neighbours it declares no show401.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.bean.question.SpecialPracticeBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface SpecialPracticeIView extends BaseIView{

    void showSpecialPracticeList(List<SpecialPracticeBean.DataBean> dataBeanList);
}
