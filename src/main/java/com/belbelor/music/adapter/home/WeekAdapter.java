/*
 * Feeds a list of strings into rows inflated from item_date, with each WeekViewHolder given the
 * whole list. Binding shifts the adapter position past the header views, so the holder gets an
 * index into the list.
 */
package com.belbelor.music.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.home.WeekViewHolder;

import java.util.List;

public class WeekAdapter extends BaseAdapter {

    private List<String> list;
    /**
     * Holds only the most recently created holder; each createRelHolder call replaces it.
     */
    private WeekViewHolder weekViewHolder;
    private Activity activity;

    public WeekAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_date, parent, false);
        weekViewHolder = new WeekViewHolder(v, list);
        return weekViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The list must be non-null, since size() is called on it directly.
        return list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracting the header count turns the adapter position into a list index: with one
        // header view, position 3 binds list item 2.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }
}
