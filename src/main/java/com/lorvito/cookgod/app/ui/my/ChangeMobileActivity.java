/*
 * Replaces the account's mobile number in two steps: request a verification code for the typed
 * number, then submit that number together with the received code. Both steps validate the phone
 * field and send a form carrying the session value from AccountManager. Each reply goes to an
 * anonymous listener through the inherited request call. A successful code request starts a
 * countdown bound to the get-code view, which onDestroy cancels. A successful change writes the
 * number into MyApplication.mConfig and closes the screen.
 */
package com.lorvito.cookgod.app.ui.my;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lorvito.cookgod.app.util.MyCountDownTimer;
import com.lorvito.cookgod.app.util.RegularCheckTools;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Separate request ids, passed to request and echoed back as what in the listeners, so the two
     * calls can be told apart.
     */
    private final int REQUEST_GETCODE_WHAT=1,REQUEST_CHANGE_PHONE_WHAT=2;


    private TitleLayout titleLayout;

    private EditText phoneText,codeText;

    private TextView getCode,confirm;

    /**
     * Overwritten from the input fields on every click, so they hold the last values read, not
     * necessarily the ones a code was sent for.
     */
    private String phone,code;
    /**
     * Null until the first successful code request; onDestroy cancels only the instance held here.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_change_phone;
    }

    @Override
    protected void initView() {
        titleLayout=(TitleLayout)findViewById(R.id.title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.setting_change_phone));

        phoneText=(EditText)findViewById(R.id.change_phone);
        codeText=(EditText)findViewById(R.id.change_code);
        getCode=(TextView)findViewById(R.id.change_getcode);
        confirm=(TextView)findViewById(R.id.change_confirm);

        getCode.setOnClickListener(this);
        confirm.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window background to the _f0f0f7 colour resource after the base class has run
        // its own onCreate.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));
    }

    //获取验证码
    private void  getPincode(){
        // The empty check runs before the format check, so a blank field gets the empty-name
        // message rather than the format one. Each failure moves focus back to the phone field and
        // sends nothing.
        phone=phoneText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(ChangeMobileActivity.this, getResources().getString(R.string.login_name_empty));
            phoneText.requestFocus();
            return;
        }

        if (!RegularCheckTools.isMobile(phone)) {
            ToastUtil.showShort(ChangeMobileActivity.this, getResources().getString(R.string.login_mobile_format_error));
            phoneText.requestFocus();
            return;
        }

        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(HttpUrl.GET_PINCODE, RequestMethod.POST, BaseBean.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("ss", AccountManager.getInstance().getSS());
        map.put("phone",phone);
        map.put("type","3");
        request(REQUEST_GETCODE_WHAT,request , map, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                Log.i("Getcode",response.toString());
                BaseBean baseBean = response.get();
                if(baseBean.isSuccess()){
                    // The countdown starts only after the server reports success, so a rejected
                    // request never starts it. 60000 ms in total at 1000 ms intervals gives about
                    // sixty ticks on getCode.
                    myCountDownTimer=new MyCountDownTimer(getCode,60000L,1000L);
                    myCountDownTimer.start();
                }else{
                    ToastUtil.showShort(ChangeMobileActivity.this,baseBean.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        },false,true);
    }

    //保存手机号
    private void savePhone(){
        // The number is read again here rather than taken from getPincode, so whatever is in the
        // field when confirm is tapped is what gets submitted. The code is only checked for being
        // non-empty; its length and content are left to the server.
        phone=phoneText.getText().toString().trim();
        code=codeText.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(ChangeMobileActivity.this, getResources().getString(R.string.login_name_empty));
            phoneText.requestFocus();
            return;
        }

        if (!RegularCheckTools.isMobile(phone)) {
            ToastUtil.showShort(ChangeMobileActivity.this, getResources().getString(R.string.login_mobile_format_error));
            phoneText.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(ChangeMobileActivity.this, getResources().getString(R.string.register_code_empty));
            codeText.requestFocus();
            return;
        }

        JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(HttpUrl.CHANGE_PHONE, RequestMethod.POST, BaseBean.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("ss", AccountManager.getInstance().getSS());
        // This request names the number newphone, whereas the code request sends it under the key
        // phone.
        map.put("newphone",phone);
        map.put("code",code);
        request(REQUEST_CHANGE_PHONE_WHAT,request , map, new HttpListener<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                Log.i("savePhone","response = " +response);
                BaseBean baseBean = response.get();
                if(baseBean.isSuccess()){
                    // The local copy under member_mobile changes only after the server confirms,
                    // so a failed change leaves the stored number as it was.
                    MyApplication.mConfig.put("member_mobile",phone);
                    finish();
                }else{
                    ToastUtil.showShort(ChangeMobileActivity.this,baseBean.msg);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        },false,true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_getcode:
                getPincode();
                break;
            case R.id.change_confirm:
                savePhone();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The held timer is cancelled before super.onDestroy. The null check covers leaving the
        // screen before any code request succeeded.
        if (myCountDownTimer != null) myCountDownTimer.cancel();
        super.onDestroy();
    }
}
