/*
 * Shows the result of a quiz round. The "info" extra is a list of integers whose size sets the
 * accuracy, the correct count and the score, and the "time" extra is shown in minutes. The header
 * image is the stored user avatar, or the app icon when none is stored. The error-list link checks
 * the network first, then a stored preference, and opens either LoginActivity or
 * MyErrorTopicActivity.
 */
package com.belbelor.music.view.activity.question;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbelor.music.R;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.study.MyErrorTopicActivity;
import com.belbelor.music.view.widget.NiceImageView;

import java.util.ArrayList;
import java.util.List;

//答题结果
public class QuestionResultActivity extends BaseActivity {

    private NiceImageView ivImage;
    private TextView tvZhengQueLv;
    private TextView tvZhengQue;
    private TextView tvTime;
    private TextView tvShowError;
    private TextView tvFen;
    private View view_back_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_result);
        // The screen is locked to portrait before the status bar is made translucent.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置透明状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // May be null. In that case initData leaves the three score texts as the layout sets them.
        ArrayList<Integer> arrInt = getIntent().getIntegerArrayListExtra("info");
        String time = getIntent().getStringExtra("time");
        initViews();
        initListeners();
        initData(arrInt, time);

    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        ivImage = findViewById(R.id.ivImage);
        tvFen = findViewById(R.id.tvFen);
        tvZhengQueLv = findViewById(R.id.tvZhengQueLv);
        tvZhengQue = findViewById(R.id.tvZhengQue);
        tvTime = findViewById(R.id.tvTime);
        tvShowError = findViewById(R.id.tvShowError);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        tvShowError.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Offline, only the net_work string is shown as a toast and no screen opens.
                if (Mutils.isNetworkAvailable()) {
                    // An empty stored value leads to LoginActivity, and any other value leads to
                    // MyErrorTopicActivity. Neither branch finishes this screen.
                    if (SpUtil.getInstance(QuestionResultActivity.this).getString("", "").equals("")) {
                        Intent goLogin = new Intent(QuestionResultActivity.this, LoginActivity.class);
                        startActivity(goLogin);
                    } else {
                        Intent goMyError = new Intent(QuestionResultActivity.this, MyErrorTopicActivity.class);
                        startActivity(goMyError);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }

            }
        });
    }

    private void initData(List<Integer> arrInt, String time) {
        // Both image branches share these options: the app icon as placeholder and on failure,
        // high priority, and disk caching for all.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A missing or empty "user_avatar" entry loads the bundled icon rather than a URL.
        if (SpUtil.getInstance(this).getString("user_avatar", "").equals("")) {
            Glide.with(this).load(R.mipmap.app_icon).apply(options).into(ivImage);
        } else {
            Glide.with(this).load(SpUtil.getInstance(this).getString("user_avatar", "")).apply(options).into(ivImage);
        }

        // The list size is counted against a round of ten. With 3 entries the screen shows "70%",
        // "7道" and "70分". A null or empty list skips all three texts.
        if (arrInt != null && arrInt.size() != 0) {
            tvZhengQueLv.setText(100 - arrInt.size() * 10 + "%");
            tvZhengQue.setText(10 - arrInt.size() + "道");
            tvFen.setText((10 - arrInt.size()) * 10 + "分");
        }

        // The time string is not parsed; it is shown as given, followed by the minutes suffix.
        tvTime.setText(time + "分钟");
    }
}
