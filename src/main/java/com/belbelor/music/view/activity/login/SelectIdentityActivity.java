/*
 * Asks a new user to pick teacher or student before registering. Tapping a card highlights it,
 * resets the other card to white and records the choice in flag. Submit forwards that value as the
 * "role" extra to LoginRegisterActivity and closes this screen.
 */
package com.belbelor.music.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;

public class SelectIdentityActivity  extends BaseActivity {
    private TextView actionbar_title;
    private View view_back_icon;
    private RelativeLayout rlTeacher;
    private RelativeLayout rlStudent;
    private TextView tvSubmit;
    /**
     * Stays 0 until a card is tapped, then holds 1 for student or 2 for teacher. The last tap
     * wins.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_identity);
        initViews();
        initListeners();
    }

    private void initViews(){
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("身份选择");
        rlTeacher = findViewById(R.id.rlTeacher);
        rlStudent = findViewById(R.id.rlStudent);
        tvSubmit = findViewById(R.id.tvSubmit);
    }
    private void initListeners(){
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        rlTeacher.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only one card is highlighted at a time because each handler sets both
                // backgrounds.
                rlTeacher.setBackground(getResources().getDrawable(R.drawable.selector_identity));
                rlStudent.setBackground(getResources().getDrawable(R.drawable.bg_white));
                flag = 2;
            }
        });
        rlStudent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rlTeacher.setBackground(getResources().getDrawable(R.drawable.bg_white));
                rlStudent.setBackground(getResources().getDrawable(R.drawable.selector_identity));
                flag = 1;
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The network check comes first, so an offline tap shows the network toast even
                // when no identity has been picked.
                if (Mutils.isNetworkAvailable()) {
                    // With no card picked, submit only shows a prompt and stays on this screen.
                    if(flag == 0){
                        ToastUtils.show("请选择身份");
                    }else{
                        Intent intent = new Intent(SelectIdentityActivity.this,LoginRegisterActivity.class);
                        intent.putExtra("role",flag);
                        startActivity(intent);
                        // Finished so that pressing back from registration skips this screen.
                        finish();
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
    }
}
