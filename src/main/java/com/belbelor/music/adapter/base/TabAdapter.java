/*
 * Pages fragments from one list and titles from a parallel list. The page count comes from the
 * title list and getItem indexes the fragment list at the same position, so the fragment list
 * needs at least as many entries. getTabView builds a custom tab label from the title at a
 * position.
 */
package com.belbelor.music.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belbelor.music.R;

import java.util.List;

/**
 * 功能：上方的TabLayout的Adpater
 */
public class TabAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;
    private List<String>listName;
    private Context context;


    public TabAdapter(List<Fragment> list, List<String> listName, FragmentManager manager, Context context) {
        super(manager);
        this.list = list;
        this.listName = listName;
        this.context = context;
    }

    /**
     * 用于构造tab的view
     */
    public View getTabView(int position){
        // Inflated with a null root, so layout params from the XML root are not applied to a
        // parent.
        View v = LayoutInflater.from(context).inflate(R.layout.item_tablayout_unselect,null);
        TextView tv = (TextView) v.findViewById(R.id.tab_item_textview);
        tv.setText(listName.get(position));

        // The TextView inside is returned rather than the inflated root.
        return tv;
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return listName.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return listName.get(position);
    }
}
