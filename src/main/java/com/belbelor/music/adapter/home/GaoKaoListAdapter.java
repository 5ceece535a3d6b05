/*
 * Shows MemberCenterBean.DataBean rows in the item_school_list layout through
 * GaoKaoListViewHolder. Each holder gets the whole list and the child-click listener when it is
 * created, and binding passes the row index after headers.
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
import com.belbelor.music.holder.home.GaoKaoListViewHolder;

import java.util.List;

public class GaoKaoListAdapter extends BaseAdapter {
    private Activity activity;
    private List<MemberCenterBean.DataBean> list;
    /**
     * Read only when a holder is created, so setOnChildClickListener has to run before the
     * RecyclerView creates holders. Earlier holders keep the value they got, which may be null.
     */
    private OnChildClickListener onChildClickListener;
    private GaoKaoListViewHolder gaoKaoListViewHolder;

    public GaoKaoListAdapter(Activity activity, List<MemberCenterBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The field is overwritten each time and ends up pointing only at the latest holder.
        gaoKaoListViewHolder = new GaoKaoListViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_school_list, parent, false), list, onChildClickListener);
        return gaoKaoListViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The list must be non-null, because its size is read directly.
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Subtracts the header count to turn an adapter position into a list index.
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
