/*
 * Shows MoNiQuestionErrorBean.DataBeanX.DataBean entries as item_error_topic rows through
 * ErrorTopicViewHolder, falling back to a single NoDataEmpty row when the list is null or empty.
 * Only an item click listener is kept; it is handed to each holder as it is created, and binding
 * passes the data index after header rows.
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
import com.belbelor.music.holder.study.ErrorTopicViewHolder;

import java.util.List;

/**
 * 错题
 */

public class ErrorTopicAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's list; null and empty are both treated as no data, not as an error.
     */
    private List<MoNiQuestionErrorBean.DataBeanX.DataBean> list;
    private OnItemClickListener onItemClickListener;
    private ErrorTopicViewHolder errorTopicViewHolder;
    public ErrorTopicAdapter(Activity activity, List<MoNiQuestionErrorBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Checked at creation, so the holder type follows whatever the list holds when the row is
        // made.
        if (list == null || list.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            // The listener current at this moment is copied into the holder.
            return errorTopicViewHolder = new ErrorTopicViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_error_topic, parent, false), list,onItemClickListener);

        }
    }

    @Override
    public int getRelItemCount() {
        if (list == null || list.size() == 0) {
            // One row so the no-data view is shown; a list of 3 gives 3 rows, an empty one gives
            // 1.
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
        // Strips the header count from the position so index 0 is the first data or placeholder
        // row.
        holder.init(position - mHeadViews.size());
    }
}
