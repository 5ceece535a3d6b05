/*
 * Binds one selectable rank row from a shared list of rank entries. The label shows the entry's
 * name, and its outline and text colour switch between the highlighted and grey resources
 * according to the entry's select flag. A tap calls the adapter's item listener with the row view
 * and the position passed to init.
 */
package com.belbelor.music.holder.screen;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class ScreenRankViewHolder extends BaseViewHolder {
    private View itemView;
    private TextView tvName;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<QuestionRankBean.DataBean> rankList;

    public ScreenRankViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener,List<QuestionRankBean.DataBean> rankList) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.rankList=rankList;
        this.activity=activity;
    }

    @Override
    public void init(final int position) {
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvName.setText(rankList.get(position).getName());
        // With an empty list or an index past its end, get throws before anything is drawn, so
        // init must only be called for positions within rankList.
        if (rankList.get(position).isSelect()){
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_main_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.colorMain));
        }else {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_9a));
        }

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
