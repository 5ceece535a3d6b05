/*
 * View contract with show401, which carries no data, and a callback receiving a list of
 * UniversityBean.DataBean items.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface UniversityIView extends BaseIView{

    void show401();

    void showUniversity(List<UniversityBean.DataBean> dataBeanList);

}
