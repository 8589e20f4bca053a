/*
 * Shows one of two detail pages, chosen by whether the launching intent carries a recruit id: a
 * job posting for a job seeker, or a job seeker's profile for a recruiter. Both modes first record
 * the visit. Position mode then sends the welfare-list, posting-detail and seller-status requests
 * together, while person mode fetches only the profile. Callbacks can arrive in any order, so the
 * welfare tags and the certified seller name are redrawn by whichever needed answer comes last.
 * The loaded phone, chat name, display name and avatar stay in fields for the call, chat and
 * avatar actions.
 */
package com.lorvito.cookgod.app.ui.recruit;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.activity.ChatActivity;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.my.ImageViewActivity;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitBusinessStatus;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitDetailInfoBean;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitNormalUserInfo;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitWelfarInfo;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.AreaUtil;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 招聘职位详情(求职者查看) / 求职者详情(招聘者查看)
 */
public class RecruitJobDetailActivity extends BaseActivity {

    /**
     * Distinct what values passed to request for each of the five calls.
     */
    private static final int REQUEST_SEE_RECORD_WHAT = 1;
    private static final int REQUEST_DETAIL_WHAT = 2;
    private static final int REQUEST_WELFARE_WHAT = 3;
    private static final int REQUEST_STATUS_WHAT = 4;
    private static final int REQUEST_USER_INFO_WHAT = 5;

    TitleLayout mTitleLayout;
    TextView mJobNameTv;            // 职位 / 期望职位
    TextView mMoneyTv;              // 薪资
    TextView mAgeTv;                // 年龄
    TextView mWorkYearTv;           // 工作经验
    TextView mEducationTv;          // 招聘人数 / 性别
    TagFlowLayout mTagFlowTv;       // 福利
    TextView mAddressTv;            // 商家地址 / 所在地区
    ImageView mAvatarIv;            // 发布者 / 求职者头像
    TextView mNameTv;               // 昵称
    TextView mBusinessNameTv;       // 商家名称
    ImageView mNextIv;
    TextView mTelTv;                // 联系电话
    TextView mCallTelTv;
    TextView mJobDescTv;            // 岗位描述 / 自我介绍
    LinearLayout mBottomLayout;     // 商家栏
    ImageView mBusinessAvatarIv;
    TextView mBusiNameTv;
    ImageView mBusiNextIv;
    LinearLayout mCallLayout;
    LinearLayout mChatLayout;

    private String mUserId;         // 查看的用户id
    private String mRecruitId;      // 招聘信息id(查看职位时)
    private String mPhone;          // 拨打的号码
    private String mJpName;         // 对方IM用户名
    private String mDisplayName;    // 对方显示名
    /**
     * Avatar URL of the shown user; entryPersionInfo opens it full-screen in person mode.
     */
    private String mAvatarUrl;
    /**
     * Comma-separated welfare ids from the posting, matched against mAllWelfareList in
     * showWelfare.
     */
    private String mWelfareId;
    /**
     * Starts empty rather than null, so showBusinessName never shows "null" if the seller-status
     * answer arrives before the posting detail.
     */
    private String mSellerName = "";
    /**
     * Set only when the seller-status answer reports a passed review, and never cleared
     * afterwards.
     */
    private boolean mCertified;
    /**
     * All welfare options from the base-data request; null until that request succeeds.
     */
    private List<RecruitWelfarInfo.RecruitWelfarBean> mAllWelfareList;
    /**
     * The list the TagAdapter was built on; showWelfare fills it in place, so it must not be
     * replaced by a new list.
     */
    private List<String> mWelfareList = new ArrayList<>();
    /**
     * Created only in position mode, the only mode that reaches showWelfare.
     */
    private TagAdapter<String> mTagAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruit_job_detail;
    }

    @Override
    protected void initView() {
        // The ids read here drive both the layout choice below and every request in initData.
        mUserId = getIntent().getStringExtra("entry_with_user_id");
        mRecruitId = getIntent().getStringExtra("entry_with_recruit_id");
        if (isPosition()) {
            mTitleLayout.setTitleText(getString(R.string.job_detail_position_title));
            mTagAdapter = new TagAdapter<String>(mWelfareList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(RecruitJobDetailActivity.this)
                            .inflate(R.layout.recruit_record_welfare_item, mTagFlowTv, false);
                    tv.setText(s);
                    return tv;
                }
            };
            mTagFlowTv.setAdapter(mTagAdapter);
        } else {
            // Person mode hides the welfare row (the tag layout's parent), the business name and
            // the bottom business bar.
            mTitleLayout.setTitleText(getString(R.string.job_detail_person_title));
            ((View) mTagFlowTv.getParent()).setVisibility(View.GONE);
            mBusinessNameTv.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The visit is recorded in both modes, before any detail request.
        addSeeRecord();
        if (isPosition()) {
            getWelfareData();
            getRecruitDetail();
            getBusinessStatus();
        } else {
            getUserInfo();
        }
    }

    private boolean isPosition() {
        // A missing or empty recruit id means person mode.
        return !TextUtils.isEmpty(mRecruitId);
    }

    /**
     * Null-safe text: null becomes "", so views and format arguments never show "null".
     */
    private static String str(String s) {
        return s == null ? "" : s;
    }

    /**
     * 记录浏览
     */
    private void addSeeRecord() {
        // Both callbacks are empty, so the result of recording the visit is never shown, whether
        // it succeeds or fails.
        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(HttpUrl.MY_SEE_RECORD, RequestMethod.POST, BaseBean.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("userId", mUserId);
        // recruitId is added only in position mode; person mode sends just the viewed user id.
        if (isPosition()) {
            params.put("recruitId", mRecruitId);
        }
        request(REQUEST_SEE_RECORD_WHAT, request, params, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {}

            @Override
            public void onFailed(int what, Response<BaseBean> response) {}
        }, false, true);
    }

    /**
     * 职位详情
     */
    private void getRecruitDetail() {
        JavaBeanRequest<RecruitDetailInfoBean> request = new JavaBeanRequest<>(HttpUrl.GET_RECRUIT_DETAIL, RequestMethod.POST, RecruitDetailInfoBean.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("recruitId", mRecruitId);
        request(REQUEST_DETAIL_WHAT, request, params, new HttpListener<RecruitDetailInfoBean>() {
            @Override
            public void onSucceed(int what, Response<RecruitDetailInfoBean> response) {
                RecruitDetailInfoBean data = response.get();
                // A null body is ignored; a body that is not successful or lacks recruitInfo shows
                // the server's msg as a toast.
                if (data == null) {
                    return;
                }
                if (data.isSuccess() && data.recruitInfo != null) {
                    showRecruit(data.recruitInfo);
                } else {
                    ToastUtil.showShort(RecruitJobDetailActivity.this, data.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitDetailInfoBean> response) {}
        }, true, true);
    }

    private void showRecruit(RecruitDetailInfoBean.RecruitDetailBean info) {
        mJobNameTv.setText(str(info.professionName));
        mMoneyTv.setText(str(info.wagesName));
        mAgeTv.setText(getString(R.string.job_detail_age, str(info.recruitAges)));
        mWorkYearTv.setText(getString(R.string.job_detail_work_year, str(info.experienceTime)));
        mEducationTv.setText(getString(R.string.job_detail_count, str(info.recruitNumber)));
        mAddressTv.setText(getString(R.string.job_detail_address, str(info.sellerAddress)));
        mNameTv.setText(str(info.nickName));
        mBusinessNameTv.setText(str(info.sellerName));
        mTelTv.setText(getString(R.string.job_detail_tel, str(info.contactNumber)));
        mJobDescTv.setText(getString(R.string.job_detail_desc, str(info.positionDesc)));
        // Keeps the seller name for showBusinessName, which runs again when the certification
        // answer arrives.
        mSellerName = str(info.sellerName);
        showBusinessName();
        // Images that fail to load fall back to the app logo.
        Glide.with(this).load(info.userImg).dontAnimate().error(R.mipmap.logo).into(mAvatarIv);
        Glide.with(this).load(info.sellerHeadImg).dontAnimate().error(R.mipmap.logo).into(mBusinessAvatarIv);
        // These fields feed call, chat and the avatar action later.
        mPhone = info.contactNumber;
        mJpName = info.jpName;
        mDisplayName = info.nickName;
        mAvatarUrl = info.userImg;
        mWelfareId = info.welfareId;
        // Needs both mWelfareId from this answer and mAllWelfareList from getWelfareData;
        // whichever answer comes first returns early inside showWelfare.
        showWelfare();
    }

    /**
     * 福利基础数据
     */
    private void getWelfareData() {
        JavaBeanRequest<RecruitWelfarInfo> request = new JavaBeanRequest<>(HttpUrl.GET_BASE_DATA, RequestMethod.POST, RecruitWelfarInfo.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("codeType", Constants.BASE_DATA_TYPE_WELFARE);
        request(REQUEST_WELFARE_WHAT, request, params, new HttpListener<RecruitWelfarInfo>() {
            @Override
            public void onSucceed(int what, Response<RecruitWelfarInfo> response) {
                RecruitWelfarInfo data = response.get();
                if (data != null && data.isSuccess()) {
                    // Stored, then matched right away if the posting detail has already set
                    // mWelfareId.
                    mAllWelfareList = data.welfareInfoList;
                    showWelfare();
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitWelfarInfo> response) {}
        }, false, true);
    }

    private void showWelfare() {
        // Does nothing until both halves have arrived.
        if (TextUtils.isEmpty(mWelfareId) || mAllWelfareList == null) {
            return;
        }
        mWelfareList.clear();
        // Ids are matched exactly as split: welfareId "1,3" against options with ids 1, 2 and 3
        // keeps the names of 1 and 3, in the order of mAllWelfareList rather than the order of the
        // ids.
        List<String> ids = Arrays.asList(mWelfareId.split(","));
        for (RecruitWelfarInfo.RecruitWelfarBean bean : mAllWelfareList) {
            if (ids.contains(bean.id)) {
                mWelfareList.add(bean.welfareName);
            }
        }
        mTagAdapter.notifyDataChanged();
    }

    /**
     * 商家认证状态
     */
    private void getBusinessStatus() {
        JavaBeanRequest<RecruitBusinessStatus> request = new JavaBeanRequest<>(HttpUrl.GET_SELLER_STATUS, RequestMethod.POST, RecruitBusinessStatus.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        // The seller status is looked up by the viewed user's id, the publisher of the posting.
        params.put("userId", mUserId);
        request(REQUEST_STATUS_WHAT, request, params, new HttpListener<RecruitBusinessStatus>() {
            @Override
            public void onSucceed(int what, Response<RecruitBusinessStatus> response) {
                RecruitBusinessStatus data = response.get();
                // approveStatus: 0未提交，1认证中，2认证通过，3认证未通过
                if (data != null && data.isSuccess() && data.sellerInfo != null
                        && Constants.AUTH_TYPE_PASS.equals(data.sellerInfo.approveStatus)) {
                    // Only the passed status marks the seller certified; any other status leaves
                    // the name unmarked.
                    mCertified = true;
                    showBusinessName();
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitBusinessStatus> response) {}
        }, false, true);
    }

    private void showBusinessName() {
        // Called from both the detail and the status callbacks, so the certified suffix appears
        // whichever answer comes last.
        mBusiNameTv.setText(mSellerName + (mCertified ? getString(R.string.job_detail_certified) : ""));
    }

    /**
     * 求职者信息
     */
    private void getUserInfo() {
        JavaBeanRequest<RecruitNormalUserInfo> request = new JavaBeanRequest<>(HttpUrl.GET_USER_INFO, RequestMethod.POST, RecruitNormalUserInfo.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("userId", mUserId);
        request(REQUEST_USER_INFO_WHAT, request, params, new HttpListener<RecruitNormalUserInfo>() {
            @Override
            public void onSucceed(int what, Response<RecruitNormalUserInfo> response) {
                RecruitNormalUserInfo data = response.get();
                // Same handling as the posting detail: a null body is ignored and a failure shows
                // the server's msg.
                if (data == null) {
                    return;
                }
                if (data.isSuccess() && data.userInfo != null) {
                    showUser(data.userInfo);
                } else {
                    ToastUtil.showShort(RecruitJobDetailActivity.this, data.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<RecruitNormalUserInfo> response) {}
        }, true, true);
    }

    private void showUser(RecruitNormalUserInfo.RecruitNormalUserInfoBean info) {
        mJobNameTv.setText(str(info.professionName));
        mMoneyTv.setText(str(info.wagesName));
        mAgeTv.setText(getString(R.string.job_detail_person_age, str(info.userAge)));
        mWorkYearTv.setText(getString(R.string.job_detail_work_year, str(info.experienceTime)));
        // Sex code "1" shows as man, "0" as woman, and anything else as empty text.
        String sex = "1".equals(info.userSex) ? getString(R.string.job_detail_sex_man)
                : "0".equals(info.userSex) ? getString(R.string.job_detail_sex_woman) : "";
        mEducationTv.setText(getString(R.string.job_detail_sex, sex));
        // The area text is built by AreaUtil from the stored area id.
        mAddressTv.setText(getString(R.string.job_detail_person_address, AreaUtil.getAddress(info.areasId, true)));
        mNameTv.setText(str(info.nickName));
        // In person mode the contact number shown and dialled is the account name uname.
        mTelTv.setText(getString(R.string.job_detail_tel, str(info.uname)));
        mJobDescTv.setText(getString(R.string.job_detail_person_desc, str(info.userExplain)));
        // The fallback avatar follows the same sex code: "0" gets the woman icon and every other
        // value the man icon.
        Glide.with(this).load(info.userImg).dontAnimate()
                .error("0".equals(info.userSex) ? R.drawable.avatar_woman_ic : R.drawable.avatar_man_ic).into(mAvatarIv);
        mPhone = info.uname;
        mJpName = info.jpName;
        mDisplayName = info.nickName;
        mAvatarUrl = info.userImg;
    }

    void entryPersionInfo() {
        // Position mode hands over to entryBusinessInfo; person mode opens the avatar image only
        // when a URL was loaded, otherwise the tap does nothing.
        if (isPosition()) {
            // 发布者即商家
            entryBusinessInfo();
        } else if (!TextUtils.isEmpty(mAvatarUrl)) {
            ArrayList<String> imagePaths = new ArrayList<>();
            imagePaths.add(mAvatarUrl);
            ImageViewActivity.goImageViewActivity(this, imagePaths, 0, false, 0);
        }
    }

    void call() {
        // ACTION_DIAL only fills in the dialer; before the details load, mPhone is null and str
        // turns it into an empty number.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + str(mPhone)));
        startActivity(intent);
    }

    void entryBusinessInfo() {
        Intent intent = new Intent(this, RecruitBusinessInfoActivity.class);
        // mUserId is the viewed user, which in position mode is the publishing seller.
        intent.putExtra(RecruitBusinessInfoActivity.ENTRY_WITH_BUSINESS_USER_ID, mUserId);
        startActivity(intent);
    }

    void chat() {
        Intent intent = new Intent(this, ChatActivity.class);
        // Opens ChatActivity with the loaded chat user name and nickname; when the nickname is
        // empty, ChatActivity titles the chat with the user name instead.
        intent.putExtra(MyApplication.TARGET_ID, mJpName);
        intent.putExtra(MyApplication.TARGET_APP_KEY, "");
        intent.putExtra(MyApplication.CONV_TITLE, mDisplayName);
        startActivity(intent);
    }
}
