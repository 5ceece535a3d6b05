/*
 * Feeds a list from one ZhenTiSearchBean.DataBean, where the size of month_exam_static sets the
 * row count. When that list is missing or empty, a single no-data row is shown instead. Each
 * ZhenTiWorkViewHolder is given the item click listener when it is built, and learns its data
 * index through init after the header count is removed.
 */
package com.belbelor.music.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.ZhenTiSearchBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.base.NoDataEmpty;
import com.belbelor.music.holder.me.ZhenTiWorkViewHolder;

public class ZhenTiWorkAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Holds only the most recently created holder, since each createRelHolder call replaces it.
     */
    private ZhenTiWorkViewHolder zhenTiWorkViewHolder;
    /**
     * This is read when a holder is created, so it must be set before the list first builds rows
     * if clicks are to reach them.
     */
    private OnItemClickListener onItemClickListener;
    private ZhenTiSearchBean.DataBean bean;

    public ZhenTiWorkAdapter(Activity activity, ZhenTiSearchBean.DataBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Uses the same emptiness test as getRelItemCount, so the one row counted for an empty
        // result gets the placeholder layout.
        if (bean == null || bean.getMonth_exam_static() == null || bean.getMonth_exam_static().size() == 0) {
            //没有数据时
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            //有数据时
            zhenTiWorkViewHolder = new ZhenTiWorkViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_v2_work_zhenti, parent, false), bean, onItemClickListener);
            return zhenTiWorkViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        if (bean == null || bean.getMonth_exam_static() == null || bean.getMonth_exam_static().size() == 0) {
            return 1;
        }
        return bean.getMonth_exam_static().size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }
}
