/*
 * Turns a chat-service status code into a short toast: four known codes map to fixed messages, and
 * any other shows a generic failure text with the code appended, e.g. 12345 gives "操作失败12345".
 * toCenter moves the toast to the screen centre.
 */
package com.lorvito.cookgod.app.chat.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 把聊天服务的错误码转成提示
 */
public class HandleResponseCode {

    public static void onHandle(Context context, int status, boolean toCenter) {
        String text;
        switch (status) {
            case 898001:
                text = "用户名已存在";
                break;
            case 801003:
                text = "用户不存在";
                break;
            case 801004:
                text = "密码错误";
                break;
            case 871300:
                text = "尚未登录";
                break;
            default:
                text = "操作失败" + status;
                break;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (toCenter) toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
