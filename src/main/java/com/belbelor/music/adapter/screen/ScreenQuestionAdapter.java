/*
 * Renders a list of QuestionBean items as item_screen rows, each handled by a
 * ScreenQuestionViewHolder. The adapter only stores the activity, the list and one item click
 * listener; each holder gets all three when built, and later gets just the data index to show.
 * Long-click and child-click listeners are accepted and dropped.
 */
package com.belbelor.music.adapter.screen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.study.QuestionBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.screen.ScreenQuestionViewHolder;

import java.util.List;

public class ScreenQuestionAdapter extends BaseAdapter {

    private Activity activity;
    private ScreenQuestionViewHolder screenQuestionViewHolder;
    private OnItemClickListener onItemClickListener;
    private List<QuestionBean> questionList;

    public ScreenQuestionAdapter(Activity activity, List<QuestionBean> questionList) {
        this.activity = activity;
        // Stored by reference; the holders receive this same list, so they and the row count
        // always agree on its contents.
        this.questionList = questionList;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Each call makes a new holder with the listener current at that moment;
        // setOnItemClickListener needs to be called first.
        return screenQuestionViewHolder = new ScreenQuestionViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_screen, parent, false), onItemClickListener,questionList);
    }

    @Override
    public int getRelItemCount() {
        return questionList.size();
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
        // Converts the adapter position into a list index by removing the leading header rows;
        // position 1 with one header binds item 0.
        holder.init(position - mHeadViews.size());
    }
}
