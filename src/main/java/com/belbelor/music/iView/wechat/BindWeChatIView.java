/*
 * View contract with one argument-free callback, so it receives no binding details.
 */
package com.belbelor.music.iView.wechat;

import com.belbelor.music.iView.base.BaseIView;

public interface BindWeChatIView extends BaseIView {

    void showBindWeChatResult();

}
