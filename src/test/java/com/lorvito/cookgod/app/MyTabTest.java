/*
 * Tests the My tab of Main and the screens it opens, for a seeker (account type "1") and a
 * recruiter (type "2"). myTab seeds an account through backend calls, logs in through the UI and
 * switches to the tab. It keeps phone and the backend login answer in fields, so later backend
 * calls (ss, audit) and direct logins use the same account. tap clicks and idles briefly, toast
 * waits for a given toast, and opened waits for a started screen and opens it, skipping started
 * intents without a component.
 */
package com.lorvito.cookgod.app;

import static com.lorvito.cookgod.app.AppTestSupport.PASSWORD;
import static com.lorvito.cookgod.app.AppTestSupport.next;
import static com.lorvito.cookgod.app.AppTestSupport.post;
import static com.lorvito.cookgod.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.LoginActivity;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.my.AboutUsActivity;
import com.lorvito.cookgod.app.ui.my.ChangeMobileActivity;
import com.lorvito.cookgod.app.ui.my.ContactServiceActivity;
import com.lorvito.cookgod.app.ui.my.FeedbackActivity;
import com.lorvito.cookgod.app.ui.my.MerchantAuthActivity;
import com.lorvito.cookgod.app.ui.my.ModifyPwdActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;
import com.lorvito.cookgod.app.ui.my.PublishPositionActivity;
import com.lorvito.cookgod.app.ui.my.SettingActivity;
import com.lorvito.cookgod.app.ui.my.WorkPreActivity;
import com.lorvito.cookgod.app.util.SDCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 18-24: the My tab and the screens it opens (settings, change phone and password, feedback, update, about). */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * The account's original number; later direct logins use it to show that the old phone or
     * password no longer works.
     */
    private String phone;
    private JsonObject user; // the backend's login answer, for setup through the backend

    /** A user of the type with a saved profile, logged in through the Login screen, on the My tab of Main. */
    private Activity myTab(String type) {
        phone = AppTestSupport.account(type);
        user = login(phone, PASSWORD);
        // Saves a profile before the UI login; ProfileTest shows that a fresh seeker is otherwise
        // routed to the profile screen.
        post("/cookGod/modifyUserInfo.do", "{\"nickName\":\"王大厨\",\"gender\":\"1\",\"birthDate\":\"1990-05-01\","
                + "\"professinId\":\"2\",\"experienceId\":\"2\"}", ss());
        MyApplication.mConfig.put("upgrade_lasttime", System.currentTimeMillis()); // no daily update check here
        Activity first = AppTestSupport.login(phone, PASSWORD);
        // A recruiter without a shop lands on the certification screen instead (see the last
        // assertion of the phone test), so Main is opened explicitly.
        Activity main = first instanceof MainActivity ? first : AppTestSupport.open(new Intent(first, MainActivity.class));
        tap(main, R.id.bnt_mine);
        return main;
    }

    private static JsonObject login(String phone, String password) {
        return post("/cookGod/login.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\"" + password + "\"}", null);
    }

    /**
     * Needs myTab to have set user first; the token authenticates the direct backend calls.
     */
    private String ss() {
        return user.getAsJsonObject("user").get("ss").getAsString();
    }

    /**
     * Sets the seller audit status for this account's uid through the admin endpoint.
     */
    private void audit(String status) {
        post("/admin/audit", "{\"kind\":\"seller\",\"id\":\"" + user.getAsJsonObject("user").get("uid").getAsString()
                + "\",\"status\":\"" + status + "\"}", null);
    }

    /**
     * The short idle lets work posted by the click run before the test goes on.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppTestSupport.idleFor(10);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and waits for the toast it should answer with. */
    private static void toast(Activity screen, int id, String expected) {
        // Resetting first stops an identical earlier toast from satisfying the wait.
        ShadowToast.reset();
        tap(screen, id);
        waitUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen to open and opens it (the system's permission requests, left unanswered, are skipped). */
    private static Activity opened(Activity from, Class<?> screen) {
        // Each round peeks at the next started intent. An intent without a component, such as a
        // permission request, is consumed so the next round sees the one behind it, and the wait
        // ends only on an intent naming a screen.
        waitUntil(screen.getSimpleName(), () -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) shadowOf(from).getNextStartedActivity();
            return started != null && started.getComponent() != null;
        });
        Activity next = next(from);
        // Fails when the screen started is not the one the test expects.
        assertEquals(screen, next.getClass());
        return next;
    }

    @Test
    public void seekerSummaryShows() {
        Activity main = myTab("1");
        // The summary is filled only after the profile loads, so the wait comes before any reads.
        waitUntil("summary", () -> !text(main, R.id.personal_text).isEmpty());
        assertEquals("王大厨", text(main, R.id.my_name));
        // The age is a digit pattern because it depends on the saved 1990 birth date and the day
        // the test runs.
        assertTrue(text(main, R.id.personal_text), text(main, R.id.personal_text).matches("\\d+岁 \\| 热菜厨师 \\| 1年以下"));
        assertEquals(View.GONE, main.findViewById(R.id.my_business_layout).getVisibility());
        tap(main, R.id.my_avatar);
        Activity info = opened(main, PersonInfoActivity.class);
        assertEquals(View.VISIBLE, info.findViewById(R.id.txt_return).getVisibility());
    }

    @Test
    public void publishWaitsForCertification() {
        Activity main = myTab("2");
        // Each certification state gives its own toast: none applied, under review, and rejected
        // after audit "3".
        toast(main, R.id.my_publish, "您还未进行商家认证，请先认证");
        post("/cookGod/applyAttestation.do", "{\"seName\":\"川味小馆\",\"seAddress\":\"文三路1号\",\"seHeadImg\":\"h.png\","
                + "\"seLicenseImg\":\"l.png\"}", ss());
        toast(main, R.id.my_publish, "商家认证审核中，通过后才能发布职位");
        assertEquals("川味小馆", text(main, R.id.my_business));
        audit("3");
        toast(main, R.id.my_publish, "商家认证未通过，请重新认证");
        tap(main, R.id.my_auth);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick(); // "是"
        // Confirming the dialog opens the certification screen; after audit "2" the publish button
        // opens the publish screen.
        opened(main, MerchantAuthActivity.class);
        audit("2");
        tap(main, R.id.my_publish);
        opened(main, PublishPositionActivity.class);
    }

    @Test
    public void settingsClearCacheAndQuitToLogin() throws Exception {
        Activity main = myTab("1");
        tap(main, R.id.setting);
        Activity settings = opened(main, SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.setting_change_phone_layout).getVisibility());
        // A file placed in an img subfolder of the cache shows that clearing the cache removes the
        // folder as well as the file.
        File cached = new File(settings.getCacheDir(), "img/cached.jpg");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        tap(settings, R.id.setting_clear);
        assertFalse(cached.exists() || cached.getParentFile().exists());

        tap(settings, R.id.setting_quit);
        assertTrue(settings.isFinishing());
        // Hands the settings result to Main by hand; Main then finishes, opens Login and the
        // stored token and login type are empty.
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(main.isFinishing());
        opened(main, LoginActivity.class);
        assertEquals("", MyApplication.mConfig.getString("member_token", ""));
        assertEquals("", MyApplication.mConfig.getString("login_type", ""));
    }

    @Test
    public void recruiterChangesPhoneThenLogsInWithIt() {
        Activity main = myTab("2");
        tap(main, R.id.setting);
        Activity settings = opened(main, SettingActivity.class);
        // The change-phone entry is visible for the recruiter but hidden for the seeker in the
        // previous test.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_change_phone_layout).getVisibility());
        tap(settings, R.id.setting_change_phone);
        Activity change = opened(settings, ChangeMobileActivity.class);
        // The checks come in order: empty phone, bad format, then missing code after a valid
        // number.
        toast(change, R.id.change_getcode, "请输入手机号");
        type(change, R.id.change_phone, "2345");
        toast(change, R.id.change_confirm, "手机号格式不正确");
        String newPhone = AppTestSupport.newPhone();
        type(change, R.id.change_phone, newPhone);
        String label = text(change, R.id.change_getcode);
        tap(change, R.id.change_getcode);
        // The button text changing shows that a code was requested.
        waitUntil("SMS code", () -> !label.equals(text(change, R.id.change_getcode)));
        toast(change, R.id.change_confirm, "请输入验证码");
        // Types whichever of two fixed codes differs from the real one, so the wrong-code toast is
        // certain.
        type(change, R.id.change_code, "000000".equals(AppTestSupport.server().smsCode(newPhone, 3)) ? "111111" : "000000");
        toast(change, R.id.change_confirm, "验证码错误");

        type(change, R.id.change_code, AppTestSupport.server().smsCode(newPhone, 3));
        tap(change, R.id.change_confirm);
        waitUntil("phone changed", change::isFinishing);
        assertEquals(newPhone, MyApplication.mConfig.getString("member_mobile", ""));
        // After the change the old number no longer exists as a user on the backend.
        assertEquals("用户不存在", login(phone, PASSWORD).get("msg").getAsString());
        assertTrue(AppTestSupport.login(newPhone, PASSWORD) instanceof MerchantAuthActivity); // no shop yet
    }

    @Test
    public void changePasswordChecksThenLogsInWithTheNewOne() {
        Activity main = myTab("1");
        tap(main, R.id.my_modifypwd);
        Activity pwd = opened(main, ModifyPwdActivity.class);
        // Local checks come first: old password present, new present, length at least 6, repeats
        // equal. Only then does the server reject the wrong old password.
        toast(pwd, R.id.confirm, "请输入原密码");
        type(pwd, R.id.modify_pwd_old, "wrong1");
        toast(pwd, R.id.confirm, "请输入新密码");
        type(pwd, R.id.modify_pwd_new, "12345");
        toast(pwd, R.id.confirm, "密码不能少于6位");
        type(pwd, R.id.modify_pwd_new, "newpass9");
        type(pwd, R.id.modify_pwd_newagain, "newpass8");
        toast(pwd, R.id.confirm, "两次输入的新密码不一致");
        type(pwd, R.id.modify_pwd_newagain, "newpass9");
        toast(pwd, R.id.confirm, "原密码错误");
        type(pwd, R.id.modify_pwd_old, PASSWORD);
        tap(pwd, R.id.confirm);
        waitUntil("password changed", pwd::isFinishing);
        // The app also stores the new password in its config.
        assertEquals("newpass9", MyApplication.mConfig.getString("login_pwd", ""));
        assertEquals("密码错误", login(phone, PASSWORD).get("msg").getAsString());
        assertTrue(AppTestSupport.login(phone, "newpass9") instanceof MainActivity);
    }

    @Test
    public void feedbackWithTypeFromBaseDataIsSent() {
        Activity main = myTab("1");
        tap(main, R.id.my_feedback);
        Activity feedback = opened(main, FeedbackActivity.class);
        // The types come from base data, and the first one is shown before any choice.
        waitUntil("feedback types", () -> !text(feedback, R.id.type_text).isEmpty());
        assertEquals("功能建议", text(feedback, R.id.type_text));
        tap(feedback, R.id.type_layout);
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) wheel.findViewById(R.id.wheel_picker)).setValue(2);
        wheel.findViewById(R.id.wheel_confirm).performClick();
        assertEquals("职位信息不实", text(feedback, R.id.type_text));
        toast(feedback, R.id.title_ope, "请输入反馈内容");
        type(feedback, R.id.feedback_desc, "有家店的职位已经招满了");
        tap(feedback, R.id.title_ope);
        waitUntil("feedback sent", feedback::isFinishing);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndRejectedUnsigned() {
        // Granting the read permission lets the download run without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = myTab("1");
        tap(main, R.id.my_check_update);
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("更新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("新增职位福利标签。\n优化消息列表。\n修复已知问题", shadowOf(dialog).getMessage().toString());
        assertEquals("暂不升级", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for two toasts: "下载完成" must be among them, and the last must be the unknown-error
        // toast, with no apk left on disk.
        waitUntil("download checked", () -> ShadowToast.shownToastCount() >= 2);
        assertTrue(ShadowToast.showedToast("下载完成"));
        assertEquals("下载失败，发生未知错误", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(SDCardUtil.UPDATE_APK_PATH, "厨八介.apk").exists());
    }

    @Test
    public void sameVersionIsAlreadyLatest() {
        // Sets the installed version to name 1.1 and code 2, after which the check reports 已是最新版本.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = "1.1";
        info.versionCode = 2;
        Activity main = myTab("2");
        toast(main, R.id.my_check_update, "已是最新版本");
    }

    @Test
    public void aboutUsCustomerServiceAndWorkExperienceOpen() {
        Activity main = myTab("1");
        tap(main, R.id.my_about_us);
        assertEquals("当前版本：V1.0.1", text(opened(main, AboutUsActivity.class), R.id.version_code));
        tap(main, R.id.my_customer);
        Activity service = opened(main, ContactServiceActivity.class);
        tap(service, R.id.contact_service_phone_layout);
        // Tapping the phone row starts a dial intent whose number is the one shown on the screen.
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(service, R.id.contact_service_phone), dial.getDataString());

        // The work-experience screen is opened directly, not from the tab; tapping add leaves it
        // open.
        Activity work = AppTestSupport.open(new Intent(main, WorkPreActivity.class));
        assertEquals("个人信息", text(work, R.id.text_title_content));
        assertEquals("工作经验", text(work, R.id.title_ope));
        tap(work, R.id.add_workpre);
        assertFalse(work.isFinishing());
    }
}
