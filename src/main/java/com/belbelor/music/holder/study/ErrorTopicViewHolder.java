/*
 * Binds one summary row that shows an entry's classX text and its num count. Tapping anywhere on
 * the row calls the item listener with the row view and that position.
 */
package com.belbelor.music.holder.study;

import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.MoNiQuestionErrorBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class ErrorTopicViewHolder extends BaseViewHolder {
    private View itemView;
    private TextView tvErrorName;
    private TextView tvErrorCount;
    private List<MoNiQuestionErrorBean.DataBeanX.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public ErrorTopicViewHolder(View itemView, List<MoNiQuestionErrorBean.DataBeanX.DataBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.list=list;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvErrorName = (TextView) itemView.findViewById(R.id.tvErrorName);
        tvErrorCount = (TextView) itemView.findViewById(R.id.tvErrorCount);

        tvErrorName.setText(list.get(position).getClassX());
        // num is turned into text by string concatenation and shown unchanged here, unlike
        // MoNiErrorViewHolder, which derives a score from the same field.
        tvErrorCount.setText(""+list.get(position).getNum());

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
