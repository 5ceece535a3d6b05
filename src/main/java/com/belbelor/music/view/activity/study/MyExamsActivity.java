/*
 * Builds a tabbed screen of colleges. onCreate sets the title from title(), wires the back button
 * and asks UniversityPresenter for the college list. The presenter's answer to showUniversity
 * fills the pager with one page from page() per college. title() and page() are the two hooks a
 * subclass overrides to reuse the screen: this class calls title() during onCreate and page() once
 * per college.
 */
package com.belbelor.music.view.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.iView.question.UniversityIView;
import com.belbelor.music.presenter.question.UniversityPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.fragment.study.MyExamsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试: one tab per college, each a MyExamsFragment with that college's exam records.
 * Started with no extras. MyErrorTopicActivity is the same screen with other pages.
 */
public class MyExamsActivity extends BaseActivity implements UniversityIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private UniversityPresenter universityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exams);
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText(title());
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        universityPresenter = new UniversityPresenter();
        universityPresenter.attachView(this);
        // Requested at once on every create; the tabs stay empty until showUniversity runs.
        universityPresenter.getUniversity();
    }

    /**
     * One tab and one page per college, in response order.
     */
    @Override
    public void showUniversity(List<UniversityBean.DataBean> dataBeanList) {
        // Appends to tabList and fragmentList, keeping the two lists parallel so that entry i of
        // each belongs to the same college; an empty response gives an adapter with no pages.
        for (int i = 0; i < dataBeanList.size(); i++) {
            UniversityBean.DataBean college = dataBeanList.get(i);
            tabList.add(college.getName());
            fragmentList.add(page(college));
        }
        // The adapter gets the page and title lists, and setupWithViewPager then builds the tab
        // strip from that adapter, so it must come after setAdapter.
        viewPager.setAdapter(new TabAdapter(fragmentList, tabList, getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
    }

    protected String title() {
        return "我的考试";
    }

    /** The page of one college: it gets the college id and, for its description, the name and chief. */
    protected Fragment page(UniversityBean.DataBean college) {
        return MyExamsFragment.newInstance(String.valueOf(college.getId()), college.getName(), college.getChief());
    }

    @Override
    public void show401() {
        // Unlike MainActivity, which stays under the login screen, this screen finishes itself
        // first, so leaving login does not come back here.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
        SpUtil.getInstance(this).putString("", "");
    }
}
