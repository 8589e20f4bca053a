/*
 * First registration step: it collects phone, verification code and password, checks them locally
 * and hands them to RegisterNextActivity, which performs the actual registration. The get-code
 * button posts the phone number to the server and, once the server accepts it, starts a 60-second
 * countdown on that button. When the next screen reports RESULT_OK with data, this screen passes
 * RESULT_OK to its own caller and closes. onDestroy cancels any running countdown.
 */
package com.lorvito.cookgod.app.ui;

import android.content.Intent;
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
import com.lorvito.cookgod.app.util.MyCountDownTimer;
import com.lorvito.cookgod.app.util.RegularCheckTools;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * @description:注册界面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneText;
    private EditText codeText;
    private EditText pwdText;
    private TextView getCode;
    private TextView next;
    //intent返回码
    private static final int INTENT_RESULT_REGISTER = 1;
    /**
     * 获取验证码网络请求what
     */
    private final int REQUEST_GETCODE_WHAT = 1;

    private String code;
    private String phone;
    private String pwd;
    /**
     * Stays null until a code request succeeds, which is why onDestroy checks it.
     */
    private MyCountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        phoneText = (EditText) findViewById(R.id.register_phone);
        codeText = (EditText) findViewById(R.id.register_code);
        pwdText = (EditText) findViewById(R.id.register_pwd);
        getCode = (TextView) findViewById(R.id.register_getcode);
        next = (TextView) findViewById(R.id.next);
        getCode.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next://点击下一步
                next();
                break;
            case R.id.register_getcode://发送验证码
                getPincode();
                break;
        }
    }

    private void getPincode() {
        phone = phoneText.getText().toString().trim();

        // The checks run in order, empty and then format; the first failure shows a toast, focuses
        // the phone field and returns without sending a request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.login_name_empty));
            phoneText.requestFocus();
            return;
        } else if (!RegularCheckTools.isMobile(phone)) {
            ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.login_mobile_format_error));
            phoneText.requestFocus();
            return;
        }

        JavaBeanRequest<BaseBean> javaBeanRequest = new JavaBeanRequest<>(HttpUrl.GET_PINCODE, RequestMethod.POST, BaseBean.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Sent as the fixed string "1" along with the phone number.
        map.put("type", "1");
        request(REQUEST_GETCODE_WHAT, javaBeanRequest, map, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                BaseBean bean = response.get();
                if (bean.isSuccess()) {
                    // 60000 ms in 1000 ms steps gives 60 ticks on the getCode view; the countdown
                    // starts only after the server reports success.
                    timer = new MyCountDownTimer(getCode, 60000L, 1000L);
                    timer.start();
                } else {
                    // A server rejection shows errorMessage; a network failure reaches onFailed
                    // and shows nothing.
                    ToastUtil.showShort(RegisterActivity.this, bean.errorMessage);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        }, false, true);
    }


    private void next() {
        // All three fields are read again here, so edits made after requesting the code are used.
        phone = phoneText.getText().toString().trim();
        code = codeText.getText().toString().trim();
        // The password is trimmed as well, so leading and trailing spaces are dropped before the
        // length check.
        pwd = pwdText.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.login_name_empty));
            phoneText.requestFocus();
            return;
        } else if (!RegularCheckTools.isMobile(phone)) {
            ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.login_mobile_format_error));
            phoneText.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.register_code_empty));
            codeText.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.login_pwd_empty));
            pwdText.requestFocus();
            return;
        } else if (pwd.length() < 6) {
            ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.modify_newpwd_format_error));
            pwdText.requestFocus();
            return;
        }

        //下一步注册
        Intent intent = new Intent(RegisterActivity.this, RegisterNextActivity.class);
        intent.putExtra(RegisterNextActivity.INTENT_KEY_PHONE, phone);
        intent.putExtra(RegisterNextActivity.INTENT_KEY_PWD, pwd);
        intent.putExtra(RegisterNextActivity.INTENT_KEY_CODE, code);
        startActivityForResult(intent, INTENT_RESULT_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves this screen open.
        if (RESULT_OK != resultCode || data == null) return;
        if (requestCode == INTENT_RESULT_REGISTER) {//注册成功关闭本页面
            // Returns the intent this activity was started with as the result data.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so the countdown stops updating the button once the screen is
        // destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
