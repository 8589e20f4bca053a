/*
 * Runs a job search screen. It keeps past search terms as one comma-joined string in
 * MyApplication.mConfig and mirrors them into a list shown as tags. A POST request loads the job
 * positions into a shared list, which a drop-down popup under the title displays. Tapping a tag or
 * a job only fills the search field. Pressing search opens the result screen with the trimmed text
 * and then records that text in the history. The delete icon wipes both the stored and the
 * in-memory history, then refreshes the tags.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitJobInfo;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RecruitSearchActivity extends BaseActivity {


    /**
     * Passed to request() as the request code; the response callback receives it as its what
     * argument.
     */
    private final int REQUEST_GET_JOB_INFO = 50;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruit_search;
    }

    @Override
    protected void initView() {

    }

    @BindView(R.id.recruit_search_job_tv)
    TextView tvJob;

    @BindView(R.id.recruit_search_tv)
    TextView tvSearch;

    @BindView(R.id.recruit_search_et)
    EditText etSearch;

    @BindView(R.id.recruit_search_tag_layout)
    TagFlowLayout mTagFlowLayou;

    @BindView(R.id.recruit_search_delete_iv)
    ImageView ivDelete;

    /**
     * The stored form of the history, terms joined by commas in the order they were added; an
     * empty string means there is no history.
     */
    private String histroySearchData;

    /**
     * The split copy of the history shown by the tag adapter; it is always refilled in place
     * because the adapter holds this exact list.
     */
    private List<String> mTagData;

    private String session;

    /**
     * Shared by reference with the job adapter, so the response handler clears it and adds to it
     * rather than replacing it.
     */
    public List<RecruitJobInfo.RecruitJobBean> mJobData;

    private TagAdapter<String> mTagAdapter;
    private PopupWindow mPopupWindow;

    private RecyclerView mJobRv;

    private CommonAdapter<RecruitJobInfo.RecruitJobBean> mJobAdapter;

    @Override
    protected void initData() {
        // Read once at start; getJobData sends it as the "ss" parameter.
        session = MyApplication.mConfig.getString("member_token", "");
        histroySearchData = MyApplication.mConfig.getString("recruit_search_history_data", "");
        mJobData = new ArrayList<>();
        mTagData = new ArrayList<>();
        // Passing null shows the stored history without adding a term. Both lists must exist
        // before this call and before getJobData, since each one fills one of them.
        opeartionHistoryData(null);
        getJobData();
    }

    /**
     * Adds a term to the history unless it is empty or already present, saves the string, rebuilds
     * mTagData and refreshes the tags. For example, history "a,b" with data "b" returns unchanged,
     * while data "c" saves "a,b,c" and shows three tags. With no history and no data it only
     * refreshes an existing adapter, so first launch creates no tag adapter.
     */
    private void opeartionHistoryData(String data) {
        if (TextUtils.isEmpty(histroySearchData)) {
            if (TextUtils.isEmpty(data)) {
                if (mTagAdapter != null)
                    mTagAdapter.notifyDataChanged();

                return;
            } else
                histroySearchData += data;
        } else {
            if (!TextUtils.isEmpty(data)) {
                // 已存在的历史记录不再重复添加
                if (Arrays.asList(histroySearchData.split(",")).contains(data)) {
                    return;
                } else {
                    histroySearchData += "," + data;
                }
            }
        }

        MyApplication.mConfig.put("recruit_search_history_data", histroySearchData);

        // The list is cleared rather than replaced because the tag adapter wraps this instance.
        if (mTagData != null && mTagData.size() > 0)
            mTagData.clear();

        // Both branches give the same tags: "a" yields ["a"], and "a,b" yields ["a", "b"].
        if (histroySearchData.contains(",")) {
            String[] temp = histroySearchData.split(",");

            if (temp != null && temp.length > 0) {
                for (int i = 0; i < temp.length; i++) {
                    mTagData.add(temp[i]);
                }
            }

        } else
            mTagData.add(histroySearchData);

        showHistoryTagData();

    }

    private void showHistoryTagData() {

        // The adapter and the click listener are built only on the first call; after that, the
        // rebuilt mTagData is shown with notifyDataChanged.
        if (mTagAdapter == null) {

            mTagAdapter = new TagAdapter<String>(mTagData) {
                @Override
                public View getView(FlowLayout parent, int position, String data) {
                    TextView tvTag = (TextView) LayoutInflater.from(RecruitSearchActivity.this).inflate(R.layout.recruit_search_tag_tv, mTagFlowLayou, false);
                    tvTag.setText(data);
                    return tvTag;
                }
            };

            mTagFlowLayou.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Reads the term by position from mTagData, which matches the adapter's list,
                    // and puts the cursor at the end of the text.
                    etSearch.setText(mTagData.get(position));
                    etSearch.setSelection(etSearch.getText().length());
                    // Returning true marks the tag click as handled.
                    return true;
                }
            });

            mTagFlowLayou.setAdapter(mTagAdapter);

        } else {
            mTagAdapter.notifyDataChanged();
        }

    }

    private void getJobData() {
        // Asks the base-data endpoint for the position type of data, given by
        // Constants.BASE_DATA_TYPE_POSITION.
        JavaBeanRequest<RecruitJobInfo> request = new JavaBeanRequest<RecruitJobInfo>(
                HttpUrl.GET_BASE_DATA, RequestMethod.POST, RecruitJobInfo.class);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("ss", session);
        requestParams.put("codeType", Constants.BASE_DATA_TYPE_POSITION);

        request(REQUEST_GET_JOB_INFO, request, requestParams, new HttpListener<RecruitJobInfo>() {
            @Override
            public void onSucceed(int what, Response<RecruitJobInfo> response) {
                RecruitJobInfo info = response.get();

                // The job list is replaced only by a successful, non-empty result; otherwise the
                // earlier data stays. Failures leave it untouched, because onFailed is empty.
                if (info != null && info.isSuccess() && info.professionList != null && info.professionList.size() > 0) {

                    if (mJobData != null && mJobData.size() > 0)
                        mJobData.clear();

                    mJobData.addAll(info.professionList);
                    // The adapter is null until the popup is first opened; it will still show this
                    // data then, because it wraps mJobData.
                    if (mJobAdapter != null) mJobAdapter.notifyDataSetChanged();
                    // The first position returned becomes the label of the job selector.
                    tvJob.setText(mJobData.get(0).professionName);
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitJobInfo> response) {

            }
        }, false, true);
    }

    @OnClick(R.id.recruit_search_job_tv)
    protected void showJobPopWindow() {
        // 隐藏虚拟键盘
        InputMethodManager cmd = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so it does not cover the drop-down list.
        if (cmd.isActive(etSearch)) {//如果软键盘已经打开
            cmd.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The popup and its list are built on the first tap and reused after that; each tap shows
        // the same window again.
        if (mPopupWindow == null) {

            View popCaseView = LayoutInflater.from(this).inflate(R.layout.recruit_search_job_pop, null);

            mPopupWindow = new PopupWindow(popCaseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);

            // A non-null background, together with outside touch and focus, lets a tap outside the
            // popup or the back key dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            //强制刷新位置
            mPopupWindow.update();

            mJobRv = (RecyclerView) popCaseView.findViewById(R.id.recruit_search_pop_rv);
            mJobRv.setLayoutManager(new LinearLayoutManager(this));
            showJobData();
        }

        // Anchored below the title layout and shifted 50 pixels horizontally.
        mPopupWindow.showAsDropDown(findViewById(R.id.recruit_search_title_layout), 50, 0);
    }

    private void showJobData() {
        if (mJobAdapter == null) {

            mJobAdapter = new CommonAdapter<RecruitJobInfo.RecruitJobBean>(this, R.layout.recruit_search_job_item, mJobData) {

                @Override
                protected void convert(ViewHolder holder, RecruitJobInfo.RecruitJobBean jobBean, int position) {
                    holder.setText(R.id.recruit_search_job_item_tv, jobBean.professionName);

                    // Hides the divider on the last row only, reading the size from the live
                    // mJobData.
                    if (position == (mJobData.size() - 1)) {
                        holder.getView(R.id.recruit_search_job_item_line).setVisibility(View.GONE);
                    } else
                        holder.getView(R.id.recruit_search_job_item_line).setVisibility(View.VISIBLE);

                }
            };

            mJobAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                    // Choosing a job fills the search field but does not search; the popup is then
                    // closed.
                    etSearch.setText(mJobData.get(position).professionName);
                    etSearch.setSelection(etSearch.getText().length());

                    if (mPopupWindow != null && mPopupWindow.isShowing())
                        mPopupWindow.dismiss();
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long clicks unhandled.
                    return false;
                }
            });

            mJobRv.setAdapter(mJobAdapter);

        } else
            mJobAdapter.notifyDataSetChanged();

    }

    /**
     * 查询数据
     */
    @OnClick(R.id.recruit_search_tv)
    protected void searchData() {
        // Trimmed text is used, so input made only of spaces counts as empty and shows the toast.
        String searchData = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchData)) {
            ToastUtil.showLong(RecruitSearchActivity.this, getString(R.string.recruit_search_empty));
            return;
        }

        Intent entryWithSearch = new Intent(RecruitSearchActivity.this, RecruitSearchResultActivity.class);
        entryWithSearch.putExtra("entry_with_search_data", searchData);
        // The result screen starts before the term is recorded, and the history stores the same
        // trimmed text.
        startActivity(entryWithSearch);

        opeartionHistoryData(searchData);
    }

    @OnClick(R.id.recruit_search_delete_iv)
    protected void deleteHistorySearchData() {
        // Removes the saved key and the in-memory string, and empties the tag list in place.
        MyApplication.mConfig.remove("recruit_search_history_data");
        histroySearchData = "";
        if (mTagData != null && mTagData.size() > 0)
            mTagData.clear();
        // With both values empty, this takes the early branch, which only refreshes the adapter so
        // the emptied tags disappear. Nothing is written back, because the key was already
        // removed.
        opeartionHistoryData("");
    }

}
