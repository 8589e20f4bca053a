/*
 * Sets up process-wide state when the app starts. A static block registers the default refresh
 * header and footer factories for every SmartRefreshLayout. onCreate stores the application
 * context and a Config in static fields, then sets up storage, Fresco image loading, the JMessage
 * chat client and JPush in debug mode, the chat preference store, notification click handling, the
 * NoHttp network stack and the image selector. attachBaseContext installs MultiDex before onCreate
 * runs. The remaining static members are shared keys, request and result codes, and mutable chat
 * collections that other screens read and write.
 */
package com.lorvito.cookgod.app.system;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;

import com.activeandroid.app.Application;
import com.lorvito.cookgod.app.chat.entity.NotificationClickEventReceiver;
import com.lorvito.cookgod.app.chat.pickerimage.StorageUtil;
import com.lorvito.cookgod.app.chat.utils.SharePreferenceManager;
import com.lorvito.cookgod.app.util.ImageSelectorUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

	static {
		//设置全局默认配置
		SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
			// SmartRefreshLayout calls this for any layout that has no header of its own; enabling
			// content translation makes the content slide down with the Material header.
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				//设置为平移
				layout.setEnableHeaderTranslationContent(true);
				return new MaterialHeader(context);
			}
		});

		// Default footer for layouts that set none; the Translate spinner style moves the classic
		// footer along with the content while loading more.
		SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				//指定为经典Footer
				return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
			}
		});
	}

	/**
	 * Assigned in onCreate, so it is null for any static reader that runs before the application
	 * object is created.
	 */
	public static Config mConfig;

	/**
	 * Holds the Application itself, not an Activity, so keeping it static does not keep any screen
	 * in memory.
	 */
	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because Config, StorageUtil and initNet all read mContext.
		mContext = this;
		mConfig = new Config(mContext);
		StorageUtil.init(mContext, null);
		Fresco.initialize(getApplicationContext());
		// Log logs output console
		JMessageClient.setDebugMode(true);
		JPushInterface.setDebugMode(true);
		//极光初始化
		JMessageClient.init(getApplicationContext(), true);
		SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);
		JMessageClient.setNotificationFlag(7);
		// The instance is not stored; only what its constructor sets up with the context takes
		// effect.
		new NotificationClickEventReceiver(getApplicationContext());
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		if (Build.VERSION.SDK_INT >= 18) {
			builder.detectFileUriExposure();
		}
		// Runs after mContext is set, since initNet builds its cache and cookie stores from it.
		initNet();
		//图片选择器
		ImageSelectorUtil.initIMSelector();
	}

	private void initNet() {

		// Every NoHttp request uses these settings: 10 * 1000 = 10000 ms for both the connect and
		// read timeouts, responses cached in a database, cookies not persisted, OkHttp as the
		// transport, and one retry, so a failing request is tried at most twice.
		InitializationConfig config = InitializationConfig.newBuilder(mContext)
				// 全局连接服务器超时时间，单位毫秒。
				.connectionTimeout(10 * 1000)
				// 全局等待服务器响应超时时间，单位毫秒。
				.readTimeout(10 * 1000)
				// 配置缓存，保存到数据库。
				.cacheStore(
						new DBCacheStore(mContext).setEnable(true)
				)
				// 配置Cookie，此处禁用。
				.cookieStore(
						new DBCookieStore(mContext).setEnable(false)
				)
				// 配置网络层，使用OkHttp。
				.networkExecutor(new OkHttpNetworkExecutor())
				// 全局的请求重试次数。
				.retry(1)
				.build();
		// Verbose NoHttp logging is switched on unconditionally, not only for debug builds.
		Logger.setDebug(true);
		// Applied once here, so every later request uses this configuration.
		NoHttp.initialize(config);
	}

	public static long registerOrLogin = 1;

	/**
	 * Small codes that tell the chat attachment actions apart.
	 */
	public static final int IMAGE_MESSAGE = 1;
	public static final int TAKE_PHOTO_MESSAGE = 2;
	public static final int TAKE_LOCATION = 3;
	public static final int FILE_MESSAGE = 4;
	public static final int TACK_VIDEO = 5;
	public static final int TACK_VOICE = 6;
	public static final int BUSINESS_CARD = 7;


	public static final int REQUEST_CODE_FRIEND_INFO = 16;

	public static final int RESULT_CODE_AT_ALL = 32;
	public static final int RESULT_CODE_AT_MEMBER = 31;


	public static final String TARGET_ID = "targetId";
	public static final String GROUP_ID = "groupId";
	public static final String TARGET_APP_KEY = "targetAppKey";

	public static final String ATALL = "atall";
	public static final String DRAFT = "draft";
	public static final String CONV_TITLE = "conv_title";
	public static final String POSITION = "position";
	public static final String NAME = "name";

	public static final String MsgIDs = "msgIDs";

	/**
	 * Process-wide chat state shared between screens; nothing in this class clears it, so contents
	 * remain until other code removes them.
	 */
	public static List<Message> forwardMsg = new ArrayList<Message>();
	public static Map<Long, Boolean> isAtMe = new HashMap<Long, Boolean>();
	public static Map<Long, Boolean> isAtall = new HashMap<Long, Boolean>();
	public static List<Message> ids = new ArrayList<Message>();
	public static String PICTURE_DIR = "sdcard/JChatDemo/pictures/";
	public static String FILE_DIR = "sdcard/JChatDemo/recvFiles/";


	public static final int RESULT_CODE_SELECT_PICTURE = 8;
	public static final int RESULT_CODE_BROWSER_PICTURE = 13;
	public static final int RESULT_CODE_CHAT_DETAIL = 15;
	public static final int RESULT_CODE_SEND_LOCATION = 25;
	public static final int REQUEST_CODE_SEND_FILE = 26;
	public static final int RESULT_CODE_SEND_FILE = 27;
	/**
	 * 聊天配置文件名
	 */
	private static final String JCHAT_CONFIGS = "JChat_configs";

	/**
	 * Runs before onCreate; super.attachBaseContext must come first so the application has a base
	 * context when MultiDex.install runs.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		//分包处理
		MultiDex.install(this);
	}
}
