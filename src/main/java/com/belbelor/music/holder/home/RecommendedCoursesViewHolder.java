/*
 * Holder whose init binds nothing, so each row shows its inflated layout unchanged.
 */
package com.belbelor.music.holder.home;

import android.view.View;

import com.belbelor.music.holder.base.BaseViewHolder;

public class RecommendedCoursesViewHolder extends BaseViewHolder {

    private View itemView;

    public RecommendedCoursesViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init(int position) {

    }
}
