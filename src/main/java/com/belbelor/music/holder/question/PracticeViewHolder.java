/*
 * Binds one practice card. The position selects one of six fixed background, icon and
 * button-colour styles, and the name comes from the bean list. A tap on the "go practice" text
 * reports the position to the adapter's child-click listener. Only that text gets a listener here;
 * the rest of the card has none from this holder. The activity supplies the drawable and colour
 * resources.
 */
package com.belbelor.music.holder.question;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.SpecialPracticeBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class PracticeViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private List<SpecialPracticeBean.DataBean> list;
    private BaseAdapter.OnChildClickListener onChildClickListener;

    public PracticeViewHolder(Activity activity, View itemView, List<SpecialPracticeBean.DataBean> list, BaseAdapter.OnChildClickListener onChildClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
        this.onChildClickListener = onChildClickListener;
    }

    private TextView tvGoPractice;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private TextView tvName;

    @Override
    public void init(int position) {
        tvGoPractice = itemView.findViewById(R.id.tvGoPractice);
        rlBg = itemView.findViewById(R.id.rlBg);
        ivIcon = itemView.findViewById(R.id.ivIcon);
        tvName = itemView.findViewById(R.id.tvName);

        // The style is chosen by position, not by data: position 0 uses the "one" resources, 1 the
        // "two" ones, up to 5 with "six". For position 6 or higher no branch runs, so the card
        // keeps whatever background, icon and colour its view already had from an earlier binding.
        if (position == 0) {
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_one));
            ivIcon.setImageResource(R.mipmap.practice_icon_one);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_one));
        } else if (position == 1) {
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_two));
            ivIcon.setImageResource(R.mipmap.practice_icon_two);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_two));
        } else if (position == 2) {
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_three));
            ivIcon.setImageResource(R.mipmap.practice_icon_three);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_three));
        } else if (position == 3) {
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_four));
            ivIcon.setImageResource(R.mipmap.practice_icon_four);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_four));
        } else if (position == 4) {
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_five));
            ivIcon.setImageResource(R.mipmap.practice_icon_five);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_five));
        } else if (position == 5) {
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_six));
            ivIcon.setImageResource(R.mipmap.practice_icon_six);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_six));
        }

        // The name is set separately from the styling, so the list must hold at least position + 1
        // entries or get throws IndexOutOfBoundsException.
        tvName.setText(list.get(position).getName());

        // The listener is set on the button text, and onChildClick receives that view, which lets
        // the adapter's handler tell which child was tapped.
        tvGoPractice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvGoPractice,position);
            }
        });
    }
}
