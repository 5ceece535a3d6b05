/*
 * Shows one student as a row with an avatar and a nickname, and falls back to the app icon and a
 * default member label when those values are empty. A tap on the row is passed to the item
 * listener with the row position.
 */
package com.belbelor.music.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MyStudentBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.widget.NiceImageView;

import java.util.List;

public class MyStudentViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private NiceImageView ivImage;
    private TextView tvName;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MyStudentBean.DataBeanX.DataBean> list;

    public MyStudentViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<MyStudentBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {

        ivImage = (NiceImageView) itemView.findViewById(R.id.ivImage);
        tvName = (TextView) itemView.findViewById(R.id.tvName);

        // The app icon is both placeholder and error image, so an avatar that fails to load still
        // looks like the empty-avatar case.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // An empty avatar loads the icon resource directly. Any other value is passed to Glide
        // unchanged, with no host prefix added, so it must already be a full address. The equals
        // call needs a non-null avatar.
        if (list.get(position).getAvatar().equals("")) {
            Glide.with(activity).load(R.mipmap.app_icon).apply(options).into(ivImage);
        } else {
            Glide.with(activity).load(list.get(position).getAvatar()).apply(options).into(ivImage);
        }

        // An empty nickname shows a fixed member label instead; like the avatar, the nickname must
        // not be null for this check.
        if (list.get(position).getNickname().equals("")) {
            tvName.setText("蝌蚪会员");
        } else {
            tvName.setText(list.get(position).getNickname());
        }

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // The row view and the bound position go to the item listener, which must be
                // non-null.
                onItemClickListener.onItemClick(itemView, position);

            }
        });

    }
}
