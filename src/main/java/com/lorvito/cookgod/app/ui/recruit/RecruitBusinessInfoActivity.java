/*
 * Shows one seller's name, address and job postings for the seller id passed in the launching
 * Intent. initData reads that id and posts it, with the stored member token, to the user-info
 * endpoint. A successful reply fills the two text views and copies the postings into recruitList,
 * which showListData then binds. The adapter is made once and wraps recruitList itself, so later
 * loads only refill that same list and notify it. Tapping a row opens RecruitJobDetailActivity
 * with the row's recruit id and this seller's id.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitBusinessInfo;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 招聘商家详情
 */
public class RecruitBusinessInfoActivity extends BaseActivity {

    // 上个页面入口参数信息
    public static final String ENTRY_WITH_BUSINESS_USER_ID = "entry_with_business_user_id";

    @BindView(R.id.title_layout)
    TitleLayout mTitleLayout;           // 标题View
    @BindView(R.id.recruit_detail_business_info_name_tv)
    TextView mNameTv;                   // 商家name
    @BindView(R.id.recruit_detail_business_info_address_tv)
    TextView mAddressTv;                // 商家地址
    @BindView(R.id.recruit_detail_business_info_rv)
    RecyclerView mRecyclerView;         // 招聘信息列表


    /**
     * Set once in initData from the Intent extra. It is sent as the "userId" request parameter and
     * forwarded to the job detail screen on every row tap.
     */
    private String userId;          // 商家id
    /**
     * Null until the first reply with a non-empty list. The adapter holds this exact instance, so
     * after that it must be refilled in place, never reassigned.
     */
    private List<RecruitBusinessInfo.RecruitInfoBean> recruitList;  // 招聘信息列表
    /**
     * Created lazily by the first showListData call. It stays null if no reply ever carries
     * postings.
     */
    private CommonAdapter<RecruitBusinessInfo.RecruitInfoBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruit_business_info;
    }

    @Override
    protected void initView() {
        mTitleLayout.setTitleText(getString(R.string.recruit_job_detail_job_business_title_text));
        // The layout manager is set up front so that the adapter attached later by showListData
        // can lay out rows at once.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // Null when the extra is missing; that value is then put into the request parameters as it
        // is.
        userId = getIntent().getStringExtra(ENTRY_WITH_BUSINESS_USER_ID);
        getBusinessInfo();
    }

    /**
     * 获取商家信息
     */
    private void getBusinessInfo() {
        JavaBeanRequest<RecruitBusinessInfo> request = new JavaBeanRequest<>(HttpUrl.GET_USER_INFO, RequestMethod.POST, RecruitBusinessInfo.class);
        HashMap<String, String> mParams = new HashMap<>();
        // The token falls back to an empty string when none is stored.
        mParams.put("ss", MyApplication.mConfig.getString("member_token", ""));
        mParams.put("userId", userId);
        // Failures are ignored, so on error the screen keeps its empty text views and list.
        request(30, request, mParams, new HttpListener<RecruitBusinessInfo>() {
            @Override
            public void onSucceed(int what, Response<RecruitBusinessInfo> response) {
                RecruitBusinessInfo recruitInfo = response.get();
                if (recruitInfo != null) {
                    if (recruitInfo.isSuccess()) {
                        // Name and address are filled whenever the reply succeeds, even when it
                        // has no postings.
                        mNameTv.setText(recruitInfo.userInfo.sellerName);
                        mAddressTv.setText(recruitInfo.userInfo.sellerAddress);
                        // An empty or missing list skips this block, so rows from an earlier load
                        // stay on screen.
                        if (recruitInfo.recruitList != null && recruitInfo.recruitList.size() > 0) {
                            // Once filled, recruitList is never left empty, so the else branch
                            // runs only on the first load, before any adapter exists. Clearing
                            // keeps the instance the adapter already wraps.
                            if (recruitList != null && recruitList.size() > 0) {
                                recruitList.clear();
                            } else {
                                recruitList = new ArrayList<>();
                            }
                            recruitList.addAll(recruitInfo.recruitList);
                            showListData();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitBusinessInfo> response) {}
        }, false, true);
    }

    /**
     * 展示列表信息
     */
    private void showListData() {
        // The first call builds the adapter over recruitList and attaches it. Later calls only
        // notify, because the list was changed in place.
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<RecruitBusinessInfo.RecruitInfoBean>(this, R.layout.item_recruit_business_info, recruitList) {

                @Override
                protected void convert(ViewHolder holder, RecruitBusinessInfo.RecruitInfoBean recruitInfoBean, int position) {
                    // 岗位名称
                    holder.setText(R.id.item_business_info_recruit_job_name_tv, recruitInfoBean.professionName);
                    // 岗位薪资
                    holder.setText(R.id.item_business_info_recruit_money_name_tv, recruitInfoBean.wagesName);
                    holder.setText(R.id.item_business_info_recruit_time_tv, recruitInfoBean.created);
                }
            };

            mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    Intent intent = new Intent(RecruitBusinessInfoActivity.this, RecruitJobDetailActivity.class);
                    // The position indexes recruitList directly, which is the list the adapter
                    // renders, so the tapped row and the entry read here always match.
                    intent.putExtra("entry_with_recruit_id", recruitList.get(position).recruitId);
                    intent.putExtra("entry_with_user_id", userId);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });

            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
