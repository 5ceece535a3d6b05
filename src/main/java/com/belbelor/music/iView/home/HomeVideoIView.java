/*
 * A screen callback that receives home video data through showVideo.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.HomeVideoBean;
import com.belbelor.music.iView.base.BaseIView;

public interface HomeVideoIView extends BaseIView {
    void showVideo(HomeVideoBean.DataBean dataBean);
}
