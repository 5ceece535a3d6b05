/*
 * Shows a practice screen for one college from the "id" and "name" intent extras, and starts both
 * presenters with that id. showQuestionRank turns each returned rank into a tab backed by a
 * RealTrainFragment. The optional "rank_id" extra picks which of those tabs opens first. showDesc
 * fills the description line. Both callbacks write into views that initViews binds beforehand. A
 * 401 response closes the screen and opens LoginActivity.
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
import com.belbelor.music.view.fragment.question.RealTrainFragment;
import com.belbelor.music.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//实战训练
public class RealTrainActivity extends BaseActivity implements QuestionRankIView, DescIView {

    private TextView tvName;
    /**
     * Tab titles, index-aligned with fragmentList so tab i shows page i; both lists are only
     * appended to, in showQuestionRank.
     */
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabAdapter tabAdapter;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * From the "id" extra, 0 when absent; sent to both presenters and, as a string, to each page
     * fragment.
     */
    private int college_id;
    private QuestionRankPresenter questionRankPresenter;
    private DescPresenter descPresenter;
    private String name;
    private TextView tvDesc;
    private View view_back_icon;
    private TextView actionbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_practice);
        // The extras must be read before initViews, which writes name into tvName.
        college_id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        initViews();
        initListeners();
        // The requests start only after the views are bound, because both callbacks write into
        // them.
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
        actionbar_title.setText("实战训练");
        tvName = findViewById(R.id.tvName);
        tvName.setText(name);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tvDesc = findViewById(R.id.tvDesc);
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

        // One page per rank entry, each given the college id, the rank id and the college name as
        // strings; an empty list gives no pages and no tabs.
        for (int i = 0; i < data.size(); i++) {
            tabList.add(data.get(i).getName());

            fragmentList.add(RealTrainFragment.newInstance(String.valueOf(college_id),
                    String.valueOf(data.get(i).getId()), name));

        }
        // Finds the index of the rank whose id equals the "rank_id" extra. For ids [5, 8, 12] and
        // rank_id 8, num becomes 1. With no match num stays 0. The loop does not stop at the first
        // match, so among duplicate ids the last one wins. When the extra is missing its default 0
        // is compared, so a rank with id 0 would be picked.
        int num = 0;
        for (int j = 0; j < data.size(); j++) {
            if (data.get(j).getId() == getIntent().getIntExtra("rank_id", 0)) {
                num = j;
            }
        }
        tabAdapter = new TabAdapter(fragmentList, tabList, getSupportFragmentManager(), RealTrainActivity.this);
        viewPager.setAdapter(tabAdapter);
        // The chosen page is set before the tabs are linked, so the linked tabs start on index
        // num.
        viewPager.setCurrentItem(num);
        tabLayout.setupWithViewPager(viewPager);
        // Custom views are set after setupWithViewPager, because that call rebuilds the tabs.
        // Index num gets 16sp color_33 text; every other tab gets 13sp color_65.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.getTabView(i));
            }
            if (i == num) {
                View tabView = tabLayout.getTabAt(i).getCustomView();
                if (tabView != null && tabView instanceof TextView) {
                    TextView txtView = (TextView) tabView;
                    txtView.setTextSize(16f);
                    txtView.setTextColor(getResources().getColor(R.color.color_33));
                }
            } else {
                View tabView1 = tabLayout.getTabAt(i).getCustomView();
                if (tabView1 != null && tabView1 instanceof TextView) {
                    TextView txtView = (TextView) tabView1;
                    txtView.setTextSize(13f);
                    txtView.setTextColor(getResources().getColor(R.color.color_65));
                }
            }
        }

        // Keeps the tab indicator in step when the current page changes from the pager side.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Moves the pager with a smooth scroll. The highlight is then put on the tab's
                // custom view, and TabLayoutTextStyle is applied last.
                viewPager.setCurrentItem(tab.getPosition(), true);
                View tabView2 = tab.getCustomView();
                if (tabView2 != null && tabView2 instanceof TextView) {
                    TextView txtView = (TextView) tabView2;

                    txtView.setTextSize(16f);
                    txtView.setTextColor(getResources().getColor(R.color.color_33));
                    txtView.setTextAppearance(RealTrainActivity.this,
                            R.style.TabLayoutTextStyle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns the tab being left to the 13sp color_65 look it was given at setup.
                View tabView3 = tab.getCustomView();
                if (tabView3 != null && tabView3 instanceof TextView) {
                    TextView txtView = (TextView) tabView3;
                    txtView.setTextSize(13f);
                    txtView.setTextColor(getResources().getColor(R.color.color_65));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void show401() {
        finish();
        startActivity(new Intent(this, LoginActivity.class));
        SpUtil.getInstance(this).putString("", "");
    }

    @Override
    public void showDesc(DescBean.DataBean data) {
        // The prefix, the name and the chief text are joined with no separator between them.
        tvDesc.setText("说明：" + data.getName() + data.getChief());
    }

}
