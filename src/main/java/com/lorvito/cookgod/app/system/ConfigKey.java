/*
 * Names of the keys kept in Config. Login keys are written at sign-in and partly removed by
 * AccountManager.quit. The session is stored under member_token.
 */
package com.lorvito.cookgod.app.system;

public interface ConfigKey {

	// 配置文件
	public static final String UPGRADE_AP = "upgrade.sp";
	public static final String LAST_SELECTED_TAB = "last_selected_tab";
	/**
	 * Holds the epoch milliseconds that CheckUpdateManager writes after a check.
	 */
	public static final String UPGRADE_LASTTIME = "upgrade_lasttime";
	public static final String APP_VERSION = "app_version";
	public static final String JPUSH_INFO="jpush_info";
	//登录信息
	public static final String MEMBER_SESSION = "member_token";  //账号登录会话信息
	public static final String LOGIN_NAME = "login.name"; //登录名
	public static final String MEMBER_ID = "member_id";       //登录id
	public static final String MEMBER_MOBILE = "member_mobile";//手机号
    public static final String ALL_LOGIN_ACOCUNT = "all_login_account";//所有登录过的账号
	public static final String LOGIN_PWD = "login_pwd";//登录密码
	public static final String LOGIN_SEX = "login_sex";//性别
	/**
	 * Holds Constants.TYPE_PERSONAL or TYPE_BUSINESS, which Config.isNormalUser reads.
	 */
	public static final String LOGIN_TYPE = "login_type";//登录用户类型
	public static final String LOGIN_AVATAR="login_avatar";//头像
	public static final String USER_NAME = "user_name"; //用户名
	/**
	 * Writing through either constant overwrites the value read through the other.
	 */
	public static final String JP_NAME = "user_name"; //jpush 用的账号，与user_name 的键相同
	public static final String ACCOUNT_HAS_NOT_EXIST = "account_has_not_exist";
    public static final String IS_SAVE_PERSONINFO = "is_save_personinfo"; //是否保存了个人信息
	public static final String IS_SAVE_AUTHINFO = "is_save_authinfo"; //是否保存了认证信息
	public static final String RECRUIT_SEARCH_HISTORY_DATA="recruit_search_history_data";//筛选页搜索 缓存栏数据
	public static final String AUTH_STATUS = "auth_status"; //企业认证状态
    public static final String AUTH_SHOP_NAME = "auth_shop_name"; //企业认证店铺名

	/**
	 * Written when the update dialog is confirmed and read by downLoadFile.
	 */
	public static final String APK_DOWNLOAD_URL = "apk_download_url";//下载apk地址
}
