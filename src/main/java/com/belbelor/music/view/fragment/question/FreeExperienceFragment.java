/*
 * Lists the question classes for one college and rank in a four-column grid. Tapping a class
 * requests audio and storage permissions, then opens FreeAnswerActivity. newInstance stores three
 * strings that initAllMembersView reads back, and initView attaches QuestionClassPresenter and
 * requests classes with the first two. The presenter answers with showQuestionClass, or with
 * show401, which opens login. If permission is refused, a dialog offers to open the app's system
 * settings page.
 */
package com.belbelor.music.view.fragment.question;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.question.FreeExperienceAdapter;
import com.belbelor.music.bean.question.QuestionClassBean;
import com.belbelor.music.iView.question.QuestionClassIView;
import com.belbelor.music.presenter.question.QuestionClassPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.question.FreeAnswerActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 描述：自由体验
 */
public class FreeExperienceFragment extends BaseFragment implements QuestionClassIView {

    /**
     * Keys shared by newInstance and initAllMembersView.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Forwarded later as the college_id extra, while mParam2 becomes question_rank_id.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;

    private RecyclerView recyclerView;

    private FreeExperienceAdapter freeExperienceAdapter;
    private QuestionClassPresenter questionClassPresenter;


    public static FreeExperienceFragment newInstance(String mParam1, String mParam2,String mParam3) {
        FreeExperienceFragment fragment = new FreeExperienceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, mParam1);
        args.putString(ARG_PARAM2, mParam2);
        args.putString(ARG_PARAM3, mParam3);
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
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        /*加载数据相关*/
        questionClassPresenter = new QuestionClassPresenter();
        questionClassPresenter.attachView(this);
        // attachView precedes the request so results can reach showQuestionClass or show401.
        questionClassPresenter.getQuestion_class(mParam1,mParam2);

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_free_experience;
    }

    @Override
    public void show401() {
        // Opens login when the presenter reports a 401 response.
        Intent it = new Intent(getActivity(), LoginActivity.class);
        startActivity(it);
    }

    @Override
    public void showQuestionClass(final List<QuestionClassBean.DataBean> listData) {
        // A new layout manager and adapter are built on each delivery, replacing any earlier grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager(gridLayoutManager);
        freeExperienceAdapter = new FreeExperienceAdapter(getActivity(),listData);
        recyclerView.setAdapter(freeExperienceAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        freeExperienceAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (Mutils.isNetworkAvailable()) {
                    // position indexes the captured listData, and the class id is passed on as a
                    // string.
                    andPermission(String.valueOf(listData.get(position).getId()));
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });

    }

    /**
     * 权限申请
     */
    @SuppressLint("CheckResult")
    private void andPermission(final String id) {
        // All three permissions go in one request, and the Consumer gets a single Boolean that is
        // true only when every one is granted, so one denial leads to the alert. The subscription
        // result is not kept, which is why the CheckResult lint warning is suppressed.
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission.request(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Combines the fragment's college and rank strings with the tapped
                            // class id.
                            Intent intent = new Intent(getActivity(), FreeAnswerActivity.class);
                            intent.putExtra("college_id", mParam1);
                            intent.putExtra("question_rank_id", mParam2);
                            intent.putExtra("question_class_id", id);
                            startActivity(intent);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * The positive button opens this app's details page in system settings using a "package:" URI
     * built from the package name. The negative button and back-press both close the dialog, since
     * it is cancelable.
     */
    public void showAlert(String alertText) {
        new AlertDialog.Builder(getActivity()).setMessage(alertText)
                .setPositiveButton("去授权",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(true).show();
    }
}
