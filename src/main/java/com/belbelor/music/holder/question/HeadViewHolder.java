/*
 * Binds a cell for one college function entry. It loads the entry's thumbnail into the image view
 * with Glide and puts the entry's name in the text view. Taps on the whole cell go to the
 * item-click listener with the bound position. Because the activity is passed to Glide.with, the
 * image load follows that activity's lifecycle.
 */
package com.belbelor.music.holder.question;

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
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class HeadViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private List<UniversityBean.DataBean.CollegeFunctionsBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public HeadViewHolder(Activity activity, View itemView, List<UniversityBean.DataBean.CollegeFunctionsBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    private ImageView ivImage;
    private TextView tvText;

    @Override
    public void init(int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        tvText = itemView.findViewById(R.id.tvText);

        // The app icon is shown both while the image loads and when loading fails.
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so binding
        // the same thumbnail again can be served from cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.app_icon)      //加载成功之前占位图
                .error(R.mipmap.app_icon)    //加载错误之后的错误图
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);  //缓存全尺寸    DiskCacheStrategy.NONE： 表示不缓存任何内容。
        // The image address is the fixed base address followed directly by the entry's thumbnail
        // string, with no separator added.
        Glide.with(activity)
                .load("http://image.example/" + list.get(position).getThumb())
                .apply(options)
                .into(ivImage);
        tvText.setText(list.get(position).getName());

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
