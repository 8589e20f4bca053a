/*
 * Sits between the HTTP library and a screen's HttpListener. It shows a wait dialog while a
 * request runs, accepts only HTTP 200 replies, watches every reply for the session-expired code,
 * and turns transport errors into a network toast. The library calls onStart, then onSucceed or
 * onFailed, then onFinish, so the dialog opened in onStart is closed in onFinish on either path.
 * On an expired session it clears all stored data and starts the login screen, yet it still hands
 * the reply to the callback.
 */
package com.lorvito.cookgod.app.request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.LoginActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.view.WaitDialog;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.InterruptedIOException;
import java.net.ConnectException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听请求响应监听者
 */

public class HttpResponseListener<T> implements OnResponseListener<T> {

    private Activity mActivity;
    /**
     * Kept only so that cancelling the dialog can cancel this request.
     */
    private Request<?> mRequest;
    private HttpListener<T> callback;
    /**
     * Null unless an activity was given and isLoading was true, which is why every dialog step
     * checks it.
     */
    private WaitDialog mWaitDialog;

    public HttpResponseListener(Activity activity, Request<?> request, HttpListener<T> httpCallback,
                                boolean canCancel, boolean isLoading) {
        this.mActivity = activity;
        this.mRequest = request;
        // Closing the dialog with back, which is possible only when canCancel is true, also
        // cancels the network request.
        if (activity != null && isLoading) {
            mWaitDialog = new WaitDialog(activity);
            mWaitDialog.setCancelable(canCancel);
            mWaitDialog.setShowBackground(false);
            mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mRequest.cancel();
                }
            });
        }
        this.callback = httpCallback;
    }

    /**
     * 开始请求, 这里显示一个dialog.
     */
    @Override
    public void onStart(int what) {
        // Skips showing on a finishing activity, where adding a dialog window can fail, and never
        // shows the dialog twice.
        if (mWaitDialog != null && !mActivity.isFinishing() && !mWaitDialog.isShowing())
            mWaitDialog.show();
    }

    /**
     * 结束请求, 这里关闭dialog.
     */
    @Override
    public void onFinish(int what) {
        if (mWaitDialog != null && mWaitDialog.isShowing())
            mWaitDialog.dismiss();
    }

    /**
     * 成功回调
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        if(callback != null){
            // The library delivers any non-200 status here as a success. This method still reports
            // it to the caller as a failure, after a network toast.
            if(response.responseCode() == 200){
                // Raw string replies are parsed here only to spot the session code. A body that is
                // not JSON is logged and still passed on as a success.
                if(response.get() instanceof String){
                    String responseStr = (String) response.get();
                    try {
                        JSONObject responseJson = new JSONObject(responseStr);
                        String code = responseJson.getString("code");
                        if(HttpResponseCode.SESSON_ERROR.equals(code)){
                            needLogin();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSucceed(what, response);
                }else{
                        T data = response.get();
                        // A null bean, which Gson yields for an empty body, counts as a failure. A
                        // non-null bean must extend BaseBean, or the cast below throws.
                        if(data == null){
                            callback.onFailed(what, response);
                       }else {
                            if(!HttpResponseCode.SESSON_ERROR.equals(((BaseBean)data).code)){
                                callback.onSucceed(what, response);
                            }else{
                                // Login is forced, but the caller still receives onSucceed, so a
                                // screen must check the code itself.
                                needLogin();
                                callback.onSucceed(what, response);
                            }
                        }
                }
            }else{
                ToastUtil.showLong(mActivity, R.string.error_please_check_network);
                callback.onFailed(what, response);
            }
        }
    }

    /**
     * 失败回调
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        // Every listed transport error shows the same network toast. Only a missing cache entry or
        // an interrupted read stays silent, and the callback hears of the failure in every case.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            ToastUtil.showLong(mActivity, R.string.error_please_check_network);
        } else if (exception instanceof TimeoutError) {// 请求超时
            ToastUtil.showLong(mActivity, R.string.error_please_check_network);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            ToastUtil.showLong(mActivity, R.string.error_please_check_network);
        } else if (exception instanceof URLError) {// URL是错的
            ToastUtil.showLong(mActivity, R.string.error_please_check_network);
        } else if (exception instanceof ConnectException) {//连接不可用
            ToastUtil.showLong(mActivity, R.string.error_please_check_network);
        } else if (!(exception instanceof NotFoundCacheError) && !(exception instanceof InterruptedIOException)) {
            // 缓存未找到或连接被中断时不提示
            ToastUtil.showLong(mActivity, R.string.error_please_check_network);
        }

        Logger.e("错误："+exception.getMessage());

        if(callback != null){
            callback.onFailed(what, response);
        }
    }
    /**
     * Clears every stored preference, not just the login keys that AccountManager.quit removes,
     * then opens LoginActivity over the current screen.
     */
    private void needLogin() {
        MyApplication.mConfig.clearInfo();
        Intent loginIntent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(loginIntent);
    }
}
