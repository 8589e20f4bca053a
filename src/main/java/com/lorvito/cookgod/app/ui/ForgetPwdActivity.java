/*
 * Password-reset screen: the user enters a phone number, asks for a verification code, then
 * submits the phone, the code and a new password. getPincode and editpwd each read and validate
 * the fields locally, showing a toast and focusing the first bad field. Only then do they post a
 * form map through the base activity's request helper, each with its own what code. A successful
 * code request starts a 60-second countdown on the get-code button, a successful reset closes the
 * screen, and server errors appear as toasts. onDestroy cancels any running countdown.
 */
package com.lorvito.cookgod.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.bean.EditPwdResponseData;
import com.lorvito.cookgod.app.util.MyCountDownTimer;
import com.lorvito.cookgod.app.util.RegularCheckTools;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 找回密码
 */

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneText;
    private EditText codeText;
    private EditText pwdText;
    private TextView getCode;
    private TextView confirm;

    /**
     * Trimmed input captured on each click; every action reads the fields again instead of reusing
     * older values.
     */
    private String phone;
    private String code;
    private String pwd;
    /**
     * Created only after a code request succeeds, so it stays null until then.
     */
    private MyCountDownTimer countDownTimer;

    /**
     * Tags passed with each request so the two kinds of response can be told apart.
     */
    private final int REQUEST_EDITPWD_WHAT = 1;
    private final int REQUEST_GETCODE_WHAT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the three inputs and both buttons; both buttons send their clicks to onClick.
     */
    @Override
    protected void initView() {

        phoneText = this.findViewById(R.id.register_phone);
        codeText = this.findViewById(R.id.register_code);
        pwdText = this.findViewById(R.id.register_pwd);
        getCode = this.findViewById(R.id.register_getcode);
        confirm = this.findViewById(R.id.confirm);

        getCode.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                editpwd();
                break;
            case R.id.register_getcode:
                getPincode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getPincode() {
        // Only the phone is checked before asking for a code. An empty value and a value that
        // RegularCheckTools.isMobile rejects each stop before any request is made.
        phone = phoneText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, this.getResources().getString(R.string.login_name_empty));
            phoneText.requestFocus();
            return;
        }
        if (!RegularCheckTools.isMobile(phone)) {
            ToastUtil.showShort(this, this.getResources().getString(R.string.login_mobile_format_error));
            phoneText.requestFocus();
            return;
        }

        // Only success and the error message are read from this response, so the generic BaseBean
        // type is enough.
        JavaBeanRequest<BaseBean> editPwdRequest = new JavaBeanRequest<>(HttpUrl.GET_PINCODE, RequestMethod.POST, BaseBean.class);

        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("phone", phone);
        mapData.put("type", "2");//2 忘记密码
        request(REQUEST_GETCODE_WHAT, editPwdRequest, mapData, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                BaseBean responseData = response.get();
                if (responseData.isSuccess()) {//获取成功
                    //开启定时器
                    countDownTimer = new MyCountDownTimer(getCode, 60 * 1000, 1 * 1000);
                    countDownTimer.start();
                } else {
                    ToastUtil.showShort(ForgetPwdActivity.this, responseData.errorMessage);
                }
            }

            // Transport failures are ignored, so no countdown starts and no message is shown.
            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        }, false, true);
    }

    /**
     * 修改密码
     */
    private void editpwd() {
        // Checks run in screen order and only the first problem is reported: empty phone,
        // malformed phone, empty code, empty password, then a password shorter than 6 characters.
        // For example, a 5-character password with a valid phone and code fails only the last
        // check.
        phone = phoneText.getText().toString().trim();
        code = codeText.getText().toString().trim();
        pwd = pwdText.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, this.getResources().getString(R.string.login_name_empty));
            phoneText.requestFocus();
            return;
        }
        if (!RegularCheckTools.isMobile(phone)) {
            ToastUtil.showShort(this, this.getResources().getString(R.string.login_mobile_format_error));
            phoneText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(this, this.getResources().getString(R.string.register_code_empty));
            codeText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(this, this.getResources().getString(R.string.login_pwd_empty));
            pwdText.requestFocus();
            return;
        }
        if (pwd.length() < 6) {
            ToastUtil.showShort(this, this.getResources().getString(R.string.modify_newpwd_format_error));
            pwdText.requestFocus();
            return;
        }

        // The reset sends the phone, the new password and the code together in one POST form.
        JavaBeanRequest<EditPwdResponseData> editPwdRequest = new JavaBeanRequest<>(HttpUrl.FIND_PWD, RequestMethod.POST, EditPwdResponseData.class);

        HashMap<String, String> mapData = new HashMap<>();
        mapData.put("phone", phone);
        mapData.put("pwd", pwd);
        mapData.put("code", code);
        request(REQUEST_EDITPWD_WHAT, editPwdRequest, mapData, new HttpListener<EditPwdResponseData>() {
            @Override
            public void onSucceed(int what, Response<EditPwdResponseData> response) {
                EditPwdResponseData responseData = response.get();
                if (responseData.isSuccess()) {//修改成功
                    // Finishing returns to the screen that opened this one, such as LoginActivity.
                    ForgetPwdActivity.this.finish();
                } else {
                    // The error text comes from msg here, while the code request reads
                    // errorMessage from BaseBean.
                    ToastUtil.showShort(ForgetPwdActivity.this, responseData.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<EditPwdResponseData> response) {
            }
        }, false, true);
    }

    @Override
    protected void onDestroy() {
        // The timer was given the getCode view; cancelling it stops ticks after the screen is
        // destroyed. It is null if no code was ever requested.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
