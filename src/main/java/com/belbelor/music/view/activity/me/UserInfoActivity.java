/*
 * Profile screen that shows avatar, nickname, gender and birthday. The data is loaded by
 * UserInfoPresenter at startup and reloaded after each successful edit. Each editable row first
 * checks the network, then a value read through SpUtil; if that value is empty, the login screen
 * is opened instead of the editor. Nickname editing goes through NickNameActivity and
 * onActivityResult. Gender and birthday go through dialogs, and the avatar goes through a
 * permission request, the gallery picker and an upload helper. The last three end in
 * UpdateUserInfoPresenter.updateUserInfo with a numeric selector and a value, and its showResult
 * triggers getUserInfo again.
 */
package com.belbelor.music.view.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.belbelor.music.R;
import com.belbelor.music.bean.home.UserInfoBean;
import com.belbelor.music.iView.home.UserInfoIView;
import com.belbelor.music.iView.login.RegisterIView;
import com.belbelor.music.presenter.home.UserInfoPresenter;
import com.belbelor.music.presenter.me.UpdateUserInfoPresenter;
import com.belbelor.music.utils.DateUtils;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.PictureFileUtil;
import com.belbelor.music.utils.QiniuUploadMoreUtil;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.widget.GenderDialog;
import com.belbelor.music.view.widget.NiceImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息页面
 */

public class UserInfoActivity extends BaseActivity implements UserInfoIView, RegisterIView {
    private TextView  actionbar_title,tvNickName,tvGender,tvBirthday;
    private View view_back_icon;
    private NiceImageView ivImage;
    private RelativeLayout llNickName,llNickGender,llBirth;
    private ImageView  ivIcon;
    /**
     * Labels offered by GenderDialog; the callback compares the chosen label against these same
     * two strings to pick code "1" or "2", so they must match exactly.
     */
    private List<String> listGender;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Write-side presenter; this activity implements RegisterIView so that presenter can report
     * success (showResult) or an unauthorized reply (show401).
     */
    private UpdateUserInfoPresenter updateUserInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initViews();
        initListeners();
        initData();
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        // Loading starts right after attach, so showUserInfo fills the views once the first
        // response arrives.
        userInfoPresenter.getUserInfo();
        updateUserInfoPresenter = new UpdateUserInfoPresenter();
        updateUserInfoPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("个人信息");
        ivImage = findViewById(R.id.ivImage);
        ivIcon = findViewById(R.id.ivIcon);
        llNickName = findViewById(R.id.llNickName);
        llNickGender = findViewById(R.id.llNickGender);
        tvNickName = findViewById(R.id.tvNickName);
        tvGender = findViewById(R.id.tvGender);
        llBirth = findViewById(R.id.llBirth);
        tvBirthday = findViewById(R.id.tvBirthday);
    }

    private void initData() {
        listGender = new ArrayList<>();
        listGender.add("男");
        listGender.add("女");
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Request code 100 is matched in onActivityResult together with result code 100 to trigger
        // a reload after the nickname changes.
        llNickName.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    if (SpUtil.getInstance(UserInfoActivity.this).getString("","").equals("")){
                        Intent intent5 = new Intent(UserInfoActivity.this, LoginActivity.class);
                        startActivity(intent5);
                    }else {
                        Intent intent1 = new Intent(UserInfoActivity.this, NickNameActivity.class);
                        startActivityForResult(intent1,100);
                    }
                }else {
                    ToastUtils.show("请检查您的网路设置");
                }

            }
        });
        llNickGender.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    if (SpUtil.getInstance(UserInfoActivity.this).getString("","").equals("")){
                        Intent intent5 = new Intent(UserInfoActivity.this, LoginActivity.class);
                        startActivity(intent5);
                    }else {
                        GenderDialog dialog = new GenderDialog(UserInfoActivity.this, R.style.Dialog_NoTitle, listGender, "性别");
                        dialog.initView(new GenderDialog.IModeSelection() {
                            @Override
                            public void getMode(String modle) {
                                // The label is shown immediately, before the server confirms; the
                                // later reload in showResult overwrites it with the stored value.
                                tvGender.setText(modle);
                                //修改性别
                                if (modle.equals("男")){
                                    updateUserInfoPresenter.updateUserInfo(4,"1");
                                }else if (modle.equals("女")){
                                    updateUserInfoPresenter.updateUserInfo(4,"2");
                                }
                            }
                        });
                        dialog.show();
                    }
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        // Tapping the icon leads through andPermission to the gallery, and the picked image comes
        // back in onActivityResult under REQUEST_CODE_OPEN_IMAGE_ONE.
        ivIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    if (SpUtil.getInstance(UserInfoActivity.this).getString("","").equals("")){
                        Intent intent5 = new Intent(UserInfoActivity.this, LoginActivity.class);
                        startActivity(intent5);
                    }else {
                        //打开相册，选择头像
                        andPermission();
                    }
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        llBirth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    if (SpUtil.getInstance(UserInfoActivity.this).getString("","").equals("")){
                        Intent intent5 = new Intent(UserInfoActivity.this, LoginActivity.class);
                        startActivity(intent5);
                    }else {
                        showTime();
                    }
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    private void showTime() {
        // The wheel runs from 1940-1-1 (as parsed by DateUtils) up to the current moment, starts
        // at now and does not wrap around. The chosen milliseconds are formatted by Mutils.getDate
        // and sent with selector 3.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String text = Mutils.getDate(millseconds);
                        updateUserInfoPresenter.updateUserInfo(3,text);
                    }})
                .setThemeColor(getResources().getColor(R.color.color_6d))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_6d))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(13)
                .setTitleStringId("出生日期")
                .setCyclic(false)
                .setMinMillseconds(DateUtils.convertDateToLong("1940-1-1"))
                .setCurrentMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis())
                .build();
        // "hours_mins" is only the fragment tag under which the dialog is added to the support
        // fragment manager.
        mDialogAll.show(getSupportFragmentManager(), "hours_mins");
    }

    private void andPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single Boolean for the combined request, which is true only when
        // all three permissions are granted; if any is denied, the settings prompt is shown
        // instead of the gallery.
        rxPermissions.request("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // 已经申请权限
                    PictureFileUtil.openGalleryPicture(UserInfoActivity.this, REQUEST_CODE_OPEN_IMAGE_ONE);
                } else {
                    // 拒绝授权做一些提示
                    showAlert( "请点击【去授权】打开相应权限！");
                }
            }
        });
    }

    /**
     * The positive button opens this app's system details page, with the URI built from the
     * package name, so permissions can be granted by hand; the negative button only dismisses the
     * dialog.
     */
    public void showAlert(String tips) {
        new AlertDialog.Builder(this).setMessage(tips).setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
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
    public void showUserInfo(UserInfoBean.DataBean dataBean) {
        // While loading and on failure the placeholder icon is shown; an empty avatar string loads
        // the bundled app icon instead of a URL.
        RequestOptions options2 = new RequestOptions()
                .placeholder(R.mipmap.nomel_icon)
                .error(R.mipmap.nomel_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        //头像
        if (dataBean.getAvatar().equals("")){
            Glide.with(this)
                    .load(R.mipmap.app_icon)
                    .apply(options2)
                    .into(ivImage);
        }else {
            Glide.with(this)
                    .load(dataBean.getAvatar())
                    .apply(options2)
                    .into(ivImage);
        }
        //昵称
        if (dataBean.getNickname().equals("")){
            tvNickName.setText("蝌蚪音基会员");
        }else {
            tvNickName.setText(dataBean.getNickname());
        }
        //性别
        if (dataBean.getGender()==-1||dataBean.getGender()==0){
            tvGender.setText("不详");
        }else if (dataBean.getGender()==1){
            tvGender.setText("男");
        }else if (dataBean.getGender()==2){
            tvGender.setText("女");
        }

        //生日
        if (dataBean.getBirthday().equals("")){
            tvBirthday.setText("暂无");
        }else {
            tvBirthday.setText(dataBean.getBirthday());
        }
    }

    @Override
    public void noLogin() {

        // Unlike show401, this opens login and keeps this screen in the back stack.
        startActivity(new Intent(this,LoginActivity.class));
        //清除登录数据
        SpUtil.getInstance(this).putString("","");
    }

    @Override
    public void showResult() {
        // Every successful field update (avatar, birthday or gender) refetches the profile, so the
        // views end up showing the saved values.
        ToastUtils.show("修改成功");
        //修改成功
        userInfoPresenter.getUserInfo();
    }

    @Override
    public void show401() {
        //清除登录数据
        SpUtil.getInstance(this).putString("","");
        // This screen is closed without starting login, which differs from noLogin.
        finish();
    }

    /**
     * Request code for the gallery picker; it must differ from 100, which the nickname screen
     * uses.
     */
    private static int REQUEST_CODE_OPEN_IMAGE_ONE = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname branch needs both codes to be 100; a picker result arrives with RESULT_OK
        // (-1), falls through to the second branch and is then matched on request code 1.
        if (requestCode == 100&&resultCode==100){
            //获取最新的用户信息
            userInfoPresenter.getUserInfo();
        }else if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_OPEN_IMAGE_ONE) {
                // 图片选择结果回调
                List<LocalMedia> selectListpic = PictureSelector.obtainMultipleResult(data);
                if (selectListpic.size()==0){
                    ToastUtils.show("请选择本人照片");
                }else {
                    //上传照片至七牛
                    uploadAvatar(selectListpic.get(0).getPath());

                }

            }
        }
    }

    private void uploadAvatar(String path) {
        QiniuUploadMoreUtil qiniuUploadMoreUtil = new QiniuUploadMoreUtil();
        // Arguments 0 and 1 mark this as item 0 of a single-file upload of the chosen path; the
        // callback is registered right after the call.
        qiniuUploadMoreUtil.upLoadFileToQiNiu(this,0,1,path);
        qiniuUploadMoreUtil.setQiniuUtilI(new QiniuUploadMoreUtil.QiniuUtilI() {
            @Override
            public void succeed(final boolean ok, int index, final String name) {
                RequestOptions options2 = new RequestOptions()
                        .placeholder(R.mipmap.app_icon)
                        .error(R.mipmap.app_icon)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // On success the returned name is sent with selector 2 and also loaded straight
                // into ivImage, so the new avatar appears before the profile reload.
                if (ok){
                    //上传服务器
                    updateUserInfoPresenter.updateUserInfo(2,name);
                    Glide.with(UserInfoActivity.this)
                            .load(name)
                            .apply(options2)
                            .into(ivImage);
                }else {
                    // The toast is posted with runOnUiThread, so it is shown on the UI thread
                    // whichever thread delivers the callback; failure does the same.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtils.show("七牛上传失败");
                        }
                    });

                }

            }

            @Override
            public void failure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastUtils.show("七牛上传失败");
                    }
                });
            }

            @Override
            public void progress(int num, int total) {

            }
        });
    }
}
