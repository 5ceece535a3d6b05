/*
 * Renders the college function entries of a UniversityBean as rows, one per CollegeFunctionsBean.
 * Each HeadViewHolder is built from the activity, the whole list and the item click listener.
 */
package com.belbelor.music.adapter.question;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.question.HeadViewHolder;

import java.util.List;

/**
 * 顶部
 */
public class HeadAdapter extends BaseAdapter {

    private Activity activity;
    private List<UniversityBean.DataBean.CollegeFunctionsBean> list;
    /**
     * Overwritten on every createRelHolder call, so it only ever refers to the last holder made.
     */
    private HeadViewHolder headViewHolder;
    private OnItemClickListener onItemClickListener;

    public HeadAdapter(Activity activity, List<UniversityBean.DataBean.CollegeFunctionsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The listener value is captured here, so a listener set after this holder exists does not
        // reach it.
        headViewHolder = new HeadViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.layout_question_title, parent, false), list, onItemClickListener);
        return headViewHolder;
    }

    @Override
    public int getRelItemCount() {
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header views come first in adapter positions, so subtracting their count gives the index
        // into the list.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }
}
