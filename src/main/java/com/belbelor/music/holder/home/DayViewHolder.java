/*
 * Binds one calendar cell from a shared ClockInBean list. An unclocked day shows its number, and a
 * clocked day shows fmBg in its place.
 */
package com.belbelor.music.holder.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.bean.home.ClockInBean;
import com.belbelor.music.holder.base.BaseViewHolder;

import java.util.List;

public class DayViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private TextView tvWeek;
    private ImageView fmBg;
    private List<ClockInBean> list;

    public DayViewHolder(Activity activity, View itemView, List<ClockInBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(int position) {
        tvWeek = itemView.findViewById(R.id.tvWeek);
        fmBg = itemView.findViewById(R.id.fmBg);
        // The text is set before the visibility checks, so a hidden cell still carries its number:
        // for example, day 0 sets "0" and then hides it.
        tvWeek.setText(list.get(position).getDay() + "");
        // A day of 0 marks a cell with no date. Both the number and fmBg are hidden on this path.
        if (list.get(position).getDay() == 0) {
            tvWeek.setVisibility(View.GONE);
            fmBg.setVisibility(View.GONE);
        } else {
            // For a real day the two views are mutually exclusive, so exactly one of fmBg and
            // tvWeek is visible.
            if (list.get(position).isClock()) {
                fmBg.setVisibility(View.VISIBLE);
                tvWeek.setVisibility(View.GONE);
            } else {
                fmBg.setVisibility(View.GONE);
                tvWeek.setVisibility(View.VISIBLE);
            }
        }
    }
}
