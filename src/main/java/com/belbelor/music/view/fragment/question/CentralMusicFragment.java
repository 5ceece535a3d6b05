/*
 * Shows one college's question-bank screen: a description line, a tab strip with one
 * SimulationFragment page per question rank, a three-column grid of special-practice items, and
 * entry tiles for the practice modes. The college arrives as a serialized UniversityBean.DataBean
 * through newInstance and is read back in initAllMembersView. initView then binds the views,
 * attaches three presenters and requests the ranks and special practice for that college id.
 * Presenter callbacks drive the rest: showQuestionRank builds the tabs and pager,
 * showSpecialPracticeList fills the grid, and showNone hides the question-set block. Tiles and
 * grid items check the network first, and all but the knowledge tile also check a stored SpUtil
 * value before starting an activity.
 */
package com.belbelor.music.view.fragment.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.adapter.question.HeadAdapter;
import com.belbelor.music.adapter.question.PracticeAdapter;
import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.bean.question.SimulationBean;
import com.belbelor.music.bean.question.SpecialPracticeBean;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.iView.question.QuestionRankIView;
import com.belbelor.music.iView.question.SimulationIView;
import com.belbelor.music.iView.question.SpecialPracticeIView;
import com.belbelor.music.presenter.question.QuestionRankPresenter;
import com.belbelor.music.presenter.question.SimulationPresenter;
import com.belbelor.music.presenter.question.SpecialPracticePresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.question.FreeExperienceActivity;
import com.belbelor.music.view.activity.question.RealTrainActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.view.activity.question.SpecialExercisesActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;
import com.belbelor.music.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：中央音乐学院
 */
public class CentralMusicFragment extends BaseFragment implements QuestionRankIView, SimulationIView,
        SpecialPracticeIView {

    /**
     * Bundle keys shared by newInstance and initAllMembersView; renaming one without the other
     * leaves the fields null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The college whose id and name feed every request and intent; initView dereferences it, so
     * the fragment must be built through newInstance with a non-null bean.
     */
    private UniversityBean.DataBean mParam1;
    private String mParam2;

    /*初始化控件id*/
    private TabLayout tabLayout;
    private TextView tvDesc;
    private NoScrollViewPager viewPager;
    private RecyclerView rvHead,recyclerView;
    private LinearLayout llSimulationPractice;
    private LinearLayout llRealTrain, llOnTrial, llKnowledge, llSetOfQuestions;

    /**
     * Parallel lists: index i of tabList is the title for the page at index i of fragmentList,
     * both rebuilt together in showQuestionRank and handed to TabAdapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();

    /*图标数据展示*/
    private HeadAdapter headAdapter;
    private PracticeAdapter practiceAdapter;

    /*分类数据展示*/
    private TabAdapter tabAdapter;

    /*初始化P类*/
    private QuestionRankPresenter questionRankPresenter;
    private SimulationPresenter simulationQuestionPresenter;
    private SpecialPracticePresenter specialPracticePresenter;

    /**
     * Putting the bean in the arguments Bundle as Serializable keeps it available when the system
     * recreates the fragment.
     */
    public static CentralMusicFragment newInstance(UniversityBean.DataBean mParam1, String mParam2) {
        CentralMusicFragment fragment = new CentralMusicFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1,mParam1);
        args.putString(ARG_PARAM2, mParam2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // With no arguments both fields stay null, and initView would then fail on mParam1.
        if (getArguments() != null) {
            mParam1 = (UniversityBean.DataBean) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        tvDesc = view.findViewById(R.id.tvDesc);
        // Name and chief are joined directly after the prefix, with no separator between them.
        tvDesc.setText("说明："+mParam1.getName()+mParam1.getChief());
        viewPager = view.findViewById(R.id.viewPager);
        recyclerView = view.findViewById(R.id.recyclerView);
        llSimulationPractice = view.findViewById(R.id.llSimulationPractice);
        llRealTrain = view.findViewById(R.id.llRealTrain);
        llOnTrial = view.findViewById(R.id.llOnTrial);
        llKnowledge = view.findViewById(R.id.llKnowledge);
        llSetOfQuestions = view.findViewById(R.id.llSetOfQuestions);

        /*加载数据相关*/
        questionRankPresenter = new QuestionRankPresenter();
        // attachView must come before the request so the presenter has a view to deliver
        // showQuestionRank to.
        questionRankPresenter.attachView(this);
        questionRankPresenter.getQuestionRank(mParam1.getId());

        // Only attached here; its request is issued from showQuestionRank once the first rank id
        // is known.
        simulationQuestionPresenter = new SimulationPresenter();
        simulationQuestionPresenter.attachView(this);

        specialPracticePresenter = new SpecialPracticePresenter();
        specialPracticePresenter.attachView(this);
        // The same college id goes to the special-practice request as a string, whereas
        // getQuestionRank received the raw value.
        specialPracticePresenter.getSpecialPractice(String.valueOf(mParam1.getId()));


        // Runs last because the listeners use the layout fields found above.
        initListeners();
    }

    /**
     * The tiles share one gate: NoDoubleClickListener absorbs repeated taps, no network shows a
     * toast, an empty SpUtil value opens LoginActivity, and otherwise the target activity gets the
     * college "id" and "name" extras.
     */
    private void initListeners() {
        //模拟练习
        llSimulationPractice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // The SpUtil lookup returns an empty string when nothing is stored, which
                    // routes the user to login instead of the practice screen.
                    if(SpUtil.getInstance(getActivity()).getString("","").equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), SimulationPracticeActivity.class);
                        intent.putExtra("id",mParam1.getId());
                        intent.putExtra("name",mParam1.getName());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // Same gate as the simulation tile, opening RealTrainActivity.
        llRealTrain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if(SpUtil.getInstance(getActivity()).getString("","").equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), RealTrainActivity.class);
                        intent.putExtra("id",mParam1.getId());
                        intent.putExtra("name",mParam1.getName());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // Same gate, opening FreeExperienceActivity.
        llOnTrial.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if(SpUtil.getInstance(getActivity()).getString("","").equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), FreeExperienceActivity.class);
                        intent.putExtra("id",mParam1.getId());
                        intent.putExtra("name",mParam1.getName());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // Only checks the network and then shows a coming-soon toast; no login check and no
        // activity.
        llKnowledge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                  ToastUtils.show("敬请期待");
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_central_music;
    }

    /**
     * These view callbacks are deliberately empty for this screen.
     */
    @Override
    public void notifyAdapter() {}

    @Override
    public void show401() {}

    @Override
    public void showNone() {
        // Called by a presenter when there is no data, hiding the question-set block entirely.
        llSetOfQuestions.setVisibility(View.GONE);
    }

    @Override
    public void stopRefresh() {}

    @Override
    public void showQuestionRank(List<QuestionRankBean.DataBean> listData) {
        // A null or empty rank list leaves any existing tabs and pages as they were.
        if(listData!=null && listData.size()!=0){
            // Clearing both lists before refilling keeps titles and pages aligned and avoids
            // duplicates if ranks are delivered again.
            tabList.clear();
            fragmentList.clear();
            for (int i = 0; i < listData.size(); i++) {
                tabList.add(listData.get(i).getName());
                // Each page is keyed by college id and rank id; for example, college 5 with ranks
                // 12 and 13 yields pages (5, 12) and (5, 13).
                fragmentList.add(
                        SimulationFragment.newInstance(String.valueOf(mParam1.getId()),String.valueOf(listData.get(i).getId())));
            }

            //加载第一个分类的数据
            simulationQuestionPresenter.getSimulation(String.valueOf(mParam1.getId()),String.valueOf(listData.get(0).getId()),false);

            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            tabAdapter = new TabAdapter(fragmentList,tabList, getChildFragmentManager(), getActivity());
            viewPager.setAdapter(tabAdapter);
            //设置当前显示的是第一个页面
            viewPager.setCurrentItem(0);
            //TabLayout加载viewpager
            tabLayout.setupWithViewPager(viewPager);

            // Custom tab views replace the default text. Tab 0 gets the selected style (16,
            // color_33) and the others the unselected one (13, color_65). setupWithViewPager has
            // already selected tab 0 before the listener below exists, so onTabSelected never
            // styles it.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                //获取对应的Tab
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                //给每个Tab设置对应的View
                if (tab != null) {
                    tab.setCustomView(tabAdapter.getTabView(i));
                }
                //默认下将第一个选中
                if(i == 0){
                    View view = tabLayout.getTabAt(0).getCustomView();
                    if (view != null && view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTextSize(16);
                        textView.setTextColor(getResources().getColor(R.color.color_33));
                    }
                }else {
                    View view = tabLayout.getTabAt(i).getCustomView();
                    if (view != null && view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTextSize(13);
                        textView.setTextColor(getResources().getColor(R.color.color_65));
                    }
                }
            }
            //ViewPager翻页时同步TabLayout
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            //选中Tab时切换页面并更新样式
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Smooth-scrolls the pager to the tapped tab, and the page-change listener
                    // keeps the tab in step when the user swipes instead.
                    viewPager.setCurrentItem(tab.getPosition(),true);
                    View view = tab.getCustomView();
                    if (view != null && view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTextSize(16);
                        textView.setTextColor(getResources().getColor(R.color.color_33));
                        // Applied after size and colour, so any size or colour defined in
                        // TabLayoutTextStyle replaces the values just set.
                        textView.setTextAppearance(getActivity(), R.style.TabLayoutTextStyle);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if (view != null && view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTextSize(13);
                        // Restores the unselected look so only one tab carries the larger, darker
                        // text.
                        textView.setTextColor(getResources().getColor(R.color.color_65));
                    }
                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) { }
            });

        }
    }

    @Override
    public void showSimulationQuestion(List<SimulationBean.DataBeanX.DataBean> dataBeanList) {
        // The delivered list is not used here; the callback only makes the tab strip focusable and
        // gives it focus.
        tabLayout.setFocusableInTouchMode(true);
        tabLayout.requestFocus();
    }

    @Override
    public void showSpecialPracticeList(final List<SpecialPracticeBean.DataBean> dataBeanList) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        practiceAdapter = new PracticeAdapter(getActivity(),dataBeanList);
        recyclerView.setAdapter(practiceAdapter);
        // Nested scrolling is off so the grid scrolls with its enclosing layout rather than on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        // Item taps use the same network and login gate. college_id and rank_id come from the
        // tapped item as strings, while name comes from this fragment's college.
        practiceAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View v, int position) {
                if (Mutils.isNetworkAvailable()) {
                    if(SpUtil.getInstance(getActivity()).getString("","").equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), SpecialExercisesActivity.class);
                        intent.putExtra("college_id", String.valueOf(dataBeanList.get(position).getCollege_id()));
                        intent.putExtra("rank_id", String.valueOf(dataBeanList.get(position).getId()));
                        intent.putExtra("name", mParam1.getName());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

}
