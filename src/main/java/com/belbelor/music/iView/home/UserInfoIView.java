/*
 * User info screen callbacks: showUserInfo receives the user data, and noLogin takes no arguments.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.UserInfoBean;
import com.belbelor.music.iView.base.BaseIView;

public interface UserInfoIView extends BaseIView {
    void showUserInfo(UserInfoBean.DataBean dataBean);
    void noLogin();
}
