/*
 * Shows a list of MoNiErrorBean.DataBean entries as item_big rows. Each
 * AnswerStatisticsV2ViewHolder is built with the activity, the fragment manager, the student's id,
 * avatar and nickname, the child-click listener and the full list. Binding hands each holder its
 * list index after the header views. The listener is copied into a holder when the holder is
 * created, so setOnChildClickListener has to be called before rows are created for those rows to
 * receive it.
 */
package com.belbelor.music.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.me.AnswerStatisticsV2ViewHolder;

import java.util.List;

public class AnswerStatisticsV2Adapter extends BaseAdapter {

    private AnswerStatisticsV2ViewHolder answerStatisticsV2ViewHolder;
    private List<MoNiErrorBean.DataBean> list;
    private FragmentManager fragmentManager;
    private int student_id;
    private String student_avatar, student_nickname;
    private OnChildClickListener onChildClickListener;
    private Activity activity;

    public AnswerStatisticsV2Adapter(Activity activity, FragmentManager fragmentManager, int student_id, String student_avatar, String student_nickname, List<MoNiErrorBean.DataBean> bean) {
        this.activity = activity;
        this.list = bean;
        this.fragmentManager = fragmentManager;
        this.student_id = student_id;
        this.student_avatar = student_avatar;
        this.student_nickname = student_nickname;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_big, parent, false);
        // The holder receives the whole list rather than one entry; init later supplies the index.
        answerStatisticsV2ViewHolder = new AnswerStatisticsV2ViewHolder(
                activity, view, onChildClickListener, fragmentManager, student_id, student_avatar, student_nickname, list);
        return answerStatisticsV2ViewHolder;
    }

    @Override
    public int getRelItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the raw adapter position as the id, so header views and list rows share one
        // numbering.
        return position;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With two header views, adapter position 2 becomes list index 0.
        holder.init(position - mHeadViews.size());
    }
}
