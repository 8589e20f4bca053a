// Stand-in for the JMessage IM SDK (sign-in/IM service, not served): an IM user's profile, as fetched from the service.
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {

    public enum Field { nickname }

    long userID;
    String userName;
    String appKey;
    String nickname;
    String avatar = ""; // the served file on the IM service
    String avatarPath; // the signed-in user's avatar on this device

    UserInfo(long userID, String userName, String appKey) {
        this.userID = userID;
        this.userName = userName;
        this.appKey = appKey;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The avatar set by updateUserAvatar, or null when none is set or the file is gone. */
    public File getAvatarFile() {
        return avatarPath != null && new File(avatarPath).exists() ? new File(avatarPath) : null;
    }
}
