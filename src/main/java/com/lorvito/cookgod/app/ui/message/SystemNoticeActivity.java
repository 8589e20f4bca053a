/*
 * Shows the system notices as a paged list fetched from HttpUrl.GET_NOTICE_LIST. Pull-to-refresh
 * reloads page one, and load-more moves to the next page. Responses are merged into totalList,
 * which the CommonAdapter reads directly, so the list is changed in place and the adapter is only
 * notified after it is created. The loadsuccess flag decides whether the next load-more advances
 * pageNo or repeats the page that was empty or failed. The back button finishes the activity
 * through the @OnClick binding.
 */
package com.lorvito.cookgod.app.ui.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.utils.ToastUtil;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.message.bean.SystemNoticeBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 */
public class SystemNoticeActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {


    @BindView(R.id.rv_system_notice)
    RecyclerView rvSystemNotice;
    @BindView(R.id.smart_system)
    SmartRefreshLayout smartSystem;


    private CommonAdapter<SystemNoticeBean.SystemNoticeListBean> commonAdapter;
    private List<SystemNoticeBean.SystemNoticeListBean> totalList;
    private List<SystemNoticeBean.SystemNoticeListBean> systemNoticeList;

    /**
     * The 1-based page sent with each request; it is reset by onRefresh and incremented only by
     * onLoadmore.
     */
    private int pageNo = 1;
    /**
     * True after a page that returned notices, or after a failed refresh. The next load-more then
     * requests pageNo+1.
     */
    private boolean loadsuccess = false;
    private boolean isRefresh = false;


    @Override
    protected void initView() {
        totalList = new ArrayList<>();
        smartSystem.setOnRefreshListener(this);
        smartSystem.setOnLoadmoreListener(this);
        // Load-more stays off until the rows fill the screen, so a short list never pages.
        smartSystem.setEnableLoadmoreWhenContentNotFull(false);


    }

    @Override
    protected void initData() {
        // The first page is fetched once the view is set up; totalList must already exist, because
        // onSucceed adds to it.
        getNoticeList();
    }

    private void setAdapter() {
        if (commonAdapter == null) {
            // The adapter wraps totalList itself, and each row shows the notice content, created
            // time and noticeTarget as plain text.
            commonAdapter = new CommonAdapter<SystemNoticeBean.SystemNoticeListBean>(SystemNoticeActivity.this, R.layout.item_system_notice, totalList) {
                @Override
                protected void convert(ViewHolder holder, final SystemNoticeBean.SystemNoticeListBean systemNoticeListBean, int position) {
                    ((TextView) holder.getView(R.id.tv_notice_content)).setText(systemNoticeListBean.getNoticeContent());
                    ((TextView) holder.getView(R.id.tv_notice_time)).setText(systemNoticeListBean.getCreated());
                    ((TextView) holder.getView(R.id.tv_notice_type)).setText(systemNoticeListBean.getNoticeTarget());

                }
            };
            rvSystemNotice.setLayoutManager(new LinearLayoutManager(this));
            rvSystemNotice.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }
    protected void getNoticeList() {
        JavaBeanRequest<SystemNoticeBean> request = new JavaBeanRequest<SystemNoticeBean>(HttpUrl.GET_NOTICE_LIST,  RequestMethod.POST, SystemNoticeBean.class);
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // The token stored under member_token in mConfig is sent as "ss"; an empty string is sent
        // when none is saved.
        stringStringHashMap.put("ss", MyApplication.mConfig.getString("member_token", ""));
        stringStringHashMap.put("pageNo", pageNo+"");
        // This goes through BaseActivity's request with what=1. Both trailing flags are always
        // false here.
        request(1, request, stringStringHashMap, new HttpListener<SystemNoticeBean>() {
            @Override
            public void onSucceed(int what, Response<SystemNoticeBean> response) {
                // Both refresh and load-more are finished whichever one started the request, so no
                // spinner is left running.
                if (smartSystem.isShown()) {
                    smartSystem.finishRefresh();
                    smartSystem.finishLoadmore();
                }
                SystemNoticeBean noticeBean = response.get();
                Logger.e(noticeBean);
                if ("200".equals(noticeBean.code)){
                    systemNoticeList = noticeBean.getSystemNoticeList();
                    if (systemNoticeList != null && systemNoticeList.size() > 0){
                        // Page one replaces the existing rows, and later pages append. For
                        // example, 10 notices on refresh followed by 5 on page 2 leave 15 rows.
                        if (pageNo == 1 && totalList.size() >0){
                            totalList.clear();
                        }
                        totalList.addAll(systemNoticeList);
                        loadsuccess =true;
                        setAdapter();
                    }else {
                        // An empty page one clears what is shown. An empty later page keeps the
                        // rows, and loadsuccess false makes the next load-more ask for the same
                        // page.
                        if (pageNo == 1 && totalList.size() >0){
                            totalList.clear();
                            commonAdapter.notifyDataSetChanged();
                        }
                        loadsuccess =false;
                    }

                }else {
                    // A non-200 refresh still sets loadsuccess true so paging can proceed past
                    // page one. A non-200 load-more sets false so that page is retried. Either way
                    // the server msg is toasted.
                    if (isRefresh){
                        loadsuccess =true;
                    }else {
                        loadsuccess =false;
                    }
                    ToastUtil.shortToast(SystemNoticeActivity.this,noticeBean.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<SystemNoticeBean> response) {
                if (smartSystem.isShown()) {
                    smartSystem.finishRefresh();
                    smartSystem.finishLoadmore();
                }
                if (isRefresh){
                    loadsuccess =true;
                }else {
                    loadsuccess =false;
                }
                Logger.e(response.getException());
            }
        },false,false);

    }
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        isRefresh =false;
        // pageNo only grows after a successful page. With pageNo 3 empty, the next load-more
        // requests 3 again.
        if (loadsuccess){
            pageNo++;
        }
        getNoticeList();
    }
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isRefresh = true;
        // Setting pageNo to 1 is what makes onSucceed clear totalList before the fresh rows go in.
        pageNo = 1;
        getNoticeList();

    }
    @OnClick(R.id.jmui_return_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notice;
    }
}
