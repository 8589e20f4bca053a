/*
 * Tests sign-up from LoginActivity through RegisterActivity and RegisterNextActivity against the
 * AppTestSupport server. fillFirstStep fills the phone, SMS code and password step and keeps the
 * intents each screen was started with. registersAs then uses those intents to pass results back
 * so Register and Login close behind the automatic login. The remaining tests cover the code
 * button's 60-second countdown, the client-side input checks in their order, and the server
 * refusing a taken phone or a wrong code.
 */
package com.lorvito.cookgod.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.LoginActivity;
import com.lorvito.cookgod.app.ui.RegisterActivity;
import com.lorvito.cookgod.app.ui.RegisterNextActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register with an SMS code, choose seeker or recruiter, log in automatically, fill in the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clears earlier toasts first, so a click that shows none returns null rather than a stale
     * message.
     */
    private static String toastAfterClick(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        AppTestSupport.idleFor(10);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Kept across calls so registersAs can hand each screen's result back to the one that started
     * it.
     */
    private Activity login;
    private Activity register;
    private Intent forRegister;
    private Intent forNext;

    /** From Login's "register" link: phone, get code (counting down), code, password, next. */
    private RegisterNextActivity fillFirstStep(String phone, boolean rightCode) {
        // Starts the test server before Login is built, so the code request can reach it.
        AppTestSupport.server();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        forRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        register = AppTestSupport.next(login);
        type(register, R.id.register_phone, phone);
        TextView getCode = register.findViewById(R.id.register_getcode);
        getCode.performClick();
        AppTestSupport.waitUntil("the code button counting down", () -> !getCode.isEnabled());
        // The countdown starts at 60s but may already have ticked to 59s by the time the wait
        // ends.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("60s|59s"));
        // The server records the code it sent to this phone, so the test can type the real one.
        String code = AppTestSupport.server().smsCode(phone, 1);
        // For a wrong code, any value unequal to the real one is used: "111111" if the real code
        // happens to be "000000", otherwise "000000".
        type(register, R.id.register_code, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        type(register, R.id.register_pwd, AppTestSupport.PASSWORD);
        register.findViewById(R.id.next).performClick();
        forNext = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(phone, forNext.getStringExtra(RegisterNextActivity.INTENT_KEY_PHONE));
        return (RegisterNextActivity) AppTestSupport.next(register);
    }

    /** Registers and checks the automatic login, the account, and that Register and Login close behind. */
    private void registersAs(String type, int choice) {
        String phone = AppTestSupport.newPhone();
        RegisterNextActivity next = fillFirstStep(phone, true);
        next.findViewById(choice).performClick();
        type(next, R.id.register_referral_code, "REF01");
        next.findViewById(R.id.register_next).performClick();
        AppTestSupport.waitUntil("automatic login", next::isFinishing);
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(type, MyApplication.mConfig.getString("login_type", ""));
        assertFalse(MyApplication.mConfig.getString("member_token", "").isEmpty());
        assertTrue(JMessageClient.getMyInfo().getUserName().startsWith(phone));
        assertEquals(type, AppTestSupport.post("/cookGod/login.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\""
                + AppTestSupport.PASSWORD + "\"}", null).getAsJsonObject("user").get("userType").getAsString());

        // Handing RegisterNext's result to Register must make Register finish. Its own result
        // handed to Login must then make Login finish, so no sign-up screen is left behind.
        shadowOf(register).receiveResult(forNext, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        assertTrue(register.isFinishing());
        shadowOf(login).receiveResult(forRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void jobSeekerRegistersAndFillsInProfile() {
        registersAs("1", R.id.apply_job_text);
    }

    @Test
    public void recruiterRegistersAndFillsInProfile() {
        registersAs("2", R.id.recruit_text);
    }

    @Test
    public void codeButtonCountsDownThenWorksAgain() {
        String phone = AppTestSupport.newPhone();
        AppTestSupport.server();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone, phone);
        TextView getCode = register.findViewById(R.id.register_getcode);
        String label = getCode.getText().toString();
        getCode.performClick();
        AppTestSupport.waitUntil("the code button counting down", () -> !getCode.isEnabled());
        assertNotNull(AppTestSupport.server().smsCode(phone, 1));
        // After 30000 ms of a 60-second countdown the button reads "30s". A further 31000 ms ends
        // it, re-enabling the button with its original label.
        AppTestSupport.idleFor(30000);
        assertEquals("30s", getCode.getText().toString());
        AppTestSupport.idleFor(31000);
        assertTrue(getCode.isEnabled());
        assertEquals(label, getCode.getText().toString());
    }

    @Test
    public void firstStepRefusesMissingOrBadInput() {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Both buttons check the phone first, then its format. Only "next" goes on to check the
        // code, the password, and a minimum password length of six.
        assertEquals("请输入手机号", toastAfterClick(register, R.id.register_getcode));
        assertEquals("请输入手机号", toastAfterClick(register, R.id.next));
        type(register, R.id.register_phone, "12345678901");
        assertEquals("手机号格式不正确", toastAfterClick(register, R.id.register_getcode));
        assertEquals("手机号格式不正确", toastAfterClick(register, R.id.next));
        type(register, R.id.register_phone, AppTestSupport.newPhone());
        assertEquals("请输入验证码", toastAfterClick(register, R.id.next));
        type(register, R.id.register_code, "123456");
        assertEquals("请输入密码", toastAfterClick(register, R.id.next));
        type(register, R.id.register_pwd, "12345");
        assertEquals("密码不能少于6位", toastAfterClick(register, R.id.next));
        // No check passed, so nothing was started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void serverRefusesRegisteredPhoneAndWrongCode() {
        Activity taken = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // account("1") is already registered. The server refuses the code request, and the button
        // stays usable instead of counting down.
        type(taken, R.id.register_phone, AppTestSupport.account("1"));
        ShadowToast.reset();
        taken.findViewById(R.id.register_getcode).performClick();
        AppTestSupport.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertTrue(taken.findViewById(R.id.register_getcode).isEnabled());

        String phone = AppTestSupport.newPhone();
        // With a wrong code the first step still passes because the code is checked only on the
        // second step.
        RegisterNextActivity next = fillFirstStep(phone, false);
        next.findViewById(R.id.recruit_text).performClick();
        assertTrue("the other type can still be chosen", next.findViewById(R.id.apply_job_text).isEnabled());
        ShadowToast.reset();
        next.findViewById(R.id.register_next).performClick();
        AppTestSupport.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open with nothing started, and both type choices are
        // still enabled.
        assertFalse(next.isFinishing());
        assertNull(shadowOf(next).getNextStartedActivity());
        assertTrue(next.findViewById(R.id.apply_job_text).isEnabled());
        assertTrue(next.findViewById(R.id.recruit_text).isEnabled());
    }
}
