/*
 * Shows QuestionRankBean.DataBean entries as item_screen rows, each in a ScreenRankViewHolder that
 * gets the activity, the item click listener and the whole list. The row count is the list size
 * with no empty placeholder, and binding hands each holder its list index after header rows are
 * removed.
 */
package com.belbelor.music.adapter.screen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.screen.ScreenRankViewHolder;

import java.util.List;

public class ScreenRankAdapter extends BaseAdapter {

    private Activity activity;
    private ScreenRankViewHolder screenRankViewHolder;
    private OnItemClickListener onItemClickListener;
    private List<QuestionRankBean.DataBean> rankList;

    public ScreenRankAdapter(Activity activity, List<QuestionRankBean.DataBean> rankList) {
        this.activity = activity;
        // Not copied; the same list goes to every holder, so edits by the caller affect both the
        // count and what rows show.
        this.rankList = rankList;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The item click listener is fixed into the holder here; a later setOnItemClickListener
        // call only affects rows created afterwards.
        return screenRankViewHolder = new ScreenRankViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_screen, parent, false), onItemClickListener,rankList);
    }

    @Override
    public int getRelItemCount() {
        return rankList.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemLongClickListener) {
        this.onItemClickListener = onItemLongClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header rows sit before the data, so their count is subtracted; with no headers, position
        // equals index.
        holder.init(position - mHeadViews.size());
    }
}
