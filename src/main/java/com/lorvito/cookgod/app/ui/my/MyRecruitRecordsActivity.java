/*
 * Lists the current account's recruitment records in pages, with pull-to-refresh and load-more
 * from the RefreshLayout. Both gestures and onResume go through getRecruitList, which posts the
 * session token and a page number. mCurrType decides whether the reply replaces mAllDatas or is
 * appended to it, and which finish call ends the indicator. mPage holds the next page to ask for
 * and moves forward only when a page comes back non-empty. RecruitAdapter draws rows straight from
 * mAllDatas, and a tap opens the detail screen with that row's recruitId.
 */
package com.lorvito.cookgod.app.ui.my;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.my.bean.RecruitRecordResponseData;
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

public class MyRecruitRecordsActivity extends BaseActivity {

    /**
     * Mode flags for mCurrType; they share value 1 with REQUEST_GET_RECRUIT_WHAT but are unrelated
     * to it.
     */
    private static final int GET_DATA_REFRESH = 1;
    private static final int GET_DATA_MORE = 2;
    /**
     * 招聘
     */
    private static final int REQUEST_GET_RECRUIT_WHAT = 1;

    private RecruitAdapter mAdapter;
    /**
     * Backs the adapter and the item click handler, so row positions index directly into this
     * list.
     */
    private List<RecruitRecordResponseData.RecruitBean> mAllDatas;

    private ListView mListView;

    /**
     * Next page to request; reset to 1 on refresh and advanced only in the success callback.
     */
    private int mPage = 1;
    /**
     * Read when the response arrives, not when it was sent, so starting a new gesture while a
     * request is in flight changes how that reply is applied.
     */
    private int mCurrType = GET_DATA_REFRESH;
    private RefreshLayout mRefreshLayout;

    private TitleLayout titleLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.my_recruit_record;
    }

    @Override
    protected void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.my_recruit));

        mListView = (ListView) findViewById(R.id.recruit_listview);

        mAllDatas = new ArrayList<>();
        mAdapter = new RecruitAdapter();
        mListView.setAdapter(mAdapter);
        // The list is empty here, so this only draws the initial empty state.
        mAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyRecruitRecordsActivity.this, RecruitRecordDetailActivity.class);
                intent.putExtra("intent_key_id", mAllDatas.get(position).recruitId);
                startActivity(intent);
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.autoRefresh();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrType = GET_DATA_REFRESH;
                mPage = 1;
                getRecruitList(mPage);
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // mPage is not changed here because the previous success already advanced it to
                // the next unread page.
                mCurrType = GET_DATA_MORE;
                getRecruitList(mPage);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so returning from the detail screen shows updated
        // audit states.
        mCurrType = GET_DATA_REFRESH;
        mPage = 1;
        getRecruitList(mPage);
    }

    private void getRecruitList(int page) {
        JavaBeanRequest<RecruitRecordResponseData> request = new JavaBeanRequest<RecruitRecordResponseData>(HttpUrl.GET_RECRUIT_RECORD_LIST, RequestMethod.POST, RecruitRecordResponseData.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("pageNo", "" + page);
        request(REQUEST_GET_RECRUIT_WHAT, request, params, new HttpListener<RecruitRecordResponseData>() {
            @Override
            public void onSucceed(int what, Response<RecruitRecordResponseData> response) {
                Log.i("getRecruitList", "response: " + response);
                RecruitRecordResponseData responseData = response.get();
                // A null body is not checked, and isSuccess false takes the toast branch below.
                if (responseData.isSuccess()) {
                    // Example: a request for page 2 that returns ten records sets mPage to 3. An
                    // empty or null list leaves mPage unchanged and stops further load-more.
                    if (responseData.recruitList != null && responseData.recruitList.size() != 0) {
                        mPage = page + 1;
                    } else {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    // Refresh replaces the whole list so no rows from an earlier session remain,
                    // while load-more appends after the rows already shown.
                    if (mCurrType == GET_DATA_REFRESH) {
                        mAllDatas.clear();
                        if (responseData.recruitList != null) {
                            mAllDatas.addAll(responseData.recruitList);
                        }
                        mRefreshLayout.finishRefresh(true);
                    } else {
                        if (responseData.recruitList != null) {
                            mAllDatas.addAll(responseData.recruitList);
                        }
                        mRefreshLayout.finishLoadmore();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(MyRecruitRecordsActivity.this, responseData.msg);
                    if (mCurrType == GET_DATA_REFRESH) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitRecordResponseData> response) {
                // Network failure leaves mPage where it was, so the next load-more asks for the
                // same page again.
                if (mCurrType == GET_DATA_REFRESH) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadmore();
                }
            }
        }, false, true);
    }

    private class RecruitAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAllDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id because records carry no numeric key used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused; the ViewHolder stored in the tag spares a
            // findViewById on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyRecruitRecordsActivity.this).inflate(R.layout.my_recruit_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            RecruitRecordResponseData.RecruitBean recruitBean = mAllDatas.get(position);
            holder.positionView.setText(recruitBean.professionName);
            holder.salaryView.setText(recruitBean.wagesName);
            // Unknown audit codes fall through to the same pending text as "1".
            if (recruitBean.auditStatus.equals("1")) {//1待审核
                holder.infoView.setText(getResources().getString(R.string.recruit_status_examine));
            } else if (recruitBean.auditStatus.equals("2")) {//2审核通过
                holder.infoView.setText(getResources().getString(R.string.recruit_status_examine_pass));
            } else if (recruitBean.auditStatus.equals("3")) {//3审核不通过
                holder.infoView.setText(getResources().getString(R.string.recruit_status_examine_unpass));
            } else {
                holder.infoView.setText(getResources().getString(R.string.recruit_status_examine));
            }
            holder.dateView.setText(recruitBean.created);
            return convertView;
        }

        public class ViewHolder {
            public TextView positionView;
            public TextView salaryView;
            public TextView infoView;
            public TextView dateView;

            public ViewHolder(View itemView) {
                positionView = (TextView) itemView.findViewById(R.id.item_recruit_position);
                salaryView = (TextView) itemView.findViewById(R.id.item_recruit_money);
                infoView = (TextView) itemView.findViewById(R.id.item_recruit_work_info);
                dateView = (TextView) itemView.findViewById(R.id.item_recruit_date);
            }
        }
    }
}
