/*
 * Binds one selectable college row that shows the entry's name and its getChief text.
 * init(position) looks up the entry at that index in the shared list. It styles the row container
 * and both labels with the highlighted or grey look, depending on the entry's select flag. It also
 * registers a click callback that passes the row view and the index to the adapter's item
 * listener.
 */
package com.belbelor.music.holder.screen;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class ScreenCollegeViewHolder extends BaseViewHolder {
    private View itemView;
    private TextView tvName;
    private TextView tvDesc;
    private LinearLayout llBg;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<UniversityBean.DataBean> collegeList;

    public ScreenCollegeViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener,List<UniversityBean.DataBean> collegeList) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.collegeList = collegeList;
    }

    @Override
    public void init(final int position) {
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        llBg = (LinearLayout) itemView.findViewById(R.id.llBg);
        tvName.setText(collegeList.get(position).getName());
        tvDesc.setText(collegeList.get(position).getChief());
        // The outline goes on the llBg container rather than on a label, and both text colours
        // change together. Each branch sets all three, so a rebound view keeps nothing from its
        // earlier entry.
        if (collegeList.get(position).isSelect()){
            llBg.setBackground(activity.getResources().getDrawable(R.drawable.shape_main_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.colorMain));
            tvDesc.setTextColor(activity.getResources().getColor(R.color.colorMain));
        }else {
            llBg.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_9a));
            tvDesc.setTextColor(activity.getResources().getColor(R.color.color_9a));
        }


        // The position is captured when the row is bound, and the listener receives that index
        // rather than a fresh lookup.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
