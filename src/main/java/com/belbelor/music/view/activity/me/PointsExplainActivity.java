/*
 * Static screen that sets its action-bar title and closes when the back icon is tapped, with
 * NoDoubleClickListener filtering out repeated taps.
 */
package com.belbelor.music.view.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.activity.base.BaseActivity;

public class PointsExplainActivity extends BaseActivity {
    private View view_back_icon;
    private TextView actionbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_explain);
        view_back_icon=findViewById(R.id.view_back_icon);
        actionbar_title=findViewById(R.id.actionbar_title);
        actionbar_title.setText("积分说明");
        // Finishing is the only action here, so the screen returns to whatever opened it.
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

}
