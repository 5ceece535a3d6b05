/*
 * Builds answer rows whose count comes from extraList. Each DaAnViewHolder receives the activity
 * and both lists, and picks its row from the index passed to init. No click listeners are kept,
 * because all three setters do nothing.
 */
package com.belbelor.music.adapter.question;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.question.DaAnViewHolder;

import java.util.List;

public class DaAnAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> list;
    private List<String> extraList;
    private DaAnViewHolder daAnViewHolder;

    public DaAnAdapter(Activity activity, List<String> list, List<String> extraList) {
        this.activity = activity;
        this.list = list;
        this.extraList = extraList;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        daAnViewHolder = new DaAnViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_daan, parent, false), list, extraList);
        return daAnViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The row count comes from extraList, so it must be non-null. An empty list shows no rows
        // and no placeholder.
        return extraList.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracting the header count turns an adapter position into a list index. For example,
        // with one header, position 1 becomes index 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }
}
