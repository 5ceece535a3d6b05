/*
 * Binds a simulation-practice row: it shows the name of the QuestionClassBean.DataBean at the
 * position. Taps on the whole row go to the item-click listener with that position. It works the
 * same way as the free-experience holder over the same bean type.
 */
package com.belbelor.music.holder.question;

import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class SimulationPracticeViewHolder extends BaseViewHolder {

    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<QuestionClassBean.DataBean> list;

    public SimulationPracticeViewHolder(View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<QuestionClassBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    private TextView tvName;

    @Override
    public void init(int position) {

        tvName = itemView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getName());
        // A new listener replaces the previous one on each bind, so a recycled row reports the
        // position from its latest init call.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
