/*
 * Shows the real-exam training entry screen and starts an exam after checks. The arguments carry a
 * college id (mParam1) and a rank id (mParam2). Together they pick which score description setData
 * renders, and they are passed on to later screens. A click on tvExamination first checks the
 * network, then requests runtime permissions, and only on grant asks the attached
 * RealQuestionPresenter for the paper. The RealQuestionIView callbacks then open the device
 * screen, the login screen or the member centre.
 */
package com.belbelor.music.view.fragment.question;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.permissions.RxPermissions;
import com.belbelor.music.R;
import com.belbelor.music.bean.question.RealQuestionBean;
import com.belbelor.music.iView.question.RealQuestionIView;
import com.belbelor.music.presenter.question.RealQuestionPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.question.EquipmentActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;

import io.reactivex.functions.Consumer;

/**
 * 真题训练
 */
public class RealTrainFragment extends BaseFragment implements RealQuestionIView {
    /**
     * Bundle keys for the three factory arguments; newInstance writes them and initAllMembersView
     * reads them back, so both sides must use the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2  ="param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Argument values: mParam1 and mParam2 are forwarded as college_id and rank_id, and mParam1
     * also selects the description branch in setData.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private RealQuestionPresenter realQuestionPresenter;
    private TextView tvExamination,tvOne,tvTwo;


    /**
     * Factory that stores the arguments in a Bundle, so they come back with the fragment when the
     * system recreates it rather than living only in constructor-set fields.
     */
    public static RealTrainFragment newInstance(String param1, String param2,String param3) {
        RealTrainFragment fragment = new RealTrainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Without an arguments Bundle the three fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    protected void initView(View view) {
        tvExamination = view.findViewById(R.id.tvExamination);
        tvOne = view.findViewById(R.id.tvOne);
        tvTwo = view.findViewById(R.id.tvTwo);

        // The presenter is attached before the listeners are set, so the first click can already
        // reach getRealQuestion.
        realQuestionPresenter = new RealQuestionPresenter();
        realQuestionPresenter.attachView(this);

        initListeners();
        // setData reads mParam1 and mParam2, so it depends on initAllMembersView having unpacked
        // the arguments first.
        setData();
    }

    private void setData() {
        // Span offsets count characters with an exclusive end: 0 to 4 marks "100%" in red.
        SpannableString s = new SpannableString("100%还原真实考试场景");
        tvOne.setMovementMethod(LinkMovementMethod.getInstance());
        // Highlight colour 0 is fully transparent, so no highlight is drawn when the text is
        // touched.
        tvOne.setHighlightColor(0);
        s.setSpan(getRedSpan(), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOne.setText(s);
        // mParam1 (and mParam2 when mParam1 is "1") picks a fixed description; any other value
        // falls to the last branch, which shows the same text as "2".
        if (mParam1.equals("1")){
            if(mParam2.equals("1")){
                // Each yellow span covers one number. "试卷分数：" fills indices 0 to 4, so 5 to 8
                // marks "100"; "分。乐理" fills 8 to 11, so 12 to 14 marks "40".
                SpannableString s1 = new SpannableString("试卷分数：100分。乐理40分，音乐常识40分，视唱模唱20分答题总量：45题 答题时间：60分钟");
                tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
                tvTwo.setHighlightColor(0);
                s1.setSpan(getYellowSpan(), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 12, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 20, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 28, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 36, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 45, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTwo.setText(s1);
            }else {
                // Same sentence with different counts; the offsets are reused unchanged because
                // each swapped number (44, 36, 43) has the same length as the one it replaces.
                SpannableString s1 = new SpannableString("试卷分数：100分。乐理44分，音乐常识36分，视唱模唱20分答题总量：43题 答题时间：60分钟");
                tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
                tvTwo.setHighlightColor(0);
                s1.setSpan(getYellowSpan(), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 12, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 20, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 28, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 36, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s1.setSpan(getYellowSpan(), 45, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTwo.setText(s1);
            }
        }else if(mParam1.equals("2")){
            // 13 to 15 covers the space plus "4" after "每题各", and 22 to 24 covers "25".
            SpannableString s1 = new SpannableString("试卷分数：100分。每题各 4分。答题总量：25题。");
            tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
            tvTwo.setHighlightColor(0);
            s1.setSpan(getYellowSpan(), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTwo.setText(s1);
        }else if(mParam1.equals("3")){
            // Three-character spans such as 13 to 16 include the space before a two-digit count,
            // while 40 to 41 marks the single digit "4" of the question total.
            SpannableString s1 = new SpannableString("试卷分数：100分。选择题 40道，每题各 2分。视唱模唱各 10分。答题总量：4题 答题时间：60分钟");
            tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
            tvTwo.setHighlightColor(0);
            s1.setSpan(getYellowSpan(), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 13, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 21, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 30, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 40, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 48, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTwo.setText(s1);
        }else if(mParam1.equals("6")){
            // The total is 200 here, so 5 to 8 still covers three digits, while 13 to 17 and 23 to
            // 27 cover each space-prefixed "100".
            SpannableString s1 = new SpannableString("试卷分数：200分。乐理题 100分。 听辨题 100分");
            tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
            tvTwo.setHighlightColor(0);
            s1.setSpan(getYellowSpan(), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTwo.setText(s1);
        }else {
            SpannableString s1 = new SpannableString("试卷分数：100分。每题各 4分。答题总量：25题。");
            tvTwo.setMovementMethod(LinkMovementMethod.getInstance());
            tvTwo.setHighlightColor(0);
            s1.setSpan(getYellowSpan(), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(getYellowSpan(), 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTwo.setText(s1);
        }
    }

    /**
     * A new span object is made per call because setting the same span instance again on a
     * Spannable moves it instead of adding a second highlight.
     */
    private ForegroundColorSpan getRedSpan() {
        return new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_red));
    }

    private ForegroundColorSpan getYellowSpan() {
        return new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_yellow));
    }

    private void initListeners() {
        // Without a network connection only a toast is shown and no permission or paper request is
        // made.
        tvExamination.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()){
                    andPermission();
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * Success callback: the returned data is not read; only the college and rank ids are passed on
     * to EquipmentActivity.
     */
    @Override
    public void showRealQuestion(RealQuestionBean.DataBeanX dataBeanX) {
        Intent intent = new Intent(getActivity(), EquipmentActivity.class);
        intent.putExtra("college_id",mParam1);
        intent.putExtra("rank_id",mParam2);
        startActivity(intent);
    }

    /**
     * Unauthorised callback: opens LoginActivity, then writes an entry through SpUtil.
     */
    @Override
    public void show401() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        SpUtil.getInstance(getActivity()).putString("","");
    }

    /**
     * Payment-required callback: opens the member centre with flag "1" and the same college and
     * rank ids.
     */
    @Override
    public void showGoPay() {
        Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
        intent.putExtra("flag","1");
        intent.putExtra("college_id",mParam1);
        intent.putExtra("rank_id",mParam2);
        startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_real_train;
    }

    /**
     * Requests audio-settings, recording and external-storage permissions in one call. The
     * Consumer receives a single Boolean for the request; only true makes the presenter fetch the
     * paper (with 1 as its third argument), and false opens the settings prompt.
     */
    private void andPermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) throws Exception {
                        if (grant) { //同意后调转到你的下一个界面
                            realQuestionPresenter.getRealQuestion(mParam1,mParam2,1);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * The positive button opens this app's system details page, addressed by a "package" URI built
     * from the app's package name, where permissions can be granted by hand; the negative button
     * or a back press only closes the dialog.
     */
    public void showAlert(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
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
}
