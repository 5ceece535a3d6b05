/*
 * Lists mock-exam entries from SimulationBean data, where flag chooses between a preview of at
 * most three rows (flag 0) and the full list (any other value). Holders receive the whole list and
 * the child click listener. The flag only affects the row count.
 */
package com.belbelor.music.adapter.question;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.SimulationBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.holder.question.SimulationViewHolder;

import java.util.List;

/**
 * 模拟考试
 */
public class SimulationAdapter extends BaseAdapter {

    private Activity activity;
    private List<SimulationBean.DataBeanX.DataBean> list;
    private SimulationViewHolder simulationViewHolder;
    private OnChildClickListener onChildClickListener;
    private int flag;
    public SimulationAdapter(Activity activity, int flag, List<SimulationBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.flag = flag;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The child listener is captured when each holder is built, so it must be set before rows
        // are created.
        simulationViewHolder = new SimulationViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_simulation, parent, false), onChildClickListener, list);
        return simulationViewHolder;
    }

    @Override
    public int getRelItemCount() {
        if(flag == 0){
            // Caps the count at three, so a list of five entries shows three rows and a list of
            // two shows two.
            return list.size() > 3 ? 3 : list.size();
        }else{
            return list.size();
        }
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }



}
