/*
 * Builds the profile page: it finds the views, wires the click handlers, and asks
 * UserInfoPresenter for the user's profile. The page is then redrawn from that profile, or reset
 * to a logged-out state with member rows hidden when noLogin is called. Most handlers first
 * require a network connection and then a stored login value before they open another screen; the
 * clock-in, agent and teaching-material entries also request storage permissions through
 * RxPermissions. WeChat binding runs as a chain: a SendAuth request, an ACTION_BIND broadcast
 * carrying openid and token, a Handler that saves them and fetches the WeChat profile, a bind
 * request, and a profile reload on success.
 */
package com.belbelor.music.view.fragment.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.permissions.RxPermissions;
import com.belbelor.music.R;
import com.belbelor.music.app.MyApplication;
import com.belbelor.music.bean.WeChatUserInfoBean;
import com.belbelor.music.bean.home.UserInfoBean;
import com.belbelor.music.iView.home.UserInfoIView;
import com.belbelor.music.iView.wechat.BindWeChatIView;
import com.belbelor.music.iView.wechat.UserInfoWeChatIView;
import com.belbelor.music.presenter.home.UserInfoPresenter;
import com.belbelor.music.presenter.wechat.BindWeChatPresenter;
import com.belbelor.music.presenter.wechat.UserInfoWeChatPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.home.ClockInActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.me.MemberCenterActivity;
import com.belbelor.music.view.activity.me.MyPointsActivity;
import com.belbelor.music.view.activity.me.MyStudentActivity;
import com.belbelor.music.view.activity.me.SettingActivity;
import com.belbelor.music.view.activity.me.UserInfoActivity;
import com.belbelor.music.view.activity.me.yun.YunLoginActivity;
import com.belbelor.music.view.activity.web.H5DaiLiActivity;
import com.belbelor.music.view.activity.web.H5JiaoFuActivity;
import com.belbelor.music.view.fragment.base.BaseFragment;
import com.belbelor.music.view.widget.NiceImageView;
import com.belbelor.music.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.functions.Consumer;

/**
 * 我的页面
 */
public class MeFragment extends BaseFragment implements UserInfoIView, UserInfoWeChatIView, BindWeChatIView {
    /**
     * Bundle keys under which newInstance stores its two strings and initAllMembersView reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in initAllMembersView; no other code in this class reads mParam1
     * or mParam2.
     */
    private String mParam1;
    private String mParam2;

    private RelativeLayout rlUserInfo;//用户信息
    private RelativeLayout rlSetting;//设置
    private RelativeLayout rlMyStudent;//我的学生

    private RelativeLayout rlDaiLi;//蝌蚪代理
    private RelativeLayout rlJiaoFu;//教辅资料

    /**
     * Two entry images that behave the same: after the network and login checks, both open
     * MemberCenterActivity with the same flag extra.
     */
    private ImageView ivVip, ivVip1;
    private LinearLayout llBind;
    /**
     * Shown by showUserInfo and hidden by noLogin; this class sets no click handler on it.
     */
    private LinearLayout llTeacher;
    private TextView tvBind;

    private NiceImageView ivImage;
    private TextView tvName;
    private RelativeLayout rlYun;
    /**
     * Five level icons. showUserInfo colours icon N when the college list holds an entry whose
     * college_id is N.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;

    private RelativeLayout rlDaka;
    private LinearLayout llJiFen;
    private TextView tvMeJiFen;

    /**
     * Each presenter is attached in initView and answers through this fragment's view interfaces.
     * Profile results arrive in showUserInfo(UserInfoBean.DataBean) or noLogin, the WeChat profile
     * in showUserInfo(WeChatUserInfoBean), and the bind result in showBindWeChatResult.
     */
    private UserInfoPresenter userInfoPresenter;
    private UserInfoWeChatPresenter userInfoWeChatPresenter;
    private BindWeChatPresenter bindWeChatPresenter;//绑定微信

    /**
     * Latest profile from showUserInfo. It is null until the first answer arrives, which is why
     * the points handler checks it before reading points.
     */
    private UserInfoBean.DataBean bean;//用户信息bean

    /**
     * Registered in initView, then unregistered and set to null in onDestroy; the null guard there
     * means the unregister runs at most once.
     */
    private WxGetOpenidBroadcast mBroadcast;//获取微信openid广播
    /**
     * Copied from the profile's bind flag in showUserInfo. While it is true, the bind row only
     * shows a toast and no WeChat request is sent; it starts as false, so a tap before any profile
     * loads starts the request.
     */
    private boolean isBindWeChat = false;//是否绑定微信

    /**
     * Puts both strings into the argument Bundle rather than into fields, because the framework
     * restores a fragment's arguments when it re-creates the fragment.
     */
    public static MeFragment newInstance(String param1, String param2) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Arguments are null when the fragment was created without newInstance; the two fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Looks up every view first, because initListeners attaches handlers to these fields and a
     * field left null would throw there. It then registers the WeChat receiver and creates and
     * attaches the three presenters.
     */
    @Override
    protected void initView(View view) {
        rlSetting = view.findViewById(R.id.rlSetting);
        ivVip = view.findViewById(R.id.ivVip);
        ivVip1 = view.findViewById(R.id.ivVip1);

        llTeacher = view.findViewById(R.id.llTeacher);

        rlDaiLi = view.findViewById(R.id.rlDaiLi);
        rlJiaoFu = view.findViewById(R.id.rlJiaoFu);

        rlMyStudent = view.findViewById(R.id.rlMyStudent);
        rlUserInfo = view.findViewById(R.id.rlUserInfo);

        rlDaka = view.findViewById(R.id.rlDaka);
        llJiFen = view.findViewById(R.id.llJiFen);
        tvMeJiFen = view.findViewById(R.id.tvMeJiFen);

        llBind = view.findViewById(R.id.llBind);
        tvBind = view.findViewById(R.id.tvBind);

        ivImage = view.findViewById(R.id.ivImage);
        tvName = view.findViewById(R.id.tvName);
        rlYun = view.findViewById(R.id.rlYun);

        iv1 = view.findViewById(R.id.iv1);
        iv2 = view.findViewById(R.id.iv2);
        iv3 = view.findViewById(R.id.iv3);
        iv4 = view.findViewById(R.id.iv4);
        iv5 = view.findViewById(R.id.iv5);

        // Must come after the lookups above, since each listener is set on a field assigned there.
        initListeners();

        mBroadcast = new WxGetOpenidBroadcast();
        IntentFilter wxOpenidFilter = new IntentFilter(WXEntryActivity.ACTION_BIND);
        // From API 33 (TIRAMISU) the runtime receiver is registered with RECEIVER_NOT_EXPORTED, so
        // broadcasts from other apps do not reach it; older versions lack that flag and use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mBroadcast, wxOpenidFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcast, wxOpenidFilter);
        }

        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);

        // The first profile load starts here, and onResume requests the profile again each time
        // the page resumes.
        userInfoPresenter.getUserInfo();

        // Created now but first used in mHandler, once a broadcast has delivered an openid and
        // token.
        userInfoWeChatPresenter = new UserInfoWeChatPresenter();
        userInfoWeChatPresenter.attachView(this);

        bindWeChatPresenter = new BindWeChatPresenter();//绑定微信
        bindWeChatPresenter.attachView(this);
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        //用户信息
        rlUserInfo.setOnClickListener(new NoDoubleClickListener() {
            // Pattern shared by most rows below: with no network it shows a toast; when the SpUtil
            // read comes back empty it opens LoginActivity; otherwise it opens the row's own
            // screen.
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    // noLogin writes an empty string to the same SpUtil key that is read here, so
                    // after a logout this check leads to LoginActivity.
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        //开通会员
        ivVip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                        intent.putExtra("flag", "2");
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //开通会员
        ivVip1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                        intent.putExtra("flag", "2");
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //设置
        rlSetting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Settings is the only row here that checks the network but not the login value.
                if (Mutils.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //我的学生
        rlMyStudent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyStudentActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //用户信息
        tvName.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //用户信息
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //蝌蚪云
        rlYun.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), YunLoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //教辅资料
        rlJiaoFu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // A login is already confirmed here; 2 selects the teaching-material page
                        // in andPermission(int).
                        andPermission(2);
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //蝌蚪代理
        rlDaiLi.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // 1 selects the agent page in andPermission(int).
                        andPermission(1);
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //绑定第三方
        llBind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (isBindWeChat) {//微信已绑定
                        ToastUtils.show("微信已绑定");
                        return;
                    }
                    // Stops early with a message when the WeChat client is missing, so no request
                    // is built.
                    if (!MyApplication.mWxApi.isWXAppInstalled()) {
                        ToastUtils.show("您还没有安装微信客户端");
                        return;
                    }
                    // The snsapi_userinfo scope asks for a token that can read the user's WeChat
                    // profile. sendReq returns nothing useful here; this fragment learns the
                    // result only from the ACTION_BIND broadcast that WxGetOpenidBroadcast
                    // receives.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "2";
                    MyApplication.mWxApi.sendReq(req);
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //每日打卡
        rlDaka.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The no-argument andPermission opens the clock-in screen once storage
                        // access is granted.
                        andPermission();
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //积分
        llJiFen.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (Mutils.isNetworkAvailable()) {
                    if (SpUtil.getInstance(getActivity()).getString("", "").equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyPointsActivity.class);
                        // Until the first profile arrives, bean is null, the extra is left out,
                        // and MyPointsActivity is started without a point value.
                        if (bean != null) {
                            intent.putExtra("point", bean.getPoints());
                        }
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //等级
        iv1.setOnClickListener(new NoDoubleClickListener() {
            // Level icons open nothing. With no network a tap shows a toast; otherwise a tap has
            // no effect. iv2 to iv5 below work the same way.
            @Override
            protected void onNoDoubleClick(View view) {
                if (!Mutils.isNetworkAvailable()) {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //等级
        iv2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (!Mutils.isNetworkAvailable()) {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //等级
        iv3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (!Mutils.isNetworkAvailable()) {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //等级
        iv4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (!Mutils.isNetworkAvailable()) {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
        //等级
        iv5.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (!Mutils.isNetworkAvailable()) {
                    ToastUtils.show("请检查您的网咯设置");
                }
            }
        });
    }

    private void getState(int collegeId) {
        for (int i = 0; i < bean.getCollege().size(); i++) {
            if (bean.getCollege().get(i).getCollege_id() !=
                    collegeId) {
                Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                intent.putExtra("flag", "2");
                startActivity(intent);
            }
        }
    }

    /**
     * 请求权限
     */
    private void andPermission() {
        // RxPermissions emits one Boolean for the whole request, true only when both storage
        // permissions are granted. A false result opens showAlert, which can lead to the system
        // settings page.
        new
                RxPermissions(getActivity()).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(getActivity(), ClockInActivity.class);
                            startActivity(intent);
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * Reloads the profile on every resume, so the page shows the server's current data each time
     * it returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        userInfoPresenter.getUserInfo();
    }

    /**
     * Caches the profile in bean, then redraws the page from it: level icons, bind label, role
     * rows, avatar, nickname and points. Last, it saves avatar and nickname into SpUtil.
     */
    @Override
    public void showUserInfo(UserInfoBean.DataBean dataBean) {
        bean = dataBean;
        // Shows again what noLogin hid; the role rules below pick the rows within.
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.VISIBLE);
        iv3.setVisibility(View.VISIBLE);
        iv4.setVisibility(View.VISIBLE);
        iv5.setVisibility(View.VISIBLE);
        llJiFen.setVisibility(View.VISIBLE);
        llTeacher.setVisibility(View.VISIBLE);
        llBind.setVisibility(View.VISIBLE);
        rlYun.setVisibility(View.VISIBLE);
        // An empty college list greys all five icons. A non-empty list only colours icons whose id
        // appears, and ids outside 1 to 5 match nothing. For example, ids [1, 3] colour iv1 and
        // iv3 and leave iv2, iv4 and iv5 with whatever image they already had.
        if (dataBean.getCollege().size() == 0) {
            iv1.setImageResource(R.mipmap.one_gray_icon);
            iv2.setImageResource(R.mipmap.two_gray_icon);
            iv3.setImageResource(R.mipmap.three_gray_icon);
            iv4.setImageResource(R.mipmap.four_gray_icon);
            iv5.setImageResource(R.mipmap.five_gray_icon);
        } else {
            for (int i = 0; i < dataBean.getCollege().size(); i++) {
                if (dataBean.getCollege().get(i).getCollege_id() == 1) {
                    iv1.setImageResource(R.mipmap.one_color_icon);
                }
                if (dataBean.getCollege().get(i).getCollege_id() == 2) {
                    iv2.setImageResource(R.mipmap.two_color_icon);
                }
                if (dataBean.getCollege().get(i).getCollege_id() == 3) {
                    iv3.setImageResource(R.mipmap.three_color_icon);
                }
                if (dataBean.getCollege().get(i).getCollege_id() == 4) {
                    iv4.setImageResource(R.mipmap.four_color_icon);
                }
                if (dataBean.getCollege().get(i).getCollege_id() == 5) {
                    iv5.setImageResource(R.mipmap.five_color_icon);
                }
            }
        }

        // Kept in a field so the bind row can refuse a repeat bind without another request.
        isBindWeChat = dataBean.isBind_wxapp();
        if (dataBean.isBind_wxapp()) {
            tvBind.setText("已绑定");
            tvBind.setTextColor(getResources().getColor(R.color.colorMain));
        } else {
            tvBind.setText("未绑定");
            tvBind.setTextColor(getResources().getColor(R.color.color_33));
        }

        // Role is matched with contains, so any role text holding the character 2 (for example "2"
        // or "1,2") hides the user-info row and shows the student and material rows, plus the
        // agent row when allowed. Every other role gets the reverse, with agent and material
        // hidden.
        if (dataBean.getRole().contains("2")) {
            rlUserInfo.setVisibility(View.GONE);
            rlMyStudent.setVisibility(View.VISIBLE);

            rlJiaoFu.setVisibility(View.VISIBLE);
            // Only is_agent equal to 1 shows the agent row; any other value hides it.
            if (dataBean.getIs_agent() == 1) {
                rlDaiLi.setVisibility(View.VISIBLE);
            } else {
                rlDaiLi.setVisibility(View.GONE);
            }
        } else {
            rlMyStudent.setVisibility(View.GONE);
            rlUserInfo.setVisibility(View.VISIBLE);

            rlDaiLi.setVisibility(View.GONE);
            rlJiaoFu.setVisibility(View.GONE);
        }
        //头像
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon)
                .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        // An empty avatar loads the bundled app icon directly; otherwise the URL is loaded. The
        // options use the app icon as both placeholder and error image, so a failed download still
        // shows it. DiskCacheStrategy.ALL caches the downloaded data and the transformed image.
        if (dataBean.getAvatar().equals("")) {
            Glide.with(this)
                    .load(R.mipmap.app_icon)
                    .apply(options)
                    .into(ivImage);
        } else {
            Glide.with(this)
                    .load(dataBean.getAvatar())
                    .apply(options)
                    .into(ivImage);
        }
        //昵称
        if (dataBean.getNickname().equals("")) {
            // An empty nickname is shown as a fixed display name, yet the empty value itself is
            // what gets saved to SpUtil below.
            tvName.setText("蝌蚪音基会员");
        } else {
            tvName.setText(dataBean.getNickname());
        }
        // Concatenation puts the suffix after the number, so points of 120 display as 120积分.
        tvMeJiFen.setText(dataBean.getPoints() + "积分");
        //保存头像
        SpUtil.getInstance(getActivity()).putString("user_avatar", dataBean.getAvatar());
        //保存昵称
        SpUtil.getInstance(getActivity()).putString("user_nickname", dataBean.getNickname());
    }

    /**
     * Resets the page to logged out. It shows the app icon and a login prompt, and hides the level
     * icons, points, profile, student, teacher, bind, agent and cloud rows; showUserInfo turns
     * these back on. rlSetting, rlDaka and rlJiaoFu keep their current visibility.
     */
    @Override
    public void noLogin() {
        //头像
        Glide.with(this)
                .load(R.mipmap.app_icon)
                .into(ivImage);
        tvName.setText("请登录");

        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv4.setVisibility(View.GONE);
        iv5.setVisibility(View.GONE);

        llJiFen.setVisibility(View.GONE);

        rlUserInfo.setVisibility(View.GONE);
        rlMyStudent.setVisibility(View.GONE);
        llTeacher.setVisibility(View.GONE);

        llBind.setVisibility(View.GONE);
        rlDaiLi.setVisibility(View.GONE);
        rlYun.setVisibility(View.GONE);

        // Writes an empty string under the key the click handlers read, so their login check sends
        // the user to LoginActivity.
        SpUtil.getInstance(getActivity()).putString("", "");
    }

    /**
     * 请求权限
     */
    private void andPermission(final int flag) {
        // Same permission request as the no-argument version, but the flag picks the page: 1 opens
        // H5DaiLiActivity, 2 opens H5JiaoFuActivity. Any other value opens nothing even when
        // permission is granted. The title extra is passed to the opened page.
        new
                RxPermissions(getActivity()).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (flag == 1) {
                                Intent intent = new Intent(getActivity(), H5DaiLiActivity.class);
                                intent.putExtra("title", "蝌蚪代理");
                                startActivity(intent);
                            } else if (flag == 2) {
                                Intent intent = new Intent(getActivity(), H5JiaoFuActivity.class);
                                intent.putExtra("title", "教辅材料");
                                startActivity(intent);
                            }
                        } else {
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * Shown after a denied permission. 去授权 opens the system app-details settings screen for this
     * package, addressed by a package: Uri, where the user can grant access by hand; 取消 only
     * dismisses. setCancelable(true) also lets the back key close the dialog.
     */
    public void showAlert(String mess) {
        new AlertDialog.Builder(getActivity()).setMessage(mess)
                .setPositiveButton("去授权", new
                        DialogInterface.OnClickListener() {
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
                .setCancelable(true).show();
    }

    /**
     * 获取openid
     */
    public class WxGetOpenidBroadcast extends BroadcastReceiver {
        /**
         * Runs on the main thread, since the receiver is registered without a Handler. It touches
         * no views itself: it copies the openid and token into a Message for mHandler, which saves
         * them and starts the request.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The variable named action holds the openid extra, not the intent's action string.
            String action = intent.getExtras().getString("wx_openid");
            String access_token = intent.getExtras().getString("access_token");

            Message message = Message.obtain();
            // what = 1 is the only case handleMessage acts on; messages with any other value are
            // ignored.
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("wxOpenid", action);
            bundle.putString("access_token", access_token);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Saves openid and token to SpUtil before asking for the WeChat profile. Any
                    // exception thrown while saving or starting the request is printed and the
                    // message is dropped.
                    try {
                        String wxOpenid = msg.getData().getString("wxOpenid");
                        String access_token = msg.getData().getString("access_token");
                        SpUtil.getInstance(getActivity()).putString("wx_openid", wxOpenid);
                        SpUtil.getInstance(getActivity()).putString("access_token", access_token);
                        userInfoWeChatPresenter.getUserInfo(wxOpenid, access_token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Second step of binding: the WeChat profile fetched for the saved openid is passed field by
     * field to BindWeChatPresenter, whose success reaches showBindWeChatResult.
     */
    @Override
    public void showUserInfo(WeChatUserInfoBean weChatUserInfoBean) {
        bindWeChatPresenter.bindWeChat(weChatUserInfoBean.getOpenid(),
                weChatUserInfoBean.getUnionid(),
                weChatUserInfoBean.getNickname(),
                weChatUserInfoBean.getCountry(),
                weChatUserInfoBean.getLanguage(),
                weChatUserInfoBean.getProvince(),
                weChatUserInfoBean.getCity(),
                weChatUserInfoBean.getHeadimgurl(),
                weChatUserInfoBean.getSex()
        );//绑定微信
    }

    /**
     * Last step of binding. The profile is fetched again, and showUserInfo then sets isBindWeChat
     * and the bind label from the server's answer rather than assuming success here.
     */
    @Override
    public void showBindWeChatResult() {
        ToastUtils.show("绑定微信成功");
        userInfoPresenter.getUserInfo();
    }

    /**
     * Layout for this page; every id that initView looks up must exist in it.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_me;
    }

    /**
     * Unregisters from the activity that registered the receiver in initView, then clears
     * mBroadcast so the block cannot run twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            getActivity().unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    }
}
