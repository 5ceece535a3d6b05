/*
 * Lets a candidate pick one exam image or video from the gallery, upload it to Qiniu cloud
 * storage, preview it and then submit its address. The type, title, name and card number arrive as
 * intent extras. The type sets the labels and decides whether the gallery opens for pictures or
 * videos. The flow runs: tap, runtime permission request, gallery, onActivityResult, upload. The
 * upload callbacks update the progress panel, the preview, and the shared path and isUploading
 * fields. Submit sends path through the presenter, and its success callback shows a popup whose
 * confirm button closes the screen with result code 1024.
 */
package com.belbelor.music.view.activity.me.yun;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.belbelor.music.R;
import com.belbelor.music.iView.me.yun.YunSubmitIView;
import com.belbelor.music.presenter.me.yun.YunSubmitPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.PictureFileUtil;
import com.belbelor.music.utils.QiniuYunUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.base.BaseActivity;
import com.belbelor.music.view.widget.XCRoundRectImageView;
import com.belbelor.music.view.widget.YunOutPopup;

import io.reactivex.functions.Consumer;

import java.util.List;

public class YunExaminationOneActivity extends BaseActivity implements YunSubmitIView {
    private TextView actionbar_title;
    private TextView tvName;
    private TextView tvCardNumber;
    private TextView tvGo;
    private View view_back_icon;
    /**
     * Both the image gallery and the video gallery use this request code, so onActivityResult
     * handles either pick through this one check.
     */
    private static  int REQUEST_CODE_OPEN_VIDEO = 1;
    private LinearLayout ll_upload;
    private ProgressBar mprogress;
    private TextView tv_upload;
    /**
     * Holds the uploaded file's address after a successful upload and is cleared to empty by
     * delete. Submit refuses to run while it is empty.
     */
    private String path ="";
    private YunSubmitPresenter yunSubmitPresenter;
    private TextView tvSubmit;
    private FrameLayout fmShow;
    private XCRoundRectImageView imageVideo;
    private ImageView ivStart;
    private ImageView ivDeleteImg;
    /**
     * Set to true by every progress callback and back to false on success or failure. While it is
     * true, new picks, delete and play are refused with a toast.
     */
    private boolean isUploading = false;
    private FrameLayout rlGo;
    private TextView tv;
    private String name;
    private String  card;
    private String type;//类型：image,video
    private String  title ;//标题
    private RelativeLayout rlClick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_examination_one);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        card = getIntent().getStringExtra("card");
        initViews();
        initListeners();
        yunSubmitPresenter = new YunSubmitPresenter();
        yunSubmitPresenter.attachView(this);
    }

    private void initViews() {
        view_back_icon = findViewById(R.id.view_back_icon);
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCardNumber = (TextView) findViewById(R.id.tvCardNumber);
        tv = (TextView) findViewById(R.id.tv);
        rlGo = (FrameLayout) findViewById(R.id.rlGo);
        tvGo = (TextView) findViewById(R.id.tvGo);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        fmShow = (FrameLayout) findViewById(R.id.fmShow);
        imageVideo = (XCRoundRectImageView) findViewById(R.id.imageVideo);
        ivStart = (ImageView) findViewById(R.id.ivStart);
        ivDeleteImg = (ImageView) findViewById(R.id.ivDeleteImg);
        ll_upload = (LinearLayout)findViewById(R.id.ll_upload);
        mprogress = (ProgressBar)findViewById(R.id.progress);
        tv_upload = (TextView)findViewById(R.id.tv_upload);
        rlClick = (RelativeLayout) findViewById(R.id.rlClick);
        // A type other than image or video keeps the layout's default texts, and andPermission
        // then opens no gallery.
        if(type.equals("image")) {
            tv.setText("上传考试图片");
            tvSubmit.setText("上传图片");
        }else if (type.equals("video")){
            tv.setText("上传考试视频");
            tvSubmit.setText("上传视频");
        }
        actionbar_title.setText(title);
        tvName.setText(name);
        tvCardNumber.setText(card);
    }

    private void initListeners() {
        view_back_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        // rlGo and tvGo handle taps the same way. Offline shows the network toast, a running
        // upload shows a wait toast, and otherwise permissions are requested and the gallery
        // opens.
        rlGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Mutils.isNetworkAvailable()) {
                    if (isUploading){
                        ToastUtils.show("视频正在上传中，请耐心等待");
                    }else {
                        andPermission();
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });

        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Mutils.isNetworkAvailable()) {
                    if (isUploading){
                        ToastUtils.show("视频正在上传中，请耐心等待");
                    }else {
                        andPermission();
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });

        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(Mutils.isNetworkAvailable()) {
                    // Submit is blocked until a successful upload has set path.
                    if (path.equals("")){
                        ToastUtils.show("请上传作品");
                    }else {
                        // Only the uploaded path carries data; the first three arguments are
                        // passed empty.
                        yunSubmitPresenter.submit("","","",path);
                    }
                }else {
                    ToastUtils.show(getResources().getString(R.string.net_work));
                }
            }
        });
    }

    /**
     * 申请相机和存储权限，通过后打开相册选择视频或图片，否则提示去设置中授权
     */
    private void andPermission(){
        // RxPermissions emits a single Boolean for the three permissions, and it is true only when
        // all of them are granted. Denying any one leads to the settings prompt instead of the
        // gallery.
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean permission) throws Exception {
                        if (permission) {
                            if(type.equals("video")) {
                                PictureFileUtil.openGalleryVideo(YunExaminationOneActivity.this,REQUEST_CODE_OPEN_VIDEO);
                            }else if (type.equals("image")){
                                //图片
                                PictureFileUtil.openGalleryPicture(YunExaminationOneActivity.this,REQUEST_CODE_OPEN_VIDEO);
                            }

                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * The positive button opens this app's system details page so the user can grant the
     * permissions by hand. Cancel, or a tap outside since the dialog is cancelable, just closes
     * it.
     */
    public void showAlert(String message){
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    //选择完成，上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a different result code and is ignored, so no upload starts.
        if(resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_OPEN_VIDEO){
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                uploadAvatar(result);
            }
        }
    }

    /**
     * Shows the progress panel and uploads only the first selected item's local path. The listener
     * is attached right after the upload call, and its callbacks update the panel, the preview and
     * the shared fields.
     */
    private void uploadAvatar(List<LocalMedia> result) {
        ll_upload.setVisibility(View.VISIBLE);
        QiniuYunUtil qiniuYunUtil = new QiniuYunUtil();
        qiniuYunUtil.upLoadFileToQiNiu(this,0,1,result.get(0).getPath());
        qiniuYunUtil.setQiniuUtilI(new QiniuYunUtil.QiniuUtilI() {
            @Override
            public void succeed(boolean isSuccess, int position, String picture) {
                // On success the preview frame shows the uploaded file and the pick area is
                // hidden. A callback with isSuccess false changes nothing here.
                if (isSuccess){
                    tv_upload.setText("上传成功");
                    isUploading = false;
                    ll_upload.setVisibility(View.GONE);
                    fmShow.setVisibility(View.VISIBLE);
                    rlClick.setVisibility(View.GONE);
                    Glide.with(YunExaminationOneActivity.this).load(picture).into(imageVideo);
                    // path is what submit sends and what the play button hands to
                    // FullVideoActivity.
                    path = picture;
                    // Delete makes no request for the uploaded file. It only clears path and shows
                    // the pick area again, so submit is blocked until a new upload succeeds.
                    ivDeleteImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isUploading){
                                ToastUtils.show("视频上传中,请耐心登录");
                            }else {
                                // Puts back the panel text that the success callback changed to
                                // its done state.
                                tv_upload.setText("上传中");
                                rlClick.setVisibility(View.VISIBLE);
                                fmShow.setVisibility(View.GONE);
                                path = "";
                            }
                        }
                    });

                    ivStart.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (isUploading){
                                ToastUtils.show("视频上传中,请耐心登录");
                            }else {
                                // FullVideoActivity reads the address from the "label" extra.
                                Intent intent = new Intent(YunExaminationOneActivity.this, FullVideoActivity.class);
                                intent.putExtra("label",path);
                                startActivity(intent);
                            }
                        }
                    });

                }
            }
            @Override
            public void failure() {
                // Clearing the flag first lets the user pick and upload again straight away,
                // whatever the network state.
                isUploading = false;
                if(Mutils.isNetworkAvailable()) {
                    // When online, a failure shows a failure text in the panel and hides the
                    // progress bar. After 2000 ms the panel is hidden again and the bar is
                    // restored for the next try. When offline, only a toast is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_upload.setText("上传失败，请稍后再试");
                        }
                    });

                    ll_upload.setVisibility(View.VISIBLE);
                    mprogress.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            ll_upload.setVisibility(View.GONE);
                            mprogress.setVisibility(View.VISIBLE);
                        }
                    }, 2000);//2秒后执行Runnable中的run方法
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("请检查网络状态");
                        }
                    });
                }
            }
            @Override
            public void progress(int position,int progress) {
                // Each progress report also marks an upload as running and keeps the progress
                // panel and the preview frame visible.
                mprogress.setProgress(progress);
                ll_upload.setVisibility(View.VISIBLE);
                isUploading = true;
                fmShow.setVisibility(View.VISIBLE);
            }
        });
    }



    @Override
    public void showYunSubmit() {
        // The presenter calls this once submit succeeds.
        showFinishResult();
    }

    /**
     * 提交成功弹框
     */
    private void showFinishResult() {
        final YunOutPopup yunOutPopup = new YunOutPopup(this);
        yunOutPopup.setPopupWindowFullScreen(true);
        // Touches outside the popup are ignored, so the user has to answer inside it.
        yunOutPopup.setDismissWhenTouchOutside(false);
        yunOutPopup.showPopupWindow();
        yunOutPopup.setModeListener(new YunOutPopup.IModeSelection() {
            @Override
            public void getMode(int mode) {
                // Only mode 1 is handled here: it closes the popup, returns result code 1024 to
                // the caller and finishes the screen. Other modes are ignored by this listener.
                if(mode ==1){
                    yunOutPopup.dismiss();
                    setResult(1024);
                    finish();
                }
            }
        });
    }
}
