/*
 * Binds one selectable question row from a shared list of QuestionBean entries. init(position)
 * sets the label to the entry's name and picks the highlighted or grey outline and text colour
 * from the entry's select flag. Taps are forwarded to the adapter's item listener with the row
 * view and the bound index.
 */
package com.belbelor.music.holder.screen;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.QuestionBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class ScreenQuestionViewHolder extends BaseViewHolder {
    private View itemView;
    private TextView tvName;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<QuestionBean> questionList;

    public ScreenQuestionViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener,List<QuestionBean> questionList) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.questionList=questionList;
        this.activity=activity;
    }

    @Override
    public void init(final int position) {
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvName.setText(questionList.get(position).getName());

        // Nothing is cached between binds; the look is read from isSelect each time, so a changed
        // flag shows only once the row is bound again.
        if (questionList.get(position).isSelect()){
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_main_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.colorMain));
        }else {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_9a));
        }


        // Taps report the index captured at bind time.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
