/*
 * Shows a learner's test statistics in three parts: an all-time summary with a bar chart, a month
 * calendar marking active days, and a list of monthly test entries. Every query goes through
 * ZhenTiSearchPresenter.getZhenTi, which answers through showZhenTi. That callback always rebuilds
 * the calendar and the bottom list. The type tag sent with each query decides whether the summary
 * is also refreshed or the range buttons cleared. The month offset field position is shared by the
 * arrow buttons, the calendar builder and the day-cell clicks, so those parts must agree on its
 * value.
 */
package com.belbelor.music.view.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lixs.charts.BarChart.LBarChartView;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.home.WeekAdapter;
import com.belbelor.music.adapter.me.V2DayAdapter;
import com.belbelor.music.adapter.me.ZhenTiWorkAdapter;
import com.belbelor.music.bean.home.ClockInBean;
import com.belbelor.music.bean.me.ZhenTiSearchBean;
import com.belbelor.music.iView.me.ZhenTiSearchIView;
import com.belbelor.music.presenter.me.ZhenTiSearchPresenter;
import com.belbelor.music.utils.DateUtils;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.StudentErrorActivity;
import com.belbelor.music.view.activity.me.ZhenTiStudentErrorActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ZhenTiV2Fragment extends BaseFragment implements ZhenTiSearchIView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * tvOne to tvFour show the totals from getTotal() in a type "1" response, while tvOne1 to
     * tvFour1 show the month figures from getMonth_data_static().
     */
    private TextView tvOne, tvTwo, tvThree, tvFour, tvDate, tvOne1, tvTwo1, tvThree1, tvFour1;
    private LBarChartView frameNewBase1;
    /**
     * rvWeek holds the fixed weekday header, rvDay the month grid beneath it, and rvWork the
     * per-test list built from the response bean.
     */
    private RecyclerView rvDay, rvWeek, rvWork;
    private LinearLayout llHaveData;
    private TextView tvNo;
    private View leftIcon, rightIcon;
    private RadioGroup radioGroup;
    private List<String> weekList;
    /**
     * Rebuilt on every response by showDayData. The day-cell click handler looks cells up in it by
     * adapter index, so it must stay in step with the adapter currently attached to rvDay.
     */
    private List<ClockInBean> dayList;
    private WeekAdapter weekAdapter;
    private V2DayAdapter dayAdapter;
    private ZhenTiWorkAdapter zhenTiWorkAdapter;
    private ZhenTiSearchPresenter zhenTiSearchPresenter;
    private RadioButton mRadio21, mRadio22, mRadio23, mRadio24;
    private TextView tvMore;

    private String mParam1;
    private String mParam2;

    public ZhenTiV2Fragment() {
    }

    /**
     * The two strings travel in the fragment arguments, so they are still there when the system
     * recreates the fragment. tvMore later forwards param1 as the rank_id extra and param2 as the
     * user_id extra.
     */
    public static ZhenTiV2Fragment newInstance(String param1, String param2) {
        ZhenTiV2Fragment fragment = new ZhenTiV2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // initView passes mParam1 and mParam2 straight to the presenter, so these fields must be
        // filled before it runs. When no arguments were set, both stay null and are sent on as
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(View view) {
        tvOne = view.findViewById(R.id.tvOne);
        tvTwo = view.findViewById(R.id.tvTwo);
        tvThree = view.findViewById(R.id.tvThree);
        tvFour = view.findViewById(R.id.tvFour);
        tvOne1 = view.findViewById(R.id.tvOne1);
        tvTwo1 = view.findViewById(R.id.tvTwo1);
        tvThree1 = view.findViewById(R.id.tvThree1);
        tvFour1 = view.findViewById(R.id.tvFour1);
        frameNewBase1 = view.findViewById(R.id.frameNewBase1);
        rvDay = view.findViewById(R.id.rvDay);
        rvWeek = view.findViewById(R.id.rvWeek);
        rvWork = view.findViewById(R.id.rvWork);
        leftIcon = view.findViewById(R.id.leftIcon);
        rightIcon = view.findViewById(R.id.rightIcon);
        tvDate = view.findViewById(R.id.tvDate);
        radioGroup = view.findViewById(R.id.radioGroup);
        llHaveData = view.findViewById(R.id.llHaveData);
        tvNo = view.findViewById(R.id.tvNo);
        mRadio21 = view.findViewById(R.id.mRadio21);
        mRadio22 = view.findViewById(R.id.mRadio22);
        mRadio23 = view.findViewById(R.id.mRadio23);
        mRadio24 = view.findViewById(R.id.mRadio24);
        tvMore = view.findViewById(R.id.tvMore);
        initWeekData();
        initListeners();

        // The presenter is created and attached here, before the first query. Every listener set
        // up above calls it only after a user action, so it is not null by then.
        zhenTiSearchPresenter = new ZhenTiSearchPresenter();
        zhenTiSearchPresenter.attachView(this);
        // The call takes mParam2 before mParam1. Empty start and end strings with type "1" ask for
        // the unfiltered data that fills the top summary and chart.
        zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, "", "", "1");
    }

    /**
     * Month offset from the current month: 0 is this month, -1 the month before, +1 the month
     * after. The arrows change it, and showDayData and the day-click handler read it to pick the
     * month they work on.
     */
    private int position = 0;

    /**
     * Sets the seven weekday labels, starting with 日, once per view. The calendar grid below
     * relies on this column order when it pads the first row.
     */
    private void initWeekData() {
        tvDate.setText(DateUtils.getCurrentYearAndMonth());
        weekList = new ArrayList<>();
        weekList.add("日");
        weekList.add("一");
        weekList.add("二");
        weekList.add("三");
        weekList.add("四");
        weekList.add("五");
        weekList.add("六");
        // Seven columns, so each label sits above the matching column of the seven-column day grid
        // in showDayData.
        GridLayoutManager layoutManager7 = new GridLayoutManager(getActivity(), 7);
        rvWeek.setLayoutManager(layoutManager7);
        weekAdapter = new WeekAdapter(getActivity(), weekList);
        rvWeek.setAdapter(weekAdapter);
        rvWeek.setFocusable(false);
    }

    private void initListeners() {
        leftIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    // When the value read through SpUtil here is empty, the login screen opens and
                    // no query is sent. The same check guards every click handler in this
                    // fragment.
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            // The offset changes before the query is built. The calendar redrawn
                            // from the response then uses the new month, both for its title and
                            // for the date range just requested.
                            position--;
                            // Type "2" makes showZhenTi leave the top summary and chart as they
                            // were, clear the range buttons, and redraw only the calendar and the
                            // list.
                            zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, DateUtils.getStartTime(position), DateUtils.getEndTime(position), "2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        rightIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            position++;
                            zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, DateUtils.getStartTime(position), DateUtils.getEndTime(position), "2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
        mRadio21.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            mRadio21.setChecked(true);
                            // Uses today's day of the month, applied to the current month.
                            String startTime = DateUtils.getStartDayTime(0, DateUtils.getDay());
                            String endTime = DateUtils.getEndDayTime(0, DateUtils.getDay());
                            // Type "3" is the only tag for which showZhenTi leaves the radio group
                            // alone. The button checked here therefore stays checked while the
                            // calendar and list refresh.
                            zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, startTime, endTime, "3");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
        mRadio22.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        mRadio22.setChecked(true);
                        // Unlike the neighbouring handlers, this one is not wrapped in try/catch,
                        // so an exception from the DateUtils week helpers reaches the click
                        // dispatcher.
                        String startTime = DateUtils.getWeekStart();
                        String endTime = DateUtils.getWeekEnd();
                        zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, startTime, endTime, "3");
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
        mRadio23.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            mRadio23.setChecked(true);
                            // Offset 0 always asks for the current month, whatever month the
                            // arrows are showing. The calendar, however, is redrawn from the field
                            // position.
                            String startTime = DateUtils.getStartTime(0);
                            String endTime = DateUtils.getEndTime(0);
                            zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, startTime, endTime, "3");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
        mRadio24.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Covers everything from a fixed start timestamp up to the current system
                        // time. This button does not call setChecked itself and relies on the
                        // RadioGroup to check it.
                        zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, "2020-01-01 00:00:00", Mutils.getSystemTime(), "3");
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
        tvMore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Hands the same two fragment arguments to the next screen under named
                        // extras, so that screen can make its own queries for the same learner.
                        Intent intent = new Intent(getActivity(), ZhenTiStudentErrorActivity.class);
                        intent.putExtra("rank_id", mParam1);
                        intent.putExtra("user_id", mParam2);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
    }

    /**
     * Clears every button in radioGroup, so no time-range button looks selected after a query that
     * came from the arrows or a day cell.
     */
    private void setNavFalse() {
        radioGroup.clearCheck();
    }

    /**
     * Entry point for every presenter response. Type "1" fills the summary texts and chart, type
     * "2" only clears the range buttons, and any other tag, such as "3", skips both. The calendar
     * and bottom list are refreshed in every case.
     */
    @Override
    public void showZhenTi(ZhenTiSearchBean.DataBean dataBean, String type) {
        if (type.equals("1")) {
            tvOne.setText("做题套数" + dataBean.getTotal().getTotal() + "套");
            // The average time is rounded to a whole number away from zero and then shown as a
            // double. For example, an average of 12.1 becomes 13, so the text shows 13.0 followed
            // by the minutes label.
            tvTwo.setText("平均时长" + BigDecimal.valueOf(dataBean.getTotal().getAvg_time()).setScale(0, BigDecimal.ROUND_UP).doubleValue() + "分钟");
            tvThree.setText("错题数" + dataBean.getTotal().getSum_err_num() + "道");
            tvFour.setText("平均分数" + dataBean.getTotal().getAvg_score() + "分");

            // num and hor are matched by index, so the four values must be added in the same order
            // as their labels: total sets, average time, wrong answers and average score.
            List<Double> num = new ArrayList<>();
            List<String> hor = new ArrayList<>();
            // Concatenating with an empty string and parsing turns each numeric field into a
            // Double. A value whose text is not a number would make parseDouble throw here.
            num.add(Double.parseDouble(dataBean.getTotal().getTotal() + ""));
            num.add(BigDecimal.valueOf(dataBean.getTotal().getAvg_time()).setScale(0, BigDecimal.ROUND_UP).doubleValue());
            num.add(Double.parseDouble(dataBean.getTotal().getSum_err_num() + ""));
            num.add(Double.parseDouble(dataBean.getTotal().getAvg_score() + ""));

            hor.add("总做题(套)");
            hor.add("平均时长(分钟)");
            hor.add("错题数(道)");
            hor.add("平均分数(分)");

            frameNewBase1.setDatas(num, hor, true);
            setNavFalse();
        } else if (type.equals("2")) {
            setNavFalse();
        }
        // Both helpers read the month offset and the month-level parts of the bean, so they run
        // after the type-specific branch and for every tag.
        showDayData(dataBean);
        showBottomData(dataBean);
    }

    /**
     * Builds one calendar cell per grid slot for the month at the current offset, marks active
     * days, then attaches a new adapter and click listener.
     */
    private void showDayData(ZhenTiSearchBean.DataBean dataBean) {
        tvDate.setText(DateUtils.getLeftMonth(position));
        // The cell count is the padding count plus this last day. For example, 3 padding cells and
        // a 30-day month give 33 cells, which fill five rows of seven.
        int maxDay = DateUtils.getLeftMonthLastDay(position);
        dayList = new ArrayList<>();
        // empty cells before the first day of the month
        for (int i = 0; i < DateUtils.getWeek(position) - 1; i++) {
            // Padding cells carry day 0. This keeps them out of the future-day check below,
            // because today's day of the month is never below 1.
            dayList.add(new ClockInBean(0, false, false));
        }
        for (int i = 0; i < maxDay; i++) {
            dayList.add(new ClockInBean(i + 1, false));
        }
        // Each listed day number is compared against every cell. A 0 in the returned list would
        // also mark the padding cells, since they share that day value.
        for (int i = 0; i < dataBean.getMonth_data().getDays().size(); i++) {
            for (int j = 0; j < dayList.size(); j++) {
                if (dataBean.getMonth_data().getDays().get(i) == dayList.get(j).getDay()) {
                    dayList.get(j).setClock(true);
                }
            }
        }

        // days after today are flagged only for the current month
        for (int i = 0; i < dayList.size(); i++) {
            // For example, on the 15th, cells 16 and up get next set to true only while position
            // is 0. In any other month the same cells get false, so they render like past days.
            if (dayList.get(i).getDay() > DateUtils.getDay()) {
                if (position == 0) {
                    dayList.get(i).setNext(true);
                } else {
                    dayList.get(i).setNext(false);
                }
            }
        }

        // A new layout manager and adapter are created on every response instead of updating the
        // old ones. The click listener is attached again each time for that reason.
        GridLayoutManager layoutManager7 = new GridLayoutManager(getActivity(), 7);
        rvDay.setLayoutManager(layoutManager7);
        dayAdapter = new V2DayAdapter(getActivity(), dayList, position);
        rvDay.setAdapter(dayAdapter);
        rvDay.setNestedScrollingEnabled(false);
        rvDay.setFocusable(false);
        dayAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            // The callback's own position parameter is the cell index and hides
                            // the field, so the month offset is read through
                            // ZhenTiV2Fragment.this. A padding cell passes day 0 to the DateUtils
                            // helpers.
                            String startTime = DateUtils.getStartDayTime(ZhenTiV2Fragment.this.position, dayList.get(position).getDay());
                            String endTime = DateUtils.getEndDayTime(ZhenTiV2Fragment.this.position, dayList.get(position).getDay());
                            zhenTiSearchPresenter.getZhenTi(mParam2, mParam1, startTime, endTime, "2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * Switches between the month figures and the empty-state text, based on whether the month
     * total is zero. The test list adapter is rebuilt either way.
     */
    private void showBottomData(ZhenTiSearchBean.DataBean dataBean) {
        // A total of 0 hides the whole llHaveData block instead of showing zeros, so tvOne1 to
        // tvFour1 keep whatever text they had last.
        if (dataBean.getMonth_data_static().getTotal() == 0) {
            llHaveData.setVisibility(View.GONE);
            tvNo.setVisibility(View.VISIBLE);
        } else {
            llHaveData.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
            tvOne1.setText("做题套数" + dataBean.getMonth_data_static().getTotal() + "套");
            tvTwo1.setText("平均时长" + BigDecimal.valueOf(dataBean.getMonth_data_static().getAvg_time()).setScale(0, BigDecimal.ROUND_UP).doubleValue() + "分钟");
            tvThree1.setText("错题数" + dataBean.getMonth_data_static().getSum_err_num() + "道");
            tvFour1.setText("平均分数" + dataBean.getMonth_data_static().getAvg_score() + "分");
        }

        // The adapter receives the whole bean. The click handler indexes getMonth_exam_static()
        // with the adapter position, so the adapter's rows must follow that list's order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvWork.setLayoutManager(layoutManager);
        zhenTiWorkAdapter = new ZhenTiWorkAdapter(getActivity(), dataBean);
        rvWork.setAdapter(zhenTiWorkAdapter);
        rvWork.setFocusable(false);
        zhenTiWorkAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), StudentErrorActivity.class);
                        // The id comes from the bean captured when this listener was built, so
                        // each click acts on the response shown on screen. The flag extra is fixed
                        // at 2 for this screen.
                        intent.putExtra("id", dataBean.getMonth_exam_static().get(position).getId());
                        intent.putExtra("flag", 2);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * BaseFragment inflates this layout. Every findViewById in initView expects to find its id in
     * it.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_zhenti_v2;
    }
}
