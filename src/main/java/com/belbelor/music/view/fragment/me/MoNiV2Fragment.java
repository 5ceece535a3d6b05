/*
 * Shows a student's mock-exam statistics from a MoNiErrorBean.DataBean passed in the arguments:
 * totals as text and a four-bar chart, a month calendar marking the days that have records, and a
 * per-class grid with a monthly summary. initView binds the views, fills the chart, the weekday
 * header, the calendar and the class grid, wires the click listeners, and then creates the
 * presenter and attaches it to this fragment. Each click handler checks the network and a stored
 * token, then asks MoNiSearchPresenter for a time range. Results come back through showMoNiSearch,
 * whose number argument decides which sections are rebuilt. The position field, a month offset
 * from the current month, is shared by the arrows, the calendar builder and the day clicks.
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
import androidx.recyclerview.widget.RecyclerView;

import com.lixs.charts.BarChart.LBarChartView;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.home.WeekAdapter;
import com.belbelor.music.adapter.me.V2DayAdapter;
import com.belbelor.music.adapter.me.WorkV2Adapter;
import com.belbelor.music.bean.home.ClockInBean;
import com.belbelor.music.bean.me.MoNiErrorBean;
import com.belbelor.music.iView.me.MoNiSearchIView;
import com.belbelor.music.presenter.me.MoNiSearchPresenter;
import com.belbelor.music.utils.DateUtils;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MoNiErrorDetailActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MoNiSearchIView so the presenter can hand results back through showMoNiSearch. Create
 * it through newInstance, because initNewBarDatas and initData dereference mParam1, which is only
 * filled from the arguments.
 */
public class MoNiV2Fragment extends BaseFragment implements MoNiSearchIView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Supplies the totals, the first calendar and class-grid data, and the rank_id sent with every
     * search, including searches made after the data on screen has been replaced.
     */
    private MoNiErrorBean.DataBean mParam1;
    /**
     * User id as text. Every search and the detail screen parse it with Integer.parseInt, so it
     * must hold a decimal integer.
     */
    private String mParam2;
    /**
     * Passed unchanged as the student_avatar extra when a class item opens the detail screen;
     * mParam4 goes out the same way as student_nickname.
     */
    private String mParam3;
    private String mParam4;

    private TextView tvOne, tvTwo, tvThree, tvFour, tvOne1, tvTwo1, tvThree1, tvFour1, tvNoData;
    private LBarChartView frameNewBase;
    private RecyclerView rvDay, rvWeek, rvWork;
    private V2DayAdapter dayAdapter;
    private WeekAdapter weekAdapter;
    private WorkV2Adapter workV2Adapter;
    private View leftIcon, rightIcon;
    private TextView tvDate;
    private RadioGroup radioGroup;
    private RadioButton mRadio21, mRadio22, mRadio23, mRadio24;

    private LinearLayout llHaveData;

    private MoNiSearchPresenter moNiSearchPresenter;

    /**
     * Weekday header labels, starting with Sunday, shown in the seven-column rvWeek grid.
     */
    private List<String> weekList;
    /**
     * Calendar cells for the month shown, rebuilt on every initRiLiData call; the day-click
     * handler reads it to turn an adapter position into a day number.
     */
    private List<ClockInBean> dayList;

    /**
     * Month offset from the current month: 0 is this month, -1 the previous one. The arrows change
     * it, and initRiLiData and day clicks read it.
     */
    private int position = 0;

    public MoNiV2Fragment() {
        // Required empty public constructor
    }

    /**
     * The bundle keys must match the ones initAllMembersView reads back. The bean goes in with
     * putSerializable, so its type is Serializable.
     */
    public static MoNiV2Fragment newInstance(MoNiErrorBean.DataBean param1, String param2, String param3, String param4) {
        MoNiV2Fragment fragment = new MoNiV2Fragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments the fields stay null, and the first view setup then fails on
            // mParam1.
            mParam1 = (MoNiErrorBean.DataBean) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    protected void initView(View view) {
        tvOne = view.findViewById(R.id.tvOne);
        tvTwo = view.findViewById(R.id.tvTwo);
        tvThree = view.findViewById(R.id.tvThree);
        tvFour = view.findViewById(R.id.tvFour);

        frameNewBase = view.findViewById(R.id.frameNewBase);

        rvDay = view.findViewById(R.id.rvDay);
        rvWeek = view.findViewById(R.id.rvWeek);
        rvWork = view.findViewById(R.id.rvWork);

        leftIcon = view.findViewById(R.id.leftIcon);
        rightIcon = view.findViewById(R.id.rightIcon);
        tvDate = view.findViewById(R.id.tvDate);

        radioGroup = view.findViewById(R.id.radioGroup);
        mRadio21 = view.findViewById(R.id.mRadio21);
        mRadio22 = view.findViewById(R.id.mRadio22);
        mRadio23 = view.findViewById(R.id.mRadio23);
        mRadio24 = view.findViewById(R.id.mRadio24);

        llHaveData = view.findViewById(R.id.llHaveData);

        tvOne1 = view.findViewById(R.id.tvOne1);
        tvTwo1 = view.findViewById(R.id.tvTwo1);
        tvThree1 = view.findViewById(R.id.tvThree1);
        tvFour1 = view.findViewById(R.id.tvFour1);

        tvNoData = view.findViewById(R.id.tvNoData);

        // Order matters: the chart and the calendar read mParam1, and the presenter is created
        // last. That is safe only because listeners touch it at click time, and nothing triggers a
        // search during setup.
        initNewBarDatas();

        initData();

        initListeners();


        moNiSearchPresenter = new MoNiSearchPresenter();
        moNiSearchPresenter.attachView(this);
    }

    private void initNewBarDatas() {

        // Fills the four overall-total labels and the bar chart from mParam1's total block.
        tvOne.setText("做题总数" + mParam1.getTotal().getTotal_questions() + "题");
        tvTwo.setText("做题总时长" + mParam1.getTotal().getTotal_time() + "分钟");
        tvThree.setText("错题总数" + mParam1.getTotal().getTotal_err_no() + "道");
        // getRate is a decimal string, as Double.parseDouble below also shows. Scaling by 100 and
        // stripping zeros turns "0.85" into 85.00 and then "85", and "0.855" into "85.5".
        BigDecimal b1 = new BigDecimal(mParam1.getTotal().getRate());
        BigDecimal b2 = new BigDecimal("100");
        String rate = b1.multiply(b2).stripTrailingZeros().toPlainString();
        tvFour.setText("正确率" + rate + "%");

        List<Double> y_Values = new ArrayList<>();
        List<String> x_Titles = new ArrayList<>();

        // Appending "" turns each numeric getter into a string that parseDouble can read, so every
        // bar value is a Double.
        y_Values.add(Double.parseDouble(mParam1.getTotal().getTotal_questions() + ""));
        y_Values.add(Double.parseDouble(mParam1.getTotal().getTotal_time() + ""));
        y_Values.add(Double.parseDouble(mParam1.getTotal().getTotal_err_no() + ""));
        // The fourth bar is the number of correct answers, rate times question count, for example
        // 0.85 × 20 = 17.0. It is not the percentage shown in tvFour.
        y_Values.add(Double.parseDouble(mParam1.getTotal().getRate()) * mParam1.getTotal().getTotal_questions());

        x_Titles.add("总题数(道)");
        x_Titles.add("总时长(分钟)");
        x_Titles.add("错题总数(道)");
        x_Titles.add("正确数(道)");

        // Bar values and x_Titles are paired by index, so both lists must stay in the same order
        // and length.
        frameNewBase.setDatas(y_Values, x_Titles, true);
    }

    private void initData() {
        tvDate.setText(DateUtils.getCurrentYearAndMonth());

        weekList = new ArrayList<>();
        weekList.add("日");
        weekList.add("一");
        weekList.add("二");
        weekList.add("三");
        weekList.add("四");
        weekList.add("五");
        weekList.add("六");

        // Seven columns, one per weekday, matching the rvDay calendar grid so the header lines up
        // with the day cells.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 7);
        rvWeek.setLayoutManager(manager);
        weekAdapter = new WeekAdapter(getActivity(), weekList);
        rvWeek.setAdapter(weekAdapter);
        rvWeek.setFocusable(false);

        // The first calendar and class grid use the data passed in rather than a network result.
        // position is still 0 here, so the current month is drawn.
        initRiLiData(mParam1);

        initWorks(mParam1);
    }

    private void initListeners() {
        mRadio21.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    // Every handler uses the same gate: with no stored token it opens
                    // LoginActivity instead of searching; otherwise it runs the search.
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            mRadio21.setChecked(true);
                            // Covers today's date in the current month.
                            String timeA = DateUtils.getStartDayTime(0, DateUtils.getDay());
                            String timeB = DateUtils.getEndDayTime(0, DateUtils.getDay());
                            // The final 3 sends the result to the showMoNiSearch branch that
                            // redraws only the class grid and leaves this radio button checked.
                            moNiSearchPresenter.getMoNiSearch(Integer.parseInt(mParam2), mParam1.getRank_id(),
                                    timeA, timeB, 3);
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
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        mRadio22.setChecked(true);
                        // Range for the current week; the month offset is not used.
                        String timeA = DateUtils.getWeekStart();
                        String timeB = DateUtils.getWeekEnd();
                        moNiSearchPresenter.getMoNiSearch(Integer.parseInt(mParam2), mParam1.getRank_id(),
                                timeA, timeB, 3);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });

        mRadio23.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            mRadio23.setChecked(true);
                            // Offset 0 always means the current month, even after the arrows have
                            // moved position to another month.
                            String timeA = DateUtils.getStartTime(0);
                            String timeB = DateUtils.getEndTime(0);
                            moNiSearchPresenter.getMoNiSearch(Integer.parseInt(mParam2), mParam1.getRank_id(),
                                    timeA, timeB, 3);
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
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        mRadio24.setChecked(true);
                        String timeA = "2020-01-01 00:00:00";
                        // The range ends at the current system time.
                        String timeB = Mutils.getSystemTime();
                        moNiSearchPresenter.getMoNiSearch(Integer.parseInt(mParam2), mParam1.getRank_id(),
                                timeA, timeB, 3);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });

        leftIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            // The new offset is used for this range, and showMoNiSearch's branch 1
                            // later redraws the calendar for it, since initRiLiData reads
                            // position.
                            position--;
                            moNiSearchPresenter.getMoNiSearch(Integer.parseInt(mParam2), mParam1.getRank_id(),
                                    DateUtils.getStartTime(position), DateUtils.getEndTime(position), 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        rightIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        try {
                            // Moves one month forward; the range and the later calendar redraw
                            // both follow the new offset.
                            position++;
                            moNiSearchPresenter.getMoNiSearch(Integer.parseInt(mParam2), mParam1.getRank_id(),
                                    DateUtils.getStartTime(position), DateUtils.getEndTime(position), 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
    }

    private void setNavFalse() {
        // Unchecks every radio button in the group, so no range filter looks active after a month
        // or day view replaces the data.
        radioGroup.clearCheck();
    }

    @Override
    public void showMoNiSearch(MoNiErrorBean.DataBean result, int number) {
        // The last argument each caller gives getMoNiSearch matches these branches: 1 comes from
        // the month arrows (rebuild the calendar and the grid), 2 from a day click (grid only),
        // and 3 from the radio buttons (grid only, choice kept). Any other number leaves the
        // screen unchanged.
        if (number == 1) {
            setNavFalse();
            initRiLiData(result);
            initWorks(result);
        } else if (number == 2) {
            setNavFalse();
            initWorks(result);
        } else if (number == 3) {
            initWorks(result);
        }

    }

    /**
     * Builds a fresh three-column adapter for the class list on each call and updates the monthly
     * summary block from the same result.
     */
    private void initWorks(final MoNiErrorBean.DataBean result) {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rvWork.setLayoutManager(manager);
        workV2Adapter = new WorkV2Adapter(getActivity(), result);
        rvWork.setAdapter(workV2Adapter);
        rvWork.setNestedScrollingEnabled(false);
        rvWork.setFocusable(false);

        // The listener captures this call's result, so a click opens the detail screen for the
        // data currently shown, using the adapter position to pick the class.
        workV2Adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MoNiErrorDetailActivity.class);
                        intent.putExtra("user_id", Integer.parseInt(mParam2));
                        intent.putExtra("rank_id", result.getRank_id());
                        // The title and class_id both come from the same month_class_static entry,
                        // so the adapter's item order must match that list.
                        intent.putExtra("title", result.getMonth_class_static().get(position).getName());
                        intent.putExtra("class_id", result.getMonth_class_static().get(position).getClass_id());
                        intent.putExtra("student_avatar", mParam3);
                        intent.putExtra("student_nickname", mParam4);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // Only the exact text "0.00" shows the no-data message; a rate written another way, such
        // as "0", still shows the figures.
        if (result.getMonth_data_static().getRate().equals("0.00")) {
            llHaveData.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            llHaveData.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);

            tvOne1.setText("做题总数" + result.getMonth_data_static().getTotal_questions() + "题");
            tvTwo1.setText("做题总时长" + result.getMonth_data_static().getTotal_time() + "分钟");
            tvThree1.setText("错题总数" + result.getMonth_data_static().getTotal_err_no() + "道");
            // Same percentage formatting as the overall total: "0.5" gives 50.0, then "50".
            BigDecimal b1 = new BigDecimal(result.getMonth_data_static().getRate());
            BigDecimal b2 = new BigDecimal("100");
            String rate = b1.multiply(b2).stripTrailingZeros().toPlainString();
            tvFour1.setText("正确率" + rate + "%");
        }
    }

    /**
     * Builds the calendar for the month at offset position: leading blank cells, then one cell per
     * day, then flags for days that have records and days after today.
     */
    private void initRiLiData(MoNiErrorBean.DataBean result) {
        tvDate.setText(DateUtils.getLeftMonth(position));//设置月份

        // Number of days in the month being shown, for example 31 or 28.
        int mDay = DateUtils.getLeftMonthLastDay(position);

        dayList = new ArrayList<>();

        // Adds getWeek(position) - 1 blank cells with day 0. If getWeek returns 4, three blanks
        // come first, so day 1 falls in the fourth column under the Wednesday label.
        for (int i = 0; i < DateUtils.getWeek(position) - 1; i++) {
            dayList.add(new ClockInBean(0, false, false));
        }

        // Day numbers start at 1, so the cell for day d sits at index blanks + d - 1.
        for (int i = 0; i < mDay; i++) {
            dayList.add(new ClockInBean(i + 1, false));
        }

        // Each listed day is compared with every cell. Blank cells hold day 0, so only a listed 0
        // could mark them.
        for (int i = 0; i < result.getMonth_data().getDays().size(); i++) {
            for (int j = 0; j < dayList.size(); j++) {
                if (result.getMonth_data().getDays().get(i) == (dayList.get(j).getDay())) {
                    dayList.get(j).setClock(true);
                }
            }
        }

        // days after today are flagged only in the current month
        for (int i = 0; i < dayList.size(); i++) {
            // Compares against today's day-of-month whatever month is shown; blank cells with day
            // 0 are never flagged.
            if (dayList.get(i).getDay() > DateUtils.getDay()) {
                if (position == 0) {
                    dayList.get(i).setNext(true);
                } else {
                    dayList.get(i).setNext(false);
                }
            }
        }

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 7);
        rvDay.setLayoutManager(manager);
        // The adapter also receives the month offset, alongside the flags set above.
        dayAdapter = new V2DayAdapter(getActivity(), dayList, position);
        rvDay.setAdapter(dayAdapter);
        rvDay.setNestedScrollingEnabled(false);
        rvDay.setFocusable(false);

        dayAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (Mutils.isNetworkAvailable()) {
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    if (token.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The click parameter shadows the field, so the month offset is read
                        // through MoNiV2Fragment.this.position, while the cell's day comes from
                        // dayList at the clicked adapter position.
                        try {
                            //日
                            String timeA = DateUtils.getStartDayTime(MoNiV2Fragment.this.position, dayList.get(position).getDay());
                            String timeB = DateUtils.getEndDayTime(MoNiV2Fragment.this.position, dayList.get(position).getDay());
                            moNiSearchPresenter.getMoNiSearch(Integer.parseInt(mParam2), mParam1.getRank_id(),
                                    timeA, timeB, 2);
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

    @Override
    public int getContentViewId() {
        // Layout inflated for this fragment; it must contain every id looked up in initView.
        return R.layout.fragment_moni_v2;
    }
}
