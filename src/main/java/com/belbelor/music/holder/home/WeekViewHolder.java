/*
 * Binds one string from a shared list, chosen by the row position, into the row's week label.
 */
package com.belbelor.music.holder.home;

import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.holder.base.BaseViewHolder;

import java.util.List;

public class WeekViewHolder extends BaseViewHolder {

    private View itemView;
    private List<String> list;
    private TextView tvWeek;

    public WeekViewHolder(View itemView, List<String> list) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(int position) {

        // The label is looked up on every bind, and the position must be within the list's bounds.
        tvWeek = itemView.findViewById(R.id.tvWeek);

        tvWeek.setText(list.get(position));

    }
}
