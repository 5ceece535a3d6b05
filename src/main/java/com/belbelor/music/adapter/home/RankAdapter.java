/*
 * Shows a clock-in ranking from one ClockInRankBean.DataBean. When that bean is null or its list
 * is empty, the body becomes a single placeholder row built from item_no_data. Otherwise there is
 * one RankViewHolder row per list entry, each built with the whole bean. The listener setters do
 * nothing.
 */
package com.belbelor.music.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.home.ClockInRankBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.base.NoDataEmpty;
import com.belbelor.music.holder.home.RankViewHolder;

public class RankAdapter extends BaseAdapter {
    private Activity activity;
    private ClockInRankBean.DataBean dataBean;
    private RankViewHolder rankViewHolder;

    public RankAdapter(Activity activity, ClockInRankBean.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The choice follows the current dataBean on each call. A non-null bean must have a
        // non-null list, because getList().size() is called on it.
        if (dataBean==null ||dataBean.getList().size()==0){
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            // The tag string is passed to the placeholder holder, which receives it together with
            // the inflated view.
            return new NoDataEmpty(view,"NO_RANK");
        }else {
            rankViewHolder = new RankViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_rank, parent, false), dataBean);
            return rankViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        if (dataBean==null || dataBean.getList().size()==0){
            // Reports one row for the empty case, so the placeholder occupies exactly one body
            // slot.
            return 1;
        }else {
            // Example: 10 entries and no headers or footers give an item count of 10.
            return dataBean.getList().size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The placeholder also gets init(0) when there are no headers.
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
