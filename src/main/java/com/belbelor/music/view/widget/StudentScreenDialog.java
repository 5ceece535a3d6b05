/*
 * Bottom-anchored, full-width dialog that lets the user pick a college and then one of its ranks,
 * and reports the choice when submit is tapped. Building the view attaches two presenters and asks
 * for colleges. The college response preselects the first entry and asks for that college's ranks,
 * and each college tap asks again. The rank response preselects its first entry. The fields
 * college_id, college_name and rank_id hold the current choice, and the submit handler passes them
 * to the IScreen listener with mode 1.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.screen.ScreenCollegeAdapter;
import com.belbelor.music.adapter.screen.ScreenRankAdapter;
import com.belbelor.music.bean.question.QuestionRankBean;
import com.belbelor.music.bean.question.UniversityBean;
import com.belbelor.music.iView.question.QuestionRankIView;
import com.belbelor.music.iView.question.UniversityIView;
import com.belbelor.music.presenter.question.QuestionRankPresenter;
import com.belbelor.music.presenter.question.UniversityPresenter;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.view.activity.login.LoginActivity;

import java.util.List;

public class StudentScreenDialog extends BaseDialog implements UniversityIView, QuestionRankIView {

    private Activity activity;
    private TextView tvSubmit;

    private RecyclerView rvCollege, rvRank;
    private ScreenCollegeAdapter screenCollegeAdapter;
    private ScreenRankAdapter screenRankAdapter;

    private UniversityPresenter universityPresenter;
    private QuestionRankPresenter questionRankPresenter;

    public StudentScreenDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor keeps the activity and calls initView, so only dialogs built this way
     * get content, presenters and a submit handler.
     */
    public StudentScreenDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        initView();
    }

    protected StudentScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.student_screen_dialog, null);
        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);

        rvCollege = (RecyclerView) view.findViewById(R.id.rvCollege);
        rvRank = (RecyclerView) view.findViewById(R.id.rvRank);

        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make the dialog a full-width
        // sheet at the bottom, as tall as its content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(lp);

        universityPresenter = new UniversityPresenter();
        universityPresenter.attachView(this);
        // Starts the chain: the college list comes back through showUniversity, which then
        // requests ranks.
        universityPresenter.getUniversity();

        questionRankPresenter = new QuestionRankPresenter();
        // No rank request is made here, because it needs a college id, which first arrives in
        // showUniversity.
        questionRankPresenter.attachView(this);

        initListeners();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }


    @Override
    public void showToast(String msg) {

    }


    /**
     * Current selection, read on submit; these stay 0 or null until the first college and rank
     * responses arrive.
     */
    private int college_id, rank_id;
    private String college_name;

    @Override
    public void showUniversity(List<UniversityBean.DataBean> list) {
        // A null or empty college list leaves the grid unset, and no rank request is made.
        if (list == null || list.size() == 0) return;
        college_id = list.get(0).getId();
        college_name = list.get(0).getName();
        // The first college is the default choice, so its ranks are requested at once and it is
        // marked selected before the adapter is built.
        questionRankPresenter.getQuestionRank(list.get(0).getId());
        list.get(0).setSelect(true);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        rvCollege.setLayoutManager(layoutManager);
        screenCollegeAdapter = new ScreenCollegeAdapter(activity, list);
        rvCollege.setAdapter(screenCollegeAdapter);
        rvCollege.setNestedScrollingEnabled(false);
        screenCollegeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: with three colleges and a tap at position 2, items 0 and 1 are
                // cleared and item 2 is set, then the whole grid is redrawn.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                screenCollegeAdapter.notifyDataSetChanged();

                // Each tap requests ranks again, so showQuestionRank rebuilds the rank grid for
                // the newly chosen college.
                questionRankPresenter.getQuestionRank(list.get(position).getId());

                college_id = list.get(position).getId();
                college_name = list.get(position).getName();
            }
        });

    }


    @Override
    public void showQuestionRank(List<QuestionRankBean.DataBean> list) {
        // If a college has no ranks, the rank grid is cleared and rank_id goes back to zero.
        if (list == null || list.size() == 0) {
            rank_id = 0;
            rvRank.setAdapter(null);
            return;
        }
        // The first rank becomes the default, and a fresh adapter replaces any grid left from an
        // earlier college.
        rank_id = list.get(0).getId();
        list.get(0).setSelect(true);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rvRank.setLayoutManager(layoutManager);
        screenRankAdapter = new ScreenRankAdapter(activity, list);
        rvRank.setAdapter(screenRankAdapter);
        rvRank.setNestedScrollingEnabled(false);
        screenRankAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This is the same single-selection loop as the college grid, but here only
                // rank_id changes and the college choice is kept.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                screenRankAdapter.notifyDataSetChanged();

                rank_id = list.get(position).getId();
            }
        });
    }

    @Override
    public void show401() {

        //重新登录
        SpUtil.getInstance(activity).getString("", "");

        // Opens the login screen from the activity given to the constructor.
        Intent intent = new Intent(activity, LoginActivity.class);

        activity.startActivity(intent);

    }

    private void initListeners() {
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Mode is always 1 here, and the other values are whatever the last responses and
                // taps left in the fields.
                iScreen.getScreenMode(1, college_id, college_name, rank_id);
            }
        });
    }

    public void setScreenListener(IScreen iScreen) {
        this.iScreen = iScreen;
    }

    private IScreen iScreen;

    /**
     * Receives each submit with the mode, the selected college id and name, and the rank id.
     */
    public interface IScreen {
        void getScreenMode(int mode, int coID, String colName, int rkID);
    }

}
