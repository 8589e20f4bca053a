/*
 * Merchant verification screen: it loads the user's saved seller name, address, licence image and
 * storefront image from the server, lets the user fill in or replace them, then submits them. The
 * fields hold the current values, and initData redraws the views from those fields after every
 * change. Submitting runs a fixed chain: uploadImg for the licence, then uploadImg for the
 * storefront photo, then commitAuth. Each step starts the next one only from a success callback,
 * so a failed upload stops the chain before anything is submitted.
 */
package com.lorvito.cookgod.app.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.my.bean.UploadFileResponseData;
import com.lorvito.cookgod.app.ui.my.bean.UserInfoResponseBean;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.ImageSelectorUtil;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MerchantAuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra read in onCreate. When it is false or absent, the back arrow is hidden and a
     * successful submit opens MainActivity before this screen finishes.
     */
    public static final String INTENT_KEY_ISSHOW_BACK = "intent_key_isshow_back";
    /**
     * Request codes for onActivityResult: 0 and 1 start the image picker, and 2 and 3 open the
     * full-screen viewer. They must stay distinct because one switch handles all four.
     */
    private static final int INTENT_RESULT_LICENCE = 0;
    private static final int INTENT_RESULT_DOORPHOTO = 1;
    private static final int INTENT_RESULT_LOOK_LICENCE = 2;
    private static final int INTENT_RESULT_LOOK_DOORPHOTO = 3;

    /**
     * Passed as the what argument of request; each of the three calls also has its own listener.
     */
    private static final int REQUEST_AUTH_WHAT = 1;
    private static final int REQUEST_UPLOADIMG_WHAT = 2;
    private static final int REQUEST_GET_USERINFO_WHAT = 3;
    /**
     * Selects which image uploadImg handles. The chain always starts with UPLOAD_TYPE_LICENCE and
     * moves to UPLOAD_TYPE_DOORPHOTO only after the licence step succeeds.
     */
    private static final int UPLOAD_TYPE_LICENCE = 1;
    private static final int UPLOAD_TYPE_DOORPHOTO = 2;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    /**
     * These two are not bound by ButterKnife; initView looks them up by id, so they are null until
     * it runs.
     */
    EditText shopNameText;
    EditText shopAddressText;
    @BindView(R.id.licence_image)
    ImageView licenceImage;
    @BindView(R.id.door_photo_image)
    ImageView doorPhotoImage;
    @BindView(R.id.auth_commit)
    TextView commit;

    private boolean isShowBack;
    /**
     * True once the matching image is on the server, either because its path was already remote or
     * because it was uploaded in this session. commitAuth refuses to submit until both are true,
     * and a failed upload resets the flag to false.
     */
    private boolean uploadLicence;
    private boolean uploadDoorPhoto;

    private String name;
    private String address;
    /**
     * Holds a local file path from the picker, or a remote URL from getUserInfo or a finished
     * upload. An empty or null value means no image is chosen.
     */
    private String licencePath;
    private String doorPhotoPath;
    /**
     * Stays AUTH_TYPE_NON until getUserInfo returns a non-empty status. AUTH_TYPE_ING locks the
     * text boxes and blocks submitting.
     */
    private String status = Constants.AUTH_TYPE_NON;

    @Override
    protected int getLayoutId() {
        return R.layout.merchant_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // titleLayout is used right after this call, so it must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));

        isShowBack = getIntent().getBooleanExtra(INTENT_KEY_ISSHOW_BACK, false);

        if (isShowBack) {
            titleLayout.getReturnImageView().setVisibility(View.VISIBLE);
        } else {
            titleLayout.getReturnImageView().setVisibility(View.GONE);
        }

        // Asynchronous: the saved profile reaches the form only when the response callback calls
        // initData.
        getUserInfo();
    }

    @Override
    protected void initView() {
        titleLayout.setTitleText(getResources().getString(R.string.auth_title));

        shopNameText = (EditText) findViewById(R.id.auth_shop_name);
        shopAddressText = (EditText) findViewById(R.id.auth_shop_address);

        commit.setOnClickListener(this);
    }

    /**
     * Redraws the form from the fields. It is called again after every picker or viewer result and
     * after getUserInfo, so every step here must be safe to repeat.
     */
    @Override
    protected void initData() {
        // 填充缓存中的数据
        if (TextUtils.isEmpty(shopNameText.getText().toString().trim())) {
            // Text is filled only when the box is blank, so a redraw after picking an image keeps
            // what the user typed. The cursor goes to the end of the trimmed text: a 10-character
            // name puts it at index 10, and a null name leaves an empty box with the cursor at 0.
            shopNameText.setText(name);
            shopNameText.setSelection(shopNameText.getText().toString().trim().length());
        }
        if (TextUtils.isEmpty(shopAddressText.getText().toString().trim())) {
            shopAddressText.setText(address);
            shopAddressText.setSelection(shopAddressText.getText().toString().trim().length());
        }

        // Both the placeholder and the error image are add_auth_ic, so a missing path or a failed
        // load shows the add icon.
        Glide.with(this)
                .load(licencePath)
                .placeholder(R.mipmap.add_auth_ic)
                .error(R.mipmap.add_auth_ic)
                .into(licenceImage);

        Glide.with(this)
                .load(doorPhotoPath)
                .placeholder(R.mipmap.add_auth_ic)
                .error(R.mipmap.add_auth_ic)
                .into(doorPhotoImage);

        // 状态为 1 时不允许修改
        if (status.equals(Constants.AUTH_TYPE_ING)) {
            // Only the text boxes are locked here. The image views still accept taps, and onClick
            // checks the same status before submitting.
            shopNameText.setEnabled(false);
            shopAddressText.setEnabled(false);
        } else {
            shopNameText.setEnabled(true);
            shopAddressText.setEnabled(true);
        }

        licenceImage.setOnClickListener(this);
        doorPhotoImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.licence_image:
                // 如果还没选择就弹出要求选择，如果已经选择就跳转到详情界面
                if (TextUtils.isEmpty(licencePath)) {
                    selectLicenceImg();
                } else {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(licencePath);
                    // Opens the viewer on a one-item list at index 0. A RESULT_OK return with data
                    // under INTENT_RESULT_LOOK_LICENCE then clears licencePath.
                    ImageViewActivity.goImageViewActivity(this, images, 0, true, INTENT_RESULT_LOOK_LICENCE);
                }
                break;
            case R.id.door_photo_image:
                if (TextUtils.isEmpty(doorPhotoPath)) {
                    selectDoorImg();
                } else {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(doorPhotoPath);
                    ImageViewActivity.goImageViewActivity(this, images, 0, true, INTENT_RESULT_LOOK_DOORPHOTO);
                }
                break;
            case R.id.auth_commit:
                // 状态为 1 时不允许修改
                if (status.equals(Constants.AUTH_TYPE_ING)) {
                    ToastUtil.showShort(this, getResources().getString(R.string.auth_ing));
                    return;
                }
                // Starts the licence, storefront, submit chain. A missing image is reported by
                // commitAuth, which uploadImg calls straight away in that case.
                uploadImg(UPLOAD_TYPE_LICENCE);
                break;
            default:
                break;
        }
    }

    private void selectLicenceImg() {
        // Both pickers use the same config and differ only in request code, which is how
        // onActivityResult knows which image was picked.
        ISListConfig config = ImageSelectorUtil.getDefaultISListConfig(this, false);

        ISNav.getInstance().toListActivity(this, config, INTENT_RESULT_LICENCE);
    }

    private void selectDoorImg() {
        ISListConfig config = ImageSelectorUtil.getDefaultISListConfig(this, false);

        ISNav.getInstance().toListActivity(this, config, INTENT_RESULT_DOORPHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, and viewer returns without data, leave both paths unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // In each picker case below, only the first selected path is kept.
        ArrayList<String> pathList = data.getStringArrayListExtra("result");

        switch (requestCode) {
            case INTENT_RESULT_LICENCE:
                if (pathList != null && pathList.size() != 0) {
                    licencePath = pathList.get(0);
                    initData();
                }
                break;
            case INTENT_RESULT_DOORPHOTO:
                if (pathList != null && pathList.size() != 0) {
                    doorPhotoPath = pathList.get(0);
                    initData();
                }
                break;
            // 在详情界面点了删除
            case INTENT_RESULT_LOOK_LICENCE:
                // Clearing to an empty string makes the next tap on this image open the picker
                // again instead of the viewer.
                licencePath = "";
                initData();
                break;
            case INTENT_RESULT_LOOK_DOORPHOTO:
                doorPhotoPath = "";
                initData();
                break;
        }
    }

    /**
     * Final step of the chain. It checks in a fixed order and stops at the first problem with a
     * toast. Name and address are read and checked only here, after any uploads have already run.
     */
    private void commitAuth() {
        name = shopNameText.getText().toString().trim();
        address = shopAddressText.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(this, getResources().getString(R.string.auth_name_notnull));
            shopNameText.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShort(this, getResources().getString(R.string.auth_address_notnull));
            shopAddressText.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(licencePath)) {
            ToastUtil.showShort(this, getResources().getString(R.string.auth_licence_notnull));
            return;
        }

        if (TextUtils.isEmpty(doorPhotoPath)) {
            ToastUtil.showShort(this, getResources().getString(R.string.auth_door_notnull));
            return;
        }

        // Reached only when both paths are set. The flags confirm that both images are now on the
        // server, not only chosen locally.
        if (!uploadLicence || !uploadDoorPhoto) {
            ToastUtil.showShort(this, getResources().getString(R.string.auth_img_uploadfail));
            return;
        }

        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(HttpUrl.UPLOAD_MERCHANT_AUTH, RequestMethod.POST, BaseBean.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("seName", name);
        params.put("seAddress", address);
        // After a successful upload, uploadImg has already replaced each local path with the
        // returned furl.
        params.put("seHeadImg", doorPhotoPath);
        params.put("seLicenseImg", licencePath);

        request(REQUEST_AUTH_WHAT, request, params, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                BaseBean responseData = response.get();
                if (responseData.isSuccess()) {
                    // Records in the shared config that the verification info was submitted.
                    MyApplication.mConfig.put("is_save_authinfo", true);
                    // If the screen was opened without a back arrow, it continues to MainActivity;
                    // otherwise it just closes and returns to the caller.
                    if (!isShowBack) {
                        startActivity(new Intent(MerchantAuthActivity.this, MainActivity.class));
                    }
                    finish();
                    ToastUtil.showShort(MerchantAuthActivity.this, "提交认证信息成功");
                } else {
                    ToastUtil.showShort(MerchantAuthActivity.this, responseData.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, false, true);
    }

    /**
     * One step of the chain, chosen by type: licence first, then storefront, then commitAuth. A
     * path starting with http skips the upload and moves on at once; otherwise the local file is
     * uploaded, and only a successful response moves to the next step.
     */
    private void uploadImg(final int type) {
        // 未选择图片时交由 commitAuth 提示
        if (TextUtils.isEmpty(licencePath) || TextUtils.isEmpty(doorPhotoPath)) {
            commitAuth();
            return;
        }
        String imgFilePath = "";
        if (type == UPLOAD_TYPE_LICENCE) {
            // 图片地址非本地地址，则不需要上传
            if (licencePath.startsWith("http")) {
                // Marks the licence as uploaded without a request and moves straight to the
                // storefront step.
                uploadLicence = true;
                uploadImg(UPLOAD_TYPE_DOORPHOTO);
                return;
            }
            imgFilePath = licencePath;
        } else if (type == UPLOAD_TYPE_DOORPHOTO) {
            // 图片地址非本地地址，则不需要上传
            if (doorPhotoPath.startsWith("http")) {
                uploadDoorPhoto = true;
                commitAuth();
                return;
            }
            imgFilePath = doorPhotoPath;
        }

        // The chosen local file is sent in the file field, alongside ss.
        JavaBeanRequest<UploadFileResponseData> request = new JavaBeanRequest<>(HttpUrl.UPLOAD_FILE, RequestMethod.POST, UploadFileResponseData.class);
        request.add("file", new File(imgFilePath));
        request.add("ss", AccountManager.getInstance().getSS());

        request(REQUEST_UPLOADIMG_WHAT, request, new HttpListener<UploadFileResponseData>() {
            @Override
            public void onSucceed(int what, Response<UploadFileResponseData> response) {
                Log.i("uploadImg", "response: " + response);
                UploadFileResponseData responseData = response.get();
                if (responseData.isSuccess()) {
                    if (type == UPLOAD_TYPE_LICENCE) {
                        // Replaces the local path with the returned furl, so commitAuth sends that
                        // URL. If furl begins with http, a later submit press skips this upload.
                        licencePath = responseData.furl;
                        uploadLicence = true;
                        uploadImg(UPLOAD_TYPE_DOORPHOTO);
                    } else if (type == UPLOAD_TYPE_DOORPHOTO) {
                        doorPhotoPath = responseData.furl;
                        uploadDoorPhoto = true;
                        commitAuth();
                    }
                } else {
                    // A rejected upload ends the chain here: the flag is reset, and nothing is
                    // submitted until submit is pressed again.
                    ToastUtil.showShort(MerchantAuthActivity.this, responseData.msg);
                    if (type == UPLOAD_TYPE_LICENCE) {
                        uploadLicence = false;
                    } else if (type == UPLOAD_TYPE_DOORPHOTO) {
                        uploadDoorPhoto = false;
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<UploadFileResponseData> response) {
                // A network failure also only resets the flag; the chain ends without a message.
                if (type == UPLOAD_TYPE_LICENCE) {
                    uploadLicence = false;
                } else if (type == UPLOAD_TYPE_DOORPHOTO) {
                    uploadDoorPhoto = false;
                }
            }
        }, false, true);
    }

    /**
     * Fetches the saved seller profile and copies it into the fields. The previous values stay
     * when the response is null, unsuccessful or has no userInfo.
     */
    private void getUserInfo() {
        JavaBeanRequest<UserInfoResponseBean> request = new JavaBeanRequest<>(HttpUrl.GET_USER_INFO, RequestMethod.POST, UserInfoResponseBean.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("userId", AccountManager.getInstance().getUserId());

        request(REQUEST_GET_USERINFO_WHAT, request, params, new HttpListener<UserInfoResponseBean>() {
            @Override
            public void onSucceed(int what, Response<UserInfoResponseBean> response) {
                UserInfoResponseBean bean = response.get();
                if (bean == null) return;
                if (bean.isSuccess()) {
                    if (bean.userInfo == null) return;
                    name = bean.userInfo.sellerName;
                    address = bean.userInfo.sellerAddress;
                    licencePath = bean.userInfo.licenceImg;
                    doorPhotoPath = bean.userInfo.headImg;
                    // An empty status becomes AUTH_TYPE_NON in this screen, but the raw value,
                    // which may be empty, is what goes into the shared config.
                    status = TextUtils.isEmpty(bean.userInfo.approveStatus) ? Constants.AUTH_TYPE_NON : bean.userInfo.approveStatus;
                    MyApplication.mConfig.put("auth_status", bean.userInfo.approveStatus);
                    // Redraws so the fetched values reach the views. Text boxes the user has
                    // already typed in are not overwritten.
                    initData();
                } else {
                    ToastUtil.showShort(MerchantAuthActivity.this, bean.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<UserInfoResponseBean> response) {

            }
        }, false, true);
    }

}
