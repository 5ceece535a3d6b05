/*
 * Lists special-practice entries, one row per SpecialPracticeBean.DataBean. Each
 * PracticeViewHolder gets the activity, the full list and the child click listener, and learns its
 * row through init. Item and long click listeners are ignored.
 */
package com.belbelor.music.adapter.question;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.SpecialPracticeBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.question.PracticeViewHolder;

import java.util.List;

/**
 * 专项练习
 */
public class PracticeAdapter extends BaseAdapter {

    private Activity activity;
    private List<SpecialPracticeBean.DataBean> list;
    private PracticeViewHolder practiceViewHolder;
    /**
     * Only holders created after this is set receive it, because it is passed in through the
     * holder constructor.
     */
    private OnChildClickListener onChildClickListener;

    public PracticeAdapter(Activity activity, List<SpecialPracticeBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        practiceViewHolder = new PracticeViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_practice, parent, false), list, onChildClickListener);
        return practiceViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The row count follows the list size directly, so the list must be non-null, and there is
        // no empty placeholder.
        return list.size();
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // For example, with two header views, adapter position 2 maps to list index 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }
}
