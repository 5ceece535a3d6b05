/*
 * Placeholder row that shows one of four fixed messages in tvTitle, chosen by the key string
 * passed to the constructor.
 */
package com.belbelor.music.holder.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.music.R;

public class NoDataEmpty extends BaseViewHolder {

    private View itemView;
    private TextView tvTitle;
    private ImageView ivImage;
    private String empty;

    public NoDataEmpty(View itemView, String empty) {
        super(itemView);
        this.itemView = itemView;
        this.empty = empty;
    }

    @Override
    public void init(int position) {

        tvTitle = itemView.findViewById(R.id.tvTitle);

        // The key is mapped to an index first. A key outside the four cases leaves the index at
        // -1, so no case in the second switch matches and tvTitle keeps its current text. A null
        // key makes the string switch throw NullPointerException.
        int type = -1;
        switch (empty) {
            case "NO_DATA":
                type = 0;
                break;
            case "NO_LOGIN":
                type = 1;
                break;
            case "NO_FUCK":
                type = 2;
                break;
            case "NO_RANK":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                tvTitle.setText("暂无数据");
                break;

            case 1:
                tvTitle.setText("登录后查看详情");

                break;
            case 2:
                tvTitle.setText("敬请期待");
                break;
            case 3:
                tvTitle.setText("暂无榜单排名！");
                break;
        }
    }
}
