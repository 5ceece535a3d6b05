/*
 * Notice screen callbacks: showNoticeList receives the notices, and stopRefresh takes no
 * arguments.
 */
package com.belbelor.music.iView.home;

import com.belbelor.music.bean.home.NoticeBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface NoticeIView extends BaseIView {
    void showNoticeList(List<NoticeBean.DataBean> list);
    void stopRefresh();
}
