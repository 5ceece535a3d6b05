/*
 * Binds one practice-result row from an entry whose num field is subtracted from a fixed ten to
 * derive both the score and the accuracy. Rank, classX, time and date are shown as stored. Only
 * the two action labels are clickable; each reports through the child listener with its own view
 * and the bound position, and no handler is put on the row itself.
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

public class MoNiErrorViewHolder extends BaseViewHolder {
    private View itemView;
    private TextView tvName;
    private TextView tvCount;
    private TextView tvAccuracy;
    private TextView tvTime;
    private TextView tvDate;
    private TextView tvAgain;
    private TextView tvSeeError;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<MoNiQuestionErrorBean.DataBeanX.DataBean> list;

    public MoNiErrorViewHolder(View itemView, List<MoNiQuestionErrorBean.DataBeanX.DataBean> list, BaseAdapter.OnChildClickListener onChildClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.list=list;
        this.onChildClickListener=onChildClickListener;
    }

    @Override
    public void init(final int position) {
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvCount = (TextView) itemView.findViewById(R.id.tvCount);
        tvAccuracy = (TextView) itemView.findViewById(R.id.tvAccuracy);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        tvAgain = (TextView) itemView.findViewById(R.id.tvAgain);
        tvSeeError = (TextView) itemView.findViewById(R.id.tvSeeError);

        // Rank and classX are joined into one label with a fixed four-dash separator.
        tvName.setText(list.get(position).getRank()+"----"+list.get(position).getClassX());
        // The shown score is (10-num) times ten; for example, num 2 gives "80".
        tvCount.setText(""+(10-list.get(position).getNum())*10);
        // The cast makes the division floating point; without it, 8/10 would be 0 in integer math.
        // For example, num 2 gives 8.0/10*100 = 80.0, shown as "80.0%", and any num above 10 gives
        // a negative rate.
        tvAccuracy.setText("正确率："+(double)(10-list.get(position).getNum())/10*100+"%");
        tvTime.setText("时长："+list.get(position).getTime()+"分钟");
        tvDate.setText(list.get(position).getCreated_at());


        tvAgain.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(tvAgain, position);
            }
        });
        tvSeeError.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(tvSeeError, position);
            }
        });
    }
}
