/*
 * Binds one points-history entry to a row showing a signed amount, its source alias and its
 * creation time.
 */
package com.belbelor.music.holder.me;

import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.bean.me.MyPointListBean;
import com.belbelor.music.holder.base.BaseViewHolder;

import java.util.List;

public class MyPointsViewHolder extends BaseViewHolder {

    private View itemView;
    private TextView tvName, tvTime, tvState;
    private List<MyPointListBean.DataBeanX.DataBean> list;

    public MyPointsViewHolder(View itemView, List<MyPointListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(int position) {

        tvName = itemView.findViewById(R.id.tvName);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvState = itemView.findViewById(R.id.tvState);

        // The isIncr flag decides the sign. For example, num 5 shows "+5" when the entry is an
        // increase and "-5" otherwise.
        if (list.get(position).isIncr()) {
            tvState.setText("+" + list.get(position).getNum());
        } else {

            tvState.setText("-" + list.get(position).getNum());

        }

        tvName.setText(list.get(position).getSource_alias());

        tvTime.setText(list.get(position).getCreated_at());
    }
}
