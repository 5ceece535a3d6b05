/*
 * Home screen that fills a banner pager, a news list, a school list and a second list from four
 * presenters, each attached to this fragment as its view. Banner and news load once in initView;
 * the two lists reload on every onResume, and pull-to-refresh reloads the banner and the school
 * list. An empty entry is added to the front of the banner list so that page 0 becomes
 * BannerFragment's video page. The clock-in icon checks the network and a stored token, then asks
 * for storage permissions before opening ClockInActivity, or else offers a dialog that opens this
 * app's system settings.
 */
package com.belbelor.music.view.fragment.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belbelor.music.R;
import com.belbelor.music.adapter.base.BaseAdapter;
import com.belbelor.music.adapter.base.HomePagerAdapter;
import com.belbelor.music.adapter.home.GaoKaoListAdapter;
import com.belbelor.music.adapter.home.NewInfoAdapter;
import com.belbelor.music.adapter.home.RecommendedCoursesAdapter;
import com.belbelor.music.adapter.home.SchoolListAdapter;
import com.belbelor.music.bean.PushBean;
import com.belbelor.music.bean.home.BannerBean;
import com.belbelor.music.bean.home.HomeNewInfoBean;
import com.belbelor.music.bean.me.MemberCenterBean;
import com.belbelor.music.config.UrlConfig;
import com.belbelor.music.iView.home.BannerIView;
import com.belbelor.music.iView.home.HomeNewInfoIView;
import com.belbelor.music.iView.me.GaoKaoIView;
import com.belbelor.music.iView.me.MemberCenterIView;
import com.belbelor.music.presenter.home.BannerPresenter;
import com.belbelor.music.presenter.home.HomeNewInfoPresenter;
import com.belbelor.music.presenter.me.GaoKaoPresenter;
import com.belbelor.music.presenter.me.MemberCenterPresenter;
import com.belbelor.music.utils.Mutils;
import com.belbelor.music.utils.NoDoubleClickListener;
import com.belbelor.music.utils.SpUtil;
import com.belbelor.music.utils.ToastUtils;
import com.belbelor.music.view.activity.home.ClockInActivity;
import com.belbelor.music.view.activity.home.NewInfoListActivity;
import com.belbelor.music.view.activity.login.LoginActivity;
import com.belbelor.music.view.activity.web.H5Activity;
import com.belbelor.music.view.fragment.base.BaseFragment;
import com.belbelor.music.view.widget.vewipager.BannerIndicator;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends BaseFragment implements BannerIView, MemberCenterIView, HomeNewInfoIView, GaoKaoIView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private SmartRefreshLayout rlRefresh;
    private BannerIndicator indicator;
    private RecyclerView recyclerView, ryNewInfo ,rvGaokao;
    private ViewPager viewpager;
    /**
     * Rebuilt from scratch on every showBanner, so a refresh replaces all banner pages instead of
     * appending to them.
     */
    private ArrayList<Fragment> fragments;
    private List imagesList;
    private SchoolListAdapter schoolListAdapter;
    private GaoKaoListAdapter gaoKaoListAdapter;
    private NewInfoAdapter newInfoAdapter;
    private RecommendedCoursesAdapter recommendedCoursesAdapter;
    private TextView tvMoreInfo;
    private LinearLayout llNewInfo;
    private ImageView tvClockIn;


    /**
     * Each presenter is attached to this fragment and calls the matching show method when its data
     * arrives.
     */
    private BannerPresenter bannerPresenter;
    private MemberCenterPresenter memberCenterPresenter;
    private HomeNewInfoPresenter homeNewInfoPresenter;
    private GaoKaoPresenter gaoKaoPresenter;

    private List<String> noticeList = new ArrayList<>();


    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initAllMembersView(Bundle bundle) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Views are bound before initListeners, which sets listeners on them. The presenters are
     * created after the listeners are set, but the refresh listener reads bannerPresenter only
     * when it fires, and by then initView has finished.
     */
    @Override
    protected void initView(View view) {
        recyclerView =      view.findViewById(R.id.recyclerView);
        viewpager =         view.findViewById(R.id.viewpager);
        indicator =         view.findViewById(R.id.indicator);
        rlRefresh =         view.findViewById(R.id.rl_refresh);
        ryNewInfo =         view.findViewById(R.id.ryNewInfo);
        tvMoreInfo =        view.findViewById(R.id.tvMoreInfo);
        llNewInfo =         view.findViewById(R.id.llNewInfo);
        tvClockIn =         view.findViewById(R.id.tvClockIn);
        rvGaokao =          view.findViewById(R.id.rvGaokao);
        initListeners();
        bannerPresenter = new BannerPresenter();
        bannerPresenter.attachView(this);
        bannerPresenter.getBanner();

        homeNewInfoPresenter = new HomeNewInfoPresenter();
        homeNewInfoPresenter.attachView(this);
        // News and banner load only once here; memberCenterPresenter and gaoKaoPresenter have no
        // request sent until onResume.
        homeNewInfoPresenter.getHomeNewInfo();

        memberCenterPresenter = new MemberCenterPresenter();
        memberCenterPresenter.attachView(this);

        gaoKaoPresenter = new GaoKaoPresenter();
        gaoKaoPresenter.attachView(this);
    }

    /**
     * Pull-to-refresh reloads only the banner and the school list; the news list and the second
     * list are not requested again here.
     */
    private void initListeners() {
        rlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                bannerPresenter.getBanner();
                memberCenterPresenter.getMemberCenter();
            }
        });


        tvMoreInfo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    Intent intent = new Intent(getActivity(), NewInfoListActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
        // The network check comes before the token check, and an empty token sends the user to
        // login. Only a logged-in user with a network reaches the permission request.
        tvClockIn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Mutils.isNetworkAvailable()){
                    String token = SpUtil.getInstance(getActivity()).getString("", "");
                    if (token.equals("")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        andPermission();
                    }
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * onResume runs after onCreateView, so both presenters already exist. Both lists are requested
     * again every time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        memberCenterPresenter.getMemberCenter();
        gaoKaoPresenter.getMemberCenter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    /**
     * Empty or null input leaves the current pager as it is. Otherwise an empty entry is inserted
     * at index 0 of the list passed in. For example, two server banners become three pages: page 0
     * gets arguments ("0", "", "") and shows video, while pages 1 and 2 get ("1", thumb, link) and
     * ("2", thumb, link) and show images.
     */
    @Override
    public void showBanner(List<BannerBean.DataBean> dataBeans) {
        if (dataBeans == null || dataBeans.size() == 0) {
            return;
        }
        fragments = new ArrayList<>();

        BannerBean.DataBean dataBean = new BannerBean.DataBean("", "");
        dataBeans.add(0, dataBean);

        for (int i = 0; i < dataBeans.size(); i++) {
            fragments.add(BannerFragment.newInstance(i + "", dataBeans.get(i).getThumb(), dataBeans.get(i).getLink_url()));
        }

        // The child fragment manager is used because the banner pages are nested inside this
        // fragment.
        FragmentManager fragmentManager = getChildFragmentManager();

        HomePagerAdapter pagerAdapter = new HomePagerAdapter(fragmentManager, fragments);
        viewpager.setAdapter(pagerAdapter);

        // The indicator is bound only after the adapter is set, so it sees the new page count.
        indicator.setUpWidthViewPager(viewpager);
    }

    @Override
    public void show401() {

    }

    /**
     * Ends both the refresh and load-more states, whichever one started.
     */
    @Override
    public void stopRefresh() {
        rlRefresh.finishRefresh();
        rlRefresh.finishLoadMore();
    }

    /**
     * Each entry whose college_id is 1 gets one extra goods item labeled "在线套题". Its rank id is
     * read from the first goods of entry 0, not entry i. For example, with [A(college 2),
     * B(college 1)], B gets an item carrying A's first goods id. Entry 0 must have at least one
     * goods item, or get(0) throws.
     */
    @Override
    public void showMemberCenter(List<MemberCenterBean.DataBean> dataBeans) {
        for (int i = 0; i < dataBeans.size(); i++) {
            if (dataBeans.get(i).getCollege_id() == 1) {
                MemberCenterBean.DataBean.GoodsBean.RankBean rankBean = new MemberCenterBean.DataBean.GoodsBean.RankBean(dataBeans.get(0).getGoods().get(0).getId(), "在线套题");
                MemberCenterBean.DataBean.GoodsBean goodsBean = new MemberCenterBean.DataBean.GoodsBean(rankBean);
                dataBeans.get(i).getGoods().add(goodsBean);
            }
        }
        // A new layout manager and adapter are created on each call, so every onResume replaces
        // the list. Turning off nested scrolling keeps the list from scrolling by itself inside
        // its parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        schoolListAdapter = new SchoolListAdapter(getActivity(), dataBeans);
        recyclerView.setAdapter(schoolListAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Same list setup as showMemberCenter, except no goods item is added.
     */
    @Override
    public void showGaoKao(List<MemberCenterBean.DataBean> dataBeans) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvGaokao.setLayoutManager(layoutManager);
        gaoKaoListAdapter = new GaoKaoListAdapter(getActivity(), dataBeans);
        rvGaokao.setAdapter(gaoKaoListAdapter);
        rvGaokao.setNestedScrollingEnabled(false);
    }

    /**
     * Shows the news section, which show201 hides. A tap on an item uses its position to look up
     * the id in this dataBeans list and opens H5Activity with a PushBean under "params" whose URL
     * is UrlConfig.getNoticeInfo followed by that id.
     */
    @Override
    public void showHomeNewInfo(List<HomeNewInfoBean.DataBean> dataBeans) {
        llNewInfo.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        ryNewInfo.setLayoutManager(layoutManager);
        newInfoAdapter = new NewInfoAdapter(getActivity(), dataBeans);
        ryNewInfo.setAdapter(newInfoAdapter);
        ryNewInfo.setNestedScrollingEnabled(false);
        newInfoAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (Mutils.isNetworkAvailable()){
                    PushBean bean = new PushBean();
                    bean.setUrl(UrlConfig.getNoticeInfo+dataBeans.get(position).getId());
                    bean.setTitle("公告详情");
                    Intent intent = new Intent(getActivity(), H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("params", bean);    // 序列化
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    ToastUtils.show("请检查您的网络设置");
                }
            }
        });
    }

    /**
     * Hides the news section; only showHomeNewInfo makes it visible again.
     */
    @Override
    public void show201() {
        llNewInfo.setVisibility(View.GONE);
    }


    /**
     * RxPermissions emits true only when both storage permissions are granted. Any denial leads to
     * the dialog instead of ClockInActivity.
     */
    private void andPermission() {
        //请求读写权限
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(getActivity(), ClockInActivity.class);
                            startActivity(intent);
                        } else {
                            //用户选择禁止授权
                            showAlert("请点击【去授权】打开相应权限！");
                        }
                    }
                });
    }

    /**
     * The positive button opens the system app-details screen for this package, where the user can
     * grant the permissions; the negative button only closes the dialog.
     */
    public void showAlert(String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                "android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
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
