/*
 * Exercises the login screen: checks on the screen that refuse before any request, a wrong
 * password that shows the backend's message, and successful logins whose next screen depends on
 * the account. A seeker without a profile goes to PersonInfoActivity and one with a profile goes
 * to MainActivity. A recruiter goes to MerchantAuthActivity until a shop is submitted. Accounts
 * are prepared over HTTP with session and saveProfile, then AppTestSupport.login drives the UI,
 * and the values kept in MyApplication.mConfig are checked afterwards.
 */
package com.lorvito.cookgod.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.LoginActivity;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.my.MerchantAuthActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Login screen's checks, login.do, the IM login and the route by profile and shop. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fills a new login screen, taps login and returns the toast. It also asserts that the screen
     * neither finished nor started another, so every caller checks that the refusal stopped the
     * flow.
     */
    private static String refusal(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        // Clears earlier toasts so the wait can only end on this click's toast.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        AppTestSupport.waitUntil("a refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs in over HTTP and returns the "ss" session that authorises the following API calls.
     */
    private static String session(String phone) {
        return AppTestSupport.post("/cookGod/login.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\""
                + AppTestSupport.PASSWORD + "\"}", null).getAsJsonObject("user").get("ss").getAsString();
    }

    private static void saveProfile(String phone) {
        JsonObject answer = AppTestSupport.post("/cookGod/modifyUserInfo.do", "{\"nickName\":\"Wang\",\"gender\":\"1\","
                + "\"professinId\":\"1\"}", session(phone));
        // The answer's JSON is the failure message, so a refused save shows what the server said.
        assertEquals(answer.toString(), "200", answer.get("code").getAsString());
    }

    @Test
    public void seekerWithoutProfileLogsInToPersonInfoOnAnotherPhone() {
        String phone = AppTestSupport.account("1");
        AppTestSupport.otherPhone();
        // The login runs after otherPhone, so the IM user name and the stored mobile, login type
        // and flags checked below come from this login.
        Activity next = AppTestSupport.login(phone, AppTestSupport.PASSWORD);
        assertTrue(next instanceof PersonInfoActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, JMessageClient.getMyInfo().getUserName());
        assertEquals(phone, MyApplication.mConfig.getString("member_mobile", ""));
        assertEquals("1", MyApplication.mConfig.getString("login_type", ""));
        // The default of true makes the check fail if the flag was never written, so false must
        // actually have been stored for an account without a profile.
        assertFalse(MyApplication.mConfig.getBoolean("is_save_personinfo", true));
        // the session the app keeps is the one the backend answers to
        JsonObject info = AppTestSupport.post("/cookGod/getUserInfo.do", "{}", MyApplication.mConfig.getString("member_token", ""));
        assertEquals(phone, info.getAsJsonObject("userInfo").get("uname").getAsString());
    }

    @Test
    public void seekerWithProfileLogsInToMain() {
        String phone = AppTestSupport.account("1");
        saveProfile(phone);
        assertTrue(AppTestSupport.login(phone, AppTestSupport.PASSWORD) instanceof MainActivity);
        assertEquals("Wang", MyApplication.mConfig.getString("login.name", ""));
        // The default of false likewise requires the flag to have been written as true.
        assertTrue(MyApplication.mConfig.getBoolean("is_save_personinfo", false));
    }

    @Test
    public void recruiterRoutesToCertificationUntilTheShopIsSaved() {
        String phone = AppTestSupport.account("2");
        saveProfile(phone);
        // With a profile but no shop, the recruiter still goes to certification.
        assertTrue(AppTestSupport.login(phone, AppTestSupport.PASSWORD) instanceof MerchantAuthActivity);
        assertFalse(MyApplication.mConfig.getBoolean("is_save_authinfo", true));

        // After the shop is submitted over HTTP, the next login reaches Main and stores the shop
        // name and flag.
        JsonObject applied = AppTestSupport.post("/cookGod/applyAttestation.do", "{\"seName\":\"Golden Wok\",\"seAddress\":\"1 Road\","
                + "\"seHeadImg\":\"a.png\",\"seLicenseImg\":\"b.png\"}", session(phone));
        assertEquals(applied.toString(), "200", applied.get("code").getAsString());
        assertTrue(AppTestSupport.login(phone, AppTestSupport.PASSWORD) instanceof MainActivity);
        assertEquals("Golden Wok", MyApplication.mConfig.getString("auth_shop_name", ""));
        assertTrue(MyApplication.mConfig.getBoolean("is_save_authinfo", false));
    }

    @Test
    public void checksRefuseBeforeAsking() {
        // Each call breaks one field, so only that field's check fails and its toast is returned.
        assertEquals("请输入手机号", refusal("", AppTestSupport.PASSWORD));
        assertEquals("手机号格式不正确", refusal("1234", AppTestSupport.PASSWORD));
        assertEquals("请输入密码", refusal(AppTestSupport.newPhone(), ""));
        assertEquals("密码不能少于6位", refusal(AppTestSupport.newPhone(), "12345"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        String phone = AppTestSupport.account("1");
        assertEquals("密码错误", refusal(phone, "wrong-password"));
        // The refused login left no session token stored.
        assertEquals("", MyApplication.mConfig.getString("member_token", ""));
    }
}
