/*
 * Turns one MoNiErrorBean.DataBean into item_v2_work rows, one per element of its
 * getMonth_class_static() list. Each WorkV2ViewHolder holds the whole bean and the item-click
 * listener. Binding passes the holder its index after the header views.
 */
package com.belbelor.music.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.me.WorkV2ViewHolder;

public class WorkV2Adapter extends BaseAdapter {

    private WorkV2ViewHolder workV2ViewHolder;
    private OnItemClickListener onItemClickListener;
    private Activity activity;
    private MoNiErrorBean.DataBean bean;

    public WorkV2Adapter(Activity activity, MoNiErrorBean.DataBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v2_work, parent, false);
        // Every holder shares the same bean and differs only in the index passed to init.
        workV2ViewHolder = new WorkV2ViewHolder(activity, view, onItemClickListener, bean);
        return workV2ViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // Both the bean and its getMonth_class_static() list must be non-null; a list with 5
        // elements yields 5 rows.
        return bean.getMonth_class_static().size();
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
