/*
 * Device-check screen shown before answering: it displays setup instructions with a range of
 * characters coloured red and a start button. When the network is available, the button opens
 * RealAnswerActivity and passes college_id and rank_id through unchanged. This screen is not
 * finished, so back returns to it.
 */
package com.belbelor.music.view.activity.question;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belbelor.music.R;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;

public class EquipmentActivity extends BaseActivity {

    private View view_back_icon;
    private TextView actionbar_title;
    private TextView tvContent;
    private String college_id;
    private String rank_id;
    private TextView tvGO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        college_id = getIntent().getStringExtra("college_id");
        rank_id = getIntent().getStringExtra("rank_id");
        initViews();
        initListeners();

        SpannableString s = new SpannableString("现在开始话筒和耳机测试，请按照下方的提示图， " +
                "戴好耳机，调整好话筒位置，准备好之后，请点“开始测试”按钮。");
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops any colour flash when the text, which uses
        // LinkMovementMethod, is tapped.
        tvContent.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明
        // Colours the characters from index 45 up to index 50, not including 50, of the
        // concatenated text; changing the wording shifts which characters turn red.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        s.setSpan(getRedSpan(), 45, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(s);
    }

    /**
     * Returns a new span on each call, so every setSpan gets its own object; the colour comes from
     * the color_red resource.
     */
    private ForegroundColorSpan getRedSpan() {
        return new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_red));
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("调整设备");
        tvContent = findViewById(R.id.tvContent);
        tvGO = findViewById(R.id.tvGO);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvGO.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(EquipmentActivity.this, RealAnswerActivity.class);
                    intent.putExtra("college_id", college_id);
                    intent.putExtra("rank_id", rank_id);
                    // Unlike the retry in AnswerResultActivity, this screen stays open, so back
                    // from the answer screen lands here again.
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }
}
