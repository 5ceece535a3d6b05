/*
 * A screen callback, showMoNiSearch, that receives one MoNi error item together with an int id.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.iView.base.BaseIView;

public interface MoNiSearchIView extends BaseIView {
    void showMoNiSearch(MoNiErrorBean.DataBean dataBean,int id);
}
