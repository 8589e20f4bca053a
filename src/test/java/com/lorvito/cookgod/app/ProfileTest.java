/*
 * Tests the profile screen, where each field is set through its own sub-screen, popup or wheel,
 * and the shop certification screen, checking what the backend stored afterwards. loaded tracks
 * the app's loading dialogs cumulatively, so each call waits for that many more requests to
 * finish. subScreen returns a child screen's result to its parent by hand. wheel, choose and first
 * locate pickers, popup choices and views inside dialogs. Before each test a small PNG is written
 * into the app's files directory.
 */
package com.lorvito.cookgod.app;

import static com.lorvito.cookgod.app.AppTestSupport.PASSWORD;
import static com.lorvito.cookgod.app.AppTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.my.ImageViewActivity;
import com.lorvito.cookgod.app.ui.my.MerchantAuthActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;
import com.lorvito.cookgod.app.ui.view.WaitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

/** The profile (every field through its own screen or picker) and the shop certification. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Loading dialogs shown so far: each test starts by logging in, which shows one. */
    private int loads = 1;

    /** Waits until n more of the app's loading dialogs (one a request) have shown and all have closed. */
    private void loaded(int n) {
        // loads is cumulative: after login's 1, loaded(4) waits until at least 5 WaitDialogs have
        // shown and none is still showing.
        loads += n;
        AppTestSupport.waitUntil(n + " answers", () -> {
            int shown = 0;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof WaitDialog) {
                    if (d.isShowing()) return false;
                    shown++;
                }
            }
            return shown >= loads;
        });
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppTestSupport.idleFor(10);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen the parent asked a result from, lets act work on it, hands its result back. */
    private static void subScreen(Activity parent, Consumer<Activity> act) {
        // The child is the screen the parent started last; the act must make it finish, and the
        // assertion then checks that it did.
        Activity child = AppTestSupport.next(parent);
        act.accept(child);
        assertTrue(child.isFinishing());
        // The result goes back through the parent's own result handling, the same path a real
        // return takes.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** In the image selector, taps the first image. */
    private static void pickImage(Activity parent) {
        subScreen(parent, picker -> {
            // The selector's list is found by type, and its first row is clicked through the
            // adapter's view.
            ListView list = first(picker.getWindow().getDecorView(), ListView.class);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        });
    }

    /** Turns the first wheel of the latest picker dialog to value and confirms. */
    private static void wheel(int value) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) first(root, NumberPicker.class)).setValue(value);
        View confirm = root.findViewById(R.id.wheel_confirm);
        (confirm != null ? confirm : ProfileTest.<View>first(root, "确定")).performClick();
        AppTestSupport.idleFor(10);
    }

    @SuppressWarnings("unchecked")
    private static <T> T first(View view, Object kindOrText) {
        if (kindOrText instanceof Class ? ((Class<?>) kindOrText).isInstance(view)
                : view instanceof TextView && kindOrText.equals(((TextView) view).getText().toString())) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), kindOrText);
            if (found != null) return found;
        }
        return null;
    }

    private static void choose(int id) {
        // Sex choices are shown in a popup window, so the view is found in the latest popup's
        // content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static JsonObject backendProfile() {
        // Uses the token the app stored at login, so the profile read is the logged-in user's.
        return post("/cookGod/getUserInfo.do", "{}", MyApplication.mConfig.getString("member_token", "")).getAsJsonObject("userInfo");
    }

    @Before
    public void imageInGallery() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"))) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void seekerFillsEveryFieldAndSaves() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity routed = AppTestSupport.login(AppTestSupport.account("1"), PASSWORD);
        assertTrue(routed instanceof PersonInfoActivity);
        // A second instance from the routed intent is only created, so its address can be tapped
        // before any answer arrives.
        ActivityController<PersonInfoActivity> opened = Robolectric.buildActivity(PersonInfoActivity.class, routed.getIntent()).create();
        Activity info = opened.get();
        tap(info, R.id.address_layout); // the screen once more, its address tapped before its answers bring the areas
        ShadowDialog.getLatestDialog().dismiss();
        // Then runs the rest of the lifecycle; loaded(4) waits for that screen's four requests.
        opened.start().postCreate(null).resume().visible();
        loaded(4);
        tap(info, R.id.title_ope);
        assertEquals("请将信息填写完整", toast());

        tap(info, R.id.avatar_layout);
        // Picking a default avatar causes one request, awaited by loaded(1).
        subScreen(info, avatars -> avatars.findViewById(R.id.default_avatar1).performClick());
        loaded(1);
        tap(info, R.id.name_layout);
        subScreen(info, edit -> {
            type(edit, R.id.name_text, "王大厨");
            edit.findViewById(R.id.title_ope).performClick();
        });
        tap(info, R.id.sex_layout);
        choose(R.id.man);
        tap(info, R.id.birthday_layout);
        wheel(1990);
        ShadowToast.reset();
        tap(info, R.id.title_ope);
        assertEquals("a job seeker also needs the fields below", "请将信息填写完整", toast());

        tap(info, R.id.address_layout);
        wheel(1);
        tap(info, R.id.introduction_layout);
        subScreen(info, edit -> {
            type(edit, R.id.introduction_text, "十年川菜经验");
            edit.findViewById(R.id.title_ope).performClick();
        });
        tap(info, R.id.applyjob_layout);
        wheel(1);
        tap(info, R.id.salary_layout);
        wheel(2);
        tap(info, R.id.workexper_layout);
        wheel(1);
        // wheel(1) on the address gives this full province, city and district text.
        assertEquals("广东省广州市荔湾区", ((TextView) info.findViewById(R.id.address)).getText().toString());

        tap(info, R.id.title_ope);
        AppTestSupport.waitUntil("save", info::isFinishing);
        assertTrue(AppTestSupport.next(info) instanceof MainActivity);
        JsonObject saved = backendProfile();
        // The wheel indices come back shifted by one: wheel(1) on the job wheel is saved as
        // professionId 2, and wheel(2) on salary as wagesId 3. The birthday wheel's 1990 is a
        // year, and the saved date starts with it.
        assertEquals("王大厨|1|1990|440103|十年川菜经验|2|3|2", String.join("|", saved.get("nickName").getAsString(),
                saved.get("userSex").getAsString(), saved.get("birthDate").getAsString().substring(0, 4),
                saved.get("areasId").getAsString(), saved.get("userExplain").getAsString(),
                saved.get("professionId").getAsString(), saved.get("wagesId").getAsString(), saved.get("experienceId").getAsString()));
        // The default avatar is stored as an uploaded file path.
        assertTrue(saved.get("userImg").getAsString().contains("/files/upload-"));
        assertTrue(MyApplication.mConfig.getBoolean("is_save_personinfo", false));
    }

    @Test
    public void recruiterPicksAvatarImageThenGoesToCertification() {
        Activity info = AppTestSupport.login(AppTestSupport.account("2"), PASSWORD);
        loaded(2);
        // The recruiter's profile hides the seeker-only fields, so avatar, name, sex and birthday
        // are enough to save.
        assertEquals(View.GONE, info.findViewById(R.id.person_info_layout).getVisibility());
        tap(info, R.id.avatar_layout);
        pickImage(info);
        loaded(1);
        tap(info, R.id.avatar);
        // Tapping the avatar itself opens the image viewer instead of the picker.
        assertTrue(AppTestSupport.next(info) instanceof ImageViewActivity);
        tap(info, R.id.name_layout);
        subScreen(info, edit -> {
            type(edit, R.id.name_text, "李老板");
            edit.findViewById(R.id.title_ope).performClick();
        });
        tap(info, R.id.sex_layout);
        choose(R.id.woman);
        tap(info, R.id.birthday_layout);
        wheel(1985);
        tap(info, R.id.title_ope);
        AppTestSupport.waitUntil("save", info::isFinishing);
        // A recruiter without a shop goes on to certification after saving.
        assertTrue(AppTestSupport.next(info) instanceof MerchantAuthActivity);
        JsonObject saved = backendProfile();
        assertEquals("李老板", saved.get("nickName").getAsString());
        // The avatar picked from the gallery is stored with a .jpg ending, while the certification
        // images below keep .png.
        assertTrue(saved.get("userImg").getAsString().endsWith(".jpg"));
    }

    @Test
    public void shopCertificationIsAppliedThenLocked() {
        String phone = AppTestSupport.account("2");
        String ss = post("/cookGod/login.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\"" + PASSWORD + "\"}", null)
                .getAsJsonObject("user").get("ss").getAsString();
        // Saving a name through the backend first means the login lands directly on certification.
        post("/cookGod/modifyUserInfo.do", "{\"nickName\":\"李老板\",\"gender\":\"1\"}", ss);
        Activity auth = AppTestSupport.login(phone, PASSWORD);
        assertTrue(auth instanceof MerchantAuthActivity);
        loaded(1);
        // The commit checks come in order: shop name, address, licence image, then door photo.
        tap(auth, R.id.auth_commit);
        assertEquals("请输入店铺名称", toast());
        type(auth, R.id.auth_shop_name, "川味小馆");
        tap(auth, R.id.auth_commit);
        assertEquals("请输入店铺地址", toast());
        type(auth, R.id.auth_shop_address, "杭州市西湖区文三路1号");
        tap(auth, R.id.auth_commit);
        assertEquals("请上传营业执照", toast());
        tap(auth, R.id.licence_image);
        pickImage(auth);
        tap(auth, R.id.auth_commit);
        assertEquals("请上传门头照片", toast());
        tap(auth, R.id.door_photo_image);
        pickImage(auth);

        tap(auth, R.id.auth_commit);
        AppTestSupport.waitUntil("certification applied", auth::isFinishing);
        assertEquals("提交认证信息成功", toast());
        assertTrue(AppTestSupport.next(auth) instanceof MainActivity);
        JsonObject saved = backendProfile();
        // Right after applying, approveStatus is "1" and the shop's name and address are stored as
        // typed.
        assertEquals("川味小馆|杭州市西湖区文三路1号|1", saved.get("sellerName").getAsString() + "|"
                + saved.get("sellerAddress").getAsString() + "|" + saved.get("approveStatus").getAsString());
        assertTrue(saved.get("licenceImg").getAsString().endsWith(".png") && saved.get("headImg").getAsString().endsWith(".png"));

        // Reopened with the show-back extra, the screen loads the saved shop, disables its fields
        // and refuses to commit while the review is pending.
        Activity again = AppTestSupport.open(new Intent(auth, MerchantAuthActivity.class).putExtra("intent_key_isshow_back", true));
        AppTestSupport.waitUntil("saved shop", () -> "川味小馆".equals(((TextView) again.findViewById(R.id.auth_shop_name)).getText().toString()));
        assertFalse(again.findViewById(R.id.auth_shop_name).isEnabled());
        assertFalse(again.findViewById(R.id.auth_shop_address).isEnabled());
        tap(again, R.id.auth_commit);
        assertEquals("认证审核中，暂不能修改", toast());
    }
}
