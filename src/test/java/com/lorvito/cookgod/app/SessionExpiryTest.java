/*
 * Logs in a seeker, then replaces the saved member_token with one the server does not know. It
 * opens PersonInfoActivity so its request gets the unknown-session answer. The test expects the
 * app to clear login_type, member_token, member_id and user_name, show a toast, and start
 * LoginActivity from that screen.
 */
package com.lorvito.cookgod.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.LoginActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An answer with code 6003 (unknown session) clears the account and opens Login. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void unknownSessionClearsTheAccountAndOpensLogin() {
        String phone = AppTestSupport.account("1");
        Activity first = AppTestSupport.login(phone, AppTestSupport.PASSWORD);
        assertTrue(first instanceof PersonInfoActivity);
        assertEquals("1", MyApplication.mConfig.getString("login_type", ""));

        MyApplication.mConfig.put("member_token", "expired-session");
        Activity screen = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class));
        // Clearing login_type is the sign that the answer has been handled, so the wait keys on it
        // before the other values are checked.
        AppTestSupport.waitUntil("session answer", () -> MyApplication.mConfig.getString("login_type", "").isEmpty());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", MyApplication.mConfig.getString("member_token", ""));
        assertEquals("", MyApplication.mConfig.getString("member_id", ""));
        assertEquals("", MyApplication.mConfig.getString("user_name", ""));
        Activity login = AppTestSupport.next(screen);
        assertTrue(login instanceof LoginActivity);
    }
}
