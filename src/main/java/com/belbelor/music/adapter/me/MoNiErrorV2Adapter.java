/*
 * Shows MoNiErrorBottomBean entries as item_v2_moni_error rows, or a single item_no_data
 * placeholder when the list is null or empty. createRelHolder makes that choice from the list's
 * state at that moment. getRelItemCount reports one row in the empty case, so the placeholder gets
 * created and bound.
 */
package com.belbelor.music.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MoNiErrorBottomBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.base.NoDataEmpty;
import com.belbelor.music.holder.me.MoNiErrorV2ViewHolder;

import java.util.List;

public class MoNiErrorV2Adapter extends BaseAdapter {

    private MoNiErrorV2ViewHolder moNiErrorV2ViewHolder;
    private OnItemClickListener onItemClickListener;
    private List<MoNiErrorBottomBean.DataBeanX.DataBean> list;
    private Activity activity;

    public MoNiErrorV2Adapter(Activity activity, List<MoNiErrorBottomBean.DataBeanX.DataBean> bean) {
        this.activity = activity;
        this.list = bean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The viewType is not consulted; the layout depends only on whether the list has entries.
        if (list != null && list.size() != 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_v2_moni_error, parent, false);
            moNiErrorV2ViewHolder = new MoNiErrorV2ViewHolder(view, onItemClickListener, list);
            return moNiErrorV2ViewHolder;
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        }
    }

    /**
     * A null list counts as 1, an empty one as 1, and a list of 4 entries as 4.
     */
    @Override
    public int getRelItemCount() {
        // one placeholder row when there is no data
        return list!= null && list.size() != 0 ? list.size() : 1;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Passed to each holder when it is created, so it must be set before the first rows are
        // laid out.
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
