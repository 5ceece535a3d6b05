/*
 * Shows one school as a row, with a cover image and a three-column grid of that school's grade
 * goods, and sends a tap on a grade to one of four screens. init reads the row's entry from the
 * shared school list, builds a fresh SchoolGradeAdapter for its goods and registers a click
 * handler that reads the same list again when tapped. The handler checks, in order, network
 * availability, the stored login token, the good's paid flag and its rank name, and each check can
 * end the flow before a screen is chosen.
 */
package com.belbelor.music.holder.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.belbelor.music.view.activity.home.OnlineExercisesActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.PayDetailActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.view.widget.XCRoundRectImageView;

import java.util.List;

public class SchoolListViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private XCRoundRectImageView ivImage;
    private RecyclerView recyclerView;
    private SchoolGradeAdapter adapter;
    /**
     * The whole school list shared with the caller, indexed by row position. The click handler
     * reads it at tap time, not bind time, so changes made to the list after binding change what a
     * tap opens.
     */
    private List<MemberCenterBean.DataBean> list;

    public SchoolListViewHolder(Activity activity, View itemView, List<MemberCenterBean.DataBean> list, BaseAdapter.OnChildClickListener onChildClickListener) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void init(final int position) {

        // Views are looked up on every init rather than cached, so each bind works against the
        // current item view.
        recyclerView = itemView.findViewById(R.id.recyclerView);
        ivImage = itemView.findViewById(R.id.ivImage);

        // The same icon serves as placeholder and error image; DiskCacheStrategy.ALL keeps both
        // the source and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_icon)
                .error(R.mipmap.nomal_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The image address is the school's thumb value appended to a fixed host prefix.
        Glide.with(activity).load("http://image.example/" + list.get(position).getThumb()).apply(options).into(ivImage);

        // Three grade cells per grid row.
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(manager);
        // A new adapter is built on every bind over this school's goods, so a recycled row never
        // keeps the grades of the school it showed before.
        adapter = new SchoolGradeAdapter(activity, list.get(position).getGoods());
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, scroll gestures on the inner grid go to the outer list
        // instead of being handled by the grid.
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {

                if (Mutils.isNetworkAvailable()) {

                    // An empty stored token counts as logged out: LoginActivity opens and the
                    // return stops any other screen from opening.
                    String token = SpUtil.getInstance(activity).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        return;
                    }

                    //判断年级付费详情
                    if (list.get(position).getGoods().get(position1).isPaid()) {

                        // A paid grade opens practice directly, with its college id, the school's
                        // name and the grade's rank id.
                        Intent intent = new Intent(activity, SimulationPracticeActivity.class);
                        intent.putExtra("id", list.get(position).getGoods().get(position1).getCollege_id());
                        intent.putExtra("name", list.get(position).getName());
                        intent.putExtra("rank_id", list.get(position).getGoods().get(position1).getRank().getId());
                        activity.startActivity(intent);

                    } else {

                        //在线套题判断
                        if (list.get(position).getGoods().get(position1).getRank().getName().equals("在线套题")) {

                            // An unpaid grade whose rank name is the online question-set label
                            // opens OnlineExercisesActivity instead, passing the rank id under the
                            // "college_id" key and a fixed school name. The return skips the
                            // payment screen.
                            Intent intent = new Intent(activity, OnlineExercisesActivity.class);
                            intent.putExtra("college_id", list.get(position).getGoods().get(position1).getRank().getId());
                            intent.putExtra("name", "中央音乐学院");
                            activity.startActivity(intent);

                            return;

                        }

                        //未付费跳转
                        Intent intent = new Intent(activity, PayDetailActivity.class);
                        // Every other unpaid grade opens PayDetailActivity, with its ids passed as
                        // strings rather than numbers.
                        intent.putExtra("goods_id", String.valueOf(list.get(position).getGoods().get(position1).getId()));
                        intent.putExtra("college_id", String.valueOf(list.get(position).getGoods().get(position1).getCollege_id()));

                        intent.putExtra("name", list.get(position).getGoods().get(position1).getName());
                        intent.putExtra("uname", list.get(position).getGoods().get(position1).getCollege().getName());
                        intent.putExtra("desc", list.get(position).getGoods().get(position1).getDesc());
                        // The price is formatted to two decimals in the default locale; for
                        // example 99.5 becomes "99.50".
                        intent.putExtra("price", String.format("%.2f", list.get(position).getGoods().get(position1).getPrice()));

                        intent.putExtra("flag", "1");

                        activity.startActivity(intent);

                    }

                } else {
                    // When offline, the tap only shows a toast asking the user to check their
                    // network settings.
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

    }
}
