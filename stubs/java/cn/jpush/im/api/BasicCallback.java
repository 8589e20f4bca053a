// Stand-in for the JMessage IM SDK (sign-in/IM service, not served): the result callback (code 0 = success).
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
