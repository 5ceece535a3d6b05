/*
 * Lists mock-practice entries, one row per QuestionClassBean.DataBean. Each
 * SimulationPracticeViewHolder gets the full list and the item click listener. The index each
 * holder works from comes from init after the header count is removed.
 */
package com.belbelor.music.adapter.question;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.question.SimulationPracticeViewHolder;

import java.util.List;

/**
 * 模拟练
 */
public class SimulationPracticeAdapter extends BaseAdapter {

    private Activity activity;
    private List<QuestionClassBean.DataBean> list;
    /**
     * Refers only to the last holder created, and earlier ones are not tracked.
     */
    private SimulationPracticeViewHolder simulationPracticeViewHolder;
    /**
     * Each holder captures this when it is created, so it must be assigned before the list builds
     * its first rows.
     */
    private OnItemClickListener onItemClickListener;

    public SimulationPracticeAdapter(Activity activity, List<QuestionClassBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        simulationPracticeViewHolder = new SimulationPracticeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_simulation_practice, parent, false), onItemClickListener, list);
        return simulationPracticeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The row count equals the list size, so an empty list gives no rows and a null one
        // throws.
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }
}
