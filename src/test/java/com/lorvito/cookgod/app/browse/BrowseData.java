/*
 * Builds the server-side data the browsing tests start from, and gives those tests touch and
 * lookup helpers for the screens. Data goes in as JSON posts. session logs a phone in for its uid
 * and ss token. seeker and recruiter create accounts and save profiles under that token. position
 * publishes a job under a recruiter's ss, reads its id back and approves it through the admin
 * audit call. Every setup post goes through ok, so a non-200 answer stops the test at once. The
 * view helpers dispatch raw touch events or scroll a RecyclerView, then let the main looper run
 * for a set time before reading rows.
 */
package com.lorvito.cookgod.app.browse;

import static com.lorvito.cookgod.app.AppTestSupport.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

/**
 * For the browsing tests: setup data posted straight to the stand-in backend (users with profiles,
 * a certified shop, approved positions), and the gestures and lookups those screens need.
 */
final class BrowseData {

    private BrowseData() {
    }

    /** {uid, ss} of a fresh session for the phone. */
    static String[] session(String phone) {
        // The JSON is built by plain concatenation, so the phone and PASSWORD must hold no quote
        // or backslash. No ss is passed because this call is what yields one.
        JsonObject user = post("/cookGod/login.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\"" + PASSWORD + "\"}", null)
                .getAsJsonObject("user");
        // Index 0 is the uid and index 1 the ss token. The other helpers pass s[1] as the session.
        return new String[]{user.get("uid").getAsString(), user.get("ss").getAsString()};
    }

    /** A job seeker with a saved profile (man, Hangzhou Xihu district, wanted job professionId); returns the phone. */
    static String seeker(String nick, String professionId) {
        // Seekers are made with account("1") and recruiters with account("2").
        String phone = account("1");
        // The tests read these ids back: wagesId 3 as 8000-12000元, experienceId 4 as 3-5年 and
        // areasId 330106 as 杭州市西湖区. DetailTest computes the age from birthDate. Changing a value
        // here breaks those checks.
        ok(post("/cookGod/modifyUserInfo.do", "{\"nickName\":\"" + nick + "\",\"gender\":\"1\",\"birthDate\":\"1990-05-01\","
                + "\"userImg\":\"\",\"areasId\":\"330106\",\"wagesId\":\"3\",\"experienceId\":\"4\",\"professinId\":\"" + professionId
                + "\",\"userExplain\":\"十年粤菜经验\"}", session(phone)[1]));
        // Only the phone is returned; callers that need the uid call session(phone)[0].
        return phone;
    }

    /** A certified recruiter (nick 王老板) whose shop has the given name; returns {phone, uid, ss}. */
    static String[] recruiter(String shop) {
        String phone = account("2");
        String[] s = session(phone);
        // Several tests assert the nick 王老板.
        ok(post("/cookGod/modifyUserInfo.do", "{\"nickName\":\"王老板\",\"gender\":\"1\",\"userImg\":\"\"}", s[1]));
        ok(post("/cookGod/applyAttestation.do", "{\"seName\":\"" + shop + "\",\"seAddress\":\"杭州市西湖区文三路8号\","
                + "\"seHeadImg\":\"door.png\",\"seLicenseImg\":\"licence.png\"}", s[1]));
        // The seller audit is keyed by the recruiter's uid. Status 2 is what makes the detail
        // screen show the shop with "（已认证）".
        ok(post("/admin/audit", "{\"kind\":\"seller\",\"id\":\"" + s[0] + "\",\"status\":\"2\"}", null));
        return new String[]{phone, s[0], s[1]};
    }

    /** Publishes (5000-8000元, 1-3年, 25-35岁, 3 people) and approves a position of the recruiter's session; returns its id. */
    static String position(String ss, String professionId, String welfareId) {
        // The tests read wagesId 2 as 5000-8000元, experienceId 3 as 1-3年 and agesId 3 as 25-35岁.
        // With recruitNumber 3, the detail reads 招聘人数：3人.
        ok(post("/cookGod/maintainRecruit.do", "{\"recruitId\":\"\",\"professionId\":\"" + professionId + "\",\"wagesId\":\"2\","
                + "\"welfareId\":\"" + welfareId + "\",\"recruitNumber\":\"3\",\"experienceId\":\"3\",\"agesId\":\"3\","
                + "\"positionDesc\":\"负责热菜出品\",\"contactNumber\":\"057188886666\"}", ss));
        // This takes row 0 of the first page as the position just published, so it assumes that
        // list puts the newest first.
        String id = post("/cookGod/getMyRecruitList.do", "{\"pageNo\":\"1\"}", ss).getAsJsonArray("recruitList").get(0)
                .getAsJsonObject().get("recruitId").getAsString();
        // The position is approved so it can show on the home, search and business lists the tests
        // read.
        ok(post("/admin/audit", "{\"kind\":\"recruit\",\"id\":\"" + id + "\",\"status\":\"2\"}", null));
        return id;
    }

    private static void ok(JsonObject answer) {
        // The failing answer goes into the exception message, so a broken setup shows the server's
        // reply.
        if (!"200".equals(answer.get("code").getAsString())) throw new IllegalStateException(answer.toString());
    }

    /**
     * A finger drag over the view from its middle by dy pixels (> 0 pulls down to refresh, < 0 pulls up to load more);
     * the main looper does not run, so no answer comes in before the caller looks.
     */
    static void drag(View layout, float dy) {
        // The drag starts from the view's centre. A view not yet laid out has size 0, so the drag
        // would start at its corner.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t and are spaced 10 ms apart. With dy -300 on an 800
        // px high view, y goes 400, 250, 100, and the finger lifts at 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Whether the refresh layout shows its header or footer: a refresh or load more runs. */
    static boolean busy(View refreshLayout) {
        ViewGroup layout = (ViewGroup) refreshLayout;
        // Child 1 is taken as the header and child 2 as the footer, so the view must be a
        // ViewGroup with at least three children.
        return layout.getChildAt(1).getVisibility() == View.VISIBLE || layout.getChildAt(2).getVisibility() == View.VISIBLE;
    }

    /** Scrolls the list to its end, then pulls up there. */
    static void loadMore(RecyclerView list, View refreshLayout) {
        // The list must have an adapter with at least one row; the callers wait for rows first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The short idle lets the scroll settle, so the pull-up that follows starts with the list
        // at its end.
        idleFor(50);
        drag(refreshLayout, -300);
    }

    /** A tap; then the main looper runs (ButterKnife takes no second tap before that). */
    static void click(View view) {
        // performClick returns false when no click listener is set, so tapping a dead view fails
        // here.
        assertTrue(view.performClick());
        idleFor(10);
    }

    static int count(RecyclerView list) {
        // A missing adapter counts as 0, so waitUntil conditions can poll before the screen has
        // set one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of the view with this id in the list's row at the position (scrolled into view). */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // Scrolling first and idling lets the row at that position be laid out and bound.
        // Otherwise findViewHolderForAdapterPosition returns null and the assertion below fails.
        list.scrollToPosition(position);
        idleFor(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static String text(Activity activity, int id) {
        // Looking up from the decor view covers every view in the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
