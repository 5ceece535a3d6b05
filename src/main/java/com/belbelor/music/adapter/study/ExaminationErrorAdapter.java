/*
 * Lists ExaminationErrorListBean.DataBeanX.DataBean entries with ExaminationErrorViewHolder rows
 * from item_examination_error, or one NoDataEmpty row when there is nothing to show. The activity,
 * both item and child click listeners, the list and the String flag all go to each holder at
 * creation. Listeners therefore must be set before rows are built, and binding passes only the
 * data index.
 */
package com.belbelor.music.adapter.study;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.ExaminationErrorListBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.base.NoDataEmpty;
import com.belbelor.music.holder.study.ExaminationErrorViewHolder;

import java.util.List;

/**
 * 考试中心错题订正的列表
 */

public class ExaminationErrorAdapter extends BaseAdapter {

    private Activity activity;
    private List<ExaminationErrorListBean.DataBeanX.DataBean> list;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;
    private ExaminationErrorViewHolder examinationErrorViewHolder;
    /**
     * Handed unchanged to every holder; this adapter never reads it.
     */
    private String flag;

    public ExaminationErrorAdapter(Activity activity, List<ExaminationErrorListBean.DataBeanX.DataBean> list, String flag) {
        this.activity = activity;
        this.list = list;
        this.flag = flag;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Null and empty lists both take the placeholder path, matching the count of 1 from
        // getRelItemCount.
        if (list == null || list.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            // Both listeners are read now, so a null here stays null in this holder even if a
            // listener is set later.
            return examinationErrorViewHolder = new ExaminationErrorViewHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_examination_error, parent, false), onItemClickListener,onChildClickListener, list, flag);

        }
    }

    @Override
    public int getRelItemCount() {
        if (list == null || list.size() == 0) {
            // Gives the placeholder its single row; otherwise one row per list entry.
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
        // The index is relative to data: with one header, position 1 binds entry 0.
        holder.init(position - mHeadViews.size());
    }
}
