/*
 * Reads the logged-in account's fields from the shared Config and removes them on logout. It keeps
 * no state of its own, so every getter reflects the latest stored value.
 */
package com.lorvito.cookgod.app.system;

public class AccountManager {
    private static AccountManager mInstance = null;

    /**
     * Created lazily on the first call. Because nothing is held in fields, the instance carries no
     * data.
     */
    public static AccountManager getInstance() {
        if (mInstance == null)
            mInstance = new AccountManager();
        return mInstance;
    }

    /**
     * Each getter returns an empty string when its key was never stored or was removed by quit.
     */
    public String getSS() {
        return MyApplication.mConfig.getString(ConfigKey.MEMBER_SESSION ,"");
    }

    public String getName() {
        return MyApplication.mConfig.getString(ConfigKey.LOGIN_NAME, "");
    }
    public String getMobile() {
        return MyApplication.mConfig.getString(ConfigKey.MEMBER_MOBILE, "");
    }

    public String getUserId(){
        return MyApplication.mConfig.getString(ConfigKey.MEMBER_ID,"");
    }
   public String getType(){
    return MyApplication.mConfig.getString(ConfigKey.LOGIN_TYPE,"");
    }
    /**
     * Removes only the login-related keys. Upgrade time, avatar, user name and the other settings
     * remain, unlike Config.clearInfo, which wipes every key.
     */
    public void quit() {
        // 清除当前登录帐号的相关信息
        MyApplication.mConfig.remove(ConfigKey.LOGIN_NAME);
        MyApplication.mConfig.remove(ConfigKey.MEMBER_ID);
        MyApplication.mConfig.remove(ConfigKey.MEMBER_SESSION);
        MyApplication.mConfig.remove(ConfigKey.MEMBER_MOBILE);
        MyApplication.mConfig.remove(ConfigKey.ALL_LOGIN_ACOCUNT);
        MyApplication.mConfig.remove(ConfigKey.LOGIN_PWD);
        MyApplication.mConfig.remove(ConfigKey.LOGIN_SEX);
        MyApplication.mConfig.remove(ConfigKey.LOGIN_TYPE);
    }
}
