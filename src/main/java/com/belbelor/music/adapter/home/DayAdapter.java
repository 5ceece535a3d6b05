/*
 * Lists ClockInBean entries under BaseAdapter. Every body row uses a DayViewHolder built from
 * item_date together with the whole list, and binding passes the row index after headers. The
 * listener setters do nothing.
 */
package com.belbelor.music.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.home.ClockInBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.home.DayViewHolder;

import java.util.List;

public class DayAdapter extends BaseAdapter {
    private Activity activity;
    private DayViewHolder dayViewHolder;
    private List<ClockInBean> list;

    public DayAdapter(Activity activity, List<ClockInBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Each call replaces the field, so it refers only to the most recently created holder.
        dayViewHolder = new DayViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_date, parent, false), list);
        return dayViewHolder;
    }

    @Override
    public int getRelItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Example: with 1 header, position 3 binds list index 2. Header holders also reach this
        // call with an index below zero, and footer holders with one at or past the list size.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
