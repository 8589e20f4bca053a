/*
 * Builds every server endpoint as one absolute URL string by appending a fixed path to BASE_URL.
 * All fields are static finals computed once when the class loads, so callers such as
 * CheckUpdateManager simply pass a constant to a request. Nothing here sends traffic itself. The
 * banner comments group the endpoints into registration and login, personal info, and recruiting
 * and content.
 */
package com.lorvito.cookgod.app.constants;

/**
 * Holds only constants. Every endpoint depends on BASE_URL already having its value, and Java
 * guarantees that because static fields are initialised in textual order.
 */
public class HttpUrl {
    // 环境配置
    private static final boolean isLive = true;
    /**
     * Base used as the fallback when isLive is true and no system property is given.
     */
    private static final String BASEURL_LIVE = "https://203.0.113.1:81";
    /**
     * Base used as the fallback only when isLive is false.
     */
    private static final String BASEURL_DEV = "https://203.0.113.1:81";
    /**
     * Read once at class initialisation: a cookgod.baseUrl system property wins, otherwise the
     * isLive choice applies. Each endpoint below joins BASE_URL at that same moment, so the
     * property must be set before HttpUrl is first touched, and changing it later alters nothing.
     * Every path starts with a slash, so the base should end with its port and no trailing slash;
     * otherwise the URLs contain a double slash.
     */
    public static final String BASE_URL = System.getProperty("cookgod.baseUrl", isLive ? BASEURL_LIVE : BASEURL_DEV);

    //==============================注册登录相关接口开始======================================
    //========================================================
    //注册
    public static final String REGISTER = BASE_URL + "/cookGod/register.do";
    //========================================================
    //登录
    public static final String LOGIN = BASE_URL + "/cookGod/login.do";
    //========================================================
    //获取验证码
    public static final String GET_PINCODE = BASE_URL + "/cookGod/sendPinCode.do";
    //========================================================
    //找回密码
    public static final String FIND_PWD = BASE_URL + "/cookGod/upPwdForPhone.do";
    //========================================================
    //修改密码
    public static final String MODIFY_PWD = BASE_URL + "/cookGod/modifyUserPwd.do";
    //========================================================
    //修改绑定手机
    public static final String CHANGE_PHONE = BASE_URL + "/cookGod/changePhone.do";
    //==============================注册登录相关接口结束======================================
    //==============================个人信息相关接口开始======================================
    //========================================================
    //创建或者修改个人信息
    public static final String OPE_PERSONAL_INFO = BASE_URL + "/cookGod/modifyUserInfo.do";
    //=========================================================
    //查询个人信息
    public static final String GET_USER_INFO = BASE_URL + "/cookGod/getUserInfo.do";
    //========================================================
    //获取商家认证状态
    public static final String GET_SELLER_STATUS = BASE_URL + "/cookGod/getSellerStatus.do";
    //========================================================
    //上传商家认证资料
    public static final String UPLOAD_MERCHANT_AUTH = BASE_URL + "/cookGod/applyAttestation.do";
    //========================================================
    //同步数据
    public static final String SYNC_DATA = BASE_URL + "/cookGod/auroraMark.do";
    //========================================================
    //获取公告列表
    public static final String GET_NOTICE_LIST = BASE_URL + "/cookGod/getSystemNoticeList.do";
    //========================================================
    //查看访记录
    public static final String MY_SEE_RECORD  = BASE_URL+"/cookGod/mySeeRecord.do";
    //=========================================================
    //获取查看记录列表
    public static final String GET_SEE_RECORD = BASE_URL+"/cookGod/getSeeRecordList.do";
    //=========================================================
    //意见反馈
    public static final String ADD_FEEDBACK =BASE_URL +"/cookGod/feedBack.do";
    //=========================================================
    //检查更新
    public static final String CHECK_FOR_UPDATE =BASE_URL +"/cookGod/checkUpdate.do";
    //=========================================================
    //文件上传
    public static final String UPLOAD_FILE =BASE_URL+"/cookGod/uploadFile.do";
    //=========================================================
    //获取聊天标记列表
    public static final String GET_CHAT_TAG =BASE_URL+"/cookGod/getChatRecord.do";
    //=========================================================
    //增加聊天标记列表
    public static final String PUT_CHAT_TAG =BASE_URL+"/cookGod/addChatRecord.do";
    //=========================================================
    //获取我的招聘记录(发布过的招聘)
    public static final String GET_RECRUIT_RECORD_LIST =BASE_URL+"/cookGod/getMyRecruitList.do";
    //=========================================================
    //获取招聘信息详情
    public static final String GET_RECRUIT_INFO =BASE_URL+"/cookGod/getRecruitInfo.do";
    /**
     * Same path as GET_RECRUIT_INFO, so both names reach one server action. Editing one of the two
     * paths does not change the other.
     */
    public static final String GET_RECRUIT_DETAIL =BASE_URL+"/cookGod/getRecruitInfo.do";
    //=========================================================
    //发布维护招聘
    public static final String PUBLISH_POSITION =BASE_URL+"/cookGod/maintainRecruit.do";
    //=========================================================
      //获取招聘列表
    public static final String GET_RECRUIT_JOB_LIST =BASE_URL+"/cookGod/getRecruitJobList.do";
    //=========================================================
    //获取发现列表
    public static final String GET_FIND_LIST =BASE_URL+"/cookGod/getDiscoverList.do";
    //=========================================================
    //获取基础数据
    public static final String GET_BASE_DATA =BASE_URL+"/cookGod/getBasedata.do";
    //=========================================================
    //上传jpush tag
    public static final String UPLOAD_JIGUANG_TAR =BASE_URL+"/cookGod/jpushTag.do";
    //=========================================================
    //获取用户的挑选的应聘信息
    public static final String GET_SELECT_INTO_LIST =BASE_URL+"/cookGod/getSelectInfoList.do";
    //=========================================================
    //获取广告列表
    public static final String GET_AD_LIST =BASE_URL+"/cookGod/getAdList.do";
    //=========================================================
    //删除自己招聘记录
    public static final String DELETE_RECRUIT =BASE_URL+"/cookGod/deleRecruit.do";
}
