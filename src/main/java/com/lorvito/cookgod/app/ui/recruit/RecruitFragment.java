/*
 * Main recruiting tab: an ad banner above one paged list whose content depends on the user type.
 * initData loads the banner and then, for a normal user, job postings into mRecruitData; for any
 * other user it loads job-seeker entries into mUserData. Only the matching list is created, and
 * only its adapter is attached to mRecruitRv. pageNo is shared by both paths: pull-to-refresh
 * resets it to 1, each non-empty page is appended and advances it, and load-more asks for whatever
 * page it holds. Banner turning starts when ads arrive, restarts in onResume and stops in onPause.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.base.fragment.BaseFragment;
import com.lorvito.cookgod.app.ui.recruit.adapter.RecruitBannerAdapter;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitBannerBean;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitBean;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitListBean;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitUserBean;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitUserListBean;
import com.lorvito.cookgod.app.util.AreaUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecruitFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener{

    @BindView(R.id.recruit_search_layout)  // 招聘界面搜索LayoutView
    LinearLayout mSearchLayout;
    @BindView(R.id.recruit_convenientbanner)    // 招聘界面banner
    ConvenientBanner mRecruitCb;
    @BindView(R.id.recruit_sr)
    SmartRefreshLayout mRefreshLayout;          // SmartRefreshLayout
    @BindView(R.id.recruit_rv)
    RecyclerView mRecruitRv;                    // 招聘信息列表
    /**
     * This adapter is used only on the normal-user path and is built on the first non-empty page.
     */
    private CommonAdapter<RecruitBean> mAdapter;

    /**
     * These codes are passed as the request id to MainActivity.request for the banner and list
     * calls. Both list variants share REQUEST_RECRUIT_DATA.
     */
    private final int REQUEST_BANNER_DATA = 10;  // 获取轮播图请求code
    private final int REQUEST_RECRUIT_DATA = 11;  // 获取招聘列表请求code
    /**
     * Milliseconds between banner pages. The same value is used when ads first load and on every
     * resume.
     */
    private long bannerTurnTime = 3000;         // banner轮播间隔时间
    /**
     * Next page to request. Example: after pages 1 and 2 load it is 3, so load-more asks for 3. A
     * refresh resets it to 1, and that page's reply clears the list before appending.
     */
    private int pageNo = 1;             // 当前列表的页面

    /**
     * Read once in initData and reused by every later request, including refresh and load-more. It
     * is empty when no token is stored.
     */
    private String session;         // 请求参数

    /**
     * Created only for normal users; the adapter wraps this instance, so pages are added to it
     * rather than replacing it.
     */
    public List<RecruitBean> mRecruitData;
    /**
     * Created only for users who are not normal users; it is handled like mRecruitData but on the
     * job-seeker path.
     */
    public List<RecruitUserBean> mUserData;
    private CommonAdapter<RecruitUserBean> mUserAdapter;

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_recruit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 获取用户请求标识
        session = MyApplication.mConfig.getString("member_token", "");
        getBannerData();

        // 根据不同用户类型，分别展示不同的招聘数据
        // 普通用户展示招聘信息，其他用户展示求职者列表
        if (MyApplication.mConfig.isNormalUser()) {
            mRecruitData = new ArrayList<>();
            getRecruitListData();
        } else {
            mUserData = new ArrayList<>();
            getRecruitUserListData();
        }
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadmore(true);//是否启用上拉加载功能
        mRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        mRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        mRefreshLayout.setEnableHeaderTranslationContent(true);//是否下拉Header的时候向下平移列表或者Content
        mRefreshLayout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者Content
        // The fragment itself handles both gestures through onRefresh and onLoadmore below.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
        mRecruitRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * 获取banner广告图数据
     */
    private void getBannerData() {
        JavaBeanRequest<RecruitBannerBean> request = new JavaBeanRequest<>(HttpUrl.GET_AD_LIST, RequestMethod.POST, RecruitBannerBean.class);
        HashMap<String, String> mParams = new HashMap<>();
        // The request is sent through the host activity cast to MainActivity, so this fragment
        // must be hosted there or the cast throws.
        mParams.put("ss", session);
        ((MainActivity) getActivity()).request(REQUEST_BANNER_DATA, request, mParams, new HttpListener<RecruitBannerBean>() {
            @Override
            public void onSucceed(int what, Response<RecruitBannerBean> response) {
                RecruitBannerBean mRecruitBannerBean = response.get();
                if (mRecruitBannerBean != null) {
                    if (mRecruitBannerBean.isSuccess()) {
                        // With no ads, setPages is never called and the banner stays without
                        // pages.
                        if (mRecruitBannerBean.adList != null && mRecruitBannerBean.adList.size() > 0) {
                            showBannerData(mRecruitBannerBean.adList);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitBannerBean> response) {

            }
        }, false, true);
    }
    /**
     * 展示轮播图数据
     * @param list 轮播图数据
     */
    private void showBannerData(List<RecruitBannerBean.BannerBean> list) {
        // Each page gets a new RecruitBannerAdapter holder. The chain shows the page dots aligned
        // right, turns pages every bannerTurnTime ms and allows manual swiping.
        mRecruitCb.setPages(new CBViewHolderCreator<RecruitBannerAdapter>() {
            @Override
            public RecruitBannerAdapter createHolder() {
                return new RecruitBannerAdapter();
            }
        }, list)
                .setPointViewVisible(true)
                .startTurning(bannerTurnTime)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setManualPageable(true);
    }

    /**
     * 获取招聘信息数据
     */
    private void getRecruitListData() {
        JavaBeanRequest<RecruitListBean> request = new JavaBeanRequest<>(HttpUrl.GET_RECRUIT_JOB_LIST, RequestMethod.POST, RecruitListBean.class);
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("ss", session);
        // pageNo is sent as a decimal string, for example "1" on the first load.
        mParams.put("pageNo", pageNo + "");
        ((MainActivity) getActivity()).request(REQUEST_RECRUIT_DATA, request, mParams, new HttpListener<RecruitListBean>() {
            @Override
            public void onSucceed(int what, Response<RecruitListBean> response) {
                // Both finish calls are made, so whichever gesture started this request stops its
                // indicator. The isShown guard skips this while the layout is not on screen.
                if (mRefreshLayout.isShown()) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                }
                RecruitListBean recruitListBean = response.get();
                if (recruitListBean != null) {
                    if (recruitListBean.isSuccess()) {
                        // An empty page changes nothing and leaves pageNo unchanged, so the next
                        // load-more asks for the same page again.
                        if (recruitListBean.recruitList != null && recruitListBean.recruitList.size() > 0) {
                            // Page 1 means a first load or a refresh, so old rows are dropped
                            // before the new page is appended.
                            if (pageNo == 1) {
                                mRecruitData.clear();
                            }
                            mRecruitData.addAll(recruitListBean.recruitList);
                            pageNo++;
                            showRecruitListData();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitListBean> response) {
                // Failure only stops the indicators. Data and pageNo are kept, so a retry asks for
                // the same page.
                if (mRefreshLayout.isShown()) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                }
            }
        }, false, false);
    }

    /**
     * 展示招聘信息列表
     */
    private void showRecruitListData() {
        // The adapter is built once over mRecruitData; later pages change that list in place and
        // just notify.
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<RecruitBean>(getContext(), R.layout.item_recruit_layout, mRecruitData) {
                @Override
                protected void convert(ViewHolder viewHolder, RecruitBean recruitBean, int i) {
                    // 招聘岗位信息
                    viewHolder.setText(R.id.item_recruit_position, recruitBean.professionName);
                    // 岗位薪资
                    viewHolder.setText(R.id.item_recruit_money, recruitBean.wagesName);
                    // 岗位要求（年龄、工作时间）
                    viewHolder.setText(R.id.item_recruit_work_info, recruitBean.recruitAges + " | " + recruitBean.experienceTime);
                    // 招聘信息发布时间
                    viewHolder.setText(R.id.item_recruit_date, recruitBean.created);
                    // 招聘商家头像
                    CircleImageView headImgView = viewHolder.getView(R.id.item_recurit_avatar);
                    // If the avatar fails to load, Glide shows the app logo instead.
                    Glide.with(getContext())
                            .load(recruitBean.userImg)
                            .error(R.mipmap.logo)
                            .into(headImgView);
                    // 招聘信息发布者name
                    viewHolder.setText(R.id.item_recruit_name, recruitBean.nickName);
                    // 招聘商家name
                    viewHolder.setText(R.id.item_recruit_info, recruitBean.sellerName);
                }
            };

            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Both ids come from the tapped row's entry in mRecruitData, the list the
                    // adapter renders.
                    Intent intent = new Intent(getActivity(), RecruitJobDetailActivity.class);
                    // 用户id
                    intent.putExtra("entry_with_user_id", mRecruitData.get(position).userId);
                    // 招聘信息id
                    intent.putExtra("entry_with_recruit_id", mRecruitData.get(position).recruitId);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });

            mRecruitRv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取求职者信息数据
     */
    private void getRecruitUserListData() {
        // Sends the same page parameters as the postings request, but the reply is parsed as
        // RecruitUserListBean and its rows are read from jobWantedList.
        JavaBeanRequest<RecruitUserListBean> request = new JavaBeanRequest<>(HttpUrl.GET_RECRUIT_JOB_LIST, RequestMethod.POST, RecruitUserListBean.class);
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("ss", session);
        mParams.put("pageNo", pageNo + "");
        ((MainActivity) getActivity()).request(REQUEST_RECRUIT_DATA, request, mParams, new HttpListener<RecruitUserListBean>() {
            @Override
            public void onSucceed(int what, Response<RecruitUserListBean> response) {
                if (mRefreshLayout.isShown()) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                }
                RecruitUserListBean recruitUserListBean = response.get();
                if (recruitUserListBean != null) {
                    if (recruitUserListBean.isSuccess()) {
                        if (recruitUserListBean.jobWantedList != null && recruitUserListBean.jobWantedList.size() > 0) {
                            // As with postings, a page-1 reply replaces the list and any later
                            // page appends to it.
                            if (pageNo == 1) {
                                mUserData.clear();
                            }
                            mUserData.addAll(recruitUserListBean.jobWantedList);
                            pageNo++;
                            showRecruitUserListData();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitUserListBean> response) {
                if (mRefreshLayout.isShown()) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadmore();
                }
            }
        }, false, false);
    }

    /**
     * 展示求职者列表数据
     */
    private void showRecruitUserListData() {
        if (mUserAdapter == null) {
            // Reuses the postings row layout, so this adapter fills the same view ids with
            // job-seeker fields.
            mUserAdapter = new CommonAdapter<RecruitUserBean>(getActivity(), R.layout.item_recruit_layout, mUserData) {

                @Override
                protected void convert(ViewHolder viewHolder, RecruitUserBean recruitUserBean, int i) {
                    //  职位名称
                    viewHolder.setText(R.id.item_recruit_position, recruitUserBean.professionName);
                    // 期望薪资
                    viewHolder.setText(R.id.item_recruit_money, recruitUserBean.wagesName);
                    // addressStr is kept apart because it is shown on the work-info line and again
                    // on the info line below.
                    String infoStr = "";
                    String addressStr = "";
                    // 工作地点
                    if (!TextUtils.isEmpty(recruitUserBean.areasId)) {
                        addressStr = AreaUtil.getAddress(recruitUserBean.areasId, false);
                        // Example: with area "A" and experience "3y", infoStr becomes "A | 3y".
                        // With no area it is just "3y"; with an area but no experience it is "A |
                        // ".
                        infoStr += addressStr + " | ";
                    }

                    // 工作年限
                    if (!TextUtils.isEmpty(recruitUserBean.experienceTime)) {
                        infoStr += recruitUserBean.experienceTime;
                    }
                    viewHolder.setText(R.id.item_recruit_work_info, infoStr);
                    // 发布时间
                    viewHolder.setText(R.id.item_recruit_date, recruitUserBean.created);
                    // 头像
                    CircleImageView headImgView = viewHolder.getView(R.id.item_recurit_avatar);
                    Glide.with(getContext())
                            .load(recruitUserBean.userImg)
                            .error(R.mipmap.logo)
                            .into(headImgView);
                    // name
                    viewHolder.setText(R.id.item_recruit_name, recruitUserBean.nickName);
                    // 用户信息(性别、地址)
                    String nameStr = "";
                    if (!TextUtils.isEmpty(recruitUserBean.userSex)) {
                        // "1" maps to sex_man, and any other non-empty value maps to sex_woman. An
                        // empty value leaves out the sex part and its separator.
                        nameStr = recruitUserBean.userSex.equals("1") ? getString(R.string.sex_man) + " | " : getString(R.string.sex_woman) + " | ";
                    }
                    // Example: sex "1" with address "A" gives the sex_man text, then " | A"; with
                    // no address it ends in " | ".
                    nameStr += addressStr;

                    TextView infoTv = viewHolder.getView(R.id.item_recruit_info);
                    // The info view is forced visible whenever it is found gone, so the sex and
                    // address line always shows on job-seeker rows.
                    if (infoTv.getVisibility() == View.GONE) {
                        infoTv.setVisibility(View.VISIBLE);
                    }
                    infoTv.setText(nameStr);
                }
            };

            mUserAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    Intent intent = new Intent(getActivity(), RecruitJobDetailActivity.class);
                    // 用户id
                    intent.putExtra("entry_with_user_id", mUserData.get(position).userId);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });

            mRecruitRv.setAdapter(mUserAdapter);
        } else {
            mUserAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 招聘搜索事件--跳转到搜索页面
     */
    @OnClick(R.id.recruit_search_layout)
    public void entrySearchActivity() {
        startActivity(new Intent(getActivity(), RecruitSearchActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // banner 开启轮播
        mRecruitCb.startTurning(bannerTurnTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        // banner 停止轮播
        mRecruitCb.stopTurning();
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 makes the reply clear the old rows before appending the fresh first page.
        pageNo = 1;
        if (MyApplication.mConfig.isNormalUser()) {
            getRecruitListData();
        } else {
            getRecruitUserListData();
        }
    }

    // 上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // pageNo is not changed here; it already points one past the last page that returned rows.
        if (MyApplication.mConfig.isNormalUser()) {
            getRecruitListData();
        } else {
            getRecruitUserListData();
        }
    }
}
