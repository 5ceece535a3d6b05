/*
 * View contract whose one callback receives the DataBean nested in YunStudentInfoBean for display.
 */
package com.belbelor.music.iView.me.yun;

import com.belbelor.music.bean.me.yun.YunStudentInfoBean;
import com.belbelor.music.iView.base.BaseIView;

public interface YunStudentInfoIView extends BaseIView{

    void showInfo(YunStudentInfoBean.DataBean dataBean);

}
