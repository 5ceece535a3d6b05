/*
 * Binds one exam-result row from the month_exam_static list of a ZhenTiSearchBean.DataBean held
 * since construction, showing wrong-answer count, duration, score, creation time and a grade
 * image, and forwarding taps with the row's position to the adapter's listener.
 */
package com.belbelor.music.holder.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.ZhenTiSearchBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

public class ZhenTiWorkViewHolder extends BaseViewHolder {
    private TextView tvCuoTi;
    private TextView tvShiChang;
    private TextView tvZhengQueLv;
    private TextView tvTime;
    private ImageView ivState;
    private View itemView;
    private ZhenTiSearchBean.DataBean bean;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private TextView tvCount;

    /**
     * One DataBean serves every position; getMonth_exam_static() is called again for each field,
     * so each bind reads the list the bean returns at that moment.
     */
    public ZhenTiWorkViewHolder(View itemView, ZhenTiSearchBean.DataBean bean, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.bean = bean;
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

        tvCuoTi.setText(bean.getMonth_exam_static().get(position).getErr_num() + "道");
        tvShiChang.setText(bean.getMonth_exam_static().get(position).getTime() + "分钟");
        tvZhengQueLv.setText(bean.getMonth_exam_static().get(position).getScore() + "%");
        tvTime.setText(bean.getMonth_exam_static().get(position).getCreated_at());
        // tvCount receives the bare score, without the percent sign used in tvZhengQueLv.
        tvCount.setText(bean.getMonth_exam_static().get(position).getScore() + "");
        // A score of 85 or more picks the first image, from 60 up to below 85 the second, and
        // anything lower the third; e.g. 59 gives the third.
        if (bean.getMonth_exam_static().get(position).getScore() >= 85) {
            ivState.setImageResource(R.mipmap.youxiu);
        } else if (bean.getMonth_exam_static().get(position).getScore() < 85 && bean.getMonth_exam_static().get(position).getScore() >= 60) {
            ivState.setImageResource(R.mipmap.lianghao);
        } else {
            ivState.setImageResource(R.mipmap.jiaocha);
        }
        // Each bind replaces the listener, and the click passes the position captured when init
        // ran, not a freshly looked-up one.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
