/*
 * View contract whose one callback takes the DataBeanX nested in YunSubjectBean, not the whole
 * bean.
 */
package com.belbelor.music.iView.me.yun;

import com.belbelor.music.bean.me.yun.YunSubjectBean;
import com.belbelor.music.iView.base.BaseIView;

public interface YunSubjectIView extends BaseIView {

    void showSubject(YunSubjectBean.DataBeanX dataBeanX);

}
