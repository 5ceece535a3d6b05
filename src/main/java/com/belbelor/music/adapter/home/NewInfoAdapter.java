/*
 * Shows HomeNewInfoBean.DataBean rows in the item_new_info layout through NewInfoViewHolder. Each
 * holder gets the whole list and the item-click listener at creation, and binding passes the row
 * index after headers. The long-press and child-click setters do nothing.
 */
package com.belbelor.music.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.home.HomeNewInfoBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.home.NewInfoViewHolder;

import java.util.List;

public class NewInfoAdapter extends BaseAdapter {
    private Activity activity;
    private List<HomeNewInfoBean.DataBean> list;
    private NewInfoViewHolder newInfoViewHolder;
    /**
     * Handed to holders only as they are created, so setOnItemClickListener needs to run before
     * the first layout. Otherwise existing holders keep a null listener.
     */
    private OnItemClickListener onItemClickListener;

    public NewInfoAdapter(Activity activity, List<HomeNewInfoBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        newInfoViewHolder = new NewInfoViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_new_info, parent, false), list, onItemClickListener);
        return newInfoViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The list must be non-null, because its size is read without a check.
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Example: with 2 headers, position 2 binds list index 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
