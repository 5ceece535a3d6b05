/*
 * Binds one simulation-test result to a row showing its date, accuracy, time spent in minutes and
 * error count. Accuracy is derived from the error count, and a tap on the row is passed to the
 * item listener with the row position.
 */
package com.belbelor.music.holder.me;

import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MoNiErrorBottomBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class MoNiErrorV2ViewHolder extends BaseViewHolder {

    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MoNiErrorBottomBean.DataBeanX.DataBean> list;
    private TextView tvTime, tvShiChang, tvCuoTi, tvZhengQueLv;

    public MoNiErrorV2ViewHolder(View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<MoNiErrorBottomBean.DataBeanX.DataBean> list) {
        super(itemView);

        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {

        tvTime = itemView.findViewById(R.id.tvTime);
        tvZhengQueLv = itemView.findViewById(R.id.tvZhengQueLv);
        tvShiChang = itemView.findViewById(R.id.tvShiChang);
        tvCuoTi = itemView.findViewById(R.id.tvCuoTi);

        tvTime.setText(list.get(position).getCreated_at());

        //正确率计算
        tvZhengQueLv.setText(100 - (list.get(position).getErr_num() * 10) + "%");

        // The stored time is shown with a minutes suffix, and the error count below it with a
        // question-count suffix.
        tvShiChang.setText(list.get(position).getTime() + "分钟");

        tvCuoTi.setText(list.get(position).getErr_num() + "道");

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The position comes from the bind, so the listener receives the row that was
                // shown.
                onItemClickListener.onItemClick(itemView, position);
            }
        });

    }
}
