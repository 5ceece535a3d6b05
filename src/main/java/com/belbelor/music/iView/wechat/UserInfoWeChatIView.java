/*
 * View contract whose one callback receives a whole WeChatUserInfoBean, not a nested DataBean.
 */
package com.belbelor.music.iView.wechat;

import com.belbelor.music.bean.WeChatUserInfoBean;
import com.belbelor.music.iView.base.BaseIView;

public interface UserInfoWeChatIView extends BaseIView{

    void showUserInfo(WeChatUserInfoBean weChatUserInfoBean);

}
