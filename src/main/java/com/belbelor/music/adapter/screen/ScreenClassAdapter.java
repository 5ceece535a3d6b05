/*
 * Shows a list of QuestionClassBean.DataBean entries as rows built from the item_screen layout,
 * each wrapped in a ScreenClassViewHolder. Every holder gets the activity, the caller's list and
 * the current item click listener when it is created. Binding passes only the row's data index, so
 * each holder reads its own entry from that shared list.
 */
package com.belbelor.music.adapter.screen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.screen.ScreenClassViewHolder;

import java.util.List;

public class ScreenClassAdapter extends BaseAdapter {

    private Activity activity;
    private ScreenClassViewHolder screenClassViewHolder;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept as the same reference the caller passed in, so later changes to it show up in
     * getRelItemCount and in the holders that share it.
     */
    private List<QuestionClassBean.DataBean> classList;

    public ScreenClassAdapter(Activity activity, List<QuestionClassBean.DataBean> classList) {
        this.activity = activity;
        this.classList = classList;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The listener is read here, when the holder is built, so setOnItemClickListener has to
        // run before rows are created or those rows keep the earlier value.
        return screenClassViewHolder = new ScreenClassViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_screen, parent, false), onItemClickListener,classList);
    }

    @Override
    public int getRelItemCount() {
        // No empty-list placeholder here: an empty list gives zero rows, and a null list makes
        // size() throw.
        return classList.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemLongClickListener) {
        this.onItemClickListener = onItemLongClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracts the header count so the first data row gets index 0; with one header, adapter
        // position 3 binds index 2.
        holder.init(position - mHeadViews.size());
    }
}
