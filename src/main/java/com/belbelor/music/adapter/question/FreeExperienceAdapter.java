/*
 * Shows one free-experience row per QuestionClassBean.DataBean. Every FreeExperienceViewHolder
 * gets the whole list and the item click listener, and reads its own entry once init supplies the
 * index.
 */
package com.belbelor.music.adapter.question;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.question.FreeExperienceViewHolder;

import java.util.List;

/**
 * 免费体验
 */
public class FreeExperienceAdapter extends BaseAdapter {

    private Activity activity;
    private List<QuestionClassBean.DataBean> list;
    private FreeExperienceViewHolder freeExperienceViewHolder;
    /**
     * Holders receive this only when they are created, so setOnItemClickListener has to be called
     * before rows are built for clicks to reach it.
     */
    private OnItemClickListener onItemClickListener;

    public FreeExperienceAdapter(Activity activity, List<QuestionClassBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        freeExperienceViewHolder = new FreeExperienceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_free_experience, parent, false), onItemClickListener, list);
        return freeExperienceViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // A null list throws here, and an empty list yields no rows and no placeholder.
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Positions count header views first, so they are shifted down by mHeadViews.size() to
        // index the list.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }
}
