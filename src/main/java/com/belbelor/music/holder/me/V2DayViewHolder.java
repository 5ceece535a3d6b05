/*
 * Binds one cell of a day grid from a list of ClockInBean entries, showing the day number, hiding
 * the cell for day 0, colouring the number by clock-in state, marking the current day and
 * forwarding taps to the adapter's listener. The list, the flag p and the listener are fixed at
 * construction, and init reads the entry at the given position on every bind.
 */
package com.belbelor.music.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.home.ClockInBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.DateUtils;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class V2DayViewHolder extends BaseViewHolder {
    private View itemView;
    private Activity activity;
    private List<ClockInBean> list;
    private TextView tvWeek;
    private TextView thisDay;
    /**
     * Only when p is 0 can the current-day marker show; any other value hides it even on the
     * matching day.
     */
    private int p;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public V2DayViewHolder(Activity activity, View itemView, List<ClockInBean> list, int p, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
        this.p = p;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(int position) {
        tvWeek = itemView.findViewById(R.id.tvWeek);
        thisDay = itemView.findViewById(R.id.thisDay);
        tvWeek.setText(list.get(position).getDay() + "");
        if (list.get(position).getDay() == 0) {
            tvWeek.setVisibility(View.GONE);
            thisDay.setVisibility(View.GONE);
        } else {
            tvWeek.setVisibility(View.VISIBLE);
            if (list.get(position).isClock()) {
                tvWeek.setTextColor(activity.getResources().getColor(R.color.color_yellow));
            } else {
                tvWeek.setTextColor(activity.getResources().getColor(R.color.color_aaa));
            }
            // Compared with the entry's day; e.g. if this returns 12 and p is 0, the entry for day
            // 12 shows thisDay and white text, replacing the clock-in colour set just above.
            int day = DateUtils.getDay().intValue();
            if (list.get(position).getDay() == day) {
                if (p == 0) {
                    thisDay.setVisibility(View.VISIBLE);
                    tvWeek.setTextColor(activity.getResources().getColor(R.color.white));
                } else {
                    thisDay.setVisibility(View.GONE);
                }
            } else {
                thisDay.setVisibility(View.GONE);
            }
        }
        // Applied after every other colour, so an entry whose isNext() is true ends in color_66
        // even on the current day; for day 0 it runs too, but the text is already hidden.
        if (list.get(position).isNext()) {
            tvWeek.setTextColor(activity.getResources().getColor(R.color.color_66));
        }
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
