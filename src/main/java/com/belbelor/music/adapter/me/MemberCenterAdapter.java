/*
 * Lists VipListBean.DataBean entries as item_member_center rows. Each MemberCenterViewHolder is
 * built with the activity, the child-click and item-click listeners and the whole list, then bound
 * with its list index after the header views.
 */
package com.belbelor.music.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.VipListBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.me.MemberCenterViewHolder;

import java.util.List;

public class MemberCenterAdapter extends BaseAdapter {

    /**
     * Refers only to the last holder created.
     */
    private MemberCenterViewHolder memberCenterViewHolder;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;
    private List<VipListBean.DataBean> list;
    private Activity activity;

    public MemberCenterAdapter(Activity activity, List<VipListBean.DataBean> bean) {
        this.activity = activity;
        this.list = bean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_member_center, parent, false);
        // Both listeners are read here, when the holder is created, so setting them later does not
        // reach holders that already exist.
        memberCenterViewHolder = new MemberCenterViewHolder(
                activity, view, onChildClickListener, onItemClickListener, list);
        return memberCenterViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The constructor's list must be non-null for this count.
        return list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // One header view shifts adapter position 1 to list index 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }
}
