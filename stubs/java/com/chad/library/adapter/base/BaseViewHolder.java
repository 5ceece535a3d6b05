package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for BaseRecyclerViewAdapterHelper 2.x's {@code BaseViewHolder} (package
 * com.chad.library.adapter.base; the served 3.x moved it to {@code .viewholder}). The app uses
 * only what RecyclerView.ViewHolder gives: {@code itemView} and {@code getLayoutPosition()}.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
