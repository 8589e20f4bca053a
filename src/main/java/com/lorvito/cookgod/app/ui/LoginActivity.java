/*
 * Login screen: checks the phone and password locally and hands them to the base activity's
 * doLogin, or opens registration or password recovery. Registration is started for a result. When
 * it returns RESULT_OK with data, this screen finishes itself so the user does not land back on
 * it.
 */
package com.lorvito.cookgod.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.util.RegularCheckTools;
import com.lorvito.cookgod.app.util.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneText, pwdText;

    private TextView login, register, findpwd;

    private String phone;
    private String pwd;

    /**
     * Passed to doLogin as the request tag.
     */
    private final int REQUEST_LOGIN_WHAT = 1;
    /**
     * Request code for RegisterActivity, matched in onActivityResult.
     */
    private static final int INTENT_RESULT_REGISTER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        phoneText = this.findViewById(R.id.login_phone);
        pwdText = this.findViewById(R.id.login_pwd);
        login = this.findViewById(R.id.login);
        register = this.findViewById(R.id.register);
        findpwd = this.findViewById(R.id.find_pwd);

        login.setOnClickListener(this);
        register.setOnClickListener(this);
        findpwd.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.register:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Started for a result so that onActivityResult can close this screen after a
                // successful registration.
                startActivityForResult(intent, INTENT_RESULT_REGISTER);
                break;
            case R.id.find_pwd:
                Intent intentNext = new Intent(this, ForgetPwdActivity.class);
                // Started without a result, so this screen stays underneath and shows again when
                // ForgetPwdActivity finishes.
                startActivity(intentNext);
                break;
        }
    }

    /**
     * 从注册页面返回,直接退出登录页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs both RESULT_OK and a non-null Intent; a registration screen that returns OK
        // without data leaves the login screen open.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case INTENT_RESULT_REGISTER:
                    finish();
                    break;
            }
        }
    }

    /**
     * 登录操作
     */
    private void login() {
        // Checks run in this order: empty phone, malformed phone, empty password, then fewer than
        // 6 characters after trimming. For example, " abc12 " trims to 5 characters and is
        // rejected with the new-password format message.
        phone = phoneText.getText().toString().trim();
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

        // All input has passed the local checks here; doLogin in the base activity handles the
        // sign-in and what follows it.
        doLogin(LoginActivity.this, phone, pwd, REQUEST_LOGIN_WHAT);

    }
}
