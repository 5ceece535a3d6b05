/*
 * Shows the name, price and description of a course or bundle passed in by Intent extras and lets
 * the user pay for it through WeChat or, for courses only, through CodePayActivity. Tapping pay
 * asks WeChatPayPresenter for an order, and its callback showWeChatResult turns that order into a
 * PayReq sent through the WeChat API held by MyApplication. The payment outcome arrives later as a
 * WeiXinEvent on EventBus, so the activity registers in onCreate and unregisters in onDestroy. The
 * flag extra decides which ids are read, whether code payment is offered and what happens after a
 * successful purchase.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.bean.me.WeChatPayBean;
import com.belbelor.music.iView.me.WeChatPayIView;
import com.belbelor.music.presenter.me.WeChatPayPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.view.event.WeiXinEvent;
import com.belbelor.music.view.widget.PayPopupError;
import com.belbelor.music.view.widget.PayPopupSuccess;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayDetailActivity extends BaseActivity implements WeChatPayIView {
    private View view_back_icon;
    private TextView actionbar_title;
    private TextView tvName,tvMoney;
    private TextView tvPay,tvCodePay;
    private TextView tvDesc;

    private WeChatPayPresenter weChatPayPresenter;
    /**
     * 课程购买flag 1  套装购买flag 2
     */
    private String flag="0";
    /**
     * Only the fields that match flag are filled: goods_id, uname and college_id for flag 1, and
     * suit_id for flag 2. The rest stay null and are still passed to the presenter as they are.
     */
    private String goods_id,suit_id,name,desc,price,college_id,uname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        // The guard avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This replaces the default "0". If the extra is absent, flag becomes null and none of the
        // flag branches below match.
        flag = getIntent().getStringExtra("flag");
        if ("1".equals(flag)){
            goods_id=getIntent().getStringExtra("goods_id");
            uname=getIntent().getStringExtra("uname");
            college_id=getIntent().getStringExtra("college_id");
        }else if ("2".equals(flag)){
            suit_id=getIntent().getStringExtra("suit_id");
        }
        name=getIntent().getStringExtra("name");
        price=getIntent().getStringExtra("price");
        desc=getIntent().getStringExtra("desc");
        // Views must be bound before initListeners runs, because it calls setOnClickListener on
        // the bound fields.
        initViews();
        initListeners();
        weChatPayPresenter = new WeChatPayPresenter();
        weChatPayPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon=findViewById(R.id.view_back_icon);
        actionbar_title=findViewById(R.id.actionbar_title);
        actionbar_title.setText("支付详情");
        tvName=findViewById(R.id.tvName);
        tvName.setText(name);
        tvMoney=findViewById(R.id.tvMoney);
        // The raw price string gets a currency-sign prefix, so a price of "99" is shown as "￥99".
        tvMoney.setText("￥" +price);
        tvPay=findViewById(R.id.tvPay);
        tvCodePay=findViewById(R.id.tvCodePay);
        tvDesc=findViewById(R.id.tvDesc);
        tvDesc.setText(desc);
        // Code payment is shown only for course purchases (flag 1). Any other flag value leaves
        // the layout's own visibility in place.
        if ("1".equals(flag)){
            tvCodePay.setVisibility(View.VISIBLE);
        }else if ("2".equals(flag)){
            tvCodePay.setVisibility(View.GONE);
        }

    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvPay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // All three values are passed whatever the flag, so for flag 1 suit_id is null
                    // and for flag 2 goods_id is null.
                    weChatPayPresenter.weChatPay(flag,goods_id,suit_id);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        tvCodePay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent=new Intent(PayDetailActivity.this,CodePayActivity.class);
                    intent.putExtra("goods_id",goods_id);
                    // Request code 1000 is the one checked in onActivityResult.
                    startActivityForResult(intent,1000);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void showWeChatResult(WeChatPayBean.DataBean dataBean) {
        // This is the WeChatPayIView callback for the order data. Each signed field of the order
        // is copied one by one into the WeChat SDK request.
        PayReq request = new PayReq();
        request.appId = dataBean.getAppid();
        request.nonceStr = dataBean.getNoncestr();
        request.packageValue = dataBean.getPackageX();
        request.sign = dataBean.getSign();
        request.partnerId = dataBean.getPartnerid();
        request.prepayId = dataBean.getPrepayid();
        request.timeStamp = dataBean.getTimestamp();

        // The app id from the order response is registered on the shared API just before the
        // request is sent.
        MyApplication.mWxApi.registerApp(dataBean.getAppid());
        MyApplication.mWxApi.sendReq(request);
    }

    @Subscribe
    public void onEventMainThread(WeiXinEvent event) {
        // Only events of type 3 are handled here. Error code 0 opens the success popup, -2 shows a
        // cancel toast, and any other code opens the error popup.
        if (event.getType() == 3) {
            if (event.getErrCode() == 0) {
               paySuccess();
            } else if (event.getErrCode() == -2) {
                ToastUtils.show("支付取消");

            } else {
                payError();
            }
        }
    }

    //购买成功弹窗
    private void paySuccess() {
        // flag is passed on to the popup together with this activity as its context.
        final PayPopupSuccess paySuccess = new PayPopupSuccess(PayDetailActivity.this,flag);
        paySuccess.setPopupWindowFullScreen(true);
        paySuccess.showPopupWindow();
        paySuccess.setModeListener(new PayPopupSuccess.IModeSelection() {
            @Override
            public void getMode(int mode) {
                // Mode 1 opens SimulationPracticeActivity for course purchases, using college_id
                // parsed to an int plus uname, and then closes both the popup and this screen.
                // Mode 2 only closes the popup.
                if (mode == 1) {
                    if ("1".equals(flag)){
                        Intent intent=new Intent(PayDetailActivity.this, SimulationPracticeActivity.class);
                        intent.putExtra("id",Integer.parseInt(college_id));
                        intent.putExtra("name",uname);
                        startActivity(intent);
                    }
                    paySuccess.dismiss();
                    finish();
                } else if (mode == 2) {
                    paySuccess.dismiss();
                }
            }
        });
    }

    //购买失败弹窗
    private void payError() {
        final PayPopupError payError = new PayPopupError(PayDetailActivity.this);
        payError.setPopupWindowFullScreen(true);
        payError.showPopupWindow();
        payError.setModeListener(new PayPopupError.IModeSelection() {
            @Override
            public void getMode(int mode) {
                // Mode 1 closes the popup and leaves this screen. Modes 2 and 3 only close the
                // popup, so the user stays on the payment details.
                if (mode == 1) {
                    payError.dismiss();
                    finish();
                } else if (mode == 2) {
                    payError.dismiss();
                } else if (mode == 3) {
                    payError.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so EventBus stops delivering WeiXinEvents to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The screen closes only when the CodePayActivity started with request 1000 also returns
        // result code 1000. Any other result keeps the user here.
        if (requestCode == 1000 && resultCode == 1000) {
            finish();
        }

    }
}
