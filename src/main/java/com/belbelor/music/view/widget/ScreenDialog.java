/*
 * A bottom-sheet filter dialog that lets the user pick a question type, a college, a rank and a
 * class, then hands those picks to a listener when Submit is tapped. The college, rank and class
 * grids load in a chain: the college result triggers a rank request for the selected college, and
 * the rank result triggers a class request for the selected rank. Each result preselects its first
 * item, so the shared id and name fields always hold a complete default set once loading settles.
 * Every grid keeps single selection by clearing all other items on a tap.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.screen.ScreenClassAdapter;
import com.belbelor.music.adapter.screen.ScreenCollegeAdapter;
import com.belbelor.music.adapter.screen.ScreenQuestionAdapter;
import com.belbelor.music.adapter.screen.ScreenRankAdapter;
import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.bean.study.QuestionBean;
import com.belbelor.music.iView.question.QuestionClassIView;
import com.belbelor.music.iView.question.QuestionRankIView;
import com.belbelor.music.iView.question.UniversityIView;
import com.belbelor.music.presenter.question.QuestionClassPresenter;
import com.belbelor.music.presenter.question.QuestionRankPresenter;
import com.belbelor.music.presenter.question.UniversityPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for three presenters, so their results arrive through showUniversity,
 * showQuestionRank and showQuestionClass.
 */
public class ScreenDialog extends BaseDialog implements UniversityIView, QuestionRankIView, QuestionClassIView {
    private TextView tvSubmit;
    private RecyclerView rvCollege, rvQuestion, rvRank, rvClass;
    /**
     * Used as the context for every layout manager, adapter and the login Intent, so it is null
     * when the Context-only constructors are used.
     */
    private Activity activity;
    /**
     * Holds the two fixed question-type entries added in initView; its order matters because the
     * first entry is preselected and mapped to q_type 2.
     */
    private List<QuestionBean> questionList = new ArrayList<>();
    private ScreenQuestionAdapter screenQuestionAdapter;
    private ScreenCollegeAdapter screenCollegeAdapter;
    private ScreenRankAdapter screenRankAdapter;
    private ScreenClassAdapter screenClassAdapter;
    private UniversityPresenter universityPresenter;
    private QuestionRankPresenter questionRankPresenter;
    private QuestionClassPresenter questionClassPresenter;
    /**
     * Receives the selection on Submit; it is called with no null check, so setScreenListener must
     * run before the user can tap Submit.
     */
    private IScreen iScreen;

    /**
     * Current selection sent on Submit; q_type starts at 2 to match the first question-type entry,
     * which initData preselects.
     */
    private int q_type = 2, college_id, rank_id, class_id;
    /**
     * Names that go with the ids above; they stay null until the matching list loads with at least
     * one item.
     */
    private String college_name, rank_name, class_name, q_type_name = "实战真题";


    public ScreenDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the Activity and builds the content; the other two leave every
     * view and presenter unset.
     */
    public ScreenDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        initView();
    }

    protected ScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Inflates the layout, docks the window full-width at the bottom, starts the college request
     * and wires the question-type grid and Submit button.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getOwnerActivity();
        View view = inflater.inflate(R.layout.screen_dialog, null);
        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
        rvCollege = (RecyclerView) view.findViewById(R.id.rvCollege);
        rvQuestion = (RecyclerView) view.findViewById(R.id.rvQuestion);
        rvRank = (RecyclerView) view.findViewById(R.id.rvRank);
        rvClass = (RecyclerView) view.findViewById(R.id.rvClass);
        setContentView(view);
        // Window attributes are set after setContentView so they apply to the window that now
        // holds the inflated layout.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Only the college request starts here; rank and class requests wait for an id from the
        // level above.
        universityPresenter = new UniversityPresenter();
        universityPresenter.attachView(this);
        universityPresenter.getUniversity();
        // These names are compared again in the click handler, so a change here must be made there
        // too.
        questionList.add(new QuestionBean("实战真题", false));
        questionList.add(new QuestionBean("模拟训练", false));
        questionRankPresenter = new QuestionRankPresenter();
        questionRankPresenter.attachView(this);
        questionClassPresenter = new QuestionClassPresenter();
        questionClassPresenter.attachView(this);
        initListeners();
        initData();
    }

    /**
     * Builds the three-column question-type grid with the first entry selected.
     */
    private void initData() {
        questionList.get(0).setSelect(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rvQuestion.setLayoutManager(gridLayoutManager);
        screenQuestionAdapter = new ScreenQuestionAdapter(activity, questionList);
        rvQuestion.setAdapter(screenQuestionAdapter);
        rvQuestion.setNestedScrollingEnabled(false);
        screenQuestionAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selects only the tapped entry; for example, a tap on position 1 marks the second
                // entry and clears the first.
                for (int i = 0; i < questionList.size(); i++) {
                    if (position == i) {
                        questionList.get(i).setSelect(true);
                    } else {
                        questionList.get(i).setSelect(false);
                    }
                }
                screenQuestionAdapter.notifyDataSetChanged();

                // Maps the tapped label to q_type: the first label gives 2 and the second gives 1,
                // so tapping position 1 sets q_type to 1.
                if (questionList.get(position).getName().equals("实战真题")) {
                    q_type = 2;
                    q_type_name = "实战真题";
                } else if (questionList.get(position).getName().equals("模拟训练")) {
                    q_type = 1;
                    q_type_name = "模拟训练";
                }

            }
        });

    }

    /**
     * Fills the two-column college grid and selects the first college, which also starts the rank
     * chain for that college.
     */
    @Override
    public void showUniversity(final List<UniversityBean.DataBean> collegeList) {
        // A null or empty result returns at once, leaving the grid empty and college_id at 0.
        if (collegeList == null || collegeList.size() == 0) {
            return;
        }
        college_id = collegeList.get(0).getId();
        college_name = collegeList.get(0).getName();
        // Starts the rank request for the default college so the rank and class grids fill without
        // a tap.
        questionRankPresenter.getQuestionRank(collegeList.get(0).getId());
        collegeList.get(0).setSelect(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        rvCollege.setLayoutManager(gridLayoutManager);
        screenCollegeAdapter = new ScreenCollegeAdapter(activity, collegeList);
        rvCollege.setAdapter(screenCollegeAdapter);
        rvCollege.setNestedScrollingEnabled(false);
        // The list is final because the click listener reads it; the ids come from the tapped row
        // of that same list.
        screenCollegeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < collegeList.size(); i++) {
                    if (position == i) {
                        collegeList.get(i).setSelect(true);
                    } else {
                        collegeList.get(i).setSelect(false);
                    }
                }
                screenCollegeAdapter.notifyDataSetChanged();

                // A new college reloads the rank grid, which then reloads the class grid through
                // showQuestionRank.
                questionRankPresenter.getQuestionRank(collegeList.get(position).getId());
                college_id = collegeList.get(position).getId();
                college_name = collegeList.get(position).getName();
            }
        });
    }

    /**
     * Fills the three-column rank grid, selects the first rank and requests that rank's classes.
     */
    @Override
    public void showQuestionRank(final List<QuestionRankBean.DataBean> rankList) {
        // With no ranks, the rank and class picks are reset to 0 and null and both grids are
        // cleared, so Submit cannot send a class left over from the previous college.
        if (rankList == null || rankList.size() == 0) {
            rank_id = 0;
            rank_name = null;
            class_id = 0;
            class_name = null;
            rvRank.setAdapter(null);
            rvClass.setAdapter(null);
            return;
        }
        rank_id = rankList.get(0).getId();
        rank_name = rankList.get(0).getName();
        // Both ids are passed as strings: the college id is taken from the rank row and the rank
        // id from the same row.
        questionClassPresenter.getQuestion_class(String.valueOf(rankList.get(0).getCollege_id()),
                String.valueOf(rankList.get(0).getId()));
        rankList.get(0).setSelect(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rvRank.setLayoutManager(gridLayoutManager);
        screenRankAdapter = new ScreenRankAdapter(activity, rankList);
        rvRank.setAdapter(screenRankAdapter);
        rvRank.setNestedScrollingEnabled(false);
        screenRankAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < rankList.size(); i++) {
                    if (position == i) {
                        rankList.get(i).setSelect(true);
                    } else {
                        rankList.get(i).setSelect(false);
                    }
                }
                screenRankAdapter.notifyDataSetChanged();

                // Picking another rank reloads the class grid, and showQuestionClass then
                // overwrites class_id and class_name with that rank's first class.
                questionClassPresenter.getQuestion_class(String.valueOf(rankList.get(position).getCollege_id()),
                        String.valueOf(rankList.get(position).getId()));
                rank_id = rankList.get(position).getId();
                rank_name = rankList.get(position).getName();
            }
        });
    }

    /**
     * Fills the three-column class grid and selects the first class as the default.
     */
    @Override
    public void showQuestionClass(final List<QuestionClassBean.DataBean> classList) {
        // A null or empty result returns early, so class_id, class_name and the class grid keep
        // whatever they held before.
        if (classList == null || classList.size() == 0) {
            return;
        }
        class_id = classList.get(0).getId();
        class_name = classList.get(0).getName();
        classList.get(0).setSelect(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rvClass.setLayoutManager(gridLayoutManager);
        screenClassAdapter = new ScreenClassAdapter(activity, classList);
        rvClass.setAdapter(screenClassAdapter);
        rvClass.setNestedScrollingEnabled(false);
        screenClassAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < classList.size(); i++) {
                    if (position == i) {
                        classList.get(i).setSelect(true);
                    } else {
                        classList.get(i).setSelect(false);
                    }
                }
                screenClassAdapter.notifyDataSetChanged();
                // Only the class pick changes here; no further request follows because class is
                // the last level.
                class_id = classList.get(position).getId();
                class_name = classList.get(position).getName();
            }
        });

    }

    @Override
    public void showErr() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Handles an unauthorized response from any of the three presenters by opening the login
     * screen on top of the dialog.
     */
    @Override
    public void show401() {
        SpUtil.getInstance(activity).getString("", "");
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * NoDoubleClickListener keeps a quick second tap from sending the selection twice.
     */
    private void initListeners() {
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The first argument is always 1; the rest are the current picks, which may be 0
                // or null when a list came back empty.
                iScreen.getScreenMode(1, college_id, college_name, rank_id, class_id, class_name, q_type);
            }
        });
    }

    /**
     * Callback that receives the confirmed filter from the Submit button.
     */
    public interface IScreen {
        void getScreenMode(int type, int college_id, String college_name,
                           int rank_id, int class_id, String class_name, int q_type);
    }

    public void setScreenListener(IScreen iScreen) {
        this.iScreen = iScreen;
    }
}
