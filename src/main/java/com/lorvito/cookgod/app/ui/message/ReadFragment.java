/*
 * Lists the people who viewed the current account ("谁看过我"), fetched page by page from
 * HttpUrl.GET_SEE_RECORD through MainActivity.request. Pull-to-refresh resets pageNo to 1 and
 * load-more advances it. Each response is merged into totalList, which the CommonAdapter displays
 * directly, so the list and the adapter must stay the same object. The loadsuccess flag links the
 * two gestures: a page that returned data lets the next load-more move on, while an empty or
 * failed page makes it request the same page again. Tapping a row opens a detail screen chosen by
 * the account type.
 */
package com.lorvito.cookgod.app.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.utils.ToastUtil;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.base.fragment.BaseFragment;
import com.lorvito.cookgod.app.ui.message.bean.ReadRecord;
import com.lorvito.cookgod.app.ui.recruit.RecruitBusinessInfoActivity;
import com.lorvito.cookgod.app.ui.recruit.RecruitJobDetailActivity;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {


    @BindView(R.id.rv_read)
    RecyclerView rvRead;

    /**
     * Looked up directly by the same rv_read id as rvRead; only this field is used for the layout
     * manager and the adapter.
     */
    private RecyclerView recyclerView;
    private CommonAdapter<ReadRecord.SeeRecordListBean> commonAdapter;
    private List<ReadRecord.SeeRecordListBean> totalList;
    private List<ReadRecord.SeeRecordListBean> seeRecordList;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * The 1-based page sent with every request; only onLoadmore increments it.
     */
    private int pageNo = 1;
    /**
     * Set true when the last response had items, so the next load-more requests pageNo+1 instead
     * of repeating the page.
     */
    private boolean loadsuccess = false;
    private boolean isRefresh = false;
    /**
     * Passed as the last argument of MainActivity.request. It is true only for requests started by
     * setUserVisibleHint, and both callbacks reset it.
     */
    private boolean isLoading = false;

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_read_me;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_read);
        smartRefreshLayout = view.findViewById(R.id.smart_read_me);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        // Load-more is disabled while the rows do not fill the screen, so a short first page
        // cannot trigger paging.
        smartRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        // The first page loads on view creation. setUserVisibleHint also requests page one each
        // time the page becomes visible.
        getReadRecord();
    }

    /**
     * The adapter is built once around totalList. Later calls only notify it, because totalList
     * has already been changed in place.
     */
    private void setAdapter() {
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<ReadRecord.SeeRecordListBean>(mActivity, R.layout.item_read_list, totalList) {
                @Override
                protected void convert(ViewHolder holder, final ReadRecord.SeeRecordListBean seeRecordListBean, int position) {
                    Glide.with(mActivity).load(seeRecordListBean.getUserImg()).into((CircleImageView) holder.getView(R.id.civ_head_system));
                    ((TextView) holder.getView(R.id.tv_reader_system)).setText(seeRecordListBean.getNickName() + "看过我");
                    String seeTime = seeRecordListBean.getCreated();
                    // The first ten characters of created are taken and split on '-'. A value
                    // shaped yyyy-MM-dd… gives [yyyy, MM, dd], shown as MM月dd日. A shorter string
                    // throws StringIndexOutOfBoundsException.
                    seeTime = seeTime.substring(0, 10);
                    String[] dateParts = seeTime.split("-");
                    ((TextView) holder.getView(R.id.tv_time_system)).setText(dateParts[1] + "月" + dateParts[2] + "日");
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // A personal account opens the viewer's business info screen, and a
                            // business account opens the job detail screen. Both pass the viewer's
                            // userId under different extra keys.
                            if (Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())) {
                                intent.setClass(mContext, RecruitBusinessInfoActivity.class);
                                intent.putExtra("entry_with_business_user_id", seeRecordListBean.getUserId());
                            } else if (Constants.TYPE_BUSINESS.equals(AccountManager.getInstance().getType())) {
                                intent.setClass(mContext, RecruitJobDetailActivity.class);
                                intent.putExtra("entry_with_user_id", seeRecordListBean.getUserId());
                            }
                            startActivity(intent);
                        }
                    });

                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }
    protected void getReadRecord() {
        JavaBeanRequest<ReadRecord> request = new JavaBeanRequest<ReadRecord>(HttpUrl.GET_SEE_RECORD,  RequestMethod.POST, ReadRecord.class);
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // The member_token stored in mConfig is sent as "ss"; an empty string is sent when none is
        // saved.
        stringStringHashMap.put("ss", MyApplication.mConfig.getString("member_token", ""));
        stringStringHashMap.put("seeType", "1");
        stringStringHashMap.put("pageNo", pageNo+"");
        ((MainActivity) mActivity).request(1, request, stringStringHashMap, new HttpListener<ReadRecord>() {
            @Override
            public void onSucceed(int what, Response<ReadRecord> response) {
                // Both refresh and load-more are finished regardless of which gesture started the
                // request, so neither spinner is left running.
                if (smartRefreshLayout.isShown()) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadmore();
                }
                isLoading= false;
                ReadRecord readRecord = response.get();
                Logger.e(readRecord);
                if ("200".equals(readRecord.code)){
                    seeRecordList = readRecord.getSeeRecordList();
                    if (seeRecordList != null && seeRecordList.size() > 0){
                        // Page one replaces the old rows, and later pages append to them. For
                        // example, a refresh returning 10 rows clears the list first, then a
                        // load-more with pageNo 2 adds rows after those 10.
                        if (pageNo == 1 && totalList.size() >0){
                            totalList.clear();
                        }
                        totalList.addAll(seeRecordList);
                        loadsuccess =true;
                        setAdapter();
                    }else {
                        // An empty page one clears the shown list. An empty later page leaves the
                        // rows alone, and loadsuccess false keeps pageNo there for the next
                        // load-more.
                        if (pageNo == 1 && totalList.size() >0){
                            totalList.clear();
                            commonAdapter.notifyDataSetChanged();
                        }
                        loadsuccess =false;
                    }

                }else {
                    // After a failed refresh, loadsuccess is set true so the next load-more moves
                    // past page one. A failed load-more sets it false so the same page is retried.
                    if (isRefresh){
                        loadsuccess =true;
                    }else {
                        loadsuccess =false;
                    }
                    ToastUtil.shortToast(mActivity,readRecord.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<ReadRecord> response) {
                if (smartRefreshLayout.isShown()) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadmore();
                }
                isLoading = false;
                if (isRefresh){
                    loadsuccess =true;
                }else {
                    loadsuccess =false;
                }
                Logger.e(response.getException());
            }
        },false,isLoading);

    }
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isRefresh =false;
        // For example, pageNo 2 loaded rows, so this asks for 3. If page 3 came back empty, pageNo
        // stays 3 and the same page is requested again.
        if (loadsuccess){
            pageNo++;
        }
        getReadRecord();
    }
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isRefresh = true;
        // Resetting pageNo makes onSucceed clear totalList before adding the fresh first page.
        pageNo = 1;
        getReadRecord();

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The mActivity check skips the load when the hint arrives before mActivity is set. A
        // visible page always reloads from page one.
        if (isVisibleToUser && mActivity != null){
            pageNo = 1;
            isLoading =true;
            getReadRecord();
        }
    }
}
