/*
 * Shows one student's avatar, name, accuracy, answer time and a list of item records, for the
 * student id passed as mParam1. Loading runs in three steps: UniversityPresenter returns
 * universities, and the first one's id and name are kept. QuestionRankPresenter then returns
 * ranks, and the first one's id is kept. showQuestionRank then asks QuestionCountPresenter for the
 * header (shown by showQuestionCount) and ShiZhanStudentPresenter for the list (shown by
 * showExamsFoot). A StudentRefreshEvent sets college id, college name and rank id directly and
 * reloads both. Refresh reuses all three values, while load-more needs only the college id.
 */
package com.belbelor.music.view.fragment.me;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.study.AnswerStatisticsAdapter;
import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.bean.study.MyExamsFootBean;
import com.belbelor.music.bean.study.MyExamsHeadBean;
import com.belbelor.music.bean.study.QuestionCountHeadBean;
import com.belbelor.music.iView.question.QuestionRankIView;
import com.belbelor.music.iView.question.UniversityIView;
import com.belbelor.music.iView.study.MyExamsIView;
import com.belbelor.music.iView.study.QuestionCountIView;
import com.belbelor.music.presenter.me.ShiZhanStudentPresenter;
import com.belbelor.music.presenter.question.QuestionRankPresenter;
import com.belbelor.music.presenter.question.UniversityPresenter;
import com.belbelor.music.presenter.study.QuestionCountPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.study.ErrorExamActivity;
import com.belbelor.music.view.event.StudentRefreshEvent;
import com.belbelor.music.view.fragment.base.BaseFragment;
import com.belbelor.music.view.widget.NiceImageView;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentShiZhanFragment extends BaseFragment implements UniversityIView, QuestionRankIView, QuestionCountIView, MyExamsIView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * mParam1 is the student id used in every request and click; mParam2 is the avatar source,
     * with "" meaning the app icon.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    /**
     * 头像
     */
    private NiceImageView ivImage;
    private SmartRefreshLayout rl_refresh;
    /**
     * 名称
     */
    private TextView tvName;
    /**
     * 准度
     */
    private TextView tvAccuracy;
    /**
     * 学生答题统计
     */
    private RecyclerView recyclerView;
    private AnswerStatisticsAdapter answerStatisticsAdapter;
    /**
     * 作答时间
     */
    private TextView tvAnswerTime;
    private UniversityPresenter universityPresenter;
    private QuestionRankPresenter questionRankPresenter;
    private QuestionCountPresenter questionCountPresenter;
    /**
     * college_id and college_name come from the same first university entry, so they are always
     * set together.
     */
    private String college_id;
    private String college_name;
    private ShiZhanStudentPresenter shiZhanStudentPresenter;
    /**
     * Taken from the first rank; refresh needs it because the header request takes it.
     */
    private String rank_id;

    public static StudentShiZhanFragment newInstance(String param1, String param2, String param3) {
        StudentShiZhanFragment fragment = new StudentShiZhanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_student_shizhan;
    }

    @Override
    protected void initView(View rootView) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivImage = (NiceImageView) rootView.findViewById(R.id.ivImage);
        rl_refresh = (SmartRefreshLayout) rootView.findViewById(R.id.rl_refresh);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvAccuracy = (TextView) rootView.findViewById(R.id.tvAccuracy);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tvAnswerTime = (TextView) rootView.findViewById(R.id.tvAnswerTime);

        universityPresenter = new UniversityPresenter();
        universityPresenter.attachView(this);
        // First step of the chain; showUniversity continues it.
        universityPresenter.getUniversity();

        questionRankPresenter = new QuestionRankPresenter();
        questionRankPresenter.attachView(this);

        questionCountPresenter = new QuestionCountPresenter();
        questionCountPresenter.attachView(this);

        shiZhanStudentPresenter = new ShiZhanStudentPresenter();
        shiZhanStudentPresenter.attachView(this);

        rl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // college_name, college_id and rank_id stay null until showUniversity,
                // showQuestionRank or onComment sets them, and until then nothing is requested.
                if (college_id == null || rank_id == null) {
                    stopRefresh();
                    return;
                }
                // Reissues both requests that showQuestionRank made, but passes true to the list
                // request where the first load passes false.
                questionCountPresenter.getQuestionCountHeadStudent(college_name, college_id, rank_id, "2", mParam1);

                shiZhanStudentPresenter.getExamsFoot(college_id, mParam1, true);
            }
        });

        rl_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only college_id is checked, because getExamsFootMore takes no rank id.
                if (college_id == null) {
                    stopRefresh();
                    return;
                }
                shiZhanStudentPresenter.getExamsFootMore(college_id, mParam1);
            }
        });

    }

    @Override
    public void showUniversity(List<UniversityBean.DataBean> list) {
        if (list != null && list.size() != 0) {
            college_id = String.valueOf(list.get(0).getId());
            college_name = String.valueOf(list.get(0).getName());
            // The rank request takes the numeric id, while the stored college_id is its string
            // form.
            questionRankPresenter.getQuestionRank(list.get(0).getId());

        }
    }

    @Override
    public void showQuestionRank(List<QuestionRankBean.DataBean> list) {
        // A null or empty rank list leaves rank_id null, which keeps refresh from sending
        // anything.
        if (list != null && list.size() != 0) {
            rank_id = String.valueOf(list.get(0).getId());
            questionCountPresenter.getQuestionCountHeadStudent(college_name, college_id, rank_id, "2", mParam1);

            shiZhanStudentPresenter.getExamsFoot(college_id, mParam1, false);


        }
    }

    @Override
    public void showQuestionCount(QuestionCountHeadBean.DataBean list, String frontImage, String NickName) {
        RequestOptions options = new RequestOptions().
                placeholder(R.mipmap.app_icon).        //占位图
                error(R.mipmap.app_icon).              //加载失败图
                priority(Priority.HIGH).                 //优先级
                diskCacheStrategy(DiskCacheStrategy.ALL);//缓存

        // Glide.with(this) ties the image load to this fragment's lifecycle; mParam2 must be
        // non-null for equals.
        if (mParam2.equals("")) {
            Glide.with(this).load(R.mipmap.app_icon).apply(options).into(ivImage);

        } else {
            Glide.with(this).load(mParam2).apply(options).into(ivImage);
        }

        // The name shown comes from the presenter's NickName argument, not from the fragment
        // arguments.
        tvName.setText(NickName);
        // parseDouble accepts "NaN", but BigDecimal.valueOf rejects it, so that value must be
        // caught here and shown as "0".
        if (list.getRate().equals("NaN")) {
            tvAccuracy.setText("0");
        } else {
            // Rounding mode 0 is BigDecimal.ROUND_UP, away from zero: "0.12345" becomes 12.345,
            // then 12.35, shown as "12.35"; "0.5" becomes 50.00, shown by doubleValue as "50.0".
            // Any other non-numeric rate throws NumberFormatException.
            tvAccuracy.setText(BigDecimal.valueOf(Double.parseDouble(list.getRate())).multiply(BigDecimal.valueOf(100)).setScale(2, 0).doubleValue() + "");
        }

        // A "NaN" answer time shows "0"; any other value is shown unchanged.
        if (list.getTime().equals("NaN")) {
            tvAnswerTime.setText("0");
        } else {
            tvAnswerTime.setText(list.getTime());
        }


    }

    @Override
    public void showExamsHead(MyExamsHeadBean.DataBean list) {

    }

    @Override
    public void showExamsFoot(List<MyExamsFootBean.DataBeanX.DataBean> list) {
        // Each call replaces the layout manager and adapter, so the list restarts from the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        answerStatisticsAdapter = new AnswerStatisticsAdapter(getActivity(), list, 1);
        recyclerView.setAdapter(answerStatisticsAdapter);
        answerStatisticsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The record screen opens only with a network; it gets the clicked record's id,
                // flag "2" and the student id.
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), ErrorExamActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("flag", "2");
                    intent.putExtra("student_id", mParam1);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Requires showExamsFoot to have run, since that is where the adapter is created.
        answerStatisticsAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Ends whichever gesture is active, because refresh and load-more both report back here.
        rl_refresh.finishRefresh();
        rl_refresh.finishLoadMore();
    }

    @Override
    public void show401() {
        SpUtil spUtil = SpUtil.getInstance(getActivity());
        spUtil.getString("", "");
        // On a 401 response the login screen is opened.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(StudentRefreshEvent event) {
        college_id = event.getCollege_id();
        rank_id = event.getRank_id();
        college_name = event.getCollege_name();
        questionCountPresenter.getQuestionCountHeadStudent(event.getCollege_name(), event.getCollege_id(), event.getRank_id(), "2", mParam1);

        shiZhanStudentPresenter.getExamsFoot(event.getCollege_id(), mParam1, true);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in initView, so a recreated view registers again without a
        // duplicate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
