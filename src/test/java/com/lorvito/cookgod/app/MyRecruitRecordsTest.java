/*
 * Drives the recruiter's own position list against the test backend, seeding data through direct
 * requests and checking the screens under Robolectric. publish and audit call the backend with the
 * certified recruiter's session (who[1]), while the UI logs in with who[0]. row, fields and
 * actions each flatten a list row, a detail screen or its available actions into one string, so
 * every check is a single string comparison. One test covers paging when two page-one loads
 * overlap. The other covers the list, the detail screen, deleting a position and editing a
 * rejected one.
 */
package com.lorvito.cookgod.app;

import static com.lorvito.cookgod.app.AppTestSupport.PASSWORD;
import static com.lorvito.cookgod.app.AppTestSupport.post;
import static com.lorvito.cookgod.app.AppTestSupport.waitUntil;
import static com.lorvito.cookgod.app.PublishPositionTest.pick;
import static com.lorvito.cookgod.app.PublishPositionTest.started;
import static com.lorvito.cookgod.app.PublishPositionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvito.cookgod.app.ui.my.MyRecruitRecordsActivity;
import com.lorvito.cookgod.app.ui.my.PublishPositionActivity;
import com.lorvito.cookgod.app.ui.my.RecruitRecordDetailActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.ui.view.WaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The recruiter's own positions - list with audit status, detail, delete, edit of a rejected one. */
@RunWith(RobolectricTestRunner.class)
public class MyRecruitRecordsTest {

    /**
     * Sends the position with an empty recruitId so the backend creates a new one, then returns
     * the first id on page one of the recruiter's list.
     */
    private static String publish(String ss, String profession, String wages, String welfare, String desc) {
        post("/cookGod/maintainRecruit.do", "{\"recruitId\":\"\",\"professionId\":\"" + profession + "\",\"wagesId\":\"" + wages
                + "\",\"welfareId\":\"" + welfare + "\",\"recruitNumber\":\"2\",\"experienceId\":\"3\",\"agesId\":\"2\","
                + "\"positionDesc\":\"" + desc + "\",\"contactNumber\":\"02866668888\"}", ss);
        // Taking entry 0 gives the position just created only because the list comes back newest
        // first; the second test's row order shows this, with the last published position in row
        // 0.
        JsonArray mine = post("/cookGod/getMyRecruitList.do", "{\"pageNo\":\"1\"}", ss).getAsJsonArray("recruitList");
        return mine.get(0).getAsJsonObject().get("recruitId").getAsString();
    }

    /**
     * Goes through the admin endpoint with no session and fails the test at once unless the
     * answer's code is "200".
     */
    private static void audit(String id, String status) {
        assertEquals("200", post("/admin/audit", "{\"kind\":\"recruit\",\"id\":\"" + id + "\",\"status\":\"" + status + "\"}", null)
                .get("code").getAsString());
    }

    /** Taps row i of the list and opens the detail it starts, once that has shown its answer with its welfare. */
    private static Activity openRow(Activity records, int i) {
        // Builds the row view from the adapter and passes it to performItemClick, with i as both
        // position and id, as a real tap would.
        ListView list = (ListView) records.findViewById(R.id.recruit_listview);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Activity detail = started(records, RecruitRecordDetailActivity.class);
        // Both parts are needed: a screen that shows its name but no welfare tag yet would give
        // fields() a string with the tags missing.
        waitUntil("detail", () -> text(detail.getWindow().getDecorView(), R.id.apply_name).length() > 0
                && ((ViewGroup) detail.findViewById(R.id.recruit_tag)).getChildCount() > 0);
        return detail;
    }

    /**
     * Joins position, pay and the third row text with spaces, e.g. "面点师 3000-5000元 审核中".
     */
    private static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return text(row, R.id.item_recruit_position).getText() + " " + text(row, R.id.item_recruit_money).getText() + " "
                + text(row, R.id.item_recruit_work_info).getText();
    }

    /**
     * Reads six detail fields in a fixed order, each followed by a space, then each welfare tag
     * followed by a comma. The result therefore ends in "," when tags exist, e.g. "... 做包子馒头
     * 包住,交通补贴,".
     */
    private static String fields(Activity detail) {
        View v = detail.getWindow().getDecorView();
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.apply_name, R.id.apply_salary, R.id.age_require, R.id.workyear_require,
                R.id.personcount_require, R.id.apply_position_desc}) {
            out.append(text(v, id).getText()).append(' ');
        }
        ViewGroup tags = (ViewGroup) detail.findViewById(R.id.recruit_tag);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each tag is a ViewGroup whose first child holds the label text.
            out.append(((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getText()).append(',');
        }
        return out.toString();
    }

    /**
     * Gives "", "delete ", "edit" or "delete edit", depending on which of the delete button and
     * the title's option text are visible.
     */
    private static String actions(Activity detail) {
        return (detail.findViewById(R.id.delete_position).getVisibility() == View.VISIBLE ? "delete " : "")
                + (((TitleLayout) detail.findViewById(R.id.title_layout)).getOptionTextView().getVisibility() == View.VISIBLE
                ? "edit" : "");
    }

    /** A pull to refresh and the screen's resume both ask page one; pulling up then shows page two, not three. */
    @Test
    public void loadMoreAfterTwoAnswersForPageOneShowsPageTwo() {
        // Eleven positions are one more than the ten rows page one is awaited with, so page two
        // holds exactly one.
        String[] who = PublishPositionTest.certifiedRecruiter();
        for (int i = 0; i < 11; i++) publish(who[1], "2", "1", "1", "热菜" + i);
        AppTestSupport.login(who[0], PASSWORD);
        // Counted after login, so answered() measures only the dialogs this screen shows.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ActivityController<MyRecruitRecordsActivity> records = Robolectric.buildActivity(MyRecruitRecordsActivity.class).setup();
        ListView list = (ListView) records.get().findViewById(R.id.recruit_listview);
        View refresh = records.get().findViewById(R.id.refresh_layout);
        // answered(dialogs + 1) needs at least two dialogs beyond the baseline, and none still
        // loading.
        waitUntil("page one", () -> list.getAdapter().getCount() == 10 && answered(dialogs + 1));
        // Pulling down and then pausing and resuming the screen sends two page-one requests whose
        // answers can overlap.
        MainTest.drag(refresh, 600);
        records.pause().resume();
        // dialogs + 3 needs at least two more dialogs than the first wait, one for each of the two
        // page-one requests.
        waitUntil("both answers", () -> answered(dialogs + 3));
        // Scrolls to the last of the ten rows so that the upward drag counts as a pull to load
        // more.
        list.setSelection(9);
        AppTestSupport.idleFor(100);
        MainTest.drag(refresh, -600);
        // Eleven rows appear only if page two was asked for; with eleven positions any later page
        // is empty, and the count would stay at 10.
        waitUntil("page two", () -> list.getAdapter().getCount() == 11);
    }

    /** The app's loading dialogs: more than the given number have shown, and none shows now. */
    private static boolean answered(int moreThan) {
        // Counts every shown dialog, not only WaitDialogs, but treats only a WaitDialog that is
        // still showing as a request in progress.
        return ShadowDialog.getShownDialogs().size() > moreThan
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitDialog && d.isShowing());
    }

    @Test
    public void listDetailDeleteAndEditOfARejectedOne() {
        String[] who = PublishPositionTest.certifiedRecruiter();
        // Published in the order pending, approved, rejected, so the newest-first list shows them
        // in reverse at the first assertion.
        String pending = publish(who[1], "4", "1", "2,10", "做包子馒头");
        String approved = publish(who[1], "1", "4", "1,3,8", "管理后厨");
        String rejected = publish(who[1], "9", "6", "7", "帮厨打杂");
        // The test uses "2" for the approved position and "3" for the rejected one, and the rows
        // then read 审核通过 and 审核未通过.
        audit(approved, "2");
        audit(rejected, "3");

        Activity main = AppTestSupport.login(who[0], PASSWORD);
        main.findViewById(R.id.bnt_mine).performClick();
        AppTestSupport.idleFor(10);
        main.findViewById(R.id.my_recruit).performClick();
        // The list screen is reached through the My tab on Main, as a user would reach it.
        Activity records = started(main, MyRecruitRecordsActivity.class);
        ListView list = (ListView) records.findViewById(R.id.recruit_listview);
        waitUntil("my positions", () -> list.getAdapter().getCount() == 3);
        assertEquals("帮厨 面议 审核未通过|厨师长 12000-20000元 审核通过|面点师 3000-5000元 审核中",
                row(list, 0) + "|" + row(list, 1) + "|" + row(list, 2));

        Activity detail = openRow(records, 2);
        assertEquals("面点师 3000-5000元 18-25岁 1-3年 2人 做包子馒头 包住,交通补贴,", fields(detail));
        // The pending position offers no action, the approved one only delete, and the rejected
        // one both delete and edit.
        assertEquals("", actions(detail));

        detail = openRow(records, 1);
        assertEquals("厨师长 12000-20000元 18-25岁 1-3年 2人 管理后厨 包吃,五险一金,月休四天,", fields(detail));
        assertEquals("delete ", actions(detail));
        detail.findViewById(R.id.delete_position).performClick();
        // The detail screen finishes once the delete succeeds; the remaining positions are then
        // checked on the backend, not in the stale list.
        waitUntil("deleted", detail::isFinishing);
        JsonArray left = post("/cookGod/getMyRecruitList.do", "{\"pageNo\":\"1\"}", who[1]).getAsJsonArray("recruitList");
        assertEquals(2, left.size());
        assertEquals(rejected + " " + pending, left.get(0).getAsJsonObject().get("recruitId").getAsString() + " "
                + left.get(1).getAsJsonObject().get("recruitId").getAsString());

        // The list screen still holds its old rows, so row 0 is still the rejected position.
        detail = openRow(records, 0);
        assertEquals("delete edit", actions(detail));
        assertEquals("编辑", ((TitleLayout) detail.findViewById(R.id.title_layout)).getOptionTextView().getText().toString());
        ((TitleLayout) detail.findViewById(R.id.title_layout)).getOptionTextView().performClick();
        Activity edit = started(detail, PublishPositionActivity.class);
        View form = edit.getWindow().getDecorView();
        // The form is filled asynchronously; welfare is the field awaited before the whole form is
        // read.
        waitUntil("the position in the form", () -> text(form, R.id.position_welfare).length() > 0);
        assertEquals("编辑职位 帮厨 面议 加班补贴 2 1-3年 18-25岁 帮厨打杂 02866668888",
                ((TitleLayout) edit.findViewById(R.id.title_layout)).getTitleTextView().getText() + " "
                        + text(form, R.id.position_name).getText() + " " + text(form, R.id.position_salary).getText() + " "
                        + text(form, R.id.position_welfare).getText() + " " + text(form, R.id.position_apply_count).getText() + " "
                        + text(form, R.id.position_experience_require).getText() + " " + text(form, R.id.position_age).getText()
                        + " " + text(form, R.id.position_desc).getText() + " " + text(form, R.id.position_mobile).getText());
        // Changes only the salary, picking its option at index 1, which the backend then reports
        // as 5000-8000元.
        pick(form, R.id.position_salary_layout, 1);
        form.findViewById(R.id.publish_position).performClick();
        waitUntil("saved again", edit::isFinishing);
        JsonObject again = post("/cookGod/getRecruitInfo.do", "{\"recruitId\":\"" + rejected + "\"}", who[1])
                .getAsJsonObject("recruitInfo");
        // Still the same id, with a new wage and unchanged profession and welfare id "7", while
        // auditStatus comes back as "1".
        assertEquals("1 5000-8000元 帮厨 7", again.get("auditStatus").getAsString() + " " + again.get("wagesName").getAsString()
                + " " + again.get("professionName").getAsString() + " " + again.get("welfareId").getAsString());
        // Still two positions, so saving the edit updated the rejected one instead of adding
        // another.
        assertEquals(2, post("/cookGod/getMyRecruitList.do", "{\"pageNo\":\"1\"}", who[1]).getAsJsonArray("recruitList").size());
        assertTrue(!records.isFinishing());
    }
}
