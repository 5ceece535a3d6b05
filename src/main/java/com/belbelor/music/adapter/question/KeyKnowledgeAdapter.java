/*
 * Shows a fixed set of exam-point analysis rows that take no data from the adapter. Each
 * KeyKnowledgeViewHolder gets only the child click listener and its row index.
 */
package com.belbelor.music.adapter.question;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.question.KeyKnowledgeViewHolder;

/**
 * 考点分析
 */
public class KeyKnowledgeAdapter extends BaseAdapter {

    private Activity activity;
    private OnChildClickListener onChildClickListener;
    private KeyKnowledgeViewHolder keyKnowledgeViewHolder;

    public KeyKnowledgeAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The child listener is read when the holder is created, so setOnChildClickListener must
        // run before rows are built.
        keyKnowledgeViewHolder = new KeyKnowledgeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_key_knowledge, parent, false), onChildClickListener);
        return keyKnowledgeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The row count is fixed at four and does not depend on any data.
        return 4;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracts the header count so the holder receives a zero-based row index.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }
}
