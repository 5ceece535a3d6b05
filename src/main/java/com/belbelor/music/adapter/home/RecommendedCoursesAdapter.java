/*
 * Shows a fixed four body rows in the item_recommended_coures layout through
 * RecommendedCoursesViewHolder. No data source or listener is passed in: each holder gets only its
 * view, and binding passes the row index after headers. The listener setters do nothing.
 */
package com.belbelor.music.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.home.RecommendedCoursesViewHolder;

public class RecommendedCoursesAdapter extends BaseAdapter {
    private Activity activity;
    private RecommendedCoursesViewHolder recommendedCoursesViewHolder;


    public RecommendedCoursesAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The holder is built from the view alone, so whatever it shows comes from its own code.
        recommendedCoursesViewHolder = new RecommendedCoursesViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recommended_coures, parent, false));
        return recommendedCoursesViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Rows get indices 0 to 3 once the header count is subtracted.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public int getRelItemCount() {
        // The count is constant and does not follow any data.
        return 4;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
