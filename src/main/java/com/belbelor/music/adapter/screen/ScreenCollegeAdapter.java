/*
 * Lists UniversityBean.DataBean entries, one ScreenCollegeViewHolder per row, inflated from
 * item_college_screen rather than the item_screen layout the other screen adapters use. Each
 * holder receives the activity, the item click listener held at creation time and the caller's
 * list, and reads its entry by the index given at bind time.
 */
package com.belbelor.music.adapter.screen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.screen.ScreenCollegeViewHolder;

import java.util.List;

public class ScreenCollegeAdapter extends BaseAdapter {

    private Activity activity;
    private ScreenCollegeViewHolder screenCollegeViewHolder;
    private OnItemClickListener onItemClickListener;
    /**
     * The caller's list itself, not a copy; its size is the row count, so it must not be null.
     */
    private List<UniversityBean.DataBean> collegeList;

    public ScreenCollegeAdapter(Activity activity, List<UniversityBean.DataBean> collegeList) {
        this.activity = activity;
        this.collegeList = collegeList;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Passes onItemClickListener by value at creation, so a listener set after rows exist does
        // not reach those rows.
        return screenCollegeViewHolder = new ScreenCollegeViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_college_screen, parent, false), onItemClickListener, collegeList);
    }

    @Override
    public int getRelItemCount() {
        return collegeList.size();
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
        // The header views come first in adapter positions; subtracting their count maps position
        // to list index, e.g. two headers and position 2 give index 0.
        holder.init(position - mHeadViews.size());
    }
}
