/*
 * Drives the position publishing form end to end under Robolectric against the AppTestSupport
 * server. certifiedRecruiter builds and approves a recruiter account over HTTP, and each test then
 * logs in through the UI and reaches the form, either from the Publish tab or from My.
 * fillAllButDesc and fillDesc fill the form through two helpers: pick for wheel dialogs, and
 * subScreen for edit screens started for a result, whose result is handed back to the host by
 * hand. Each test checks that a form missing only its description is refused, then reads the saved
 * position back through onlyPosition. The helpers consume the latest dialog or the next started
 * intent, so they must run in the order the form opens them.
 */
package com.lorvito.cookgod.app;

import static com.lorvito.cookgod.app.AppTestSupport.PASSWORD;
import static com.lorvito.cookgod.app.AppTestSupport.post;
import static com.lorvito.cookgod.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.my.PublishPositionActivity;
import com.lorvito.cookgod.app.ui.view.CustomDialog;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A certified recruiter publishes a position from the Publish tab and from My. */
@RunWith(RobolectricTestRunner.class)
public class PublishPositionTest {

    /** A recruiter with a profile and an approved shop, logged in through the Login screen; returns [phone, session]. */
    static String[] certifiedRecruiter() {
        // Type "2" is the recruiter type, the same value RegisterTest reads back as userType for a
        // recruiter. The account logs in with PASSWORD.
        String phone = AppTestSupport.account("2");
        JsonObject user = post("/cookGod/login.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\"" + PASSWORD + "\"}", null)
                .getAsJsonObject("user");
        // ss is the session that the later calls send; the admin audit call below sends none.
        String ss = user.get("ss").getAsString();
        // A profile nickname and a shop application are both needed before the audit can mark the
        // shop approved.
        post("/cookGod/modifyUserInfo.do", "{\"nickName\":\"王老板\"}", ss);
        post("/cookGod/applyAttestation.do", "{\"seName\":\"川味馆\",\"seAddress\":\"成都春熙路1号\",\"seHeadImg\":\"d.jpg\","
                + "\"seLicenseImg\":\"l.jpg\"}", ss);
        // The audit finds the shop application by the user's uid taken from the login answer.
        post("/admin/audit", "{\"kind\":\"seller\",\"id\":\"" + user.get("uid").getAsString() + "\",\"status\":\"2\"}", null);
        return new String[]{phone, ss};
    }

    /**
     * Casts without checking, so an id that is not a TextView fails with ClassCastException.
     */
    static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    /** Taps a row that opens a base data wheel (once the data has come) and confirms the given entry. */
    static void pick(View root, int layoutId, int index) {
        // The dialog seen before the tap is remembered so the wait ends only on a newly shown
        // wheel dialog. The row is tapped again on every poll because the base data may still be
        // loading and an early tap can open nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil("base data for the wheel", () -> {
            root.findViewById(layoutId).performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.wheel_picker) != null;
        });
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.wheel_picker)).setValue(index);
        wheel.findViewById(R.id.wheel_confirm).performClick();
    }

    /** Opens the screen host asked a result from, lets act drive it, and hands its result back to host. */
    static Activity subScreen(Activity host, java.util.function.Consumer<Activity> act) {
        // Robolectric records the request but does not run the screen or return its result, so
        // this helper opens the screen and feeds the result back itself.
        ShadowActivity.IntentForResult asked;
        do {
            // Intents without a component are skipped. If the queue runs out, asked becomes null
            // and the loop condition throws.
            asked = shadowOf(host).getNextStartedActivityForResult(); // passes over the start-up permission request
        } while (asked.intent.getComponent() == null);
        Activity screen = AppTestSupport.open(asked.intent);
        act.accept(screen);
        // The sub screen must have finished itself, which is how saving ends an edit screen. Its
        // result code and intent are then delivered to the host, matched by the very intent it
        // asked with.
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Opens the activity of the given kind once from has started it (passing over others it started). */
    static Activity started(Activity from, Class<? extends Activity> type) {
        // A one-element array lets the lambda record the match. Non-matching started intents are
        // drained and dropped on each poll.
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return AppTestSupport.open(found[0]);
    }

    /**
     * Writes into the field and taps the title bar's option text, which saves and finishes the
     * edit screen.
     */
    static void typeAndSave(Activity screen, int id, String value) {
        text(screen.getWindow().getDecorView(), id).setText(value);
        ((TitleLayout) screen.findViewById(R.id.title_layout)).getOptionTextView().performClick();
    }

    /** The welfare screen once its tags have come. */
    static ViewGroup welfareTags(Activity welfare) {
        ViewGroup tags = (ViewGroup) welfare.findViewById(R.id.welfare_tag);
        // The form's welfare screen shows ten tags once its base data arrives. Tapping before then
        // would hit missing children.
        waitUntil("welfare tags", () -> tags.getChildCount() == 10);
        return tags;
    }

    /** Fills every field but the description through the wheels and edit screens, as a recruiter would. */
    static void fillAllButDesc(Activity host, View form, String phone) {
        // Wheel indexes 1, 2, 3 and 2 give the name, salary, experience and age values asserted at
        // the end of this method.
        pick(form, R.id.position_name_layout, 1);
        pick(form, R.id.position_salary_layout, 2);
        pick(form, R.id.position_experience_require_layout, 3);
        pick(form, R.id.position_age_layout, 2);
        form.findViewById(R.id.position_welfare_layout).performClick();
        subScreen(host, w -> {
            ViewGroup tags = welfareTags(w);
            // Tags 0 and 2 show as "包吃,五险一金" on the form and are saved as welfareId "1,3". Tag
            // index i is therefore sent as id i+1.
            tags.getChildAt(0).performClick();
            tags.getChildAt(2).performClick();
            ((TitleLayout) w.findViewById(R.id.title_layout)).getOptionTextView().performClick();
        });
        assertEquals("包吃,五险一金", text(form, R.id.position_welfare).getText().toString());
        form.findViewById(R.id.position_apply_count_layout).performClick();
        subScreen(host, s -> typeAndSave(s, R.id.applycount_text, "3"));
        // Before editing, the contact number defaults to the logged-in phone.
        assertEquals(phone, text(form, R.id.position_mobile).getText().toString());
        form.findViewById(R.id.position_mobile_layout).performClick();
        subScreen(host, s -> {
            assertEquals(phone, text(s.getWindow().getDecorView(), R.id.mobile_text).getText().toString());
            typeAndSave(s, R.id.mobile_text, "02888886666");
        });
        assertEquals("热菜厨师 8000-12000元 3-5年 25-35岁 3 02888886666", text(form, R.id.position_name).getText() + " "
                + text(form, R.id.position_salary).getText() + " " + text(form, R.id.position_experience_require).getText() + " "
                + text(form, R.id.position_age).getText() + " " + text(form, R.id.position_apply_count).getText() + " "
                + text(form, R.id.position_mobile).getText());
    }

    static void fillDesc(Activity host, View form, String desc) {
        form.findViewById(R.id.position_desc_layout).performClick();
        subScreen(host, s -> typeAndSave(s, R.id.desc_text, desc));
        assertEquals(desc, text(form, R.id.position_desc).getText().toString());
    }

    /**
     * Asserts there is exactly one position on page 1. This holds because each test uses the
     * account certifiedRecruiter just made and publishes once.
     */
    static JsonObject onlyPosition(String ss) {
        JsonObject list = post("/cookGod/getMyRecruitList.do", "{\"pageNo\":\"1\"}", ss);
        assertEquals(1, list.getAsJsonArray("recruitList").size());
        return list.getAsJsonArray("recruitList").get(0).getAsJsonObject();
    }

    @Test
    public void publishFromTheTabRefusesAnEmptyFieldThenSavesAndResets() {
        String[] who = certifiedRecruiter();
        Activity main = AppTestSupport.login(who[0], PASSWORD);
        assertTrue(main instanceof MainActivity);
        // The Publish tab hosts the form inside MainActivity. idleFor lets its fragment and base
        // data requests start.
        main.findViewById(R.id.bnt_publish).performClick();
        AppTestSupport.idleFor(10);
        // The form is the root view holding the publish button, so ids can be looked up across the
        // tab.
        View form = main.findViewById(R.id.publish_position).getRootView();

        fillAllButDesc(main, form, who[0]);
        // Reopening the welfare screen must show tags 0 and 2 still checked and tag 1 not. After
        // confirming again, the text stays unchanged.
        form.findViewById(R.id.position_welfare_layout).performClick();
        subScreen(main, w -> {
            ViewGroup tags = welfareTags(w);
            assertTrue(((Checkable) tags.getChildAt(0)).isChecked() && ((Checkable) tags.getChildAt(2)).isChecked()
                    && !((Checkable) tags.getChildAt(1)).isChecked());
            ((TitleLayout) w.findViewById(R.id.title_layout)).getOptionTextView().performClick();
        });
        assertEquals("包吃,五险一金", text(form, R.id.position_welfare).getText().toString());

        // Every field but the description is set, so this tap must be refused with a toast and
        // send nothing.
        form.findViewById(R.id.publish_position).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        fillDesc(main, form, "负责川菜热菜出品");
        form.findViewById(R.id.publish_position).performClick();
        waitUntil("success dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("您发布职位已提交成功！请在“我的招聘记录”查看审核进度。", text(done.getWindow().getDecorView(),
                R.id.custom_dialog_message).getText().toString());
        // After a successful publish the form is cleared, leaving name, welfare, count and
        // description empty. The contact number goes back to the login phone rather than the
        // edited one.
        assertEquals("||||" + who[0], text(form, R.id.position_name).getText() + "|" + text(form, R.id.position_welfare).getText()
                + "|" + text(form, R.id.position_apply_count).getText() + "|" + text(form, R.id.position_desc).getText() + "|"
                + text(form, R.id.position_mobile).getText());

        JsonObject saved = onlyPosition(who[1]);
        // The server stores what the wheels and edit screens chose, with auditStatus "1" for the
        // new submission.
        assertEquals("1 热菜厨师 8000-12000元 1,3 3 3-5年 25-35岁 负责川菜热菜出品 02888886666", saved.get("auditStatus").getAsString()
                + " " + saved.get("professionName").getAsString() + " " + saved.get("wagesName").getAsString() + " "
                + saved.get("welfareId").getAsString() + " " + saved.get("recruitNumber").getAsString() + " "
                + saved.get("experienceTime").getAsString() + " " + saved.get("recruitAges").getAsString() + " "
                + saved.get("positionDesc").getAsString() + " " + saved.get("contactNumber").getAsString());

        // Confirming the success dialog switches MainActivity to the recruit tab.
        done.findViewById(R.id.custom_dialog_positive).performClick();
        AppTestSupport.idleFor(10);
        assertTrue(main.findViewById(R.id.bnt_recruit).isSelected());
    }

    @Test
    public void publishFromMyWhenCertified() {
        String[] who = certifiedRecruiter();
        Activity main = AppTestSupport.login(who[0], PASSWORD);
        main.findViewById(R.id.bnt_mine).performClick();
        AppTestSupport.idleFor(10);
        main.findViewById(R.id.my_publish).performClick();
        // From My, the form is a separate PublishPositionActivity. A successful publish finishes
        // it instead of showing a dialog and resetting.
        Activity publish = started(main, PublishPositionActivity.class);
        View form = publish.getWindow().getDecorView();
        assertEquals("发布职位", ((TitleLayout) publish.findViewById(R.id.title_layout)).getTitleTextView().getText().toString());

        fillAllButDesc(publish, form, who[0]);
        form.findViewById(R.id.publish_position).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        fillDesc(publish, form, "面点出品");
        form.findViewById(R.id.publish_position).performClick();
        waitUntil("saved", publish::isFinishing);
        JsonObject saved = onlyPosition(who[1]);
        assertEquals("1 热菜厨师 1,3 面点出品", saved.get("auditStatus").getAsString() + " " + saved.get("professionName").getAsString()
                + " " + saved.get("welfareId").getAsString() + " " + saved.get("positionDesc").getAsString());
    }
}
