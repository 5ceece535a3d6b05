/*
 * Holder that only wraps its item view; init binds nothing, so the row shows its layout unchanged.
 */
package com.belbelor.music.holder.base;

import android.view.View;

public class TeacherNoDataEmpty extends BaseViewHolder {

    public TeacherNoDataEmpty(View itemView) {
        super(itemView);
    }

    @Override
    public void init(int position) {

    }
}
