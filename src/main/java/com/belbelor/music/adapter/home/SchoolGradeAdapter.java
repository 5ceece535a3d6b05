/*
 * Shows MemberCenterBean.DataBean.GoodsBean entries in the item_school_grade layout through
 * SchoolGradeViewHolder. Each holder gets the item-click listener and the goods list at creation,
 * and binding passes the row index after headers. The long-press and child-click setters do
 * nothing.
 */
package com.belbelor.music.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MemberCenterBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.home.SchoolGradeViewHolder;

import java.util.List;

public class SchoolGradeAdapter extends BaseAdapter {
    private Activity activity;
    private List<MemberCenterBean.DataBean.GoodsBean> goodsBean;
    /**
     * Passed into holders only when they are created, so it has to be set before the first holders
     * are made. Otherwise they keep a null listener.
     */
    private OnItemClickListener onItemClickListener;
    private SchoolGradeViewHolder schoolGradeViewHolder;

    public SchoolGradeAdapter(Activity activity, List<MemberCenterBean.DataBean.GoodsBean> goodsBean) {
        this.activity = activity;
        this.goodsBean = goodsBean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        schoolGradeViewHolder = new SchoolGradeViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_school_grade, parent, false), onItemClickListener, goodsBean);
        return schoolGradeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The goods list must be non-null, because its size is read directly.
        return goodsBean.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Example: with 1 header, position 1 binds goods index 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
