/*
 * Binds each MoNiErrorBean.DataBean to an item_big row that holds a title, a TabLayout and a
 * NoScrollViewPager, through the BaseQuickAdapter convert callback. On every bind, initTab builds
 * two fragments for the entry, wraps them in a fresh TabAdapter and ties the row's tabs to its
 * pager. It styles the selected tab larger and darker than the other. The view fields are shared
 * by all rows and point at whichever row was bound last.
 */
package com.belbelor.music.adapter.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.TabAdapter;
import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.view.fragment.me.MoNiV2Fragment;
import com.belbelor.music.view.fragment.me.ZhenTiV2Fragment;
import com.belbelor.music.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class AnswerStatisticsV3Adapter extends BaseQuickAdapter<MoNiErrorBean.DataBean, BaseViewHolder> {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<String> tabList;
    private List<Fragment> fragmentList;
    private TabAdapter tabAdapter;
    private TextView tvTitle;
    private FragmentManager fragmentManager;
    private Activity activity;
    private int student_id;
    private String student_avatar, student_nickname;

    public AnswerStatisticsV3Adapter(Activity activity, int layoutResId, @Nullable List<MoNiErrorBean.DataBean> data,FragmentManager fragmentManager, int student_id, String student_avatar, String student_nickname) {
        super(R.layout.item_big, data);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.student_id = student_id;
        this.student_avatar = student_avatar;
        this.student_nickname = student_nickname;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MoNiErrorBean.DataBean item) {
        tabLayout = helper.itemView.findViewById(R.id.tabLayout);
        viewPager = helper.itemView.findViewById(R.id.viewPager);
        tvTitle = helper.itemView.findViewById(R.id.tvTitle);
        tvTitle.setText(item.getName());
        initTab(helper.getLayoutPosition(),item);
    }

    /**
     * Sets up the two tabs (simulation and real exam) with their fragments.
     */
    private void initTab(int layoutPosition,MoNiErrorBean.DataBean dataBean) {
        // New lists and a new adapter are made on every bind, so a recycled row does not reuse the
        // fragments of the entry it showed before.
        tabList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        tabList.add("模拟训练");//0
        tabList.add("实战真题");//1

        // The first page gets the whole entry plus the student id, avatar and nickname; the second
        // gets only the rank id and the student id, both turned into strings.
        fragmentList.add(MoNiV2Fragment.newInstance(dataBean, "" + student_id, student_avatar, student_nickname));
        fragmentList.add(ZhenTiV2Fragment.newInstance(""+dataBean.getRank_id(), "" + student_id));

        tabAdapter = new TabAdapter(fragmentList, tabList, fragmentManager, activity);

        viewPager.setCurrentItem(0);
        // each row's pager needs its own id
        viewPager.setId(layoutPosition+1);

        // Clearing first drops the listeners that an earlier bind attached to this recycled row,
        // so they do not pile up or drive another entry's pages.
        viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        // Linking before the adapter is set lets TabLayout rebuild its tabs when setAdapter
        // installs the new TabAdapter just below.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdapter);

        // Custom tab views from TabAdapter replace the default ones. Tab 0 starts in the selected
        // style (16, color_33) and the rest in the unselected style (13, color_65), which matches
        // setCurrentItem(0).
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.getTabView(i));
            }

            if (i == 0) {
                View tabView = tabLayout.getTabAt(0).getCustomView();
                if (tabView != null && tabView instanceof TextView) {
                    TextView textView = (TextView) tabView;
                    textView.setTextSize(16);
                    textView.setTextColor(activity.getResources().getColor(R.color.color_33));
                }
            } else {
                // Every index other than 0 styles tab 1; with the two tabs made here, that is the
                // only other tab.
                View tabView = tabLayout.getTabAt(1).getCustomView();
                if (tabView != null && tabView instanceof TextView) {
                    TextView textView = (TextView) tabView;
                    textView.setTextSize(13);
                    textView.setTextColor(activity.getResources().getColor(R.color.color_65));
                }
            }
        }

        // Keeps the highlighted tab in step when the page changes from the pager side.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Captured as a local because the viewPager field will point at a later row's pager by the
        // time a tab is tapped.
        final NoScrollViewPager rowPager = viewPager;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                if (rowPager != null) {
                    rowPager.setCurrentItem(tab.getPosition(), true);
                    View tabView = tab.getCustomView();
                    if (tabView != null && tabView instanceof TextView) {
                        TextView textView = (TextView) tabView;
                        textView.setTextSize(16);
                        textView.setTextColor(activity.getResources().getColor(R.color.color_33));
                        // Applied after the size and colour, so any text size or colour the style
                        // defines replaces the two values set just above.
                        textView.setTextAppearance(activity, R.style.TabLayoutTextStyle);
                    }

                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                if (viewPager != null) {
                    View tabView = tab.getCustomView();
                    if (tabView != null && tabView instanceof TextView) {
                        TextView textView = (TextView) tabView;
                        textView.setTextSize(13);
                        textView.setTextColor(activity.getResources().getColor(R.color.color_65));
                    }
                }
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
            }
        });
    }
}
