/*
 * Shows the "my" tab for the logged-in account and routes its buttons to the account, recruitment,
 * support and settings screens. onResume fills the name, avatar and type-specific rows from
 * AccountManager and MyApplication.mConfig, then calls getUserInfo to refresh the profile from the
 * server. For business accounts that refresh also stores the approval status in mConfig under
 * "auth_status", and publishPosition reads it back from there. The publish button therefore sets
 * isPublishPosition and reuses the same fetch, so the job form opens only after a fresh status
 * check. Network calls and the update check cast the host to MainActivity, so this fragment only
 * works inside it.
 */
package com.lorvito.cookgod.app.ui.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.system.CheckUpdateManager;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.LoginActivity;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.base.fragment.BaseFragment;
import com.lorvito.cookgod.app.ui.my.bean.UserInfoResponseBean;
import com.lorvito.cookgod.app.ui.view.AYCircleImageView;
import com.lorvito.cookgod.app.ui.view.CustomDialog;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * Every view field below is assigned in initView, and onResume and the network callbacks assume
 * that has already run.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private Button authBtn;
    private Button publishBtn;
    private TextView name;
    private TextView businessName;
    private TextView personalText;
    private TextView recruit;
    private TextView line;
    private TextView customer;
    private TextView checkUpdate;
    private TextView aboutUs;
    private TextView feedback;
    private TextView modifyPwd;
    private AYCircleImageView avatar;
    private ImageView setting;

    private LinearLayout businesslayout;

    /**
     * Set only by the publish button and cleared only in onResume, so a plain resume refresh never
     * opens the publish screen.
     */
    private boolean isPublishPosition=false;
    /**
     * Passed as the request "what" to MainActivity.request.
     */
    private static final int REQUEST_GET_USERINFO_WHAT = 2;
    /**
     * Request code for the settings screen, matched again in onActivityResult.
     */
    private static final int INTENT_RESULT_SETTING = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_my;
    }
    @Override
    protected void initView(View view) {
        super.initView(view);
        // Ids are resolved through the host activity rather than the passed view, so they must
        // already be in the activity's hierarchy when this runs.
        businessName = (TextView) getActivity().findViewById(R.id.my_business);
        name = (TextView) getActivity().findViewById(R.id.my_name);
        avatar = (AYCircleImageView) getActivity().findViewById(R.id.my_avatar);
        setting = (ImageView) getActivity().findViewById(R.id.setting);

        personalText = (TextView) getActivity().findViewById(R.id.personal_text);
        authBtn = (Button)getActivity().findViewById(R.id.my_auth);
        publishBtn = (Button) getActivity().findViewById(R.id.my_publish);

        businesslayout = (LinearLayout) getActivity().findViewById(R.id.my_business_layout);

        recruit = (TextView) getActivity().findViewById(R.id.my_recruit);
        line = (TextView) getActivity().findViewById(R.id.my_line);
        customer = (TextView)getActivity(). findViewById(R.id.my_customer);
        modifyPwd = (TextView)getActivity().findViewById(R.id.my_modifypwd);
        feedback = (TextView)getActivity().findViewById(R.id.my_feedback);
        checkUpdate = (TextView) getActivity().findViewById(R.id.my_check_update);
        aboutUs = (TextView) getActivity().findViewById(R.id.my_about_us);

        avatar.setOnClickListener(this);
        name.setOnClickListener(this);
        setting.setOnClickListener(this);

        authBtn.setOnClickListener(this);
        publishBtn.setOnClickListener(this);

        recruit.setOnClickListener(this);
        customer.setOnClickListener(this);
        modifyPwd.setOnClickListener(this);
        feedback.setOnClickListener(this);
        checkUpdate.setOnClickListener(this);
        aboutUs.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, so changes made in other screens show up without
        // recreating the fragment.
        name.setText(AccountManager.getInstance().getName());
        if (Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())){
            businesslayout.setVisibility(View.GONE);
            personalText.setVisibility(View.VISIBLE);
            recruit.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            businessName.setVisibility(View.GONE);
        }else if (Constants.TYPE_BUSINESS.equals(AccountManager.getInstance().getType())){
            businesslayout.setVisibility(View.VISIBLE);
            personalText.setVisibility(View.GONE);
            recruit.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            businessName.setVisibility(View.VISIBLE);
        }
        // The avatar URL comes from mConfig with an empty default, and the placeholder image shows
        // until a load succeeds.
        Glide.with(getActivity()).load(MyApplication.mConfig.getString("login_avatar", ""))
                .dontAnimate().placeholder(R.drawable.avatar_man_ic).into(avatar);
        isPublishPosition = false;
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_auth://商家认证
                // The positive slot carries the "no" label and only dismisses, while the negative
                // slot carries "yes" and opens MerchantAuthActivity with the back button enabled.
                new CustomDialog.Builder(getActivity())
                        .setTitle("商家认证")
                        .setMessage("该操作会使平台重新审核您的商家信息，是否继续进行认证？")
                        .setPositiveButton(getString(R.string.btn_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), MerchantAuthActivity.class);
                                intent.putExtra("intent_key_isshow_back", true);
                                startActivity(intent);
                            }
                        })
                        .create().show();
                break;
            case R.id.my_publish://发布职位
                // Publishing is not started here; it waits for the getUserInfo success callback so
                // it can use the approval status just fetched.
                isPublishPosition = true;
                getUserInfo();
                break;
            case R.id.my_recruit://招聘记录
                startActivity(new Intent(getActivity(), MyRecruitRecordsActivity.class));
                break;
            case R.id.my_customer://客服
                startActivity(new Intent(getActivity(), ContactServiceActivity.class));
                break;
            case R.id.my_modifypwd://修改密码
                startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
                break;
            case R.id.my_feedback://反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.my_check_update://检查更新
                // Only the static checkUpdate is needed, and it requires the host to be
                // MainActivity or the cast throws.
                CheckUpdateManager.getInstance();
                CheckUpdateManager.checkUpdate((MainActivity)getActivity());
                break;
            case R.id.my_about_us://关于我们
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.my_avatar:
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                intent.putExtra("intent_key_isshow_back", true);
                startActivity(intent);
                break;
            case R.id.my_name://登录
                // Login opens only when there is no session token; tapping the name while logged
                // in does nothing.
                if (TextUtils.isEmpty(AccountManager.getInstance().getSS())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.setting:
                // The result decides whether to log out; see onActivityResult.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), INTENT_RESULT_SETTING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logging out requires both RESULT_OK and a non-null Intent, so a settings screen closed
        // with back or without data keeps the session.
        if (Activity.RESULT_OK != resultCode || null == data) return;
        switch (requestCode){
            case INTENT_RESULT_SETTING:
                /**
                 * 退出
                 */
                MyApplication.mConfig.clearInfo();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                finish();
                break;
        }
    }

    private void getUserInfo(){
        // Posts the session token "ss" and "userId", and the typed bean is filled from the
        // response.
        final JavaBeanRequest<UserInfoResponseBean> request = new JavaBeanRequest<UserInfoResponseBean>(HttpUrl.GET_USER_INFO, RequestMethod.POST, UserInfoResponseBean.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("userId", AccountManager.getInstance().getUserId());
        ((MainActivity) getActivity()).request(REQUEST_GET_USERINFO_WHAT, request, params, new HttpListener<UserInfoResponseBean>() {
            @Override
            public void onSucceed(int what, Response<UserInfoResponseBean> response) {
                UserInfoResponseBean responseBean = response.get();
                // A missing bean or missing userInfo ends here silently, so a pending publish
                // click does nothing.
                if (null==responseBean) return;
                if (responseBean.isSuccess()){
                    if (responseBean.userInfo == null) return;
                    //个人
                    if (Constants.TYPE_PERSONAL.equals(AccountManager.getInstance().getType())){
                        // Each part is added only if it is non-empty. For example, userAge "25",
                        // an empty professionName and experienceTime "5" give "25岁 | 5".
                        String age = TextUtils.isEmpty(responseBean.userInfo.userAge) ? "" : responseBean.userInfo.userAge+"岁 | ";
                        String pName = TextUtils.isEmpty(responseBean.userInfo.professionName) ? "" : responseBean.userInfo.professionName+" | ";
                        String exper = TextUtils.isEmpty(responseBean.userInfo.experienceTime) ? "" : responseBean.userInfo.experienceTime;
                        personalText.setText(age+pName+exper);
                    }else if (Constants.TYPE_BUSINESS.equals(AccountManager.getInstance().getType())){
                        //商家
                        businessName.setText(responseBean.userInfo.sellerName);
                        //userbean.approveStatus认证状态（0未提交，1认证中，2认证通过，3认证未通过）
                        MyApplication.mConfig.put("auth_status",responseBean.userInfo.approveStatus);
                        // Runs only after the status has been written above, so publishPosition
                        // reads the fresh value.
                        if (isPublishPosition){
                            publishPosition();
                        }
                    }
                }else {
                    ToastUtil.showShort(getActivity(), responseBean.msg);
                }
            }
            // Failures are ignored: the tab keeps its old text and a pending publish click is
            // dropped.
            @Override
            public void onFailed(int what, Response<UserInfoResponseBean> response) {

            }
        }, false, true);
    }

    /**
     * Decides from the cached "auth_status" written by getUserInfo, and only the passed state
     * opens the publish screen.
     */
    private void publishPosition(){
        String authStatus = MyApplication.mConfig.getString("auth_status", "");
        if (authStatus.equals(Constants.AUTH_TYPE_NON)) {
            ToastUtil.showShort(getActivity(), getString(R.string.auth_non_error));
        }else if (authStatus.equals(Constants.AUTH_TYPE_ING)) {
            ToastUtil.showShort(getActivity(), getString(R.string.auth_ing_error));
        }else if (authStatus.equals(Constants.AUTH_TYPE_UNPASS)) {
            ToastUtil.showShort(getActivity(), getString(R.string.auth_unpass_error));
        }else if (authStatus.equals(Constants.AUTH_TYPE_PASS)){
            PublishPositionActivity.createPublish(getActivity());
        }
    }
}
