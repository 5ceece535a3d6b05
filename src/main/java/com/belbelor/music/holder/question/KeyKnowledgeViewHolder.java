/*
 * Holds a row view and a child-click listener for a key-knowledge item but binds nothing. Its init
 * leaves the view exactly as it was inflated.
 */
package com.belbelor.music.holder.question;

import android.view.View;

import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.holder.base.BaseViewHolder;

public class KeyKnowledgeViewHolder extends BaseViewHolder {

    private View itemView;
    private BaseAdapter.OnChildClickListener onChildClickListener;

    public KeyKnowledgeViewHolder(View itemView, BaseAdapter.OnChildClickListener onChildClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void init(int position) {

    }
}
