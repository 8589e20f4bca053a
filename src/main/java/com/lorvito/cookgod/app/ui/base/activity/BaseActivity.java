/*
 * Base class for the app's screens. onCreate registers the activity with AppManager, sets the
 * subclass layout, binds views with ButterKnife, builds a NoHttp request queue and a download
 * queue, then calls the subclass hooks initView and initData in that order. Subclasses send HTTP
 * calls through the request overloads, which add the stored member token and id as headers and tag
 * every request with one shared cancel sign, so onDestroy can cancel them and stop both queues.
 * doLogin posts credentials, stores the returned profile in MyApplication.mConfig, then logs into
 * JMessage and chooses the next screen from what the profile has filled in. Storage permission
 * requests go through AndPermission with rationale and settings dialogs.
 */
package com.lorvito.cookgod.app.ui.base.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.lorvito.cookgod.app.chat.database.UserEntry;
import com.lorvito.cookgod.app.chat.utils.SharePreferenceManager;
import com.lorvito.cookgod.app.chat.utils.ToastUtil;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.HttpResponseListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.LoginActivity;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.RegisterNextActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.bean.LoginResponseData;
import com.lorvito.cookgod.app.ui.my.MerchantAuthActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;
import com.lorvito.cookgod.app.util.AppManager;
import com.google.gson.Gson;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

	private static final int REQUEST_GET_USERINFO_WHAT = 10; // 获取信息what
	/**
	 * Request code shared by checkSDPermission and both permission callbacks; the callbacks ignore
	 * results that carry any other code.
	 */
	protected static final int REQ_SD_PERMISSION = 1;
	/**
	 * 普通请求队列。
	 */
	private RequestQueue mQueue;
	/**
	 * 下载请求队列。
	 */
	private DownloadQueue mDownloadQueue;

	/**
	 * Created on first use by the map-body request overload and reused for later calls.
	 */
	private Gson gson;

	/**
	 * Written only by the permissionListener callbacks; it starts false, so a new activity reports
	 * no storage permission until a grant comes back.
	 */
	private boolean hasSDCardPermission = false;

	/**
	 * What code passed with the sync request in syncData.
	 */
	private final int REQUEST_SYNC_DATA = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before ButterKnife.bind so the bound views exist,
		// and both queues must exist before initView and initData, because request calls made from
		// those hooks add to mQueue.
		super.onCreate(savedInstanceState);
		// 添加activity到集合
		AppManager.addActivity(this);
		// 设置NoHttp的log的tag.
		Logger.setTag(getClass().getName());
		// 设置布局
		setContentView(getLayoutId());
		// 绑定视图
		ButterKnife.bind(this);
		// 创建RequestQueue
		mQueue = NoHttp.newRequestQueue(5);
		// 创建DownloadQueue
		mDownloadQueue = NoHttp.newDownloadQueue(3);
		// 初始化视图相关操作
		initView();
		// 初始化数据
		initData();
	}

	/**
	 * Used by AndPermission to explain the storage request; the dialog is not cancelable, so it
	 * closes only through its buttons: resume asks again, cancel ends the request.
	 */
	private RationaleListener rationaleListener = new RationaleListener() {
		@Override
		public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
			AlertDialog.newBuilder(BaseActivity.this)
					.setTitle("获取存储空间权限")
					.setCancelable(false)
					.setMessage("我们需要获取存储空间权限，让你可以使用选择图片功能;")
					.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							rationale.resume();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							rationale.cancel();
						}
					}).show();
		}
	};

	/**
	 * Starts an asynchronous storage permission request whose result arrives later through
	 * permissionListener, so the value returned is the flag as it stood when this call ran, for
	 * example false on the first call in a new activity.
	 */
	public boolean checkSDPermission(){
		AndPermission.with(this)
				.requestCode(REQ_SD_PERMISSION)
				.permission(Permission.STORAGE)
				.callback(permissionListener)
				.rationale(rationaleListener)
				.start();
		return hasSDCardPermission;
	}

	/**
	 * Records the storage request outcome in hasSDCardPermission; on denial it also opens
	 * AndPermission's settings dialog under the same request code so the user can grant the
	 * permission in system settings.
	 */
	private PermissionListener permissionListener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
			if(REQ_SD_PERMISSION == requestCode){
				hasSDCardPermission = true;
			}
		}

		@Override
		public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
			if(REQ_SD_PERMISSION == requestCode){
				hasSDCardPermission = false;
				// 提示用户到设置中授权。
				AndPermission.defaultSettingDialog(BaseActivity.this, REQ_SD_PERMISSION)
						.setTitle("获取存储空间权限")
						.setMessage("我们需要获取存储空间权限，让你可以使用选择图片功能;")
						.setPositiveButton("去设置")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								hasSDCardPermission = false;
							}
						}).show();
			}
		}
	};

	// 获取布局ID
	protected abstract int getLayoutId();
	// 初始化相关操作
	protected abstract void initView();
	// 初始化数据
	protected abstract void initData();

	// 添加request到RequestQueue
	public <T> void request(int what, Request<T> request,
                            HttpListener<T> listener, boolean canCancel,
                            boolean isLoading) {
		// 添加request到RequestQueue
		request.setCancelSign(cancelSign);
		// Token and member id come from mConfig, where doLogin saves them; before any login both
		// default to empty strings, and the headers are still sent with those empty values.
		request.addHeader("Authorization", MyApplication.mConfig.getString("member_token", ""));
		request.addHeader("memberId", MyApplication.mConfig.getString("member_id", ""));
		request.addHeader("memberImei", "android");
		mQueue.add(what, request, new HttpResponseListener<T>(this, request,
				listener, canCancel, isLoading));
	}

	/**
	 * Same as the overload above, but Gson turns map into a JSON object with the same keys and
	 * string values, sent as the request body; for example user_name=a and user_pwd=b become a
	 * body holding those two fields.
	 */
	public <T> void request(int what, Request<T> request,HashMap<String,String> map,
			HttpListener<T> listener, boolean canCancel,
			boolean isLoading) {
		// 添加request到RequestQueue
		request.setCancelSign(cancelSign);
		request.addHeader("Authorization", MyApplication.mConfig.getString("member_token", ""));
		request.addHeader("memberId", MyApplication.mConfig.getString("member_id", ""));
		request.addHeader("memberImei", "android");
		if(gson == null){
			gson = new Gson();
		}
		String json = gson.toJson(map);
		request.setDefineRequestBodyForJson(json);
		mQueue.add(what, request, new HttpResponseListener<T>(this, request,
				listener, canCancel, isLoading));
	}

	// 添加request到RequestQueue
	public <T> void request(int what, DownloadRequest request,
                            DownloadListener downloadListener) {
		// 添加request到RequestQueue
		request.setCancelSign(cancelSign);
		// Download requests share the cancel sign but get none of the auth headers.
		mDownloadQueue.add(what, request, downloadListener);
	}

	/**
	 * 取消这个sign标记的所有请求。
	 */
	private Object cancelSign = new Object();

	/**
	 * Pending requests are cancelled before the queues are stopped, and super.onDestroy runs only
	 * after both queues are shut down.
	 */
	@Override
	protected void onDestroy() {
		// 结束Activity&从集合中移除
		AppManager.finishActivity(this);
		cancelAll();
		mQueue.cancelBySign(cancelSign);
		mQueue.stop();
		mDownloadQueue.stop();
		super.onDestroy();
	}

	/**
	 * 取消这个队列的所有请求。
	 */
	protected void cancelAll() {
		mQueue.cancelAll();
	}

	/**
	 * 取消这个队列的sign标记的所有请求。
	 */
	protected void cancelBySign(Object sign) {
		mQueue.cancelBySign(sign);
	}

	/**
	 * Posts name and pwd as a JSON body to HttpUrl.LOGIN under the caller's what code, with
	 * loading shown and cancel off. When the success flag is set, the user fields are copied into
	 * mConfig, including the token and id that later request calls send as headers, and the
	 * JMessage login starts; otherwise the server message is shown as a toast.
	 */
	protected void doLogin(Activity act, String name, String pwd, int what){
		JavaBeanRequest<LoginResponseData> request = new JavaBeanRequest<>(HttpUrl.LOGIN,
				RequestMethod.POST, LoginResponseData.class);
		HashMap<String,String> map = new HashMap<>();
		map.put("user_name",name);
		map.put("user_pwd",pwd);
		request(what, request,map, new HttpListener<LoginResponseData>() {
			@Override
			public void onSucceed(int what, Response<LoginResponseData> response) {
				Log.i("doLogin","response = " + response);
				LoginResponseData responseData = response.get();
				if(responseData.isSuccess()){
					MyApplication.mConfig.put("login.name",responseData.user.nickName);
					MyApplication.mConfig.put("member_token", responseData.user.ss);
					MyApplication.mConfig.put("member_mobile", name);
					MyApplication.mConfig.put("member_id", responseData.user.uid);
					MyApplication.mConfig.put("login_sex", responseData.user.userSex);
					MyApplication.mConfig.put("login_type", responseData.user.userType);
					MyApplication.mConfig.put("login_pwd", responseData.user.userPwd);
					MyApplication.mConfig.put("login_avatar", responseData.user.userImg);
					MyApplication.mConfig.put("user_name", responseData.user.uname);

					MyApplication.mConfig.put("user_name", responseData.user.jpName);
					MyApplication.mConfig.put("auth_shop_name", responseData.user.sellerName);

					// The JMessage account uses jpName as both login name and password; act
					// decides where navigation goes once that login finishes.
					loginJPush(act,responseData.user.jpName,responseData.user.jpName);
				}else{
					ToastUtil.shortToast(act,responseData.msg);
				}
			}

			@Override
			public void onFailed(int what, Response<LoginResponseData> response) {

			}
		},false,true);
	}

	/**
	 * On responseCode 0 it caches the password and the avatar path (null when the user has no
	 * avatar file), makes sure a local UserEntry row exists for this user name and app key, then
	 * does the navigation through runOnUiThread. Any other code only shows a toast with the
	 * response message.
	 */
	private void loginJPush(final Activity activity, String name, final String pwd){
		JMessageClient.login(name, pwd, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
				if (responseCode == 0) {
					SharePreferenceManager.setCachedPsw(pwd);
					UserInfo myInfo = JMessageClient.getMyInfo();
					File avatarFile = myInfo.getAvatarFile();
					if (avatarFile != null) {
						SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
					} else {
						SharePreferenceManager.setCachedAvatarPath(null);
					}
					String username = myInfo.getUserName();
					String appKey = myInfo.getAppKey();
					UserEntry user = UserEntry.getUser(username, appKey);
					if (null == user) {
						//如果数据库此时没有登录用户信息，则插入登录用户信息
						user = new UserEntry(username, appKey);
						user.save();
					}
					ToastUtil.shortToast(activity,"登录成功");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// From LoginActivity: no name in AccountManager opens personal info; a
							// business account with no saved shop name opens merchant auth; all
							// others open MainActivity. The is_save flags record which steps were
							// already complete, and the login screen is finished in every case.
							if(activity instanceof LoginActivity){

								if(TextUtils.isEmpty(AccountManager.getInstance().getName())){ // 未填写个人信息
									MyApplication.mConfig.put("is_save_personinfo",false);
									enterPersonActivity(activity);
								}else{
									MyApplication.mConfig.put("is_save_personinfo",true);
									if(AccountManager.getInstance().getType().equals(Constants.TYPE_BUSINESS)){
										String shopname = MyApplication.mConfig.getString("auth_shop_name","");
										if(TextUtils.isEmpty(shopname)){
											MyApplication.mConfig.put("is_save_authinfo",false);
											enterAuthActivity(activity);
										}else{
											MyApplication.mConfig.put("is_save_authinfo",true);
											startActivity(new Intent(activity,MainActivity.class));
										}
									}else{
										MyApplication.mConfig.put("is_save_authinfo",true);
										startActivity(new Intent(activity,MainActivity.class));
									}
								}
								activity.finish();
							}else if(activity instanceof RegisterNextActivity){
								MyApplication.mConfig.put("is_save_authinfo",false);
								MyApplication.mConfig.put("is_save_personinfo",false);
								enterPersonActivity(activity);
								Intent intent = activity.getIntent();
								setResult(Activity.RESULT_OK, intent);
								activity.finish();
							}
						}
					});
				} else {
					ToastUtil.shortToast(activity, "登陆失败" + responseMessage);
				}
			}
		});
	}

	/**
	 * 跳转个人信息界面
	 * @param activity
	 */
	public void enterPersonActivity(Activity activity){
		// startActivity runs on this activity; the activity argument serves only as the Intent's
		// context, and intent_key_isshow_back is sent as false.
		Intent intent = new Intent(activity, PersonInfoActivity.class);
		intent.putExtra("intent_key_isshow_back",false);
		startActivity(intent);
	}
	/**
	 * 跳转认证界面
	 * @param activity
	 */
	public void enterAuthActivity(Activity activity){
		// Opens merchant auth the same way, with the back flag set to false.
		Intent intent = new Intent(activity, MerchantAuthActivity.class);
		intent.putExtra("intent_key_isshow_back",false);
		startActivity(intent);
	}

	/**
	 * 同步数据
	 * @param activity
	 */
	private void syncData(final Activity activity){
		// Needs a logged-in JMessage user, since getMyInfo supplies both fields. Posts the user
		// name and the numeric user ID as a string to HttpUrl.SYNC_DATA; a "200" code sets
		// jpush_info to true in mConfig, and in both branches the server message is shown as a
		// toast.
		JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(HttpUrl.SYNC_DATA,
				RequestMethod.POST, BaseBean.class);
		UserInfo userInfo = JMessageClient.getMyInfo();
		HashMap<String,String> map = new HashMap<>();
		map.put("username",userInfo.getUserName());
		map.put("userID",userInfo.getUserID() + "");
		request(REQUEST_SYNC_DATA, request,map, new HttpListener<BaseBean>() {
			@Override
			public void onSucceed(int what, Response<BaseBean> response) {
				BaseBean responseData = response.get();
				if("200".equals(responseData.code)){
					ToastUtil.shortToast(activity,responseData.msg);
					MyApplication.mConfig.put("jpush_info",true);
				}else{
					ToastUtil.shortToast(activity,responseData.msg);
				}
			}

			@Override
			public void onFailed(int what, Response<BaseBean> response) {

			}
		},false,true);
	}

}
