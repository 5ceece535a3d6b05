/*
 * A screen callback that receives system configuration data through showSystemConfig.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.SystemConfigBean;
import com.belbelor.music.iView.base.BaseIView;

public interface SystemConfigIView extends BaseIView {
    void showSystemConfig(SystemConfigBean.DataBean dataBean);
}
