/*
 * Shows MyExamsFootBean.DataBeanX.DataBean entries as item_exams rows in ExamsViewHolder, or a
 * single NoDataEmpty row for a null or empty list. The item click listener is the only one kept
 * and is copied into each holder when built, so it has to be set first. Binding gives each holder
 * its data index once header rows are subtracted.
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
import com.belbelor.music.holder.study.ExamsViewHolder;

import java.util.List;

/**
 * 考试中心真试卷
 */

public class ExamsAdapter extends BaseAdapter {

    private Activity activity;
    private ExamsViewHolder examsViewHolder;
    private OnItemClickListener onItemClickListener;
    /**
     * Same element type as AnswerStatisticsAdapter uses, but rows here come from item_exams.
     */
    private List<MyExamsFootBean.DataBeanX.DataBean> list;

    public ExamsAdapter(Activity activity, List<MyExamsFootBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The check runs per created holder, so every row made while the list is empty is the
        // placeholder.
        if (list == null || list.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            // Gets the list and the listener as they are now; long and child click listeners are
            // never passed.
            return examsViewHolder = new ExamsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_exams, parent, false), list,onItemClickListener);

        }
    }

    @Override
    public int getRelItemCount() {
        if (list == null || list.size() == 0) {
            // The placeholder counts as one row, so an empty result still shows something.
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

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Removes header rows from the position; no headers means position and index are equal.
        holder.init(position - mHeadViews.size());
    }
}
