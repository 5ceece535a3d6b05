/*
 * Binds one row of a list of error questions. init(position) looks up the row's three child views
 * and loads the item's title page into the web view, using a URL built from the item id. It shows
 * or hides the select button according to flag, and sends taps on the two buttons to the shared
 * child-click listener along with the row position. The constructor supplies the list, the
 * listeners and the flag, and every init call reads them.
 */
package com.belbelor.music.holder.study;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.MoNiErrorQuestionBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.widget.LollipopFixedWebView;

import java.util.List;

/**
 * 模拟试卷错题
 */

public class QuestionErrorViewHolder extends BaseViewHolder {
    private View itemView;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<MoNiErrorQuestionBean.DataBeanX.DataBean> list;
    /**
     * A value of "1" shows tvSelect and "2" hides it. Any other value leaves tvSelect's visibility
     * as the layout or an earlier bind left it.
     */
    private String flag;

    private LollipopFixedWebView tvTitle;
    private TextView tvSeeError;
    private TextView tvSelect;

    public QuestionErrorViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, BaseAdapter.OnChildClickListener onChildClickListener, List<MoNiErrorQuestionBean.DataBeanX.DataBean> list, String flag) {
        super(itemView);
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.itemView = itemView;
        this.list = list;
        this.onChildClickListener = onChildClickListener;
        this.flag = flag;
    }

    @Override
    public void init(final int position) {
        tvTitle = (LollipopFixedWebView) itemView.findViewById(R.id.tvTitle);
        tvSeeError = (TextView) itemView.findViewById(R.id.tvSeeError);
        tvSelect = (TextView) itemView.findViewById(R.id.tvSelect);

        // position must be a valid index into list, or get throws. An item with id 42 gives
        // getTitle followed by "q_type=question&id=42".
        String url = UrlConfig.getTitle + "q_type=question&id=" + list.get(position).getId();
        tvTitle.loadUrl(url);
        // This stops the web view from putting focus on an element inside the page when the view
        // itself is asked for focus.
        tvTitle.getSettings().setNeedInitialFocus(false);

        if ("1".equals(flag)) {
            tvSelect.setVisibility(View.VISIBLE);
        } else if ("2".equals(flag)) {
            tvSelect.setVisibility(View.GONE);
        }

        // Each bind replaces the previous listeners. The captured position and the clicked view
        // tell the caller which row and which button were tapped. onChildClickListener must be
        // non-null before a tap.
        tvSeeError.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(tvSeeError, position);
            }
        });

        tvSelect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(tvSelect, position);
            }
        });

    }
}
