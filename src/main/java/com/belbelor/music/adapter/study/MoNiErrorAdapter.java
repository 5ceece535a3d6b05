/*
 * Lists MoNiQuestionErrorBean.DataBeanX.DataBean entries with MoNiErrorViewHolder rows, inflated
 * from the same item_answer_statistics layout as AnswerStatisticsAdapter. A null or empty list
 * yields one NoDataEmpty row instead. Only the child click listener is kept and passed on; item
 * and long click listeners are accepted and dropped. Set the child listener before rows exist,
 * because each holder takes it in its constructor.
 */
package com.belbelor.music.adapter.study;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.MoNiQuestionErrorBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.base.NoDataEmpty;
import com.belbelor.music.holder.study.MoNiErrorViewHolder;

import java.util.List;

/**
 * 错题解析--模拟考试
 */

public class MoNiErrorAdapter extends BaseAdapter {

    private Activity activity;
    private MoNiErrorViewHolder moNiErrorViewHolder;
    /**
     * The only listener this adapter keeps; it reaches a holder only if set before that holder is
     * created.
     */
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<MoNiQuestionErrorBean.DataBeanX.DataBean> list;

    public MoNiErrorAdapter(Activity activity, List<MoNiQuestionErrorBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Placeholder path for null or empty data; its single row comes from getRelItemCount
        // returning 1.
        if (list == null || list.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            // Unlike the other study adapters, no activity and no item click listener reach this
            // holder.
            return moNiErrorViewHolder = new MoNiErrorViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_answer_statistics, parent, false), list, onChildClickListener);

        }
    }

    @Override
    public int getRelItemCount() {
        if (list == null || list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemLongClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Turns the position into a list index by taking off the header rows, e.g. position 2 with
        // two headers binds 0.
        holder.init(position - mHeadViews.size());
    }
}
