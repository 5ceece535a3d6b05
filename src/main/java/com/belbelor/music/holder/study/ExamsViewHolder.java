/*
 * Binds one exam record row. The rank label is always the same fixed text, while the date and
 * score come from the entry at the given position. A tap on the row calls the item listener with
 * the row view and that position.
 */
package com.belbelor.music.holder.study;

import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.MyExamsFootBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class ExamsViewHolder extends BaseViewHolder {
    private View itemView;
    private TextView tvRank;
    private TextView tvTime;
    private TextView tvCount;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MyExamsFootBean.DataBeanX.DataBean> list;

    public ExamsViewHolder(View itemView, List<MyExamsFootBean.DataBeanX.DataBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.list=list;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvRank = (TextView) itemView.findViewById(R.id.tvRank);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvCount = (TextView) itemView.findViewById(R.id.tvCount);

        // This constant ignores the entry's own getRank value, which AnswerStatisticsViewHolder
        // displays for the same bean type.
        tvRank.setText("实战真题");
        tvTime.setText(list.get(position).getCreated_at());
        tvCount.setText(""+list.get(position).getScore());

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
