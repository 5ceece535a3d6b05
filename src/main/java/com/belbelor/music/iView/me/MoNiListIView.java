/*
 * A screen callback that receives a list of MoNi error items through showMoNiList.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface MoNiListIView extends BaseIView {
    void showMoNiList(List<MoNiErrorBean.DataBean> list);
}
