/*
 * Binds one exam-result row from a list of ZhenTiStudentErrorBean.DataBeanX.DataBean entries
 * passed at construction, filling in wrong-answer count, duration, score, creation time and a
 * grade image, and forwarding taps with the row's position to the adapter's listener.
 */
package com.belbelor.music.holder.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.ZhenTiStudentErrorBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class ZhenTiWork1ViewHolder extends BaseViewHolder {
    private TextView tvCuoTi;
    private TextView tvShiChang;
    private TextView tvZhengQueLv;
    private TextView tvTime;
    private ImageView ivState;
    private View itemView;
    private List<ZhenTiStudentErrorBean.DataBeanX.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private TextView tvCount;

    /**
     * The list is held by reference and indexed by position in init, so position must be below its
     * size when init runs.
     */
    public ZhenTiWork1ViewHolder(View itemView, List<ZhenTiStudentErrorBean.DataBeanX.DataBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvCuoTi = itemView.findViewById(R.id.tvCuoTi);
        tvShiChang = itemView.findViewById(R.id.tvShiChang);
        tvZhengQueLv = itemView.findViewById(R.id.tvZhengQueLv);
        tvTime = itemView.findViewById(R.id.tvTime);
        ivState = itemView.findViewById(R.id.ivState);
        tvCount = itemView.findViewById(R.id.tvCount);

        tvCuoTi.setText(list.get(position).getErr_num() + "道");
        tvShiChang.setText(list.get(position).getTime() + "分钟");
        // The score appears twice: here with a percent sign, and below in tvCount as the bare
        // number.
        tvZhengQueLv.setText(list.get(position).getScore() + "%");
        tvTime.setText(list.get(position).getCreated_at());
        tvCount.setText(list.get(position).getScore() + "");
        // A score of 85 or more gets the first image, from 60 up to below 85 the second, and below
        // 60 the third; e.g. score 72 shows 72%, 72 and the second image.
        if (list.get(position).getScore() >= 85) {
            ivState.setImageResource(R.mipmap.youxiu);
        } else if (list.get(position).getScore() < 85 && list.get(position).getScore() >= 60) {
            ivState.setImageResource(R.mipmap.lianghao);
        } else {
            ivState.setImageResource(R.mipmap.jiaocha);
        }
        // A new listener replaces the previous one on every bind; position is captured at bind
        // time, so the click reports the position this row was last bound with.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
