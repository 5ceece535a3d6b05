/*
 * Shows one membership plan as a row, with its image, a status line and an action button. The text
 * depends on the paid flag: paid plans show their expiry and a start-answering label, unpaid plans
 * show an end date from Mutils.rowTime() and an open-now label. A tap on the row goes to the item
 * listener and a tap on the button goes to the child listener, both with the row position; the two
 * listeners serve different purposes.
 */
package com.belbelor.music.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.bean.me.VipListBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;

import java.util.List;

public class MemberCenterViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<VipListBean.DataBean> list;
    private ImageView ivImage;
    private TextView tvTime, tvGo;

    public MemberCenterViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, BaseAdapter.OnItemClickListener onItemClickListener, List<VipListBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.onChildClickListener = onChildClickListener;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void init(final int position) {

        tvGo = itemView.findViewById(R.id.tvGo);
        ivImage = itemView.findViewById(R.id.ivImage);
        tvTime = itemView.findViewById(R.id.tvTime);

        // The generic icon is used both while the image loads and when it fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_icon)
                .error(R.mipmap.nomal_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The plan image is its app_thumb value appended to a fixed host prefix.
        Glide.with(activity).load("http://image.example/" + list.get(position).getApp_thumb()).apply(options).into(ivImage);

        if (list.get(position).isPaid()) {
            tvTime.setText("会员到期时间：" + list.get(position).getExpire_at());
            tvGo.setText("开始答题");
        } else {
            // Unpaid plans show the end date that buying now would give, taken from
            // Mutils.rowTime().
            tvTime.setText("现在购买可使用到" + Mutils.rowTime());
            tvGo.setText("立即开通");
        }

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The row view and the position captured at bind time are passed on; the listener
                // must have been supplied to the constructor.
                onItemClickListener.onItemClick(itemView, position);
            }
        });

        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // The button itself is passed, so the child listener can tell this tap apart from
                // a tap on the row.
                onChildClickListener.onChildClick(tvGo, position);

            }
        });

    }
}
