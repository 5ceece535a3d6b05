/*
 * Shows a list of StudyBean items as item_now_study rows, one NowStudyViewHolder each, or a single
 * NoDataEmpty row when the list is null or empty. Each holder receives the activity, the item
 * click listener current at creation and the whole list, then gets just its index at bind time.
 * setOnItemClickListener must therefore be called before rows are created.
 */
package com.belbelor.music.adapter.study;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.StudyBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.base.NoDataEmpty;
import com.belbelor.music.holder.study.NowStudyViewHolder;

import java.util.List;

/**
 * 开始学习课程
 */

public class NowStudyAdapter extends BaseAdapter {

    private Activity activity;
    private NowStudyViewHolder nowStudyViewHolder;
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference and shared with every holder; null counts as no data.
     */
    private List<StudyBean> studyBeanList;

    public NowStudyAdapter(Activity activity, List<StudyBean> studyBeanList) {
        this.activity = activity;
        this.studyBeanList = studyBeanList;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Row type depends on the list when the holder is made; viewType is not consulted.
        if (studyBeanList == null || studyBeanList.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            // The listener is copied now, so rows built before setOnItemClickListener keep null or
            // an older value.
            return nowStudyViewHolder = new NowStudyViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_now_study, parent, false), onItemClickListener, studyBeanList);

        }
    }

    @Override
    public int getRelItemCount() {
        if (studyBeanList == null || studyBeanList.size() == 0) {
            // One row for the no-data view; a list of 5 gives 5 rows.
            return 1;
        } else {
            return studyBeanList.size();
        }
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
        // Header rows precede the data, so their count is subtracted to index studyBeanList.
        holder.init(position - mHeadViews.size());
    }
}
