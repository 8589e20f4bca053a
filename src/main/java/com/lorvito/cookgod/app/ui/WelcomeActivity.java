/*
 * Splash screen that chooses the first real screen from stored login state and opens it after two
 * seconds. onCreate picks a single route code and posts it with a delay through UiHandler.
 * processResult, called back by the handler, starts the target screen and finishes this one.
 * onDestroy removes pending messages so a route can't fire after the splash is gone.
 */
package com.lorvito.cookgod.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.my.MerchantAuthActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;

/**
 * @description:欢迎界面和启动页
 */

public class WelcomeActivity extends Activity implements BaseView {

    private UiHandler mHandler;

    /**
     * Route codes, sent as Message.what and matched in processResult.
     */
    private static final int ENTER_MAIN_CODE = 1;
    private static final int ENTER_LOGIN_CODE = 2;
    private static final int ENTER_PERSON_CODE = 3;
    private static final int ENTER_AUTH_CODE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        //启动处理
        mHandler = new UiHandler(this);

        //token为空，跳转登录页面
        if (TextUtils.isEmpty(AccountManager.getInstance().getSS())) {
            sendMsg(ENTER_LOGIN_CODE);
            return;
        }

        //个人方
        if (AccountManager.getInstance().getType().equals(Constants.TYPE_PERSONAL)) {
            // Personal accounts need only is_save_personinfo to reach the main screen.
            if (MyApplication.mConfig.getBoolean("is_save_personinfo", false)) {
                //跳转主界面
                sendMsg(ENTER_MAIN_CODE);
            } else {//跳转个人信息录入界面
                sendMsg(ENTER_PERSON_CODE);
            }
            return;
        }

        //商家方
        if (AccountManager.getInstance().getType().equals(Constants.TYPE_BUSINESS)) {
            // Business accounts need both flags; for example, personinfo true and authinfo false
            // routes to the auth screen. A type that is neither personal nor business sends no
            // message, so the splash stays open.
            if (MyApplication.mConfig.getBoolean("is_save_personinfo", false)) {
                if (MyApplication.mConfig.getBoolean("is_save_authinfo", false)) {
                    //商家信息和认证信息都录入跳转主界面
                    sendMsg(ENTER_MAIN_CODE);
                } else {//跳转商家认证界面
                    sendMsg(ENTER_AUTH_CODE);
                }
            } else {//跳转商家信息录入界面
                sendMsg(ENTER_PERSON_CODE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void sendMsg(int code) {
        Message msg = mHandler.obtainMessage();
        msg.what = code;
        // Every route waits 2000 ms before processResult runs.
        mHandler.sendMessageDelayed(msg, 2000L);
    }

    /**
     * 跳转个人信息界面
     */
    public void enterPersonActivity() {
        Intent intent = new Intent(WelcomeActivity.this, PersonInfoActivity.class);
        // Passes false for intent_key_isshow_back; the same extra is used in enterAuthActivity.
        intent.putExtra("intent_key_isshow_back", false);
        startActivity(intent);
    }

    /**
     * 跳转认证界面
     */
    public void enterAuthActivity() {
        Intent intent = new Intent(WelcomeActivity.this, MerchantAuthActivity.class);
        intent.putExtra("intent_key_isshow_back", false);
        startActivity(intent);
    }

    @Override
    public void processResult(Message msg) {
        // Each route finishes the splash, so pressing back from the target screen doesn't return
        // here; unknown codes are ignored.
        switch (msg.what) {
            case ENTER_MAIN_CODE:
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
                break;
            case ENTER_LOGIN_CODE:
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
                break;
            case ENTER_PERSON_CODE:
                enterPersonActivity();
                finish();
                break;
            case ENTER_AUTH_CODE:
                enterAuthActivity();
                finish();
                break;
        }

    }
}
