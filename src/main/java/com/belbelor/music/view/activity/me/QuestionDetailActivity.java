/*
 * Shows one student's question records in two tabs, each a fragment built from the student id,
 * avatar and nickname passed in by Intent extras. onCreate reads the extras before initData,
 * because initData hands them to the fragment factories. The filter button opens
 * StudentScreenDialog and sends the chosen paper out as a StudentRefreshEvent on EventBus instead
 * of calling the fragments directly. The tab titles use custom views whose text size and colour
 * switch when the selection changes.
 */
package com.belbelor.music.view.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.event.StudentRefreshEvent;
import com.belbelor.music.view.fragment.me.StudentMoNiFragment;
import com.belbelor.music.view.fragment.me.StudentShiZhanFragment;
import com.belbelor.music.view.widget.NoScrollViewPager;
import com.belbelor.music.view.widget.StudentScreenDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionDetailActivity extends BaseActivity {

    /**
     * viewScreen is the filter button that opens StudentScreenDialog.
     */
    private View view_back_icon,viewScreen;
    private String student_id,student_avatar,student_nickname;

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * tabList and fragmentList run in parallel: the title and fragment at the same index form one
     * tab, so both must be added in the same order.
     */
    private List<String> tabList = new ArrayList<String>();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        student_id = getIntent().getStringExtra("student_id");
        student_avatar = getIntent().getStringExtra("student_avatar");
        student_nickname = getIntent().getStringExtra("student_nickname");
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        viewScreen = findViewById(R.id.viewScreen);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        viewScreen.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // The dialog opens only when the network is available. Otherwise a toast is
                    // shown and nothing else happens.
                    final StudentScreenDialog dialog = new StudentScreenDialog(QuestionDetailActivity.this, R.style.Dialog_NoTitle);
                    dialog.show();
                    dialog.setScreenListener(new StudentScreenDialog.IScreen() {
                        @Override
                        public void getScreenMode(int is_debut, int paper_order, String papername, int paper_id) {
                            // The chosen paper order and paper id are turned into strings and
                            // posted with the paper name. The activity itself reloads nothing; it
                            // only dismisses the dialog afterwards.
                            EventBus.getDefault().post(new StudentRefreshEvent(String.valueOf(paper_order),papername,String.valueOf(paper_id)));
                            dialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    private void initData() {
        tabList.add("实战真题");
        tabList.add("模拟训练");

        // The fragment order matches tabList: index 0 is the first title and index 1 the second.
        fragmentList.add(StudentShiZhanFragment.newInstance(student_id,student_avatar,student_nickname));
        fragmentList.add(StudentMoNiFragment.newInstance(student_id,student_avatar,student_nickname));
        tabAdapter = new TabAdapter(fragmentList, tabList, getSupportFragmentManager(),QuestionDetailActivity.this);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
        // attached afterwards, in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        for(int i=0; i<tabLayout.getTabCount(); i++){
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            if(tab!=null){
                tab.setCustomView(tabAdapter.getTabView(i));
            }
            // This gives the initial styling by hand. With two tabs, tab 0 (current item) gets the
            // selected look (16, color_33) and tab 1 the unselected look (13, color_65), the same
            // values the listener below applies.
            if (i == 0){
                View view = tabLayout.getTabAt(0).getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView tabTextView = (TextView) view;
                    tabTextView.setTextSize(16);
                    tabTextView.setTextColor(getResources().getColor(R.color.color_33));
                }
            }else {
                View view = tabLayout.getTabAt(1).getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView tabTextView = (TextView) view;
                    tabTextView.setTextSize(13);
                    tabTextView.setTextColor(getResources().getColor(R.color.color_65));
                }
            }
        }
        // This listener updates the TabLayout when the pager's page changes, keeping the
        // highlighted tab in step with the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager with animation, then enlarges and darkens that
                // tab's title.
                viewPager.setCurrentItem(tab.getPosition(), true);
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView tabTextView = (TextView) view;
                    tabTextView.setTextSize(16);
                    tabTextView.setTextColor(QuestionDetailActivity.this.getResources().getColor(R.color.color_33));
                    // This call comes last, so any text attributes that TabLayoutTextStyle defines
                    // take precedence over the size and colour set just above.
                    tabTextView.setTextAppearance(QuestionDetailActivity.this, R.style.TabLayoutTextStyle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView tabTextView = (TextView) view;
                    // Unselected tabs go back to 13 and color_65, mirroring the initial styling of
                    // non-current tabs.
                    tabTextView.setTextSize(13);
                    tabTextView.setTextColor(QuestionDetailActivity.this.getResources().getColor(R.color.color_65));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
