/*
 * Binds one goods entry of a school grade list: a background drawable chosen by position, and the
 * goods rank name in tvName. Clicks are forwarded to the adapter's listener through
 * NoDoubleClickListener.
 */
package com.belbelor.music.holder.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MemberCenterBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class SchoolGradeViewHolder extends BaseViewHolder {

    private TextView tvName;
    /**
     * The goods list is indexed by the bind position, so it must hold at least as many entries as
     * the adapter reports.
     */
    private List<MemberCenterBean.DataBean.GoodsBean> goodsBean;
    private View itemView;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public SchoolGradeViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<MemberCenterBean.DataBean.GoodsBean> goodsBean) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.goodsBean = goodsBean;
    }

    @Override
    public void init(final int position) {
        tvName = itemView.findViewById(R.id.tvName);

        // Positions 0 to 5 each get their own shape drawable; for example, position 2 uses
        // shape_3_line. Position 6 and above set no background, so the view keeps whatever
        // background it already had.
        if (position == 0) {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_1_line));
        } else if (position == 1) {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_2_line));
        } else if (position == 2) {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_3_line));
        } else if (position == 3) {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_4_line));
        } else if (position == 4) {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_line));
        } else if (position == 5) {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_6_line));
        }
        tvName.setText(goodsBean.get(position).getRank().getName());
        // Each bind replaces the listener, and the new one reports the captured position, not the
        // current adapter position.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
