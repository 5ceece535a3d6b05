/*
 * A screen callback that receives a list of student error question items through showList.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.StudentErrorQuestionBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface StudentErrorQuestionIView extends BaseIView {
    void showList(List<StudentErrorQuestionBean.DataBean> list);
}
