/*
 * A screen callback that receives description data through showDesc.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.DescBean;
import com.belbelor.music.iView.base.BaseIView;

public interface DescIView extends BaseIView {
    void showDesc(DescBean.DataBean dataBean);
}
