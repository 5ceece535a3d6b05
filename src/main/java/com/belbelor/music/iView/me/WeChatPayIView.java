/*
 * A screen callback, showWeChatResult, that receives the pay data object.
 */
package com.belbelor.music.iView.me;

import com.belbelor.music.bean.me.WeChatPayBean;
import com.belbelor.music.iView.base.BaseIView;

public interface WeChatPayIView extends BaseIView {
    void showWeChatResult(WeChatPayBean.DataBean dataBean);
}
