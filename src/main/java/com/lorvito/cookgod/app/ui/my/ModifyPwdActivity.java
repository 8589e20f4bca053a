/*
 * Change-password screen: on each confirm press, editpwd reads the three boxes, trimmed, and
 * checks them in order. It stops at the first failure with a toast and moves focus to that box.
 * Valid input is posted with the stored ss value. On success, the new password replaces the one
 * kept in the shared config and the screen closes; a server rejection shows its message.
 */
package com.lorvito.cookgod.app.ui.my;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    private final int REQUEST_EDITPWD_WHAT = 1;

    private TitleLayout titleLayout;
    private EditText oldpwdText;
    private EditText newpwdText;
    private EditText newpwdAgainText;
    private TextView confirm;

    /**
     * Trimmed copies of the boxes, taken on each confirm press. The success callback reads newpwd,
     * so it holds the value that was actually sent.
     */
    private String oldpwd;
    private String newpwd;
    private String newpwdAgain;

    @Override
    protected int getLayoutId() {
        return R.layout.my_modify_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));
    }

    @Override
    protected void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.my_modify_pwd));

        oldpwdText = (EditText) findViewById(R.id.modify_pwd_old);
        newpwdText = (EditText) findViewById(R.id.modify_pwd_new);
        newpwdAgainText = (EditText) findViewById(R.id.modify_pwd_newagain);

        confirm = (TextView) findViewById(R.id.confirm);

        confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                editpwd();
                break;
            default:
                break;
        }
    }

    /**
     * Check order: old password present, new password present, new password at least 6 characters,
     * then confirmation equal to the new password.
     */
    private void editpwd() {
        oldpwd = oldpwdText.getText().toString().trim();
        newpwd = newpwdText.getText().toString().trim();
        newpwdAgain = newpwdAgainText.getText().toString().trim();

        if (TextUtils.isEmpty(oldpwd)) {
            ToastUtil.showShort(this, getResources().getString(R.string.modify_oldpwd_notnull));
            oldpwdText.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(newpwd)) {
            ToastUtil.showShort(this, getResources().getString(R.string.modify_newpwd_notnull));
            newpwdText.requestFocus();
            return;
        }

        // Length is counted after trimming: "  abc12 " becomes "abc12", which has 5 characters and
        // is rejected. The old password has no length rule.
        if (newpwd.length() < 6) {
            ToastUtil.showShort(this, getResources().getString(R.string.modify_newpwd_format_error));
            newpwdText.requestFocus();
            return;
        }

        // Exact, case-sensitive comparison of the trimmed strings, so leading or trailing spaces
        // in either box do not matter.
        if (!newpwd.equals(newpwdAgain)) {
            ToastUtil.showShort(this, getResources().getString(R.string.modify_newpwd_notequal));
            newpwdAgainText.requestFocus();
            return;
        }

        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(HttpUrl.MODIFY_PWD, RequestMethod.POST, BaseBean.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("ss", AccountManager.getInstance().getSS());
        params.put("oldpwd", oldpwd);
        params.put("newpwd", newpwd);

        request(REQUEST_EDITPWD_WHAT, request, params, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                BaseBean bean = response.get();
                if (bean.isSuccess()) {
                    // 修改成功直接修改本应用的密码
                    MyApplication.mConfig.put("login_pwd", newpwd);
                    // The screen closes only on success, so after a rejection the form stays
                    // filled for correction.
                    finish();
                } else {
                    ToastUtil.showShort(ModifyPwdActivity.this, bean.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        }, false, true);
    }
}
