/*
 * Binds a simulation exam row. The title comes from the bean's name, and the action button's label
 * depends on whether the item is paid. Taps on the button, not the row, go to the child-click
 * listener with the button view and position.
 */
package com.belbelor.music.holder.question;

import android.view.View;
import android.widget.TextView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.question.SimulationBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class SimulationViewHolder extends BaseViewHolder {

    private View itemView;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<SimulationBean.DataBeanX.DataBean> list;

    public SimulationViewHolder(View itemView, BaseAdapter.OnChildClickListener onChildClickListener, List<SimulationBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    private TextView tvTitle;
    private TextView tvGo;

    @Override
    public void init(int position) {
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTitle.setText(list.get(position).getName());

        tvGo = itemView.findViewById(R.id.tvGo);

        // A paid item shows "在线答题" and an unpaid one "立即开通". Both labels share one listener, and
        // the click passes only the view and position, so the paid state is not sent with it.
        if (list.get(position).isPaid()) {
            tvGo.setText("在线答题");
        } else {
            tvGo.setText("立即开通");
        }

        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvGo, position);
            }
        });
    }
}
