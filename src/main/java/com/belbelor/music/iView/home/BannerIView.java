/*
 * Banner screen callbacks: showBanner receives the banner items, and stopRefresh takes no
 * arguments.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.BannerBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface BannerIView extends BaseIView {
    void showBanner(List<BannerBean.DataBean> list);
    void stopRefresh();
}
