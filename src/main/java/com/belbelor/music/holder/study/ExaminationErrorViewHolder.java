/*
 * Binds one question row whose title is rendered as a web page rather than as text. init(position)
 * builds a URL from UrlConfig.getTitle plus the entry's id and loads it into a
 * LollipopFixedWebView. A string mode fixed at construction shows or hides the tvSelect action.
 * Both action labels report taps through the child listener, passing their own view and the bound
 * position.
 */
package com.belbelor.music.holder.study;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.ExaminationErrorListBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.view.widget.LollipopFixedWebView;

import java.util.List;

public class ExaminationErrorViewHolder extends BaseViewHolder {
    private LollipopFixedWebView tvTitle;
    private TextView tvSeeError, tvSelect;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private View itemView;
    private List<ExaminationErrorListBean.DataBeanX.DataBean> list;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private String flag;

    public ExaminationErrorViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, BaseAdapter.OnChildClickListener onChildClickListener, List<ExaminationErrorListBean.DataBeanX.DataBean> list, String flag) {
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
        // The query always sets q_type to question, so only the id differs between rows; for
        // example, id 42 appends "q_type=question&id=42" to the base.
        String url = UrlConfig.getTitle +
                "q_type=question&id=" + list.get(position).getId();
        tvTitle.loadUrl(url);
        // False tells the web view not to set focus on a node of the page when requestFocus is
        // called on it.
        tvTitle.getSettings().setNeedInitialFocus(false);

        // Only "1" and "2" change tvSelect; a null or any other flag leaves its visibility
        // unchanged, and calling equals on the literal avoids dereferencing a null flag.
        if ("1".equals(flag)) {
            tvSelect.setVisibility(View.VISIBLE);
        } else if ("2".equals(flag)) {
            tvSelect.setVisibility(View.GONE);
        }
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
