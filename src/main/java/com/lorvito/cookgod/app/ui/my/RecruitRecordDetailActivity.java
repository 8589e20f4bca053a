/*
 * Shows one recruitment post for the id passed under INTENT_KEY_ID and lets the owner delete it or
 * open it for editing, depending on its audit status. initView reads the id. If the id is
 * non-empty, it first loads the welfare catalogue through getDataType, and that request's success
 * calls getDetail. getDetail also runs on every onResume, so the page is fetched again each time
 * it comes back into view. Each successful detail response replaces mRecruitBean and calls
 * initData. initData fills the text views and turns the post's comma-separated welfareId into
 * names from mAllWelfareList for the tag layout. deleteRecruit posts the same id and closes the
 * screen on success.
 */
package com.lorvito.cookgod.app.ui.my;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.bean.TypeResponseBean;
import com.lorvito.cookgod.app.ui.my.bean.RecruitDetailResponseData;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RecruitRecordDetailActivity extends BaseActivity {

    /**
     * Request codes passed to request() with each call; the listeners here receive them as what
     * but never branch on them.
     */
    private static final int REQUEST_GET_DETAIL_WHAT = 1;
    private static final int REQUEST_GET_DATA_WHAT = 2;
    private static final int REQUEST_DELETE_WHAT = 3;
    /**
     * Extra key under which the caller passes the recruitment id as a String; both getDetail and
     * deleteRecruit send it as recruitId.
     */
    public static final String INTENT_KEY_ID = "intent_key_id";


    @BindView(R.id.title_layout)
    TitleLayout mTitleLayout;
    @BindView(R.id.apply_name)
    TextView mApplyname;//职位名称
    @BindView(R.id.apply_salary)
    TextView mApplySalary;//薪资
    @BindView(R.id.age_require)
    TextView mAge;//年龄要求
    @BindView(R.id.workyear_require)
    TextView mExpre;//工作年限
    @BindView(R.id.personcount_require)
    TextView personCount;//招聘人数
    @BindView(R.id.recruit_tag)
    TagFlowLayout mTagLayout;//福利
    @BindView(R.id.apply_position_desc)
    TextView mDesc;//岗位职责和描述
    @BindView(R.id.delete_position)
    TextView mDeletePosition;//删除岗位

    /**
     * Adapter over mWelfareList, created in initView; initData calls it, so initData must not run
     * before initView.
     */
    private TagAdapter<String> mTagAdapter;
    /**
     * Full welfare catalogue from getDataType, used only to turn the post's welfare ids into
     * names.
     */
    private ArrayList<TypeResponseBean.WelfaredBean> mAllWelfareList = new ArrayList<>();
    /**
     * Names of this post's welfare items, rebuilt by every initData and shown by mTagAdapter.
     */
    private List<String> mWelfareList = new ArrayList<>();



    private String mId;
    /**
     * Starts as an empty bean so an early initData shows blank fields instead of failing; each
     * successful getDetail replaces it with data.recruitInfo.
     */
    private RecruitDetailResponseData.RecruitBean mRecruitBean = new RecruitDetailResponseData.RecruitBean();

    @Override
    protected int getLayoutId() {
        return R.layout.recruit_record_detail;
    }

    @Override
    protected void initView() {
        mTitleLayout.setTitleText(getResources().getString(R.string.position_detail));
        mId = getIntent().getStringExtra(INTENT_KEY_ID);

        // Without an id no catalogue request is sent, but onResume still calls getDetail with the
        // empty mId.
        if (!TextUtils.isEmpty(mId)) {
            getDataType();
        }

        // The adapter keeps a reference to mWelfareList, so initData changes that list in place
        // and calls notifyDataChanged instead of building a new adapter.
        mTagAdapter = new TagAdapter<String>(mWelfareList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(RecruitRecordDetailActivity.this).inflate(R.layout.recruit_record_welfare_item,
                        mTagLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        mTagLayout.setAdapter(mTagAdapter);

        mDeletePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecruit();
            }
        });

    }

    @Override
    protected void initData() {
        // Guards against a successful response whose recruitInfo is null, keeping the previous
        // screen contents.
        if (mRecruitBean == null) {
            return;
        }
        // The status chooses the buttons: "1" hides delete and edit, "2" shows only delete, "3"
        // shows both, and any other or empty value hides both.
        if (!TextUtils.isEmpty(mRecruitBean.auditStatus)) {
            if (mRecruitBean.auditStatus.equals("1")) {
                mDeletePosition.setVisibility(View.GONE);
                mTitleLayout.getOptionTextView().setVisibility(View.GONE);
            } else if (mRecruitBean.auditStatus.equals("2")) {
                mDeletePosition.setVisibility(View.VISIBLE);
                mTitleLayout.getOptionTextView().setVisibility(View.GONE);
            } else if (mRecruitBean.auditStatus.equals("3")){
                mDeletePosition.setVisibility(View.VISIBLE);
                mTitleLayout.getOptionTextView().setVisibility(View.VISIBLE);
            } else {
                mDeletePosition.setVisibility(View.GONE);
                mTitleLayout.getOptionTextView().setVisibility(View.GONE);
            }
        } else {
            mDeletePosition.setVisibility(View.GONE);
            mTitleLayout.getOptionTextView().setVisibility(View.GONE);
        }
        mTitleLayout.getOptionTextView().setText(getResources().getString(R.string.btn_edit));
        // The edit action hands mId to PublishPositionActivity.editPublish; because onResume calls
        // getDetail, the page is fetched again when the user returns.
        mTitleLayout.getOptionTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishPositionActivity.editPublish(RecruitRecordDetailActivity.this, mId);
            }
        });

        // Cleared before refilling so that repeated detail loads do not pile up duplicate tags.
        mWelfareList.clear();
        // 岗位名称
        mApplyname.setText(TextUtils.isEmpty(mRecruitBean.professionName) ? "" : mRecruitBean.professionName);
        // 薪资待遇
        mApplySalary.setText(TextUtils.isEmpty(mRecruitBean.wagesName) ? "" : mRecruitBean.wagesName);
        // 年龄要求
        mAge.setText(TextUtils.isEmpty(mRecruitBean.recruitAges) ? "" : mRecruitBean.recruitAges);
        // 工作年限
        mExpre.setText(TextUtils.isEmpty(mRecruitBean.experienceTime) ? "" : mRecruitBean.experienceTime);
        // 招聘人数
        personCount.setText(TextUtils.isEmpty(mRecruitBean.recruitNumber) ? "" : (mRecruitBean.recruitNumber + "人"));
        // 岗位描述
        mDesc.setText(TextUtils.isEmpty(mRecruitBean.positionDesc) ? "" : mRecruitBean.positionDesc);

        // Without welfare ids or a catalogue the adapter is still notified, so tags left from an
        // earlier load disappear.
        if (TextUtils.isEmpty(mRecruitBean.welfareId)
                || mAllWelfareList == null || mAllWelfareList.size() == 0) {
            mTagAdapter.notifyDataChanged();
            return;
        }
        // Example: welfareId "1,3" against catalogue ids "1","2","3" yields the names of entries 1
        // and 3 in catalogue order; ids must match exactly as strings, so " 3" would not match,
        // and ids absent from the catalogue are dropped.
        for (int i = 0; i < mAllWelfareList.size(); i++) {
            if (Arrays.asList(mRecruitBean.welfareId.split(",")).contains(mAllWelfareList.get(i).id)) {
                mWelfareList.add(mAllWelfareList.get(i).welfareName);
            }
        }
        mTagAdapter.notifyDataChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen.
        getDetail();
    }

    private void getDetail() {
        JavaBeanRequest<RecruitDetailResponseData> javaBeanRequest = new JavaBeanRequest<>(HttpUrl.GET_RECRUIT_INFO,
                RequestMethod.POST,
                RecruitDetailResponseData.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("recruitId", mId);
        request(REQUEST_GET_DETAIL_WHAT, javaBeanRequest, params, new HttpListener<RecruitDetailResponseData>() {
            @Override
            public void onSucceed(int what, Response<RecruitDetailResponseData> response) {
                Log.i("getDetail", "response = " + response);
                RecruitDetailResponseData data = response.get();
                // On a success flag the bean is replaced and the views redrawn; otherwise the
                // server's msg is toasted and the old bean stays on screen.
                if (data.isSuccess()) {
                    mRecruitBean = data.recruitInfo;
                    initData();
                } else {
                    ToastUtil.showShort(RecruitRecordDetailActivity.this, data.msg);
                }
            }

            // Network failures are ignored, and the screen keeps whatever it last showed.
            @Override
            public void onFailed(int what, Response<RecruitDetailResponseData> response) {

            }
        }, false, true);
    }

    private void getDataType() {
        JavaBeanRequest<TypeResponseBean> javaBeanRequest = new JavaBeanRequest<>(HttpUrl.GET_BASE_DATA,
                RequestMethod.POST,
                TypeResponseBean.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("codeType", Constants.BASE_DATA_TYPE_WELFARE);
        request(REQUEST_GET_DATA_WHAT, javaBeanRequest, params, new HttpListener<TypeResponseBean>() {
            @Override
            public void onSucceed(int what, Response<TypeResponseBean> response) {
                TypeResponseBean data = response.get();
                // A missing or failed catalogue response skips the getDetail call here, so only
                // the onResume fetch fills the page, with no welfare tags.
                if (data == null || !data.isSuccess()) {

                    return;
                } else {
                    mAllWelfareList.clear();
                    mAllWelfareList.addAll(data.welfareInfoList);
                    // Fetching details after the catalogue lets initData translate the welfare
                    // ids; an onResume fetch that returned earlier shows no tags until this one
                    // completes.
                    getDetail();
                }
            }

            @Override
            public void onFailed(int what, Response<TypeResponseBean> response) {

            }
        }, false, true);
    }

    private void deleteRecruit() {
        JavaBeanRequest<RecruitDetailResponseData> javaBeanRequest = new JavaBeanRequest<>(HttpUrl.DELETE_RECRUIT,
                RequestMethod.POST,
                RecruitDetailResponseData.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("recruitId", mId);
        request(REQUEST_DELETE_WHAT, javaBeanRequest, params, new HttpListener<RecruitDetailResponseData>() {
            @Override
            public void onSucceed(int what, Response<RecruitDetailResponseData> response) {
                Log.i("deleteRecruit", "response = " + response);
                RecruitDetailResponseData data = response.get();
                // Success closes the screen; a failure toasts the server's msg and leaves the
                // screen open.
                if (data.isSuccess()) {
                    finish();
                } else {
                    ToastUtil.showShort(RecruitRecordDetailActivity.this, data.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitDetailResponseData> response) {

            }
        }, false, true);
    }
}
