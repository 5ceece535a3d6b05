/*
 * Binds one course card. init(position) loads the entry's image into a rounded image view through
 * Glide and sets the card's title. A tap on the card calls the item listener with the card view
 * and that position. The image address is the entry's image value appended to a fixed host prefix,
 * so entries hold only a relative path.
 */
package com.belbelor.music.holder.study;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.StudyBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.widget.XCRoundRectImageView;

import java.util.List;

public class NowStudyViewHolder extends BaseViewHolder {
    private View itemView;
    private XCRoundRectImageView ivImage;
    private TextView tvName;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<StudyBean> studyBeanList;

    public NowStudyViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener,List<StudyBean> studyBeanList) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.studyBeanList = studyBeanList;
    }

    @Override
    public void init(final int position) {
        ivImage = (XCRoundRectImageView) itemView.findViewById(R.id.ivImage);
        tvName = (TextView) itemView.findViewById(R.id.tvName);

        // The app icon is shown while loading and on failure, and DiskCacheStrategy.ALL keeps both
        // the fetched data and the decoded result on disk for later binds.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(activity) ties the request to that activity's lifecycle.
        Glide.with(activity).load("http://image.cdn.example/"+studyBeanList.get(position).getImage()).apply(options).into(ivImage);
        tvName.setText(studyBeanList.get(position).getTitleName());

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
