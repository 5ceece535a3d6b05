/*
 * Redeems an activation code for one goods item. The goods_id comes in as an Intent extra. The
 * submit button checks the network and that the trimmed code is not empty, then passes both values
 * to CodePayPresenter. The presenter reports back through showPayResult on success, or through
 * show401, which opens LoginActivity.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.iView.me.CodePayIView;
import com.belbelor.music.presenter.me.CodePayPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;

public class CodePayActivity extends BaseActivity implements CodePayIView {
    private View view_back_icon;
    private TextView actionbar_title;
    private EditText etCode;
    private TextView tvSubmit;

    /**
     * Read once in onCreate and passed unchanged with each submit; it is null if the launcher left
     * out the extra.
     */
    private String goods_id;

    private CodePayPresenter codePayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_pay);

        goods_id = getIntent().getStringExtra("goods_id");

        initViews();
        initListeners();
        codePayPresenter = new CodePayPresenter();
        codePayPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("激活码支付");

        etCode = (EditText) findViewById(R.id.etCode);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The network check comes first, so an offline tap only gets the network toast and
                // never reaches the empty-code check.
                if (Mutils.isNetworkAvailable()) {
                    if (etCode.getText().toString().trim().equals("")) {
                        ToastUtils.show("请输入激活码");
                    } else {
                        // The code is trimmed, so spaces typed around it are not sent: "  AB12 "
                        // goes out as "AB12".
                        codePayPresenter.codePay(goods_id, etCode.getText().toString().trim());
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void show401() {
        startActivity(new Intent(CodePayActivity.this, LoginActivity.class));

        SpUtil.getInstance(CodePayActivity.this).putString("", "");
    }

    @Override
    public void showPayResult() {
        ToastUtils.show("支付成功");

        // Result code 1000 reports the successful payment to the activity that started this one,
        // if it used startActivityForResult, before this screen closes.
        setResult(1000);
        finish();
    }
}
