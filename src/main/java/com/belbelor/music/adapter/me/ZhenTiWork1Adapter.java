/*
 * Lists ZhenTiStudentErrorBean entries as item_v2_work_zhenti rows. Each ZhenTiWork1ViewHolder is
 * built from the inflated view, the whole list and the item-click listener, then bound with its
 * index after the header views.
 */
package com.belbelor.music.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.ZhenTiStudentErrorBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.me.ZhenTiWork1ViewHolder;

import java.util.List;

public class ZhenTiWork1Adapter extends BaseAdapter {

    /**
     * Only the last created holder is kept here.
     */
    private ZhenTiWork1ViewHolder zhenTiWorkViewHolder;
    private OnItemClickListener onItemClickListener;
    private List<ZhenTiStudentErrorBean.DataBeanX.DataBean> list;
    private Activity activity;

    public ZhenTiWork1Adapter(Activity activity, List<ZhenTiStudentErrorBean.DataBeanX.DataBean> bean) {
        this.activity = activity;
        this.list = bean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v2_work_zhenti, parent, false);
        // The listener is captured when the holder is created, so it has to be set before rows are
        // created.
        zhenTiWorkViewHolder = new ZhenTiWork1ViewHolder(view,list,onItemClickListener);
        return zhenTiWorkViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The list must be non-null; an empty list yields no rows and no placeholder.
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
        // With no header views, the adapter position is used as the index unchanged.
        holder.init(position - mHeadViews.size());
    }
}
