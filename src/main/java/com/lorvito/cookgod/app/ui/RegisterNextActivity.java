/*
 * Second registration step: the user picks a personal (job) or business (recruit) type and may
 * enter a referral code. Registration then runs in two stages. First a chat account is created
 * through JMessageClient, using the phone number plus the current millis as both name and
 * password. Then the app server registration is posted with that chat name, the credentials passed
 * in from RegisterActivity, the type and the referral code. On server success the chat credentials
 * are saved and the base class doDlogin signs in; any failure re-enables both type buttons.
 */
package com.lorvito.cookgod.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.utils.HandleResponseCode;
import com.lorvito.cookgod.app.chat.utils.SharePreferenceManager;
import com.lorvito.cookgod.app.chat.utils.ToastUtil;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * @description:个人注册和商家注册
 */

public class RegisterNextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 注册网络请求 what
     */
    private final int REQUEST_REGISTER_WHAT = 1;
    /**
     * 登录网络请求 what
     */
    private final int REQUEST_LOGIN_WHAT = 2;
    /**
     * 同步数据请求what
     */
    private final int REQUEST_SYNC_DATA = 3;
    /**
     * 注册界面上一个界面传过来的key
     */
    public static final String INTENT_KEY_PHONE = "intent_key_phone";
    public static final String INTENT_KEY_PWD = "intent_key_pwd";
    public static final String INTENT_KEY_CODE = "intent_key_code";
    private String phone;
    private String pwd;
    private String code;
    private TextView applyJob;
    private TextView recruit;
    private TextView tvRegister;
    //注册类型
    private String mRegisterType = Constants.TYPE_PERSONAL;
    //邀请码
    private EditText etCode;
    private String referral_code = "";
    //手机号+时间戳=极光用户名和密码
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_next;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        applyJob = (TextView) findViewById(R.id.apply_job_text);
        recruit = (TextView) findViewById(R.id.recruit_text);
        etCode = (EditText) findViewById(R.id.register_referral_code);
        tvRegister = (TextView) findViewById(R.id.register_next);

        applyJob.setOnClickListener(this);
        recruit.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_job_text:
                mRegisterType = Constants.TYPE_PERSONAL;
                applyJob.setSelected(true);
                recruit.setSelected(false);
                // The chosen option is disabled so it can't be tapped again, and the other option
                // is enabled.
                applyJob.setEnabled(false);
                recruit.setEnabled(true);
                break;
            case R.id.recruit_text:
                mRegisterType = Constants.TYPE_BUSINESS;
                applyJob.setSelected(false);
                recruit.setSelected(true);
                applyJob.setEnabled(true);
                recruit.setEnabled(false);
                break;
            case R.id.register_next:
                register();
                break;
        }
    }

    private void register() {

        // An empty field sends an empty referral_code.
        referral_code = etCode.getText().toString().trim();

        // The values are read from the launching intent on every call; they are the extras that
        // RegisterActivity puts in.
        phone = getIntent().getStringExtra(INTENT_KEY_PHONE);
        code = getIntent().getStringExtra(INTENT_KEY_CODE);
        pwd = getIntent().getStringExtra(INTENT_KEY_PWD);

        time = System.currentTimeMillis();

        // The same string serves as both the chat user name and the chat password.
        JMessageClient.register(phone + time, phone + time, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Response codes 0 and 898001 both go on to server registration; any other code
                // re-enables the options and is passed to HandleResponseCode.
                if (responseCode == 0) {
                    registerOnOurServer();
                    Logger.e("--------responseCode-----------0000------------------------" + responseCode);
                } else if (responseCode == 898001) {
                    Logger.e("--------responseCode--------898001----------------" + responseCode);
                    registerOnOurServer();
                } else {
                    // Both options are re-enabled, including the one that was disabled when it was
                    // selected.
                    applyJob.setEnabled(true);
                    recruit.setEnabled(true);
                    HandleResponseCode.onHandle(RegisterNextActivity.this, responseCode, false);
                }
            }
        });
    }

    private void registerOnOurServer() {
        JavaBeanRequest<BaseBean> javaBeanRequest = new JavaBeanRequest<>(HttpUrl.REGISTER, RequestMethod.POST, BaseBean.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", phone);
        map.put("user_pwd", pwd);
        // jp_name links the server account to the chat account created just before.
        map.put("jp_name", phone + time);
        map.put("type", mRegisterType);
        map.put("code", code);
        map.put("referral_code", referral_code);
        request(REQUEST_REGISTER_WHAT, javaBeanRequest, map, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                BaseBean bean = response.get();
                if (bean.isSuccess()) {
                    // The chat credentials are saved only after the server accepts the
                    // registration, so they always match the jp_name that was sent.
                    SharePreferenceManager.setRegisterName(phone + time);
                    SharePreferenceManager.setRegistePass(phone + time);
                    // Signs in with the phone number and password through the base class, using
                    // the login request id.
                    doLogin(RegisterNextActivity.this, phone, pwd, REQUEST_LOGIN_WHAT);
                } else {
                    // The server's message is shown and both options become tappable again.
                    ToastUtil.shortToast(RegisterNextActivity.this, bean.msg);
                    applyJob.setEnabled(true);
                    recruit.setEnabled(true);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
                // A network failure re-enables the options without showing a message.
                applyJob.setEnabled(true);
                recruit.setEnabled(true);
            }
        }, false, true);
    }
}
