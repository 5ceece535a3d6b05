/*
 * Shows one student's mock-training error details. The launching intent supplies the ids, title,
 * avatar and nickname, and the header is filled locally from them. The presenter is asked
 * separately for a summary and for a paged question list. showMoNiErrorTop turns the summary into
 * four text lines and a four-bar chart, and showMoNiErrorBottom builds the list and its click
 * handling. notifyAdapter and stopRefresh are exposed for the presenter, and both expect the
 * adapter and refresh layout to be set up already.
 */
package com.belbelor.music.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lixs.charts.BarChart.LBarChartView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.me.MoNiErrorV2Adapter;
import com.belbelor.music.bean.me.MoNiErrorBottomBean;
import com.belbelor.music.bean.me.MoNiErrorTopBean;
import com.belbelor.music.iView.me.MoNiErrorDetailIView;
import com.belbelor.music.presenter.me.MoNiErrorDetailPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.widget.NiceImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MoNiErrorDetailActivity extends BaseActivity implements MoNiErrorDetailIView {

    private View view_back_icon;
    private TextView tvTitleName;
    private com.scwang.smartrefresh.layout.SmartRefreshLayout rl_refresh;
    private RecyclerView recyclerView;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private LBarChartView frameNewBase;
    private NiceImageView ivImage;
    private TextView tvName;
    private MoNiErrorDetailPresenter moNiErrorDetailPresenter;
    /**
     * Read from the launching intent in onCreate; each is 0 when its extra is absent. All three go
     * unchanged into every presenter request, including load-more.
     */
    private int user_id;
    private int rank_id;
    private int class_id;
    /**
     * Created in showMoNiErrorBottom; notifyAdapter uses it, so that method may only run after the
     * first list has been shown.
     */
    private MoNiErrorV2Adapter moNiErrorV2Adapter;
    private String title;
    private String student_avatar;
    private String student_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moni_error_detail);
        user_id = getIntent().getIntExtra("user_id", 0);
        rank_id = getIntent().getIntExtra("rank_id", 0);
        class_id = getIntent().getIntExtra("class_id", 0);
        title = getIntent().getStringExtra("title");
        student_avatar = getIntent().getStringExtra("student_avatar");
        student_nickname = getIntent().getStringExtra("student_nickname");
        // Views must be bound before listeners are attached and before initData writes into
        // tvName, ivImage and tvTitleName.
        initViews();
        initListeners();
        initData();

        // The presenter is created after the listeners are set; the load-more listener reads this
        // field only when it fires, so by then it holds the attached presenter.
        moNiErrorDetailPresenter = new MoNiErrorDetailPresenter();
        moNiErrorDetailPresenter.attachView(this);
        // Summary and list are requested independently; their results arrive through
        // showMoNiErrorTop and showMoNiErrorBottom respectively.
        moNiErrorDetailPresenter.getTop(user_id, rank_id, class_id);
        moNiErrorDetailPresenter.getBottom(user_id, rank_id, class_id);
    }

    private void initViews() {
        view_back_icon = (View) findViewById(R.id.view_back_icon);
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        tvTitleName = (TextView) findViewById(R.id.tvTitleName);
        tvOne = (TextView) findViewById(R.id.tvOne);
        tvTwo = (TextView) findViewById(R.id.tvTwo);
        tvThree = (TextView) findViewById(R.id.tvThree);
        tvFour = (TextView) findViewById(R.id.tvFour);
        frameNewBase = (LBarChartView) findViewById(R.id.frameNewBase);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_refresh = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        // Pull-down refresh is turned off and only load-more at the list end stays active, which
        // is why stopRefresh only finishes load-more.
        rl_refresh.setEnableRefresh(false);
    }

    private void initListeners() {

        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                moNiErrorDetailPresenter.getBottomMore(user_id, rank_id, class_id);
            }
        });

    }

    private void initData() {
        tvName.setText(student_nickname);
        // The app icon is shown while the avatar loads and when loading fails; the ALL disk cache
        // strategy keeps both the source and the transformed image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide
                .with(this)
                .load(student_avatar)
                .apply(options)
                .into(ivImage);
        tvTitleName.setText("模拟训练 -" + title + "  错题详情");
    }


    @Override
    public void showMoNiErrorTop(MoNiErrorTopBean.DataBean bean) {
        tvOne.setText("做题总数" + bean.getTotal_questions() + "题");
        tvTwo.setText("做题总时长" + bean.getTotal_time() + "分钟");
        tvThree.setText("错题总数" + bean.getTotal_err_no() + "道");
        // The rate string is scaled by 100 with BigDecimal, so "0.85" gives 85.00 and
        // stripTrailingZeros turns that into 85. toPlainString is needed because "0.5" gives 50.0,
        // which stripping turns into 5E+1; toPlainString prints that as 50.
        BigDecimal bg = new BigDecimal("100");
        BigDecimal num = new BigDecimal(bean.getRate()).multiply(bg).stripTrailingZeros();
        tvFour.setText("正确率" + num.toPlainString() + "%");
        // The two lists are parallel: each value in dataList is labelled by the name at the same
        // index, giving four bars.
        List<Double> dataList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        dataList.add(Double.parseDouble(bean.getTotal_questions() + ""));
        dataList.add(Double.parseDouble(bean.getTotal_time() + ""));
        dataList.add(Double.parseDouble(bean.getTotal_err_no() + ""));
        // The fourth bar is a derived correct-answer count, rate times total questions; for
        // example 0.85 × 20 = 17.0.
        dataList.add(Double.parseDouble(bean.getRate()) * bean.getTotal_questions());
        nameList.add("总题数(道)");
        nameList.add("总时长(分钟)");
        nameList.add("错题总数(道)");
        nameList.add("正确数(道)");
        frameNewBase.setDatas(dataList, nameList,true);
    }

    @Override
    public void showMoNiErrorBottom(List<MoNiErrorBottomBean.DataBeanX.DataBean> list) {
        // A new layout manager and adapter are built on every call, replacing any earlier list;
        // the click listener below reads from the same list object passed in here.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        moNiErrorV2Adapter = new MoNiErrorV2Adapter(MoNiErrorDetailActivity.this, list);
        recyclerView.setAdapter(moNiErrorV2Adapter);
        recyclerView.setNestedScrollingEnabled(false);

        moNiErrorV2Adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    String user_token = SpUtil.getInstance(MoNiErrorDetailActivity.this)
                            .getString("", "");
                    // When the stored token string is empty the user is sent to log in instead of
                    // opening the detail.
                    if (user_token.equals("")) {//未登录
                        Intent i1 = new Intent(MoNiErrorDetailActivity.this, LoginActivity.class);
                        startActivity(i1);
                    } else {
                        // Rows with an error count of zero only show a toast; any other row opens
                        // StudentErrorActivity with the row's id and flag 1.
                        if (list.get(position).getErr_num() == 0) {
                            ToastUtils.show("该学生无错题");
                        } else {
                            Intent i1 = new Intent(MoNiErrorDetailActivity.this, StudentErrorActivity.class);
                            i1.putExtra("id", list.get(position).getId());
                            i1.putExtra("flag", 1);
                            startActivity(i1);
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        moNiErrorV2Adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        rl_refresh.finishLoadMore();
    }
}
