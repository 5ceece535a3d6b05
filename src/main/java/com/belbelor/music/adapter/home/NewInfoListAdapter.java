/*
 * Shows NewInfoListBean.DataBeanX.DataBean rows in the item_new_info_list layout through
 * NewInfoListViewHolder. A null list gives zero body rows instead of failing. Each holder gets the
 * item-click listener and the list when it is created, and binding passes the row index after
 * headers. The long-press and child-click setters do nothing.
 */
package com.belbelor.music.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.home.NewInfoListBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.home.NewInfoListViewHolder;

import java.util.List;

public class NewInfoListAdapter extends BaseAdapter {
    private Activity activity;
    private List<NewInfoListBean.DataBeanX.DataBean> list;
    private NewInfoListViewHolder newInfoListViewHolder;
    /**
     * Captured at holder creation, so it must be set before the RecyclerView builds its holders.
     */
    private OnItemClickListener onItemClickListener;

    public NewInfoListAdapter(Activity activity, List<NewInfoListBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Here the listener comes before the list in the constructor, unlike the other home
        // adapters.
        newInfoListViewHolder = new NewInfoListViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_new_info_list, parent, false), onItemClickListener, list);
        return newInfoListViewHolder;
    }

    /**
     * The list is null when the first page brought nothing (201 or a failed request).
     */
    @Override
    public int getRelItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Example: with no headers, position 0 binds list index 0.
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
