/*
 * Fragment showing the paged find feed in a ListView inside a pull-to-refresh layout. Refresh and
 * load-more both call getFindList, which posts the ss value and page number through the host
 * MainActivity. mCurrType records which action started the request, so the callback knows whether
 * to replace or append and which finish call to make. mPage is the next page to fetch: it resets
 * to 1 on refresh and advances only after a non-empty page. mFindList is shared with FindAdapter
 * and edited in place.
 */
package com.lorvito.cookgod.app.ui.find;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.base.fragment.BaseFragment;
import com.lorvito.cookgod.app.ui.find.bean.FindResponseData;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindFragment extends BaseFragment
{
    @BindView(R.id.title_layout)
    TitleLayout mTitleLayout;
    @BindView(R.id.find_listview)
    ListView mFindListView;
    private List<FindResponseData.FindBean> mFindList;
    private FindAdapter mAdapter;
    /**
     * Passed as the what value to MainActivity.request and handed back to the listener callbacks.
     */
    public static final int REQUEST_GET_FINDINFO_WHAT = 1;
    private static final int GET_DATA_REFRESH = 1;
    private static final int GET_DATA_MORE = 2;
    private int mPage;
    private RefreshLayout mRefreshLayout;
    /**
     * Set just before each request and read in its callback to choose between replace and append.
     */
    private int mCurrType;
    
    public FindFragment() {
        this.mFindList = new ArrayList<FindResponseData.FindBean>();
        this.mPage = 1;
        this.mCurrType = GET_DATA_REFRESH;
    }
    
    protected Object getContentLayout() {
        return R.layout.fragment_find;
    }
    
    protected void initView(final View contentView) {
        super.initView(contentView);
        this.mTitleLayout.setTitleText(this.getResources().getString(R.string.find));
        this.mTitleLayout.getReturnImageView().setVisibility(View.GONE);
        this.mFindListView = (ListView)contentView.findViewById(R.id.find_listview);
        // The adapter holds mFindList itself, so later clear and addAll calls followed by
        // notifyDataSetChanged update the rows without a new adapter.
        this.mAdapter = new FindAdapter(this.getActivity(), this.mFindList);
        this.mFindListView.setAdapter(this.mAdapter);
        this.mAdapter.notifyDataSetChanged();
        this.mRefreshLayout = (RefreshLayout)contentView.findViewById(R.id.refresh_layout);
        this.mRefreshLayout.autoRefresh();
        this.mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(final RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 and marks the result as a replacement.
                FindFragment.this.mCurrType = GET_DATA_REFRESH;
                FindFragment.this.mPage = 1;
                FindFragment.this.getFindList(FindFragment.this.mPage);
            }
        });
        this.mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            public void onLoadmore(final RefreshLayout refreshLayout) {
                FindFragment.this.mCurrType = GET_DATA_MORE;
                // Load-more sends mPage as it stands, already advanced by the last non-empty
                // response; after page 1 returns items, this requests page 2.
                FindFragment.this.getFindList(FindFragment.this.mPage);
            }
        });
    }
    
    public void refreshFindPager() {
        this.mCurrType = GET_DATA_REFRESH;
        this.mPage = 1;
        // Skipped when detached, since getFindList casts getActivity() to MainActivity to send the
        // request.
        if (this.getActivity() != null) {
            this.getFindList(this.mPage);
        }
    }
    
    private void getFindList(final int page) {
        final JavaBeanRequest<FindResponseData> request = new JavaBeanRequest<FindResponseData>(HttpUrl.GET_FIND_LIST, RequestMethod.POST, FindResponseData.class);
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("ss", AccountManager.getInstance().getSS());
        // pageNo goes as a decimal string; the request is sent through the host, so this fragment
        // must sit in a MainActivity.
        params.put("pageNo", page + "");
        ((MainActivity)this.getActivity()).request(REQUEST_GET_FINDINFO_WHAT, request, params, new HttpListener<FindResponseData>() {
            public void onSucceed(final int what, final Response<FindResponseData> response) {
                final FindResponseData findResponseData = response.get();
                if (findResponseData != null) {
                    if (findResponseData.isSuccess()) {
                        // A missing or empty list ends paging and leaves mPage unchanged; a
                        // non-empty one advances it, so page 1 with items moves mPage to 2.
                        if (findResponseData.discoverList == null || findResponseData.discoverList.size() == 0) {
                            FindFragment.this.mRefreshLayout.finishLoadmoreWithNoMoreData();
                        }
                        else {
                            FindFragment.this.mPage = FindFragment.this.mPage + 1;
                        }
                        if (FindFragment.this.mCurrType == GET_DATA_REFRESH) {
                            // A refresh replaces the whole list, so an empty first page clears the
                            // feed.
                            FindFragment.this.mFindList.clear();
                            if (findResponseData.discoverList != null) {
                                FindFragment.this.mFindList.addAll(findResponseData.discoverList);
                            }
                            FindFragment.this.mRefreshLayout.finishRefresh(true);
                        }
                        else {
                            // Load-more appends after the rows already shown.
                            if (findResponseData.discoverList != null) {
                                FindFragment.this.mFindList.addAll(findResponseData.discoverList);
                            }
                            FindFragment.this.mRefreshLayout.finishLoadmore();
                        }
                        FindFragment.this.mAdapter.notifyDataSetChanged();
                    }
                    else {
                        // A non-success code shows the server message and stops the active
                        // indicator; the list and mPage stay untouched.
                        ToastUtil.showShort(FindFragment.this.getActivity(), findResponseData.msg);
                        if (FindFragment.this.mCurrType == GET_DATA_REFRESH) {
                            FindFragment.this.mRefreshLayout.finishRefresh(false);
                        }
                        else {
                            FindFragment.this.mRefreshLayout.finishLoadmore();
                        }
                    }
                }
            }
            
            // A network failure only stops the indicator; neither mPage nor the list changes.
            public void onFailed(final int what, final Response<FindResponseData> response) {
                if (FindFragment.this.mCurrType == GET_DATA_REFRESH) {
                    FindFragment.this.mRefreshLayout.finishRefresh(false);
                }
                else {
                    FindFragment.this.mRefreshLayout.finishLoadmore();
                }
            }
        }, false, true);
    }
}
