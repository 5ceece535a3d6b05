/*
 * Shows a user's answer statistics: a header with avatar, name, accuracy and answer time, and
 * below it a paged list that holds either exam results or mock-training error records. On creation
 * a chain of presenter callbacks runs. The college list picks its first college, which requests
 * that college's ranks; the first rank requests its classes, and the first class requests the
 * statistics header, while the college callback also loads the exam list. The int flag holds the
 * list mode (1 exams, 2 mock errors) and, with college_id and rank_id, is shared by the filter
 * dialog, pull-to-refresh and load-more handlers, which send each request to the matching
 * presenter. Presenters answer through the implemented view interfaces, which rebuild the list
 * adapter, notify it, or end the refresh animation.
 */
package com.belbelor.music.view.activity.study;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.study.AnswerStatisticsAdapter;
import com.belbelor.music.adapter.study.MoNiErrorAdapter;
import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.bean.study.MoNiQuestionErrorBean;
import com.belbelor.music.bean.study.MyExamsFootBean;
import com.belbelor.music.bean.study.MyExamsHeadBean;
import com.belbelor.music.bean.study.QuestionBean;
import com.belbelor.music.bean.study.QuestionCountHeadBean;
import com.belbelor.music.iView.question.QuestionClassIView;
import com.belbelor.music.iView.question.QuestionRankIView;
import com.belbelor.music.iView.question.UniversityIView;
import com.belbelor.music.iView.study.MoNiQuestionErrorIView;
import com.belbelor.music.iView.study.MyExamsIView;
import com.belbelor.music.iView.study.QuestionCountIView;
import com.belbelor.music.presenter.question.QuestionClassPresenter;
import com.belbelor.music.presenter.question.QuestionRankPresenter;
import com.belbelor.music.presenter.question.UniversityPresenter;
import com.belbelor.music.presenter.study.MoNiQuestionErrorPresenter;
import com.belbelor.music.presenter.study.MyExamsPresenter;
import com.belbelor.music.presenter.study.QuestionCountPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.StatusBarUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.question.RealTrainActivity;
import com.belbelor.music.view.activity.question.SimulationPracticeActivity;
import com.belbelor.music.view.widget.NiceImageView;
import com.belbelor.music.view.widget.ScreenDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * 我的考试和模拟训练统计
 */
public class AnswerStatisticsActivity extends BaseActivity implements UniversityIView,
        QuestionRankIView, QuestionClassIView, QuestionCountIView, MyExamsIView, MoNiQuestionErrorIView {
    private View view_back_icon;// 返回
    private View viewScreen;

    private NiceImageView ivImage;// 用户头像
    private TextView tvName;// 用户名
    private TextView tvClassName;

    private TextView tvAccuracy;
    private TextView tvAnswerTime;

    private RecyclerView recyclerView;

    private List<QuestionBean> questionList = new ArrayList<>();
    private SmartRefreshLayout rl_refresh;

    private MyExamsPresenter myExamsPresenter;// 我的考试
    private MoNiQuestionErrorPresenter moNiQuestionErrorPresenter;

    private AnswerStatisticsAdapter answerStatisticsAdapter;

    private MoNiErrorAdapter moNiErrorAdapter;

    /**
     * List mode: 1 routes refresh and load-more to the exams presenter, 2 to the mock-error
     * presenter; any other value makes both handlers do nothing.
     */
    private int flag = 1;

    /**
     * Kept as a string because every presenter call takes it that way; set first by
     * showUniversity, then overwritten by the filter dialog.
     */
    private String college_id;// 当前院校id
    /**
     * Set from the first rank in showQuestionRank or from the dialog's id3, and passed as-is when
     * reopening mock training.
     */
    private int rank_id;// 当前层次id

    private UniversityPresenter universityPresenter;
    /**
     * Assigned only from a non-empty response, so later callbacks can read index 0 once
     * showUniversity has run.
     */
    private List<UniversityBean.DataBean> collegeList;

    private QuestionRankPresenter questionRankPresenter;
    private List<QuestionRankBean.DataBean> rankList;

    private QuestionClassPresenter questionClassPresenter;
    /**
     * Keeps the last non-empty class list; an empty response does not clear it.
     */
    private List<QuestionClassBean.DataBean> classList;

    private QuestionCountPresenter questionCountPresenter;

    /**
     * Key given to singleUse, so the filter showcase is shown only once for this id.
     */
    private static final String SHOWCASE_ID = "0x001";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are set up before any request starts, so callbacks always find their
        // widgets bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_statistice);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        initViews();
        initListeners();
        universityPresenter = new UniversityPresenter();
        universityPresenter.attachView(this);
        // Starts the callback chain university → rank → class → count header; the other presenters
        // are attached below and are used once results arrive.
        universityPresenter.getUniversity();

        questionList.add(new QuestionBean("实战真题", false));
        questionList.add(new QuestionBean("模拟训练", false));

        questionRankPresenter = new QuestionRankPresenter();
        questionRankPresenter.attachView(this);

        questionClassPresenter = new QuestionClassPresenter();
        questionClassPresenter.attachView(this);

        questionCountPresenter = new QuestionCountPresenter();
        questionCountPresenter.attachView(this);

        myExamsPresenter = new MyExamsPresenter();
        myExamsPresenter.attachView(this);

        moNiQuestionErrorPresenter = new MoNiQuestionErrorPresenter();
        moNiQuestionErrorPresenter.attachView(this);

        // Highlights the filter button after a 500 ms delay; touching anywhere dismisses it.
        new MaterialShowcaseView.Builder(this)
                .setTarget(viewScreen)
                .setDismissText("知道了")
                .setContentText("新增筛选功能！！！")
                .renderOverNavigationBar()
                .setDismissOnTouch(true)
                .setDelay(500)
                .singleUse(SHOWCASE_ID)
                .show();

    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        viewScreen = findViewById(R.id.viewScreen);
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);

        tvAccuracy = findViewById(R.id.tvAccuracy);
        tvAnswerTime = findViewById(R.id.tvAnswerTime);
        recyclerView = findViewById(R.id.recyclerView);
        tvClassName = findViewById(R.id.tvClassName);
        rl_refresh = findViewById(R.id.rl_refresh);
    }

    private void initListeners() {
        // NoDoubleClickListener filters rapid repeat taps before finish or the dialog runs.
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                AnswerStatisticsActivity.this.finish();
            }
        });

        viewScreen.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Without a network the dialog is not opened at all, only a toast is shown.
                if (Mutils.isNetworkAvailable()) {
                    ScreenDialog screenDialog = new ScreenDialog(AnswerStatisticsActivity.this, R.style.Dialog_NoTitle);
                    screenDialog.show();

                    screenDialog.setScreenListener(new ScreenDialog.IScreen() {
                        @Override
                        public void getScreenMode(int id1, int id2, String collegeName, int id3, int id4, String className, int flag) {
                            // Every dialog result moves the screen to the chosen college, so later
                            // refresh and load-more use it.
                            college_id = id2 + "";

                            // The dialog's flag picks the opposite list mode here: dialog flag 1
                            // sets mode 2 and loads mock errors, dialog flag 2 sets mode 1 and
                            // loads exams. For example id2 = 5 with flag 1 gives college_id "5",
                            // mode 2 and getMoNiError("5", true, 1, ""). Other flag values keep
                            // the current mode and list but still update rank and header.
                            if (flag == 1) {
                                AnswerStatisticsActivity.this.flag = 2;
                                moNiQuestionErrorPresenter.getMoNiError(id2 + "", true, 1, "");
                            } else if (flag == 2) {
                                AnswerStatisticsActivity.this.flag = 1;
                                myExamsPresenter.getExamsFoot(id2 + "", true);
                            }
                            rank_id = id3;
                            // The header request receives the dialog's own flag, not the mode just
                            // set, together with the chosen names and ids.
                            questionCountPresenter.getQuestionCountHead(collegeName, className, id2 + "", id3 + "", id4 + "", flag + "");
                            screenDialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // 设置下拉刷新监听事件
        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the first page of whichever list the current mode shows,
                // for the current college_id.
                if (flag == 1) {
                    myExamsPresenter.getExamsFoot(college_id, true);
                } else if (flag == 2) {
                    moNiQuestionErrorPresenter.getMoNiError(college_id, true, 1, "");
                }
            }
        });

        // 设置上拉加载监听事件
        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks the same presenter for the next page; stopRefresh ends the footer
                // animation when the presenter is done.
                if (flag == 1) {
                    myExamsPresenter.getExamsFootMore(college_id);
                } else if (flag == 2) {
                    moNiQuestionErrorPresenter.getMoNiErrorMore(college_id, 1, "");
                }
            }
        });
    }

    @Override
    public void showUniversity(List<UniversityBean.DataBean> list) {
        // An empty or null result stops the whole chain: college_id stays unset, and no ranks,
        // header or list are requested.
        if (list == null || list.size() == 0) {
            return;
        }
        collegeList = list;

        college_id = list.get(0).getId() + "";

        // Only the first college is used on startup; the dialog is the way to pick another.
        questionRankPresenter.getQuestionRank(list.get(0).getId());

        // The initial exam list loads only while mode is 1, so a mode switched before this
        // callback arrives is kept.
        if (flag == 1) {
            myExamsPresenter.getExamsFoot(list.get(0).getId() + "", false);
        }
    }

    @Override
    public void showQuestionRank(List<QuestionRankBean.DataBean> responseBeans) {
        // Empty ranks end the chain, leaving rankList unset, so showQuestionClass is never reached
        // from here.
        if (responseBeans == null || responseBeans.size() == 0) {
            return;
        }
        rankList = responseBeans;

        rank_id = responseBeans.get(0).getId();
        // Classes are requested for the first rank's own college_id field, not for college_id.
        questionClassPresenter.getQuestion_class(responseBeans.get(0).getCollege_id() + "", responseBeans.get(0).getId() + "");
    }

    @Override
    public void showQuestionClass(List<QuestionClassBean.DataBean> responseBeans) {
        // A non-empty answer replaces classList; an empty one falls back to the earlier list if
        // there is one.
        if (responseBeans != null && responseBeans.size() != 0) {
            classList = responseBeans;
        }
        // 没有任何分类数据时无法请求统计头部
        if (classList == null || classList.size() == 0) {
            return;
        }
        // Reads index 0 of collegeList and rankList, so it relies on showUniversity and
        // showQuestionRank having stored non-empty lists first. The mode argument is fixed at "2"
        // for the startup header.
        questionCountPresenter.getQuestionCountHead(collegeList.get(0).getName(), classList.get(0).getName(), collegeList.get(0).getId() + "", rankList.get(0).getId() + "", classList.get(0).getId() + "", "2");
    }

    @Override
    public void showQuestionCount(QuestionCountHeadBean.DataBean response, String college, String section) {
        RequestOptions options = new RequestOptions()
                // 请求时若没找到图片显示的图片
                .placeholder(R.mipmap.app_icon)
                // 图片地址有误时显示的图片（全部错误的时候才会显示）
                .error(R.mipmap.app_icon)
                // 在任务优先级中常为高，立即加载
                .priority(Priority.HIGH)
                // 缓存原始图片和已处理的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // An empty stored avatar loads the app icon resource; otherwise the stored string is
        // loaded, with the same icon as placeholder and on error.
        if (SpUtil.getInstance(this).getString("user_avatar", "").equals("")) {
            Glide.with(this).load(R.mipmap.app_icon).apply(options).into(ivImage);
        } else {
            Glide.with(this).load(SpUtil.getInstance(this).getString("user_avatar", "")).apply(options).into(ivImage);
        }


        if (SpUtil.getInstance(this).getString("user_nickname", "").equals("")) {
            tvName.setText("蝌蚪音基会员");
        } else {
            tvName.setText(SpUtil.getInstance(this).getString("user_nickname", ""));
        }
        // college goes to the class label, and section then replaces the name text set just above.
        tvClassName.setText(college);
        tvName.setText(section);

        // Only the literal string "NaN" is shown as 0; other values are parsed as a fraction.
        if (response.getRate().equals("NaN")) {
            tvAccuracy.setText("0");
        } else {
            // Converts the fraction to a percentage rounded up to two decimals: "0.12345" →
            // 0.12345 × 100 = 12.345 → setScale(2, ROUND_UP) → 12.35, shown as "12.35".
            tvAccuracy.setText(BigDecimal.valueOf(Double.parseDouble(response.getRate())).multiply(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_UP).doubleValue() + "");
        }

        if (response.getTime().equals("NaN")) {
            tvAnswerTime.setText("0");
        } else {
            // Time is shown as the raw string; no unit or conversion is applied here.
            tvAnswerTime.setText(response.getTime());
        }
    }


    /**
     * Left empty; the header on this screen comes from showQuestionCount.
     */
    @Override
    public void showExamsHead(MyExamsHeadBean.DataBean response) {

    }

    @Override
    public void showExamsFoot(final List<MyExamsFootBean.DataBeanX.DataBean> body) {
        // Each delivery builds a new layout manager and adapter, replacing whatever list was shown
        // before, so the screen shows the most recently delivered mode.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AnswerStatisticsActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        answerStatisticsAdapter = new AnswerStatisticsAdapter(AnswerStatisticsActivity.this, body, 2);
        recyclerView.setAdapter(answerStatisticsAdapter);
        // The listener captures body, so position indexes the same list the adapter was built
        // from.
        answerStatisticsAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // Without a network only a toast is shown; otherwise a SpUtil lookup decides
                // between opening LoginActivity and acting on the tapped child.
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AnswerStatisticsActivity.this).getString("", "").equals("")) {
                        Intent intent = new Intent(AnswerStatisticsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (view.getId() == R.id.tvAgain) {
                            // Retrying uses the row's own college, college_id and rank_id, so the
                            // exam opens for that row rather than the current filter.
                            Intent intent = new Intent(AnswerStatisticsActivity.this, RealTrainActivity.class);
                            intent.putExtra("name", body.get(position).getCollege());
                            intent.putExtra("id", body.get(position).getCollege_id());
                            intent.putExtra("rank_id", body.get(position).getRank_id());
                            startActivity(intent);
                        } else if (view.getId() == R.id.tvSeeError) {
                            // The error view receives the row's record id and the string flag "1".
                            Intent intent = new Intent(AnswerStatisticsActivity.this, ErrorExamActivity.class);
                            intent.putExtra("id", body.get(position).getId());
                            intent.putExtra("flag", "1");
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

        // Taps on a row outside its child buttons do nothing.
        answerStatisticsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }


    @Override
    public void showQuestion(List<MoNiQuestionErrorBean.DataBeanX.DataBean> body) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(AnswerStatisticsActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Built with body only; unlike the exams adapter no mode argument is passed.
        moNiErrorAdapter = new MoNiErrorAdapter(AnswerStatisticsActivity.this, body);
        recyclerView.setAdapter(moNiErrorAdapter);
        moNiErrorAdapter.setOnChildClickListener(new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(AnswerStatisticsActivity.this).getString("", "").equals("")) {
                        Intent intent = new Intent(AnswerStatisticsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (view.getId() == R.id.tvAgain) {
                            // Unlike the exam retry, this uses the activity's college_id and
                            // rank_id, not the row's values. Integer.valueOf needs college_id to
                            // hold digits, which the dialog sets before this list can be
                            // requested.
                            Intent intent = new Intent(AnswerStatisticsActivity.this, SimulationPracticeActivity.class);
                            intent.putExtra("id", Integer.valueOf(college_id));
                            intent.putExtra("name", body.get(position).getCollege());
                            intent.putExtra("rank_id", rank_id);
                            startActivity(intent);
                        } else if (view.getId() == R.id.tvSeeError) {
                            // The mock error view gets the row id and flag "1", the same extras as
                            // the exam error view but a different activity.
                            Intent intent = new Intent(AnswerStatisticsActivity.this, ErrorActivity.class);
                            intent.putExtra("id", body.get(position).getId());
                            intent.putExtra("flag", "1");
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Both adapters can exist after switching modes; each one not null is notified.
        if (answerStatisticsAdapter != null) {
            answerStatisticsAdapter.notifyDataSetChanged();
        }

        if (moNiErrorAdapter != null) {
            moNiErrorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefresh() {
        // Both states are ended because this one callback serves refresh and load-more alike.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void show401() {
        SpUtil.getInstance(this).getString("", "");
        // Opens the login screen on top of this one; this activity is not finished.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
