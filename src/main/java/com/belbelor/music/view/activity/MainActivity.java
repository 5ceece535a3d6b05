package com.belbelor.music.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.iView.question.UniversityIView;
import com.belbelor.music.presenter.question.UniversityPresenter;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.event.JumpOneEvent;
import com.belbelor.music.view.event.StopPlayEvent;
import com.belbelor.music.view.fragment.home.HomeFragment;
import com.belbelor.music.view.fragment.me.MeFragment;
import com.belbelor.music.view.fragment.question.CentralMusicFragment;
import com.belbelor.music.view.fragment.study.StudyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: four tabs, Home, Question bank, Study and Me. Home, Study and Me are fragments shown one
 * at a time in flContent (each added the first time its tab is chosen, then hidden and shown);
 * the question bank is a pager with one CentralMusicFragment per college, loaded the first time
 * its tab is chosen. An opened push (extra "params", a PushBean) chooses the first tab by its
 * mainIndex; the clock-in popup's "go practise" (JumpOneEvent) switches to the question bank.
 */
public class MainActivity extends BaseActivity implements UniversityIView {

    /**
     * Tab positions, the same numbers as PushBean.mainIndex.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_QUESTION = 1;
    public static final int TAB_STUDY = 2;
    public static final int TAB_ME = 3;

    /**
     * The fragment of each tab; none for the question bank, which is the college pager.
     */
    private final Fragment[] tabFragments = new Fragment[4];
    private TextView[] tabViews;
    private int currentTab = -1;

    private FrameLayout flContent;
    private LinearLayout llQuestion;
    private TabLayout tabCollege;
    private ViewPager vpCollege;
    private List<String> collegeNames = new ArrayList<>();
    private List<Fragment> collegePages = new ArrayList<>();
    private boolean collegesRequested;

    private UniversityPresenter universityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabFragments[TAB_HOME] = getSupportFragmentManager().findFragmentByTag("tab" + TAB_HOME);
        if (tabFragments[TAB_HOME] == null) {
            tabFragments[TAB_HOME] = HomeFragment.newInstance("", "");
        }
        tabFragments[TAB_STUDY] = getSupportFragmentManager().findFragmentByTag("tab" + TAB_STUDY);
        if (tabFragments[TAB_STUDY] == null) {
            tabFragments[TAB_STUDY] = StudyFragment.newInstance("", "");
        }
        tabFragments[TAB_ME] = getSupportFragmentManager().findFragmentByTag("tab" + TAB_ME);
        if (tabFragments[TAB_ME] == null) {
            tabFragments[TAB_ME] = MeFragment.newInstance("", "");
        }

        flContent = findViewById(R.id.flContent);
        llQuestion = findViewById(R.id.llQuestion);
        tabCollege = findViewById(R.id.tabCollege);
        vpCollege = findViewById(R.id.vpCollege);
        tabViews = new TextView[]{findViewById(R.id.tvHome), findViewById(R.id.tvQuestion),
                findViewById(R.id.tvStudy), findViewById(R.id.tvMe)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }

        universityPresenter = new UniversityPresenter();
        universityPresenter.attachView(this);

        EventBus.getDefault().register(this);

        int tab = TAB_HOME;
        PushBean pushBean = (PushBean) getIntent().getSerializableExtra("params");
        if (pushBean != null && pushBean.getMainIndex() >= 0 && pushBean.getMainIndex() < tabViews.length) {
            tab = pushBean.getMainIndex();
        }
        selectTab(tab);
    }

    /**
     * Shows tab index and marks its label. Leaving Home posts StopPlayEvent, because a hidden
     * fragment is not paused and its banner video would play on. The transaction is committed
     * at once, and allowed after the state was saved, since JumpOneEvent arrives while another
     * screen is in front.
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        if (currentTab == TAB_HOME) {
            EventBus.getDefault().post(new StopPlayEvent());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : tabFragments) {
            if (fragment != null && fragment != tabFragments[index] && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = tabFragments[index];
        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.flContent, fragment, "tab" + index);
            }
        }
        transaction.commitNowAllowingStateLoss();

        llQuestion.setVisibility(index == TAB_QUESTION ? View.VISIBLE : View.GONE);
        flContent.setVisibility(index == TAB_QUESTION ? View.GONE : View.VISIBLE);
        if (index == TAB_QUESTION && !collegesRequested) {
            collegesRequested = true;
            universityPresenter.getUniversity();
        }

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.colorMain : R.color.color_9a));
        }
        currentTab = index;
    }

    /**
     * The clock-in popup's "go practise": back here on the question bank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpOne(JumpOneEvent event) {
        selectTab(TAB_QUESTION);
    }

    /**
     * One question-bank page per college, titled with the college's name.
     */
    @Override
    public void showUniversity(List<UniversityBean.DataBean> dataBeanList) {
        collegeNames.clear();
        collegePages.clear();
        for (int i = 0; i < dataBeanList.size(); i++) {
            UniversityBean.DataBean college = dataBeanList.get(i);
            addCollegePage(college.getName(), CentralMusicFragment.newInstance(college, college.getName()));
        }
        vpCollege.setAdapter(new TabAdapter(collegePages, collegeNames, getSupportFragmentManager(), this));
        tabCollege.setupWithViewPager(vpCollege);
    }

    private void addCollegePage(String name, Fragment page) {
        collegeNames.add(name);
        collegePages.add(page);
    }

    /**
     * The stored token was refused: it is cleared and the login screen opened over the tabs.
     */
    @Override
    public void show401() {
        SpUtil.getInstance(this).putString("", "");
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
