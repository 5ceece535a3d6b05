/*
 * A screen callback, showZhenTi, that receives one ZhenTi search result and a student id string.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.ZhenTiSearchBean;
import com.belbelor.music.iView.base.BaseIView;

public interface ZhenTiSearchIView extends BaseIView {
    void showZhenTi(ZhenTiSearchBean.DataBean dataBean,String studentId);
}
