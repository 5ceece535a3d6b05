/*
 * Binds one exam-history row. It reads the entry at the given position, parses its exam_info JSON
 * text for an accuracy rate and a duration, and fills the rank, score, date, accuracy and time
 * labels. A mode value fixed at construction shows or hides the ll container. Taps on the row go
 * to the item listener, while the two action labels report through the child listener with their
 * own view, so the receiver tells them apart by which view arrives.
 */
package com.belbelor.music.holder.study;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.MyExamsFootBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerStatisticsViewHolder extends BaseViewHolder {
    private View itemView;
    private TextView tvName;
    private TextView tvCount;
    private TextView tvAccuracy;
    private TextView tvTime;
    private TextView tvDate;
    private TextView tvAgain;
    private TextView tvSeeError;
    private LinearLayout ll;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<MyExamsFootBean.DataBeanX.DataBean> list;
    /**
     * Display mode: 1 hides ll, 2 shows it, and any other value leaves its visibility as it
     * already was.
     */
    private int flag;

    public AnswerStatisticsViewHolder(View itemView, List<MyExamsFootBean.DataBeanX.DataBean> list, BaseAdapter.OnChildClickListener onChildClickListener, BaseAdapter.OnItemClickListener onItemClickListener,int flag) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.list=list;
        this.onChildClickListener=onChildClickListener;
        this.flag=flag;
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

        ll = (LinearLayout) itemView.findViewById(R.id.ll);


        if (flag==1){
            ll.setVisibility(View.GONE);
        }else if (flag==2){
            ll.setVisibility(View.VISIBLE);
        }

        try {
            JSONObject object = new JSONObject(list.get(position).getExam_info());
            // The rate is scaled to a percentage, rounded to two places away from zero, and then
            // printed as a double, so trailing zeros drop. For example, rate 0.12345 becomes
            // 12.345, then 12.35, shown as "12.35%"; rate 0.8 shows "80.0%".
            BigDecimal result = BigDecimal.valueOf(object.getDouble("rate")).multiply(BigDecimal.valueOf(100));
            result=result.setScale(2,BigDecimal.ROUND_UP);
            tvAccuracy.setText("正确率："+ result.doubleValue() + "%");
            tvTime.setText("时长：" + object.getInt("time") + "分钟");
        } catch (JSONException e) {
            // If exam_info is not valid JSON or lacks a key, the error is only logged. Labels not
            // yet set inside the try keep their earlier text, and if only time fails, the accuracy
            // is still shown.
            e.printStackTrace();
        }
        tvName.setText(list.get(position).getRank());
        tvCount.setText(""+list.get(position).getScore());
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

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
