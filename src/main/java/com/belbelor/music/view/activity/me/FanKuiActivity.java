/*
 * Feedback form screen. The submit button runs three checks in order: network available, a
 * non-empty value read through SpUtil, and non-empty trimmed text. Passing all three shows a
 * success toast and closes the screen. An empty SpUtil value opens LoginActivity instead and
 * leaves this screen open underneath.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;

/**
 * Describe:意见反馈
 */

public class FanKuiActivity extends BaseActivity {
    private View view_back_icon;
    private TextView actionbar_title;
    private EditText etText;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);

        initViews();
        initListeners();
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("意见反馈");

        etText = (EditText) findViewById(R.id.etText);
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
                if (Mutils.isNetworkAvailable()) {
                    // When the string read here is empty, the typed text is never checked and
                    // LoginActivity opens; after coming back, the user has to tap submit again.
                    if (SpUtil.getInstance(FanKuiActivity.this).getString("", "").equals("")) {
                        Intent intent = new Intent(FanKuiActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Because of the trim, whitespace-only input counts as empty, so "   "
                        // gets the prompt toast.
                        if (etText.getText().toString().trim().equals("")) {
                            ToastUtils.show("请输入您的宝贵意见");
                        } else {
                            ToastUtils.show("提交成功");
                            finish();
                        }
                    }
                } else {
                    // The offline message comes from the net_work string resource rather than from
                    // a literal as on the other screens.
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
    }
}
