/*
 * Shows one answer-statistics row: a title plus a two-tab pager holding a simulation-practice page
 * and a past-exam page for one student. init fills the title from the row's entry and then runs
 * initTab. initTab rebuilds the tab titles, both fragments and a TabAdapter on every bind, and it
 * removes old listeners before wiring the TabLayout to the pager, so a recycled row does not keep
 * the state of an earlier row. Selected tabs are shown at 16sp in color_33 and unselected tabs at
 * 13sp in color_65, both at setup and on tab changes.
 */
package com.belbelor.music.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.view.fragment.me.MoNiV2Fragment;
import com.belbelor.music.view.fragment.me.ZhenTiV2Fragment;
import com.belbelor.music.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class AnswerStatisticsV2ViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * The tab titles and the page fragments are reused across binds; initTab empties both lists
     * before refilling them.
     */
    private List<String> tabList = new ArrayList<>();
    private TabAdapter tabAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int student_id;
    private String student_avatar;
    private String student_nickname;
    /**
     * Row entries. The title and both fragments are built from the entry at the bound position.
     */
    private List<MoNiErrorBean.DataBean> list;

    public AnswerStatisticsV2ViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, FragmentManager fragmentManager, int student_id, String student_avatar, String student_nickname, List<MoNiErrorBean.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.onChildClickListener = onChildClickListener;
        this.fragmentManager = fragmentManager;
        this.student_id = student_id;
        this.student_avatar = student_avatar;
        this.student_nickname = student_nickname;
        this.list = list;
    }

    @Override
    public void init(int position) {

        // The tab strip and title are looked up again on each bind because their ids never change,
        // unlike the pager's.
        tabLayout = itemView.findViewById(R.id.tabLayout);
        if (viewPager == null) {
            viewPager = itemView.findViewById(R.id.viewPager);
        }
        tvTitle = itemView.findViewById(R.id.tvTitle);

        tvTitle.setText(list.get(position).getName());

        initTab(position);
    }

    /**
     * 初始化TabLayout
     */
    private void initTab(int position) {

        // If the layout has no pager, only the title is set and no tabs are built.
        if (viewPager != null) {

            // Clearing first keeps exactly two titles and two pages per bind instead of adding two
            // more on each rebind.
            tabList.clear();
            fragmentList.clear();
            tabList.add("模拟训练");
            tabList.add("实战真题");

            // The practice page receives the whole row entry plus the student id as a string,
            // avatar and nickname. The exam page receives only the rank id and student id, both as
            // strings.
            fragmentList.add(MoNiV2Fragment.newInstance(list.get(position), student_id + "", student_avatar, student_nickname));
            fragmentList.add(ZhenTiV2Fragment.newInstance(list.get(position).getRank_id() + "", student_id + ""));

            tabAdapter = new TabAdapter(fragmentList, tabList, fragmentManager, activity);
            // Each row gets its own pager id, so pagers in different rows never share one
            // container id. For example, row 0 gets id 1 and row 4 gets id 5. The pager then no
            // longer has R.id.viewPager, so the holder keeps the pager it found on the first init.
            viewPager.setId(position + 1);

            // Removing listeners left by an earlier bind prevents repeated page switches and
            // repeated restyling when a recycled row is bound again.
            viewPager.clearOnPageChangeListeners();
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.setupWithViewPager(viewPager);
            // Once the adapter is set, TabLayout rebuilds its tabs from the adapter, so the loop
            // below sees the two tabs built above.
            viewPager.setAdapter(tabAdapter);

            // Each tab gets its custom view from tabAdapter.getTabView. Tab 0 then gets the
            // selected style, and the else branch styles tab 1, which is the only other tab here.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(tabAdapter.getTabView(i));
                }

                if (i == 0) {
                    View view = tabLayout.getTabAt(0).getCustomView();
                    if (null != view && view instanceof TextView) {
                        TextView tab1 = (TextView) view;
                        tab1.setTextSize(16);
                        tab1.setTextColor(activity.getResources().getColor(R.color.color_33));
                    }
                } else {
                    View view1 = tabLayout.getTabAt(1).getCustomView();
                    if (null != view1 && view1 instanceof TextView) {
                        TextView tab1 = (TextView) view1;
                        tab1.setTextSize(13);
                        tab1.setTextColor(activity.getResources().getColor(R.color.color_65));
                    }
                }

            }

            // Carries pager page changes over to the tab strip.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (viewPager != null) {

                        // Choosing a tab scrolls the pager to the matching page. The style is
                        // applied last, so any size or color it defines replaces the values set
                        // just above.
                        viewPager.setCurrentItem(tab.getPosition(), true);

                        View view = tab.getCustomView();
                        if (null != view && view instanceof TextView) {
                            TextView tab1 = (TextView) view;
                            tab1.setTextSize(16);
                            tab1.setTextColor(activity.getResources().getColor(R.color.color_33));
                            tab1.setTextAppearance(activity, R.style.TabLayoutTextStyle);
                        }

                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // The deselected tab returns to the unselected look used for non-first tabs at
                    // setup.
                    if (viewPager != null) {

                        View view1 = tab.getCustomView();
                        if (null != view1 && view1 instanceof TextView) {
                            TextView tab1 = (TextView) view1;
                            tab1.setTextSize(13);
                            tab1.setTextColor(activity.getResources().getColor(R.color.color_65));
                        }

                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }

    }
}
