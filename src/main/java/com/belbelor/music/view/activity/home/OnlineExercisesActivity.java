/*
 * Shows one college's question-bank levels as tabs, with one SimulationHomeFragment page per
 * level. onCreate reads the college name and id from the intent and requests the levels;
 * showQuestionRank then fills the tab and fragment lists, attaches them to the view pager and
 * styles the tab labels, 16sp in color_33 for the selected tab and 13sp in color_65 for the rest.
 * show401 sends the user to the login screen.
 */
package com.belbelor.music.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.iView.question.QuestionRankIView;
import com.belbelor.music.presenter.question.QuestionRankPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.fragment.question.SimulationHomeFragment;
import com.belbelor.music.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class OnlineExercisesActivity extends BaseActivity implements QuestionRankIView {

    private View view_back_icon;
    private TextView actionbar_title, tvName;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Filled in the same loop as fragmentList, so entry i of each belongs to the same level.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabAdapter tabAdapter;
    private QuestionRankPresenter questionRankPresenter;
    private String name;
    private int college_id;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_practice);
        // Read before initViews, which puts name into tvName; a missing college_id becomes 0 and
        // is still sent to the presenter.
        name = getIntent().getStringExtra("name");
        college_id = getIntent().getIntExtra("college_id", 0);
        initViews();
        initListeners();
        //题库层级
        questionRankPresenter = new QuestionRankPresenter();
        questionRankPresenter.attachView(OnlineExercisesActivity.this);
        // The levels arrive in showQuestionRank, which builds the tabs and pages.
        questionRankPresenter.getQuestionRank(college_id);

    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("在线套题");
        tvName = findViewById(R.id.tvName);
        tvName.setText(name);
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
    }

    @Override
    public void showQuestionRank(List<QuestionRankBean.DataBean> data) {
        // College and level ids go to each fragment as strings; an empty list leaves the pager
        // with no pages and no tabs.
        for (int i = 0; i < data.size(); i++) {
            tabList.add(data.get(i).getName());
            fragmentList.add(SimulationHomeFragment.newInstance(String.valueOf(college_id), String.valueOf(data.get(i).getId())));
        }
        tabAdapter = new TabAdapter(fragmentList, tabList, getSupportFragmentManager(), OnlineExercisesActivity.this);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(0);
        // setupWithViewPager creates the tabs from the adapter, so the custom tab views below can
        // only be set after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                //给每一个tab设置View
                tab.setCustomView(tabAdapter.getTabView(i));
            }
            // Tab 0 starts selected by setCurrentItem(0), so it gets the 16sp color_33 style and
            // the others 13sp color_65; the selection listener keeps this in step afterwards.
            if (i == 0) {
                View tabView = tabLayout.getTabAt(0).getCustomView();
                if (tabView != null && tabView instanceof TextView) {
                    TextView tv = (TextView) tabView;
                    tv.setTextSize(16);
                    tv.setTextColor(getResources().getColor(R.color.color_33));
                }
            } else {
                View tabView = tabLayout.getTabAt(i).getCustomView();
                if (tabView != null && tabView instanceof TextView) {
                    TextView tv = (TextView) tabView;
                    tv.setTextSize(13);
                    tv.setTextColor(getResources().getColor(R.color.color_65));
                }
            }
        }
        // Keeps the tab indicator in step with page swipes; tab taps go the other way through
        // setCurrentItem in onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
                View tabView = tab.getCustomView();
                if (tabView != null && tabView instanceof TextView) {
                    TextView tv = (TextView) tabView;
                    tv.setTextSize(16);
                    tv.setTextColor(getResources().getColor(R.color.color_33));
                    // Applied after the size and colour, so any of those attributes defined in
                    // this style replace the values just set.
                    tv.setTextAppearance(OnlineExercisesActivity.this, R.style.TabLayoutTextStyle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null && tabView instanceof TextView) {
                    TextView tv = (TextView) tabView;
                    tv.setTextSize(13);
                    tv.setTextColor(getResources().getColor(R.color.color_65));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void show401() {
        // Opens the login screen without finishing this activity.
        startActivity(new Intent(OnlineExercisesActivity.this, LoginActivity.class));
        SpUtil.getInstance(OnlineExercisesActivity.this).putString("", "");
    }
}
