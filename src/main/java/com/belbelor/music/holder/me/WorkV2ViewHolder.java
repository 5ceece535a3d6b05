/*
 * Binds one practice row from the month_class_static list inside a MoNiErrorBean.DataBean held
 * since construction. The name always shows, and the rate string chooses between an unpractised
 * layout with a fixed message and a practised one with rate, wrong-answer count and a grade image.
 * The rate is stored as text, so it is matched literally for the unpractised case and parsed with
 * Double.parseDouble otherwise. Only practised rows forward taps, with their position, to the
 * adapter's listener.
 */
package com.belbelor.music.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

public class WorkV2ViewHolder extends BaseViewHolder {
    private View itemView;
    private Activity activity;
    private MoNiErrorBean.DataBean bean;
    private TextView tvName;
    private RelativeLayout rlBg;
    private TextView tvZhengQueLv;
    private TextView tvShuLiang;
    private TextView tvNo;
    private ImageView ivImage;
    private ImageView ivState;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    /**
     * Holds one DataBean for all positions; init indexes its month_class_static list by position,
     * so position must be within that list's size.
     */
    public WorkV2ViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, MoNiErrorBean.DataBean bean) {
        super(itemView);
        this.activity = activity;
        this.bean = bean;
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(final int position) {

        tvName = itemView.findViewById(R.id.tvName);
        rlBg = itemView.findViewById(R.id.rlBg);
        tvNo = itemView.findViewById(R.id.tvNo);

        tvZhengQueLv = itemView.findViewById(R.id.tvZhengQueLv);
        tvShuLiang = itemView.findViewById(R.id.tvShuLiang);
        ivImage = itemView.findViewById(R.id.ivImage);
        ivState = itemView.findViewById(R.id.ivState);
        tvName.setText(bean.getMonth_class_static().get(position).getName());
        // The test is a literal string match against "0.00", not a numeric one; any other text
        // goes to the else branch and must parse as a double, or parseDouble throws
        // NumberFormatException.
        if (bean.getMonth_class_static().get(position).getRate().equals("0.00")) {//未做
            tvName.setTextColor(activity.getResources().getColor(R.color.color_55));
            rlBg.setBackgroundResource(R.drawable.bg_gray_no);
            tvZhengQueLv.setVisibility(View.GONE);
            tvShuLiang.setVisibility(View.GONE);
            tvNo.setVisibility(View.VISIBLE);
            tvNo.setText("学生还未练习");
            ivImage.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        } else {//已做
            tvName.setTextColor(activity.getResources().getColor(R.color.color_33));
            rlBg.setBackgroundResource(R.drawable.bg_gren);
            tvZhengQueLv.setVisibility(View.VISIBLE);
            tvShuLiang.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
            String rate = bean.getMonth_class_static().get(position).getRate();
            double v = Double.parseDouble(rate);
            // The fraction is scaled but not rounded or formatted: rate "0.5" gives 50.0, and the
            // text shows 50.0 followed by the percent sign.
            tvZhengQueLv.setText("正确率" + ((v * 100)) + "%");
            tvShuLiang.setText("错题" + bean.getMonth_class_static().get(position).getErr_no() + "道");
            ivImage.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.VISIBLE);
            // The grade image is chosen on the percentage: 85 and above, then 60 up to below 85,
            // then below 60; e.g. "0.75" gives 75.0 and the second image.
            if (Double.parseDouble(bean.getMonth_class_static().get(position).getRate()) * 100 >= 85) {
                ivState.setImageResource(R.mipmap.youxiu);
            } else if (Double.parseDouble(bean.getMonth_class_static().get(position).getRate()) * 100 < 85 && Double.parseDouble(bean.getMonth_class_static().get(position).getRate()) * 100 >= 60) {
                ivState.setImageResource(R.mipmap.lianghao);
            } else {
                ivState.setImageResource(R.mipmap.jiaocha);
            }
            // Only practised entries get a click listener in this bind. The other branch clears
            // any listener the view already had.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    onItemClickListener.onItemClick(itemView, position);
                }
            });
        }
    }
}
