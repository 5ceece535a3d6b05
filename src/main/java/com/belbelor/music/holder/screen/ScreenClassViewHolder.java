/*
 * Binds one selectable category row. init(position) reads the name and select flag of the entry at
 * that index in the shared class list, and paints the label with either the highlighted or the
 * grey outline and text colour. It then attaches a click callback that hands the row view and the
 * same index to the adapter's item listener. The style follows whatever select flag the bean
 * carries at bind time.
 */
package com.belbelor.music.holder.screen;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class ScreenClassViewHolder extends BaseViewHolder {
    private View itemView;
    private TextView tvName;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<QuestionClassBean.DataBean> classList;

    public ScreenClassViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener,List<QuestionClassBean.DataBean> classList) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.classList=classList;
        this.activity=activity;
    }

    @Override
    public void init(final int position) {
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvName.setText(classList.get(position).getName());
        // Both branches set background and text colour, so a view that is bound again keeps no
        // style from its earlier row.
        if (classList.get(position).isSelect()){
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_main_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.colorMain));
        }else {
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_9a));
        }

        // The listener reports the index captured when init ran; it does not look the position up
        // again at tap time.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
