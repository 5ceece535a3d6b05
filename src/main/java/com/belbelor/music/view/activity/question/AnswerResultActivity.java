/*
 * Shows an exam result built entirely from intent extras: the total score with a grade band, the
 * answer time, and per-section scores as text and progress bars. The college_id extra chooses
 * which section rows are visible and how the music theory bar is scaled. "Again" reopens
 * RealAnswerActivity with the same college_id and rank_id and closes this screen. The other button
 * opens MyExamsActivity. Both buttons need a network connection.
 */
package com.belbelor.music.view.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.study.MyExamsActivity;
import com.white.progressview.HorizontalProgressView;

import java.text.DecimalFormat;

public class AnswerResultActivity extends BaseActivity {
    private View view_back_icon;
    private TextView actionbar_title;
    private TextView tvScore;
    private TextView tvState;
    private TextView tvTime;
    private LinearLayout llYueLi;
    private TextView tvYueLi;
    private HorizontalProgressView psYueLi;
    private LinearLayout llChangShi;
    private TextView tvChangShi;
    private HorizontalProgressView psChangShi;
    private LinearLayout llMoChang;
    private TextView tvMoChang;
    private HorizontalProgressView psMoChang;
    private LinearLayout llShiChang;
    private TextView tvShiChang;
    private HorizontalProgressView psShiChang;
    private TextView tvAgain;
    private TextView tvMyExamination;
    private LinearLayout llSelect;
    private TextView tvSelect;
    private HorizontalProgressView psSelect;
    private LinearLayout llTingBian;
    private TextView tvTingBian;
    private HorizontalProgressView psTingBian;

    /**
     * Forwarded unchanged to RealAnswerActivity on retry; college_id also decides the row layout
     * in initData.
     */
    private String college_id;
    private String rank_id;
    private String time;
    /**
     * Section scores read with a default of 0 when the extra is missing; score, yin and yue are
     * read as doubles.
     */
    private int chang;
    private int mo;
    private int shi;
    private double score;
    private double yin;
    private double yue;
    private int base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_result);
        college_id = getIntent().getStringExtra("college_id");
        rank_id = getIntent().getStringExtra("rank_id");
        time = getIntent().getStringExtra("time");
        chang = getIntent().getIntExtra("chang", 0);
        mo = getIntent().getIntExtra("mo", 0);
        shi = getIntent().getIntExtra("shi", 0);
        score = getIntent().getDoubleExtra("score", 0);
        yue  = getIntent().getDoubleExtra("yue", 0);
        // getIntExtra returns the default 0 unless the sender put this extra as an int.
        base = getIntent().getIntExtra("base", 0);
        yin = getIntent().getDoubleExtra("yin", 0);
        // Views are looked up first because both initListeners and initData use them.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("答题结果");
        tvScore = findViewById(R.id.tvScore);
        tvState = findViewById(R.id.tvState);
        tvTime = findViewById(R.id.tvTime);
        llYueLi = findViewById(R.id.llYueLi);
        tvYueLi = findViewById(R.id.tvYueLi);
        psYueLi = findViewById(R.id.psYueLi);
        llChangShi = findViewById(R.id.llChangShi);
        tvChangShi = findViewById(R.id.tvChangShi);
        psChangShi = findViewById(R.id.psChangShi);
        llMoChang = findViewById(R.id.llMoChang);
        tvMoChang = findViewById(R.id.tvMoChang);
        psMoChang = findViewById(R.id.psMoChang);
        llShiChang = findViewById(R.id.llShiChang);
        tvShiChang = findViewById(R.id.tvShiChang);
        psShiChang = findViewById(R.id.psShiChang);
        tvAgain = findViewById(R.id.tvAgain);
        tvMyExamination = findViewById(R.id.tvMyExamination);
        llSelect = findViewById(R.id.llSelect);
        tvSelect = findViewById(R.id.tvSelect);
        psSelect = findViewById(R.id.psSelect);
        llTingBian = findViewById(R.id.llTingBian);
        tvTingBian = findViewById(R.id.tvTingBian);
        psTingBian = findViewById(R.id.psTingBian);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvMyExamination.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(AnswerResultActivity.this, MyExamsActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        tvAgain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(AnswerResultActivity.this, RealAnswerActivity.class);
                    intent.putExtra("college_id", college_id);
                    intent.putExtra("rank_id", rank_id);
                    startActivity(intent);
                    // Finishing here means pressing back from the new answer session does not
                    // return to this old result.
                    finish();
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    private void initData() {
        // The pattern prints a rounded whole number with no grouping or decimals, so
        // Integer.parseInt can read it; DecimalFormat rounds half-even by default, so 74.5 gives
        // "74" and 75.5 gives "76".
        DecimalFormat decimalFormat = new DecimalFormat("######0");
        // Maps college_id to a layout case: "2" and "5" give 1, "3" gives 4, "4" gives 3, "1"
        // gives 0, "6" gives 5. Any other id keeps -1, matches no case, and leaves the rows as the
        // layout defines them.
        int js = -1;
        switch (college_id) {
            case "2":
            case "5":
                js = 1;
                break;
            case "3":
                js = 4;
                break;
            case "4":
                js = 3;
                break;
            case "1":
                js = 0;
                break;
            case "6":
                js = 5;
                break;
        }
        // Case 0 shows every row except multiple choice; case 4 shows multiple choice,
        // sight-singing, imitation singing and listening; cases 3 and 1 hide all rows; case 5
        // shows only music theory and listening.
        switch (js) {
            case 0:
                llYueLi.setVisibility(View.VISIBLE);
                llChangShi.setVisibility(View.VISIBLE);
                llSelect.setVisibility(View.GONE);
                llShiChang.setVisibility(View.VISIBLE);
                llMoChang.setVisibility(View.VISIBLE);
                llTingBian.setVisibility(View.VISIBLE);
                //计算乐理分
                // Scales yue against 44: yue 33 gives 75.0, which sets progress 75.
                psYueLi.setProgress(Integer.parseInt(decimalFormat.format(yue*100.00/44.00)));
                tvYueLi.setText("乐理：" + yue + "分");
                break;
            case 4:
                llSelect.setVisibility(View.VISIBLE);
                llYueLi.setVisibility(View.GONE);
                llChangShi.setVisibility(View.GONE);
                llShiChang.setVisibility(View.VISIBLE);
                llMoChang.setVisibility(View.VISIBLE);
                llTingBian.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 2:
            case 1:
                llYueLi.setVisibility(View.GONE);
                llChangShi.setVisibility(View.GONE);
                llSelect.setVisibility(View.GONE);
                llShiChang.setVisibility(View.GONE);
                llMoChang.setVisibility(View.GONE);
                llTingBian.setVisibility(View.GONE);
                break;
            case 5:
                llChangShi.setVisibility(View.GONE);
                llShiChang.setVisibility(View.GONE);
                llSelect.setVisibility(View.GONE);
                llMoChang.setVisibility(View.GONE);
                llYueLi.setVisibility(View.VISIBLE);
                llTingBian.setVisibility(View.VISIBLE);
                // Here yue and yin are used directly as percentages: yue 87.6 formats to "88" and
                // sets progress 88.
                psYueLi.setProgress(Integer.parseInt(decimalFormat.format(yue)));
                tvYueLi.setText("乐理：" + yue + "分");
                psTingBian.setProgress(Integer.parseInt(decimalFormat.format(yin)));
                tvTingBian.setText("听辨：" + yin + "分");
                break;
        }
        // Appending to an empty string shows the double as is, so 85 shows as "85.0".
        tvScore.setText(score + "");
        // Grade bands are checked from the top down: 92 gives 优秀, 79.9 gives 及格 and 59.5 gives
        // 不及格.
        if (score >= 80) {
            tvState.setText("优秀");
        } else if (score >= 60) {
            tvState.setText("及格");
        } else {
            tvState.setText("不及格");
        }
        tvTime.setText("答题时间：" + time + "分钟");
        // These texts and bars are set for every section whatever its visibility, so hidden rows
        // still hold values.
        tvShiChang.setText("视唱：" + shi + "分");
        tvMoChang.setText("模唱：" + mo + "分");
        tvChangShi.setText("音乐常识：" + chang + "分");
        tvSelect.setText("选择题：" + base + "分");
        // Sight-singing and imitation scores are multiplied by 10, so 7 gives progress 70. Music
        // knowledge uses integer division by 36, so 30 gives 3000/36 = 83. Multiple choice divides
        // by 80, so 60 gives 75.
        psShiChang.setProgress(shi * 10);
        psMoChang.setProgress(mo * 10);
        psChangShi.setProgress(chang * 100 / 36);
        psSelect.setProgress(base * 100 /80);
    }
}
