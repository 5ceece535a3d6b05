/*
 * Lists MyPointListBean entries as item_my_point rows, falling back to one item_no_data
 * placeholder row when the list is null or empty. createRelHolder and getRelItemCount apply the
 * same null-or-empty test, so the single row reported in that case is built as the placeholder.
 * Each MyPointsViewHolder gets the whole list and, through init, its index after the header views.
 */
package com.belbelor.music.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MyPointListBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.base.NoDataEmpty;
import com.belbelor.music.holder.me.MyPointsViewHolder;

import java.util.List;

public class MyPointsAdapter extends BaseAdapter {

    private MyPointsViewHolder myPointsViewHolder;
    private List<MyPointListBean.DataBeanX.DataBean> list;
    private Activity activity;

    public MyPointsAdapter(Activity activity, List<MyPointListBean.DataBeanX.DataBean> bean) {
        this.activity = activity;
        this.list = bean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Same test as the row count below: a non-null list with at least one entry selects the
        // point layout.
        if (list != null && list.size() != 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_my_point, parent, false);
            myPointsViewHolder = new MyPointsViewHolder(view, list);
            return myPointsViewHolder;
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        }

    }

    /**
     * For 3 entries the count is 3; for a null or empty list it is 1.
     */
    @Override
    public int getRelItemCount() {
        // one placeholder row when there is no data
        return list != null && list.size() != 0 ? list.size() : 1;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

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
