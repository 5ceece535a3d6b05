/*
 * Binds a list row to the name of the QuestionClassBean.DataBean at its position. Taps on the
 * whole row go to the adapter's item-click listener with that position.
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

public class FreeExperienceViewHolder extends BaseViewHolder {

    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<QuestionClassBean.DataBean> list;

    public FreeExperienceViewHolder(View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<QuestionClassBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    private TextView tvName;

    @Override
    public void init(int position) {
        tvName = itemView.findViewById(R.id.tvName);

        tvName.setText(list.get(position).getName());

        // Each bind installs a fresh listener on the row view, replacing the one left by whatever
        // item the recycled view showed before. The position captured is the one passed to this
        // init call.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
