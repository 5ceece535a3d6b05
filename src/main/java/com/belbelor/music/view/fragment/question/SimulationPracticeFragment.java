/*
 * Shows a four-column grid of question categories for special practice and starts a practice
 * request for a tapped category once audio and storage permissions are granted. initView attaches
 * one presenter that loads the categories for mParam1 and mParam2, and a second presenter that
 * waits for a category tap. The second presenter's replies arrive through the view callbacks:
 * showQuestion opens the exercise screen, goToPay opens the member center, and show401/go401 open
 * login. A separate tvShizhan button opens real training straight away. The tapped category id is
 * kept in a field between the tap and the showQuestion reply.
 */
package com.belbelor.music.view.fragment.question;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.question.RealTrainActivity;
import com.belbelor.music.view.activity.question.SimulationExerciseActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 模拟测试---》专项练习
 */
public class SimulationPracticeFragment extends BaseFragment implements QuestionClassIView,
        TrainingQuestionIView {

    /**
     * Keys shared by newInstance and initAllMembersView, so the Bundle is written and read under
     * the same names.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM4 = "param4";

    /**
     * mParam1 and mParam2 are sent as college_id and rank ids to the member center and the
     * exercise screen, and mParam4 is sent as the name to real training.
     */
    private String mParam1;
    private String mParam2;
    private String mParam4;
    private RecyclerView recyclerView;
    private TextView tvShizhan;
    private ImageView ivShiChang;
    private ImageView ivMoChang;
    private QuestionClassPresenter questionClassPresenter;
    private SimulationPracticeAdapter simulationPracticeAdapter;
    private TrainingQuestionPresenter trainingQuestionPresenter;

    /**
     * Id of the most recently tapped category, set before the permission request and read by
     * showQuestion; a second tap before the reply replaces it.
     */
    private String question_class_id;

    public SimulationPracticeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SimulationPracticeFragment.
     */
    public static SimulationPracticeFragment newInstance(String param1, String param2, String param4) {
        SimulationPracticeFragment fragment = new SimulationPracticeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_simulation_practice;
    }


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        ivShiChang = view.findViewById(R.id.ivShiChang);
        ivMoChang = view.findViewById(R.id.ivMoChang);
        tvShizhan = view.findViewById(R.id.tvShizhan);
        questionClassPresenter = new QuestionClassPresenter();
        questionClassPresenter.attachView(this);
        // Categories are requested right away, while trainingQuestionPresenter is only attached
        // here and sends nothing until a category is tapped and the permissions are granted.
        questionClassPresenter.getQuestion_class(mParam1,mParam2);
        trainingQuestionPresenter = new TrainingQuestionPresenter();
        trainingQuestionPresenter.attachView(this);
        tvShizhan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()){
                    Intent intent = new Intent(getActivity(), RealTrainActivity.class);
                    // Integer.valueOf throws NumberFormatException unless mParam1 is a decimal
                    // integer string, and the id is put into the intent as an Integer.
                    intent.putExtra("id",Integer.valueOf(mParam1));
                    intent.putExtra("name",mParam4);
                    startActivity(intent);
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    @Override
    public void showQuestionClass(List<QuestionClassBean.DataBean> list) {
        // Each response rebuilds the grid with four columns and a new adapter, and the click
        // handler indexes into the list it was given.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager(mGridLayoutManager);
        simulationPracticeAdapter = new SimulationPracticeAdapter(getActivity(),list);
        recyclerView.setAdapter(simulationPracticeAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        simulationPracticeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (Mutils.isNetworkAvailable()){
                    // The id is stored in the field for showQuestion and also passed into
                    // andPermission, which sends it with the request.
                    question_class_id = String.valueOf(list.get(position).getId());
                    andPermission(String.valueOf(list.get(position).getId()));
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }

            }
        });
    }

    @Override
    public void show401() {
        // Opens login and then overwrites the stored string with an empty value; go401 below does
        // the same steps.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        SpUtil.getInstance(getActivity()).putString("","");
    }

    private void andPermission( final String question_class_id){
        RxPermissions rxPermissions=new RxPermissions(getActivity());
        // RxPermissions emits a single Boolean that is true only when all three permissions are
        // granted, so denying any one of them shows the settings alert instead of sending the
        // request.
        rxPermissions.request(Manifest.permission.MODIFY_AUDIO_SETTINGS,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean){

                            // The reply to this request comes back through this fragment's
                            // TrainingQuestionIView callbacks: showQuestion, goToPay or go401.
                            trainingQuestionPresenter.getTrainingQuestion(1,mParam1,mParam2,question_class_id,0);
                        }else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }
    public void showAlert(String message){
        // The positive button opens this app's system settings page so denied permissions can be
        // granted there, and the negative button only closes the dialog.
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到应用设置界面
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI built from this app's own package name makes the settings screen
                // open on this app's details page.
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);// 传入包名
                intent.setData(uri);
                startActivity(intent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        })
                .setCancelable(true).show();
    }

    @Override
    public void goToPay() {//跳转到支付
        // Opens the member center with flag "1", like the member path in the home fragment, and
        // passes mParam1 and mParam2 as the college and rank ids.
        Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
        intent.putExtra("flag","1");
        intent.putExtra("college_id",mParam1);
        intent.putExtra("rank_id",mParam2);
        startActivity(intent);
    }

    @Override
    public void showQuestion(TrainingQuestionBean.DataBeanX data) {
        // The returned data is not passed on; the exercise screen receives only the two argument
        // ids and the category id saved at tap time.
        Intent intent = new Intent(getActivity(), SimulationExerciseActivity.class);
        intent.putExtra("college_id",mParam1);
        intent.putExtra("question_rank_id",mParam2);
        intent.putExtra("question_class_id",question_class_id);
        startActivity(intent);
    }

    @Override
    public void go401() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        SpUtil.getInstance(getActivity()).putString("","");
    }
}
