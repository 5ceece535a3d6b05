/*
 * Shows the exam candidate's details and keeps the start button disabled until a five-second
 * countdown ends. The details arrive through the presenter's showInfo callback, which stores the
 * bean that the click handler later reads; a click before that does nothing. The exam type picks
 * the next screen: "question" first asks for audio and storage permissions and then opens
 * YunExaminationTwoActivity, while "musical_instrument" opens YunExaminationOneActivity with the
 * candidate's fields. Both are started with request code 1024, and a 1024 result coming back is
 * passed on to this screen's caller before it closes.
 */
package com.belbelor.music.view.activity.me.yun;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.belbelor.music.R;
import com.belbelor.music.bean.me.yun.YunStudentInfoBean;
import com.belbelor.music.iView.me.yun.YunStudentInfoIView;
import com.belbelor.music.presenter.me.yun.YunStudentInfoPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;

import io.reactivex.functions.Consumer;

public class YunStudentInfoActivity extends BaseActivity implements YunStudentInfoIView {


    private View view_back_icon;
    private TextView tvName;
    private TextView tvCardNumber;
    private TextView tv;
    private TextView tv_content;
    private LinearLayout llGo;
    /**
     * Countdown that enables llGo when it finishes; started once in onCreate.
     */
    private TimeCount time;
    private TextView tvTime;
    /**
     * Null until the presenter calls showInfo; the click handler returns early while it is null.
     */
    private YunStudentInfoBean.DataBean bean;
    private YunStudentInfoPresenter yunStudentInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_student_info);
        // 倒计时5秒可以按键
        time = new TimeCount(5000, 1000);
        time.start();
        initViews();
        initListeners();
        yunStudentInfoPresenter = new YunStudentInfoPresenter();
        // attachView has to come before getStudentInfo so the presenter has a view to deliver
        // showInfo to.
        yunStudentInfoPresenter.attachView(this);
        yunStudentInfoPresenter.getStudentInfo();
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        tvName = findViewById(R.id.tvName);
        tvCardNumber = findViewById(R.id.tvCardNumber);
        tv = findViewById(R.id.tv);
        tv_content = findViewById(R.id.tv_content);
        llGo = findViewById(R.id.llGo);
        tvTime = findViewById(R.id.tvTime);
        // Stays disabled until TimeCount.onFinish enables it, so the countdown always runs before
        // the exam can start.
        llGo.setEnabled(false);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        llGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Network is checked first; when offline, only the net_work string is shown and no
                // other check runs.
                if (Mutils.isNetworkAvailable()) {
                    if (bean == null) {
                        return;
                    }
                    // An exam already taken is rejected with a toast, so it cannot be submitted
                    // twice.
                    if (bean.isIs_test()) {
                        ToastUtils.show("已经考过试,请勿重复提交");
                        return;
                    }
                    // 按考试类型进入不同的考试页面
                    if (bean.getExam().getType().equals("question")) {
                        andPermission();
                    } else if (bean.getExam().getType().equals("musical_instrument")) {
                        Intent intent = new Intent(YunStudentInfoActivity.this,
                                YunExaminationOneActivity.class);
                        intent.putExtra("type", bean.getExam().getWorks_type());
                        intent.putExtra("title", bean.getExam().getTitle()); //考试标题
                        intent.putExtra("name", bean.getName());//考生名字
                        intent.putExtra("card", bean.getIdcode());//考生考号
                        // Request code 1024 is matched in onActivityResult, together with a result
                        // code of 1024.
                        startActivityForResult(intent, 1024);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
    }

    /**
     * Requests all three permissions in one call; RxPermissions emits a single Boolean that is
     * true only when every one is granted.
     */
    private void andPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) { // 权限全部允许，执行操作代码
                            Intent intent = new Intent(YunStudentInfoActivity.this,
                                    YunExaminationTwoActivity.class);
                            intent.putExtra("title", bean.getExam().getTitle());
                            startActivityForResult(intent, 1024);
                        } else {
                            // Any denied permission leads to a dialog that can open the system
                            // settings page.
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * Positive button opens this app's details page in system settings so permissions can be
     * granted by hand; the negative button and back both just close the dialog.
     */
    public void showAlert(String text) {
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a "package:" URI for this app's own package name, so settings
                        // opens this app's page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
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

    @Override
    public void showInfo(YunStudentInfoBean.DataBean bean) {
        // Stored before the views are filled so the start button can route by exam type.
        this.bean = bean;
        tvName.setText(bean.getName());
        tvCardNumber.setText(bean.getIdcode());
        tv.setText(bean.getExam_address());
        tv_content.setText(bean.getExam().getContent());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when both the request code and the result code are 1024 does this screen pass 1024
        // to its caller and close; any other result leaves it open.
        if (requestCode == 1024 &&
                resultCode == 1024) {
            setResult(1024);
            finish();
        }
    }

    /**
     * Inner class so the callbacks can reach tvTime and llGo.
     */
    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总时长,计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 3999 ms left shows "3s".
            tvTime.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Hides the countdown, turns the button red and enables it, all in one step when time
            // runs out.
            tvTime.setVisibility(View.GONE);
            llGo.setBackgroundResource(R.drawable.shape_yun_red);
            llGo.setEnabled(true);
        }
    }
}
