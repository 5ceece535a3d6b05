/*
 * Binds one home news card. Glide loads the thumbnail, the title and description fill two text
 * views, and a click goes through NoDoubleClickListener to the adapter's listener with the bound
 * position.
 */
package com.belbelor.music.holder.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.home.HomeNewInfoBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class NewInfoViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private ImageView ivImage;
    private TextView tvTitle;
    private TextView tvContent;
    private List<HomeNewInfoBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public NewInfoViewHolder(Activity activity, View itemView, List<HomeNewInfoBean.DataBean> list ,BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(int position) {

        ivImage = itemView.findViewById(R.id.ivImage);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvContent = itemView.findViewById(R.id.tvContent);

        // Unlike the news list row, this holder makes no empty-thumb check, so an empty thumb
        // still starts a load of the bare host prefix. app_icon covers both loading and error.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The image address is the fixed host prefix followed by getThumb.
        Glide.with(activity).load("http://image.media-host.example/" + list.get(position).getThumb()).apply(myOptions).into(ivImage);
        tvTitle.setText(list.get(position).getTitle());
        tvContent.setText(list.get(position).getDesc());
        // Each bind installs a fresh listener that captures this position. The click passes
        // itemView, not the clicked view v.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
