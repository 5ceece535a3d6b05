/*
 * Binds one row of the clock-in ranking from a ClockInRankBean.DataBean whose list is indexed by
 * adapter position. The first three positions show a crown image instead of a rank number. Glide
 * then loads the avatar, and the name and total sign-in days are filled in. The current user's row
 * gets its own day colour and background.
 */
package com.belbelor.music.holder.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbelor.music.R;
import com.belbelor.music.bean.home.ClockInRankBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.view.widget.NiceImageView;

public class RankViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private ImageView ivHuangguang;
    private TextView tvNumber;
    private TextView tvName;
    private NiceImageView ivImage;
    private TextView tvText;
    private TextView tvClockDay;
    private RelativeLayout rlMe;
    /**
     * Holds the whole ranking. Each bind reads the entry at its position, so the list must have an
     * element for every adapter position.
     */
    private ClockInRankBean.DataBean dataBean;

    public RankViewHolder(Activity activity, View itemView, ClockInRankBean.DataBean dataBean) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.dataBean = dataBean;
    }

    @Override
    public void init(int position) {
        ivHuangguang = itemView.findViewById(R.id.ivHuangguang);
        tvNumber = itemView.findViewById(R.id.tvNumber);
        tvName = itemView.findViewById(R.id.tvName);
        ivImage = itemView.findViewById(R.id.ivImage);
        rlMe = itemView.findViewById(R.id.rlMe);
        tvText = itemView.findViewById(R.id.tvText);
        tvClockDay = itemView.findViewById(R.id.tvClockDay);

        // Positions 0 to 2 map to the three crown images. Both views get an explicit visibility on
        // every branch, so recycled rows switch back correctly.
        if (position == 0) {
            ivHuangguang.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
            ivHuangguang.setImageResource(R.mipmap.huangguang1);
        } else if (position == 1) {
            ivHuangguang.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
            ivHuangguang.setImageResource(R.mipmap.huangguang2);
        } else if (position == 2) {
            ivHuangguang.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
            ivHuangguang.setImageResource(R.mipmap.huangguang3);
        } else {
            ivHuangguang.setVisibility(View.GONE);
            tvNumber.setVisibility(View.VISIBLE);
            // The rank shown is one-based, so position 3 displays "4".
            tvNumber.setText((position+1) + "");
        }
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The avatar is loaded from the value exactly as given, with no host prefix, unlike the
        // news holders.
        Glide.with(activity).load(dataBean.getList().get(position).getSign().getUser().getAvatar()).apply(myOptions).into(ivImage);
        // An empty nickname falls back to a fixed member label. A null nickname would throw at
        // equals.
        if (dataBean.getList().get(position).getSign().getUser().getNickname().equals("")) {
            tvName.setText("蝌蚪会员");
        } else {
            tvName.setText(dataBean.getList().get(position).getSign().getUser().getNickname());
        }
        tvClockDay.setText(dataBean.getList().get(position).getSign().getTotal_sign_days() + "");

        // The label text is the same on both branches. Only the day colour and the row background
        // depend on is_me, and each bind resets both.
        if (dataBean.getList().get(position).isIs_me()) {
            tvText.setText("累计签到");
            tvClockDay.setTextColor(activity.getResources().getColor(R.color.color_me));
            rlMe.setBackgroundColor(activity.getResources().getColor(R.color.color_rili));
        } else {
            tvText.setText("累计签到");
            tvClockDay.setTextColor(activity.getResources().getColor(R.color.color_other));
            rlMe.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
    }
}
