/*
 * Shows one row of an answer check: a red "错" or a main-colour "对", depending on whether the entry
 * at the row's position in the first list equals the entry at the same position in the second
 * list. The activity is kept only to read colour resources.
 */
package com.belbelor.music.holder.question;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.holder.base.BaseViewHolder;

import java.util.List;

public class DaAnViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private List<String> list;
    private List<String> extraList;

    public DaAnViewHolder(Activity activity, View itemView, List<String> list, List<String> extraList) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
        this.extraList = extraList;
    }

    private TextView tvName;

    @Override
    public void init(int position) {
        tvName = itemView.findViewById(R.id.tvName);
        // When the first list is shorter than the second, no comparison is made and every row is
        // shown as "错". For example, 3 entries against 5 marks all rows red.
        if (list.size() < extraList.size()) {
            tvName.setText("错");
            tvName.setTextColor(activity.getResources().getColor(R.color.color_red));
        } else {
            if (list.get(position).equals(extraList.get(position))) {
                tvName.setText("对");
                tvName.setTextColor(activity.getResources().getColor(R.color.colorMain));
            } else {
                tvName.setText("错");
                tvName.setTextColor(activity.getResources().getColor(R.color.color_red));
            }
        }
    }
}
