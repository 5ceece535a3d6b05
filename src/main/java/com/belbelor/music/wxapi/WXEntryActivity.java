package com.belbelor.music.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.belbelor.music.app.MyApplication;
import com.belbelor.music.iView.wechat.IwxView;
import com.belbelor.music.presenter.wechat.OpenIdPresenter;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's callback screen (no content of its own). For a granted sign-in it exchanges the code
 * for the openid and access token (OpenIdPresenter) and broadcasts them, inside this app only,
 * to the screen that asked: state "1" (login) to LoginActivity, state "2" (binding) to
 * MeFragment. Any other result just closes it.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, IwxView {

    /**
     * Broadcast actions, as the receivers in LoginActivity and MeFragment register them.
     */
    public static final String ACTION_LOGIN = "com.belbelor.music.bind.wx.get.openid";
    public static final String ACTION_BIND = "com.belbelor.music.bind.wx.get.openid2132";

    private OpenIdPresenter openIdPresenter;

    /**
     * The state the sign-in request was sent with, echoed by WeChat.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openIdPresenter = new OpenIdPresenter();
        openIdPresenter.attachView(this);
        if (!MyApplication.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            state = authResp.state;
            openIdPresenter.getOpenId(authResp.code);
        } else {
            // Cancelled or refused sign-in, or the result of a share: nothing to pass on.
            finish();
        }
    }

    @Override
    public void showOpenId(String openId, String accessToken) {
        Intent intent = new Intent("2".equals(state) ? ACTION_BIND : ACTION_LOGIN);
        intent.setPackage(getPackageName());
        intent.putExtra("wx_openid", openId);
        intent.putExtra("access_token", accessToken);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void showError() {
        showErr();
        finish();
    }
}
