/*
 * Binds one group row from a MemberCenterBean list: Glide loads a cover image, and
 * SchoolGradeAdapter shows the group's goods in a nested vertical list. Tapping a goods item
 * checks the network, then the login state, then whether the item is paid, and starts one of three
 * activities. The outer position is captured when init runs, and it is combined with the inner
 * position to find the tapped goods item.
 */
package com.belbelor.music.holder.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.home.SchoolGradeAdapter;
import com.belbelor.music.bean.me.MemberCenterBean;
import com.belbelor.music.holder.base.BaseViewHolder;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.PayDetailActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.view.widget.XCRoundRectImageView;

import java.util.List;

public class GaoKaoListViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private XCRoundRectImageView ivImage;
    private RecyclerView recyclerView;
    private SchoolGradeAdapter adapter;
    private List<MemberCenterBean.DataBean> list;
    private BaseAdapter.OnChildClickListener onChildClickListener;

    public GaoKaoListViewHolder(Activity activity, View itemView, List<MemberCenterBean.DataBean> list, BaseAdapter.OnChildClickListener onChildClickListener) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void init(final int position) {

        recyclerView = itemView.findViewById(R.id.recyclerView);
        ivImage = itemView.findViewById(R.id.ivImage);
        // The same placeholder is shown while loading and on failure. DiskCacheStrategy.ALL keeps
        // both the original and the transformed image on disk.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.nomal_icon)
                .error(R.mipmap.nomal_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The image address is a fixed host prefix followed by getThumb.
        Glide.with(activity).load("http://image.media-host.example/" + list.get(position).getThumb()).apply(myOptions).into(ivImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on each bind from this group's goods list. Nested scrolling is
        // then disabled so the inner list does not scroll on its own inside the outer list.
        adapter = new SchoolGradeAdapter(activity, list.get(position).getGoods());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The checks run in a fixed order. With no network a toast is shown and nothing
                // else runs; otherwise an empty stored login string sends the user to
                // LoginActivity before any goods data is read.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(activity).getString("", "").equals("")) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // Paid goods open the practice screen with the college id, the group name
                        // and the rank id. Unpaid goods open PayDetailActivity with the goods
                        // details as extras.
                        if (list.get(position).getGoods().get(pos).isPaid()) {
                            Intent intent = new Intent(activity, SimulationPracticeActivity.class);
                            intent.putExtra("id", list.get(position).getGoods().get(pos).getCollege_id());
                            intent.putExtra("name", list.get(position).getName());
                            intent.putExtra("rank_id", list.get(position).getGoods().get(pos).getRank().getId());
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, PayDetailActivity.class);
                            // On this path the ids are passed as String extras through
                            // String.valueOf.
                            intent.putExtra("goods_id", String.valueOf(list.get(position).getGoods().get(pos).getId()));
                            intent.putExtra("college_id", String.valueOf(list.get(position).getGoods().get(pos).getCollege_id()));
                            intent.putExtra("name", list.get(position).getGoods().get(pos).getName());
                            intent.putExtra("uname", list.get(position).getGoods().get(pos).getCollege().getName());
                            intent.putExtra("desc", list.get(position).getGoods().get(pos).getDesc());
                            // The price is formatted to two decimals in the default locale, so
                            // 12.5 becomes "12.50".
                            intent.putExtra("price", String.format("%.2f", list.get(position).getGoods().get(pos).getPrice()));
                            intent.putExtra("flag", "1");
                            activity.startActivity(intent);
                        }

                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }
}
