/*
 * Tests the forgotten-password screen. A registered phone receives a type 2 SMS code and resets
 * its password, after which only the new password logs in. Unknown phones, wrong codes and bad
 * input are refused with a toast while the screen stays open. type fills a field by id,
 * forgetScreen builds a ForgetPwdActivity with a phone already typed, and toastAfterClick turns a
 * click into the toast text it caused. Codes are read from the server's record through
 * AppTestSupport.server().smsCode, so no SMS has to arrive.
 */
package com.lorvito.cookgod.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lorvito.cookgod.app.ui.ForgetPwdActivity;
import com.lorvito.cookgod.app.ui.LoginActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reset the password with a type 2 SMS code, then only the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    /**
     * Seven characters, enough to pass the six-character minimum that checksRefuseBeforeAsking
     * checks.
     */
    private static final String NEW_PASSWORD = "fresh22";

    /**
     * Works for any view under the id that extends TextView, EditText included.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks and, when the click goes to the backend, waits for its answer; returns the toast shown. */
    private static String toastAfterClick(Activity activity, int id) {
        // Resetting first means the toast read back comes from this click. Without the reset, a
        // toast left from an earlier click would end the wait at once.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        AppTestSupport.waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity forgetScreen(String phone) {
        Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.register_phone, phone);
        return forget;
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        String phone = AppTestSupport.account("1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.find_pwd).performClick();
        Activity forget = AppTestSupport.next(login);
        assertTrue(forget instanceof ForgetPwdActivity);
        type(forget, R.id.register_phone, phone);
        // Once the code request succeeds, the button disables and counts down; text ending in "s"
        // is its seconds display.
        TextView getCode = forget.findViewById(R.id.register_getcode);
        getCode.performClick();
        AppTestSupport.waitUntil("the code button counting down", () -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));
        // The code of type 2 that the server issued for this phone.
        type(forget, R.id.register_code, AppTestSupport.server().smsCode(phone, 2));
        type(forget, R.id.register_pwd, NEW_PASSWORD);
        forget.findViewById(R.id.confirm).performClick();
        // Finishing is the screen's sign that the reset went through.
        AppTestSupport.waitUntil("the reset", forget::isFinishing);

        // A fresh login screen with the old password must be refused with the server's message and
        // stay open, while the new password gets past login.
        Activity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(old, R.id.login_phone, phone);
        type(old, R.id.login_pwd, AppTestSupport.PASSWORD);
        assertEquals("密码错误", toastAfterClick(old, R.id.login));
        assertFalse(old.isFinishing());
        assertTrue(AppTestSupport.login(phone, NEW_PASSWORD) instanceof PersonInfoActivity);
    }

    @Test
    public void serverRefusesUnknownPhoneAndWrongCode() {
        AppTestSupport.server();
        // newPhone has no account, so the code request is refused and the button stays enabled
        // with no countdown.
        Activity unknown = forgetScreen(AppTestSupport.newPhone());
        assertEquals("该手机号未注册", toastAfterClick(unknown, R.id.register_getcode));
        assertTrue(unknown.findViewById(R.id.register_getcode).isEnabled());

        String phone = AppTestSupport.account("2");
        Activity forget = forgetScreen(phone);
        // A type 2 code is requested directly over HTTP, so a real code exists for the phone
        // before a wrong one is typed.
        AppTestSupport.post("/cookGod/sendPinCode.do", "{\"phone\":\"" + phone + "\",\"type\":\"2\"}", null);
        // Types whichever of two six-digit codes differs from the issued one, so the typed code is
        // always wrong. For example, if "000000" was issued, it types "111111".
        type(forget, R.id.register_code, "000000".equals(AppTestSupport.server().smsCode(phone, 2)) ? "111111" : "000000");
        type(forget, R.id.register_pwd, NEW_PASSWORD);
        assertEquals("验证码错误", toastAfterClick(forget, R.id.confirm));
        assertFalse(forget.isFinishing());
        // The password was not changed, so a login with the new password still fails.
        assertEquals("密码错误", AppTestSupport.post("/cookGod/login.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\""
                + NEW_PASSWORD + "\"}", null).get("msg").getAsString());
    }

    @Test
    public void checksRefuseBeforeAsking() {
        // Each step fixes only the field the previous toast named. The checks therefore run in
        // order: phone empty, phone format, code, password, then password length. Both buttons
        // apply the phone checks.
        Activity forget = forgetScreen("");
        assertEquals("请输入手机号", toastAfterClick(forget, R.id.register_getcode));
        assertEquals("请输入手机号", toastAfterClick(forget, R.id.confirm));
        type(forget, R.id.register_phone, "23800001111");
        assertEquals("手机号格式不正确", toastAfterClick(forget, R.id.register_getcode));
        assertEquals("手机号格式不正确", toastAfterClick(forget, R.id.confirm));
        type(forget, R.id.register_phone, AppTestSupport.newPhone());
        assertEquals("请输入验证码", toastAfterClick(forget, R.id.confirm));
        type(forget, R.id.register_code, "123456");
        assertEquals("请输入密码", toastAfterClick(forget, R.id.confirm));
        type(forget, R.id.register_pwd, "abc");
        assertEquals("密码不能少于6位", toastAfterClick(forget, R.id.confirm));
        assertFalse(forget.isFinishing());
        // None of the refused clicks started another screen.
        assertTrue(shadowOf(forget).getNextStartedActivity() == null);
    }
}
