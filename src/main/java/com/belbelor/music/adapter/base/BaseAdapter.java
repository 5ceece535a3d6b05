/*
 * Builds a RecyclerView adapter base that puts header holders before the body rows and footer
 * holders after them. Headers and footers are kept as ready-made holders keyed by view type.
 * onCreateViewHolder returns the stored holder when a view type matches, and otherwise asks the
 * subclass through createRelHolder. getItemViewType maps a position to a header key, a footer key
 * or NORMAL, and finds the boundaries from getHeadCount and the subclass's getRelItemCount.
 */
package com.belbelor.music.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.holder.base.BaseViewHolder;

/**
 * 为RecyclerView添加Header、Footer的适配器
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Header keys count up from 10000 and footer keys from 30000, one per added holder. Every body
     * row shares NORMAL.
     */
    protected static final int BASE_ITEM_TYPE_HEADER = 10000;
    protected static final int BASE_ITEM_TYPE_FOOTER = 30000;
    protected static final int NORMAL = 20000;
    //Head和Foot集合
    protected SparseArrayCompat<BaseViewHolder> mHeadViews = new SparseArrayCompat<>();
    protected SparseArrayCompat<BaseViewHolder> mFootViews = new SparseArrayCompat<>();

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        //在集合中匹配Head，匹配得到则返回Head，不匹配则不返回
        if (mHeadViews.get(viewType) != null) {
            return mHeadViews.get(viewType);
        }
        //在集合中匹配Foot，匹配得到则返回Foot，不匹配则不返回
        if (mFootViews.get(viewType) != null) {
            return mFootViews.get(viewType);
        }
        //都不匹配则创建
        holder = createRelHolder(parent, viewType);
        return holder;
    }

    public abstract BaseViewHolder createRelHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        //根据在集合中的顺序，返回对应类型
        if (isHeadView(position)) {
            // keyAt works as a position lookup because header keys are added in rising order, so
            // index equals position.
            return mHeadViews.keyAt(position);
        } else if (isFootView(position)) {
            // Footer index example: with 2 headers and 5 rows, position 8 gives keyAt(1).
            return mFootViews.keyAt(position - getHeadCount() - getRelItemCount());
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        return getHeadCount() + getRelItemCount() + getFootCount();
    }

    public abstract int getRelItemCount();

    //当前是否为Head
    public boolean isHeadView(int position) {
        return (position < getHeadCount()) ? true : false;
    }

    //当前是否为Foot
    public boolean isFootView(int position) {
        // Any position at or past headers plus rows counts as a footer. getItemViewType tests for
        // a header first.
        return (position >= getHeadCount() + getRelItemCount()) ? true : false;
    }


    public void addHeadView(BaseViewHolder v) {
        // Key is the current count plus the base, so the first header gets 10000 and the second
        // gets 10001.
        mHeadViews.put(mHeadViews.size() + BASE_ITEM_TYPE_HEADER, v);
    }

    public void addFootView(BaseViewHolder v) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, v);
    }

    public int getHeadCount() {
        return mHeadViews.size();
    }

    public int getFootCount() {
        return mFootViews.size();
    }


    //对Item或者Item的控件添加监听
    public abstract void setOnItemClickListener(OnItemClickListener onItemClickListener);

    //对Item或者Item的控件添加监听
    public abstract void setOnLongClickListener(OnLongClickListener onLongClickListener);

    //对Item或者Item的控件添加监听
    public abstract void setOnChildClickListener(OnChildClickListener onChildClickListener);

    //点击监听
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    //长按监听
    public interface OnLongClickListener {
        void onLongClickListener(View v, int position);
    }

    //控件点击监听
    public interface OnChildClickListener {
        void onChildClick(View v, int position);
    }

}
