/*
 * Lists the question categories for one college and rank in a four-column grid and starts a
 * training session when one is tapped. QuestionClassPresenter supplies the categories through
 * showQuestionClass. A tap checks the network, stores the category id, then asks for audio and
 * storage permissions. Only when they are granted does TrainingQuestionPresenter request
 * questions. Its answer opens SimulationExerciseActivity (showQuestion), MemberCenterActivity
 * (goToPay) or LoginActivity (show401, go401), and a refused permission shows a dialog that can
 * open the app's system settings page.
 */
package com.belbelor.music.view.activity.question;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.question.SimulationPracticeAdapter;
import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.bean.question.TrainingQuestionBean;
import com.belbelor.music.iView.question.QuestionClassIView;
import com.belbelor.music.iView.question.TrainingQuestionIView;
import com.belbelor.music.presenter.question.QuestionClassPresenter;
import com.belbelor.music.presenter.question.TrainingQuestionPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 专项练习
 */
public class SpecialExercisesActivity extends BaseActivity implements QuestionClassIView, TrainingQuestionIView {

    private View view_back_icon;
    private TextView actionbar_title;
    private TextView tvName;
    private RecyclerView recyclerView;
    private SimulationPracticeAdapter simulationPracticeAdapter;

    private QuestionClassPresenter questionClassPresenter;
    private TrainingQuestionPresenter trainingQuestionPresenter;

    /**
     * The three ids and the name come from intent extras and are forwarded as strings without
     * parsing.
     */
    private String college_id;
    private String rank_id;
    private String name;
    /**
     * Set on each tap before the permission request, because showQuestion reads this field to tell
     * SimulationExerciseActivity which category to open.
     */
    private String question_class_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_exercises);
        college_id = getIntent().getStringExtra("college_id");
        rank_id = getIntent().getStringExtra("rank_id");
        name = getIntent().getStringExtra("name");
        initViews();
        initListeners();
        questionClassPresenter = new QuestionClassPresenter();
        questionClassPresenter.attachView(this);
        questionClassPresenter.getQuestion_class(college_id, rank_id);
        trainingQuestionPresenter = new TrainingQuestionPresenter();
        // Only attached here; its first request waits until a category is tapped and permissions
        // are granted.
        trainingQuestionPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("专项练习");
        tvName = findViewById(R.id.tvName);
        tvName.setText(name);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showQuestionClass(final List<QuestionClassBean.DataBean> list) {
        // Four categories per row; nested scrolling is turned off on the list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        simulationPracticeAdapter = new SimulationPracticeAdapter(this, list);
        recyclerView.setAdapter(simulationPracticeAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        simulationPracticeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // The same id goes into the field and into andPermission, so the training
                    // request and the later exercise screen use the same category.
                    question_class_id = String.valueOf(list.get(position).getId());
                    andPermission(String.valueOf(list.get(position).getId()));
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    private void andPermission(final String question_class_id) {
        // Asks for all three permissions in one request; the subscriber branches on the Boolean it
        // receives, starting the training request on true and showing the settings dialog on
        // false.
        new RxPermissions(this)
                .request(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The fixed 1 and 0 are passed as given, together with the activity's
                            // college and rank ids and the tapped category id.
                            trainingQuestionPresenter.getTrainingQuestion(1, college_id, rank_id, question_class_id, 0);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    //弹出没有权限提示框
    public void showAlert(String content) {
        // The positive button opens this app's details page in system settings through a "package"
        // URI built from getPackageName(); the negative button only closes the dialog, and
        // setCancelable lets back close it too.
        new AlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();

    }

    @Override
    public void show401() {
        // Starts LoginActivity without finishing this screen, then writes a value through SpUtil;
        // go401 does the same.
        startActivity(new Intent(SpecialExercisesActivity.this, LoginActivity.class));
        SpUtil.getInstance(this).putString("", "");
    }

    @Override
    public void goToPay() {
        // Sends the activity's own college and rank ids with flag "1", the same flag
        // SimulationActivity uses for its member option.
        Intent intent = new Intent(SpecialExercisesActivity.this, MemberCenterActivity.class);
        intent.putExtra("flag", "1");
        intent.putExtra("college_id", college_id);
        intent.putExtra("rank_id", rank_id);
        startActivity(intent);
    }

    @Override
    public void showQuestion(TrainingQuestionBean.DataBeanX dataBeanX) {
        // The intent carries only the three ids, with the rank id under the key question_rank_id
        // and the category from the field set at tap time.
        Intent intent = new Intent(SpecialExercisesActivity.this, SimulationExerciseActivity.class);
        intent.putExtra("college_id", college_id);
        intent.putExtra("question_rank_id", rank_id);
        intent.putExtra("question_class_id", question_class_id);
        startActivity(intent);
    }

    @Override
    public void go401() {
        startActivity(new Intent(SpecialExercisesActivity.this, LoginActivity.class));
        SpUtil.getInstance(this).putString("", "");
    }
}
