// Stand-in for the JMessage IM SDK (sign-in/IM service, not served): base of a message body.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
