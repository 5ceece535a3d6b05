/*
 * Binds one news list row with a title, a creation time and an optional thumbnail. Clicks go
 * through NoDoubleClickListener to the listener supplied by the adapter and report the position
 * given to init.
 */
package com.belbelor.music.holder.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.home.NewInfoListBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.widget.XCRoundRectImageView;

import java.util.List;

public class NewInfoListViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private TextView tvTitle;
    private TextView tvTime;
    private List<NewInfoListBean.DataBeanX.DataBean> list;
    private XCRoundRectImageView ivImage;
    private BaseAdapter.OnItemClickListener onItemClickListener;


    public NewInfoListViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<NewInfoListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTime = itemView.findViewById(R.id.tvTime);
        // An empty thumb hides the image view entirely. getThumb must not be null, because equals
        // is called on it. Visibility is set on both branches, so a recycled row that was hidden
        // shows its image again.
        if (list.get(position).getThumb().equals("")) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            RequestOptions myOptions = new RequestOptions()
                    .placeholder(R.mipmap.app_icon)
                    .error(R.mipmap.app_icon)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The thumb is appended to a fixed host prefix, and app_icon stands in while loading
            // and on error.
            Glide.with(activity).load("http://image.media-host.example/" + list.get(position).getThumb()).apply(myOptions).into(ivImage);
        }
        tvTitle.setText(list.get(position).getTitle());
        tvTime.setText(list.get(position).getCreated_at());
        // Each bind replaces the old listener with a new one. It reports the position captured
        // now, not the holder's current adapter position, so a moved item reports its old position
        // until it is rebound.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }

}
