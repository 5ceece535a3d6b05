/*
 * Lists MyExamsFootBean.DataBeanX.DataBean entries with AnswerStatisticsViewHolder rows, or one
 * no-data row when the list is null or empty. The int flag given to the constructor and both the
 * child and item click listeners go unchanged to every holder. Both listeners must be set before
 * rows are created, since holders copy them in their constructors.
 */
package com.belbelor.music.adapter.study;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.MyExamsFootBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.base.NoDataEmpty;
import com.belbelor.music.holder.study.AnswerStatisticsViewHolder;

import java.util.List;

/**
 * 真实试卷
 */

public class AnswerStatisticsAdapter extends BaseAdapter {

    private Activity activity;
    private AnswerStatisticsViewHolder answerStatisticsViewHolder;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;
    private List<MyExamsFootBean.DataBeanX.DataBean> list;
    /**
     * Passed through to each AnswerStatisticsViewHolder without being read here.
     */
    private int flag = 0;
    public AnswerStatisticsAdapter(Activity activity, List<MyExamsFootBean.DataBeanX.DataBean> list,int flag) {
        this.activity = activity;
        this.list = list;
        this.flag = flag;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The choice depends on the list at creation time, not on viewType, which is never read.
        if (list == null || list.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            // Unlike the placeholder branch, this holder gets the list and both listeners; a
            // listener set later does not reach holders already built.
            return answerStatisticsViewHolder = new AnswerStatisticsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_answer_statistics, parent, false), list,onChildClickListener,onItemClickListener,flag);

        }
    }

    @Override
    public int getRelItemCount() {
        if (list == null || list.size() == 0) {
            // Reserves one row so the NoDataEmpty placeholder made by createRelHolder has a
            // position to fill.
            return 1;
        } else {
            return list.size();
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener=onChildClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header rows come first, so their count is taken off; in the empty case with no headers
        // the placeholder is bound with index 0.
        holder.init(position - mHeadViews.size());
    }
}
