/*
 * Lays out ClockInBean entries as item_date_v2 rows. Each V2DayViewHolder is created with the
 * activity, the whole list, the constructor's p value and the item-click listener, then bound with
 * its index after the header views.
 */
package com.belbelor.music.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.home.ClockInBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.me.V2DayViewHolder;

import java.util.List;

public class V2DayAdapter extends BaseAdapter {

    private V2DayViewHolder v2DayViewHolder;
    private List<ClockInBean> list;
    private int p;
    private Activity activity;
    private OnItemClickListener onItemClickListener;

    public V2DayAdapter(Activity activity, List<ClockInBean> list, int p) {
        this.activity = activity;
        this.list = list;
        // Stored once and handed unchanged to every holder this adapter creates.
        this.p = p;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_date_v2, parent, false);
        // The listener field is read at creation, so it must be set first to reach these holders.
        v2DayViewHolder = new V2DayViewHolder(activity, v, list, p, onItemClickListener);
        return v2DayViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The list must be non-null; there is no placeholder row here.
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }
}
