/*
 * Abstract RecyclerView holder whose subclasses bind their own row in init, which takes the
 * adapter position.
 */
package com.belbelor.music.holder.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void init(int position);
}
