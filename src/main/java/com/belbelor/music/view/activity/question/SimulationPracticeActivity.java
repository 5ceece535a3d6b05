/*
 * Shows a tabbed page of simulation practice for one college, with one tab and one
 * SimulationPracticeFragment per rank returned by QuestionRankPresenter. onCreate reads the
 * college id and name from the intent, then fires the rank request and a DescPresenter request
 * side by side; showQuestionRank builds the pager and tabs, and showDesc fills the description
 * line. The tab whose rank id matches the rank_id extra opens first. Selected tab titles are drawn
 * at 16sp in color_33 and the others at 13sp in color_65. A 401 answer closes this screen and
 * opens LoginActivity.
 */
package com.belbelor.music.view.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.bean.home.DescBean;
import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.iView.home.DescIView;
import com.belbelor.music.iView.question.QuestionRankIView;
import com.belbelor.music.presenter.home.DescPresenter;
import com.belbelor.music.presenter.question.QuestionRankPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.fragment.question.SimulationPracticeFragment;
import com.belbelor.music.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟练习
 */
public class SimulationPracticeActivity extends BaseActivity implements QuestionRankIView, DescIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private TextView tvName;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private TextView tvDesc;

    /**
     * Read from the "id" extra with default 0, then sent as a string to every fragment and to the
     * description request.
     */
    private int college_id;
    private String name;

    private TabAdapter tabAdapter;
    private QuestionRankPresenter questionRankPresenter;
    private DescPresenter descPresenter;

    /**
     * Parallel lists: index i of tabList is the title for the fragment at index i of fragmentList,
     * and TabAdapter receives both; showQuestionRank only ever appends to them.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_practice);
        college_id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        initViews();
        initListeners();
        questionRankPresenter = new QuestionRankPresenter();
        questionRankPresenter.attachView(this);
        questionRankPresenter.getQuestionRank(college_id);

        descPresenter = new DescPresenter();
        descPresenter.attachView(this);
        descPresenter.getDesc(String.valueOf(college_id));
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("模拟练习");
        tvName = findViewById(R.id.tvName);
        tvName.setText(name);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tvDesc = findViewById(R.id.tvDesc);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showQuestionRank(List<QuestionRankBean.DataBean> list) {
        // Each rank adds its name as a tab title and a fragment built from the college id, that
        // rank's id and the college name.
        for (int i = 0; i < list.size(); i++) {
            tabList.add(list.get(i).getName());
            fragmentList.add(SimulationPracticeFragment.newInstance(String.valueOf(college_id), String.valueOf(list.get(i).getId()), name));
        }
        //选中传入的rank_id对应的页，默认第一个
        int currentItem = 0;
        // The loop does not stop at the first match, so the last rank whose id equals the rank_id
        // extra wins, and with no match the first tab stays selected. Example: rank ids 5, 8, 9
        // with rank_id 8 give currentItem 1. A missing extra reads as 0, so it matches only a rank
        // whose id is 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == getIntent().getIntExtra("rank_id", 0)){
                currentItem = i;
            }
        }

        tabAdapter = new TabAdapter(fragmentList, tabList, getSupportFragmentManager(), this);
        viewPager.setAdapter(tabAdapter);
        // The page is made current before setupWithViewPager, so the tab strip is built with that
        // page already selected.
        viewPager.setCurrentItem(currentItem);
        tabLayout.setupWithViewPager(viewPager);
        // The selection listener is attached only after this loop, so the opening selected and
        // unselected styles are applied here by hand to the custom views from getTabView.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.getTabView(i));
            }
            if (i == currentItem){
                //设置选中Title字体特殊化
                View view = tabLayout.getTabAt(i).getCustomView();
                // Styling applies only when the custom view is a TextView; any other view keeps
                // its own look.
                if (view != null && view instanceof TextView) {
                    TextView tabTextView = (TextView) view;
                    tabTextView.setTextSize(16f);
                    tabTextView.setTextColor(getResources().getColor(R.color.color_33));
                }
            }else {
                //设置其余Title字体
                View view = tabLayout.getTabAt(i).getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView tabTextView = (TextView) view;
                    tabTextView.setTextSize(13f);
                    tabTextView.setTextColor(getResources().getColor(R.color.color_65));
                }
            }

        }
        // Moves the tab selection along when the pager is swiped, which in turn fires the listener
        // below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener
                (new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Tapping a tab scrolls the pager with animation and enlarges its title,
                        // while onTabUnselected returns the previous title to 13sp and color_65.
                        viewPager.setCurrentItem(tab.getPosition(), true);
                        View view = tab.getCustomView();
                        if (view != null && view instanceof TextView) {
                            TextView tabTextView = (TextView) view;
                            tabTextView.setTextSize(16f);
                            tabTextView.setTextColor(getResources().getColor(R.color.color_33));
                            tabTextView.setTextAppearance(SimulationPracticeActivity.this, R.style.TabLayoutTextStyle);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();
                        if (view != null && view instanceof TextView) {
                            TextView tabTextView = (TextView) view;
                            tabTextView.setTextSize(13f);
                            tabTextView.setTextColor(getResources().getColor(R.color.color_65));
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
    }

    @Override
    public void show401() {
        // Finishes this screen before starting LoginActivity, then writes a value through SpUtil.
        finish();
        startActivity(new Intent(SimulationPracticeActivity.this, LoginActivity.class));
        SpUtil.getInstance(this).putString("", "");
    }

    @Override
    public void showDesc(DescBean.DataBean dataBean) {
        // The line is a fixed label followed by the name and chief fields joined with no
        // separator.
        tvDesc.setText("说明：" + dataBean.getName()+dataBean.getChief());
    }
}
