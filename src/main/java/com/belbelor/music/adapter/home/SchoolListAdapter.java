/*
 * Shows MemberCenterBean.DataBean rows in the item_school_list layout through
 * SchoolListViewHolder. Each holder gets the whole list and the child-click listener when it is
 * created, and binding passes the row index after headers. The item-click and long-press setters
 * do nothing.
 */
package com.belbelor.music.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MemberCenterBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.home.SchoolListViewHolder;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter {
    private Activity activity;
    private List<MemberCenterBean.DataBean> list;
    /**
     * Read only in createRelHolder, so it must be set before holders exist. Holders created
     * earlier keep a null listener.
     */
    private OnChildClickListener onChildClickListener;
    private SchoolListViewHolder schoolListViewHolder;

    public SchoolListAdapter(Activity activity, List<MemberCenterBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The field is replaced on every call and keeps only the newest holder.
        schoolListViewHolder = new SchoolListViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_school_list, parent, false), list, onChildClickListener);
        return schoolListViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The list must be non-null, because its size is read without a check.
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Subtracts the header count so that list index 0 is the first body row.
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
        this.onChildClickListener=onChildClickListener;
    }
}
