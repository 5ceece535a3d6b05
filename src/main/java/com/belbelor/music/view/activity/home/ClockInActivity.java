/*
 * Shows this month's sign-in calendar, the sign-in leaderboard and the user's sign-in totals, and
 * lets the user sign in and share the result. onCreate builds the views and the fixed weekday
 * header, then attaches four presenters and requests the record and the rank, whose results come
 * back through showRecord and showClockInRank. A rank of 0 triggers a user-info request; its
 * callback, showUserInfo, reads the clockDay field that showRecord stores. A successful sign-in
 * re-requests record and rank and opens a popup offering a jump elsewhere or sharing by link or
 * screenshot.
 */
package com.belbelor.music.view.activity.home;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belbelor.music.R;
import com.belbelor.music.adapter.home.DayAdapter;
import com.belbelor.music.adapter.home.RankAdapter;
import com.belbelor.music.adapter.home.WeekAdapter;
import com.belbelor.music.bean.home.ClockInBean;
import com.belbelor.music.bean.home.ClockInRankBean;
import com.belbelor.music.bean.home.ClockInRecordBean;
import com.belbelor.music.bean.home.GoClockInBean;
import com.belbelor.music.bean.home.UserInfoBean;
import com.belbelor.music.iView.home.ClockInIView;
import com.belbelor.music.iView.home.ClockInRankIView;
import com.belbelor.music.iView.home.ClockInRecordIView;
import com.belbelor.music.iView.home.UserInfoIView;
import com.belbelor.music.presenter.home.ClockInPresenter;
import com.belbelor.music.presenter.home.ClockInRankPresenter;
import com.belbelor.music.presenter.home.ClockInRecordPresenter;
import com.belbelor.music.presenter.home.UserInfoPresenter;
import com.belbelor.music.utils.DateUtils;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.ScreenshotUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.event.JumpOneEvent;
import com.belbelor.music.view.widget.ClockInPopSuccess;
import com.belbelor.music.view.widget.NiceImageView;
import com.belbelor.music.view.widget.ShareDialog;
import com.belbelor.music.view.widget.ShareDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClockInActivity extends BaseActivity implements ClockInRecordIView, ClockInRankIView, UserInfoIView, ClockInIView {


    private View view_back_icon;
    private TextView tvClockIn, tvAllCount, tvCount, tvDate, tvNumber, tvName, tvClockDay, tvJiFen, tvJiFenCount;
    private RecyclerView rvWeek, rvDay, rvRank;
    private RelativeLayout rlMe;
    private NiceImageView ivImage;
    private ClockInRecordPresenter clockInRecordPresenter;
    private DayAdapter dayAdapter;
    private WeekAdapter weekAdapter;
    private RankAdapter rankAdapter;
    private List<String> weekList;
    private List<ClockInBean> dayList;
    private ClockInRankPresenter clockInRankPresenter;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Total sign-in days from the latest showRecord call; showUserInfo displays it, so it reads 0
     * until a record has arrived.
     */
    private int clockDay;
    private ClockInPresenter clockInPresenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_in);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(ClockInActivity.this, 0, null);
        // Views are looked up first because initListeners and initData dereference them straight
        // away.
        initViews();
        initListeners();
        initData();
        //获取签到记录详情
        clockInRecordPresenter = new ClockInRecordPresenter();
        clockInRecordPresenter.attachView(ClockInActivity.this);
        // The result arrives in showRecord, which rebuilds the whole calendar on each call.
        clockInRecordPresenter.getRecord();
        //获取签到排行
        clockInRankPresenter = new ClockInRankPresenter();
        clockInRankPresenter.attachView(ClockInActivity.this);
        // The result arrives in showClockInRank, which may in turn ask userInfoPresenter for the
        // user's own details.
        clockInRankPresenter.getClockInRank();
        //获取用户详情
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(ClockInActivity.this);
        //签到
        clockInPresenter = new ClockInPresenter();
        // Attached now but only called when the sign-in button is tapped; a successful result
        // reaches showClockInResult.
        clockInPresenter.attachView(ClockInActivity.this);

    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        tvClockIn = findViewById(R.id.tvClockIn);
        tvAllCount = findViewById(R.id.tvAllCount);
        tvCount = findViewById(R.id.tvCount);
        tvDate = findViewById(R.id.tvDate);
        rvWeek = findViewById(R.id.rvWeek);
        rvDay = findViewById(R.id.rvDay);
        rvRank = findViewById(R.id.rvRank);
        rlMe = findViewById(R.id.rlMe);
        tvNumber = findViewById(R.id.tvNumber);
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        tvClockDay = findViewById(R.id.tvClockDay);
        tvJiFen = findViewById(R.id.tvJiFen);
        tvJiFenCount = findViewById(R.id.tvJiFenCount);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvClockIn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The request is sent only when a network is available, otherwise a toast asks the
                // user to check the network; the handler does not look at whether today is already
                // signed, so a second tap still reaches the presenter.
                if (Mutils.isNetworkAvailable()) {
                    clockInPresenter.goClockIn();
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

    }

    private void initData() {
        tvDate.setText(DateUtils.getCurrentYearAndMonth());
        weekList = new ArrayList<>();
        // Header labels in Sunday-first order across a 7-column grid; the blank cells added in
        // showRecord decide which of these columns day 1 falls under.
        weekList.add("日");
        weekList.add("一");
        weekList.add("二");
        weekList.add("三");
        weekList.add("四");
        weekList.add("五");
        weekList.add("六");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(ClockInActivity.this, 7);
        rvWeek.setLayoutManager(gridLayoutManager);
        weekAdapter = new WeekAdapter(ClockInActivity.this, weekList);
        rvWeek.setAdapter(weekAdapter);

    }

    @Override
    public void showRecord(ClockInRecordBean.DataBean bean) {
        clockDay = bean.getSign().getTotal_sign_days();

        dayList = new ArrayList<>();
        //获取当月第一天是星期几
        int firstDayWeek = DateUtils.getFirstDayOfMonth();
        //获取本月最后一天是多少号
        int lastDay = DateUtils.getCurrentMonthLastDay();
        //第一天之前的空白
        for (int i = 0; i < firstDayWeek - 1; i++) {
            // Blank cells carry day 0 and start unchecked.
            dayList.add(new ClockInBean(0, false));
        }
        //具体的日期数组
        for (int i = 0; i < lastDay; i++) {
            // Days 1 to lastDay follow, so a 30-day month starting after three blanks gives 33
            // cells.
            dayList.add(new ClockInBean(i + 1, false));
        }
        // Each logged value is compared with every cell's day and marks matching cells as signed,
        // so the cost is logs times cells; an empty log leaves every day unchecked.
        if (bean.getLogs().getLogs().size() != 0) {
            for (int i = 0; i < bean.getLogs().getLogs().size(); i++) {
                for (int j = 0; j < dayList.size(); j++) {
                    if (bean.getLogs().getLogs().get(i) == dayList.get(j).getDay()) {
                        dayList.get(j).setClock(true);
                    }
                }
            }
        }

        // A new layout manager and adapter replace the old ones on every call, so the refresh
        // after signing in redraws the calendar from scratch.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ClockInActivity.this, 7);
        rvDay.setLayoutManager(gridLayoutManager);
        dayAdapter = new DayAdapter(ClockInActivity.this, dayList);
        rvDay.setAdapter(dayAdapter);
        // Nested scrolling is turned off so the grid moves with the surrounding scroll container
        // instead of scrolling on its own.
        rvDay.setNestedScrollingEnabled(false);

        //累计签到天数
        tvAllCount.setText(bean.getSign().getTotal_sign_days() + "");
        // 连续签到天数
        tvCount.setText(bean.getSign().getContinue_sign_days() + "");
        //签到获取的积分
        tvJiFenCount.setText(bean.getSign_points() + "");
        //总积分
        tvJiFen.setText(bean.getPoints() + "");
        //今天是否签到  false 没签 true 签了
        if (bean.isSigned()) {
            // Gray marks today as signed; this background is the only change made, the button
            // itself stays clickable.
            tvClockIn.setBackgroundResource(R.drawable.button_gray);
        } else {
            tvClockIn.setBackgroundResource(R.drawable.button_clock_in);
        }
    }

    @Override
    public void showClockInRank(ClockInRankBean.DataBean bean) {
        // Rank 0 is treated as not ranked: the user's own row is shown with the not-ranked label
        // and filled in later by showUserInfo; any other rank, or a null bean, hides that row.
        if (bean != null && bean.getRank() == 0) {
            rlMe.setVisibility(View.VISIBLE);
            tvNumber.setText("未上榜");
            userInfoPresenter.getUserInfo();
        } else {
            rlMe.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(ClockInActivity.this, LinearLayoutManager.VERTICAL, false);
        rvRank.setLayoutManager(layoutManager);
        // The adapter gets the whole bean as received and is rebuilt on every call, including the
        // refresh after signing in.
        rankAdapter = new RankAdapter(ClockInActivity.this, bean);
        rvRank.setAdapter(rankAdapter);
        rvRank.setNestedScrollingEnabled(false);
    }

    @Override
    public void showUserInfo(UserInfoBean.DataBean bean) {
        // The app icon shows while the avatar loads and if loading fails; every cached variant is
        // kept on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(ClockInActivity.this).load(bean.getAvatar()).apply(options).into(ivImage);

        tvName.setText(bean.getNickname());
        tvClockDay.setText(clockDay + "");


    }

    @Override
    public void noLogin() {

    }

    @Override
    public void show202(String message) {
        // Shows the message text passed in as a toast.
        ToastUtils.show(message);
    }

    @Override
    public void showClockInResult(final GoClockInBean.DataBean dataBean) {
        // Record and rank are re-fetched so the calendar and leaderboard include the new sign-in;
        // the popup opens at once without waiting for either.
        clockInRecordPresenter.getRecord();
        clockInRankPresenter.getClockInRank();

        final ClockInPopSuccess popup = new ClockInPopSuccess(ClockInActivity.this, dataBean);
        popup.setPopupWindowFullScreen(true);
        popup.showPopupWindow();
        popup.setModeListener(new ClockInPopSuccess.IClockInMode() {
            @Override
            public void getMode(int mode, LinearLayout llBg) {
                // Popup actions need a network: mode 1 posts JumpOneEvent, then closes the popup
                // and this activity; mode 2 opens the share dialog; any other mode does nothing.
                if (Mutils.isNetworkAvailable()) {
                    if (mode == 1) {
                        EventBus.getDefault().post(new JumpOneEvent());
                        popup.dismiss();
                        finish();
                    } else if (mode == 2) {
                        final ShareDialog shareDialog = new ShareDialog(ClockInActivity.this, R.style.Dialog_NoTitle);
                        shareDialog.show();

                        shareDialog.setShareListener(new ShareDialog.IShare() {
                            @Override
                            public void getShareMode(int mode) {
                                // Modes 1 and 2 both go through shareWeChat with the same share
                                // data and differ only in the mode passed on; mode 3 saves a
                                // screenshot of the popup's background layout and closes the
                                // popup. The dialog is dismissed after every choice.
                                if (mode == 1) {
                                    shareWeChat(1, dataBean.getShare().getThumb(), dataBean.getShare().getTitle(), dataBean.getShare().getDesc(), dataBean.getShare().getUrl());
                                } else if (mode == 2) {
                                    shareWeChat(2, dataBean.getShare().getThumb(), dataBean.getShare().getTitle(), dataBean.getShare().getDesc(), dataBean.getShare().getUrl());
                                } else if (mode == 3) {
                                    ScreenshotUtil.saveScreenshotFromView(llBg, ClockInActivity.this);
                                    popup.dismiss();
                                } else {
                                    shareDialog.dismiss();
                                }
                                shareDialog.dismiss();

                            }
                        });
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * Loads the share thumbnail as a bitmap before sharing; mode 1 passes true and mode 2 passes
     * false as the last argument of ShareDialogUtils.shareImage, and any other mode shares
     * nothing.
     */
    private void shareWeChat(final int mode, String imageUrl, final String title, final String content, final String targetUrl) {
        Glide.with(ClockInActivity.this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (mode == 1) {
                    ShareDialogUtils.shareImage(ClockInActivity.this, targetUrl, title, content, resource, true);
                } else if (mode == 2) {
                    ShareDialogUtils.shareImage(ClockInActivity.this, targetUrl, title, content, resource, false);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (mode == 1) {
                    ShareDialogUtils.shareImage(ClockInActivity.this, targetUrl, title, content, null, true);
                } else if (mode == 2) {
                    ShareDialogUtils.shareImage(ClockInActivity.this, targetUrl, title, content, null, false);
                }
            }
        });
    }

}
