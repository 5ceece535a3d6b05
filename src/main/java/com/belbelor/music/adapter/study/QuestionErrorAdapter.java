/*
 * Shows MoNiErrorQuestionBean.DataBeanX.DataBean entries with QuestionErrorViewHolder rows from
 * item_examination_error, the layout ExaminationErrorAdapter also uses, or a single NoDataEmpty
 * row when the list is null or empty. The activity, the item and child click listeners, the list
 * and the String flag reach each holder when it is created. Both listeners must be set before rows
 * exist, and binding passes only the data index.
 */
package com.belbelor.music.adapter.study;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.MoNiErrorQuestionBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.base.NoDataEmpty;
import com.belbelor.music.holder.study.QuestionErrorViewHolder;

import java.util.List;

/**
 * 错题解析-模拟考试
 */

public class QuestionErrorAdapter extends BaseAdapter {

    private Activity activity;
    private List<MoNiErrorQuestionBean.DataBeanX.DataBean> list;
    private QuestionErrorViewHolder questionErrorViewHolder;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    /**
     * Not read here; it goes to every holder unchanged.
     */
    private String flag;

    public QuestionErrorAdapter(Activity activity, List<MoNiErrorQuestionBean.DataBeanX.DataBean> list, String flag) {
        this.activity = activity;
        this.list = list;
        this.flag = flag;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Null and empty lists both show the placeholder, in step with the count of 1 below.
        if (list == null || list.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            // Both listeners are captured at this moment; changing them later leaves this holder
            // as it is.
            return questionErrorViewHolder = new QuestionErrorViewHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_examination_error, parent, false), onItemClickListener,onChildClickListener, list, flag);
        }
    }

    @Override
    public int getRelItemCount() {
        if (list == null || list.size() == 0) {
            // Keeps one position for the placeholder row when there is no data.
            return 1;
        } else {
            return list.size();
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
        // Subtracts header rows so data starts at index 0; one header and position 4 bind entry 3.
        holder.init(position - mHeadViews.size());
    }
}
