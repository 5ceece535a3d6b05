/*
 * Home new-info screen callbacks: showHomeNewInfo receives the item list, and show201 takes no
 * arguments.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.HomeNewInfoBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface HomeNewInfoIView extends BaseIView {
    void showHomeNewInfo(List<HomeNewInfoBean.DataBean> list);
    void show201();
}
