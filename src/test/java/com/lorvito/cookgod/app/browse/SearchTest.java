/*
 * Checks the search screen and its results for both roles. searchFromHome opens the search screen
 * from the home tab. search types a text, taps the search button, checks that the text travels in
 * the intent, and opens the result screen from it. The seeker test posts 11 positions first, so a
 * search for the shop name gives a first page of 10 and 11 rows after load more, with the last
 * position posted as row 0. Along the way it checks that an empty search is refused, the job name
 * popup, and the history tags, which outlive the screen until the delete icon clears them.
 */
package com.lorvito.cookgod.app.browse;

import static com.lorvito.cookgod.app.AppTestSupport.*;
import static com.lorvito.cookgod.app.browse.BrowseData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.recruit.RecruitJobDetailActivity;
import com.lorvito.cookgod.app.ui.recruit.RecruitSearchActivity;
import com.lorvito.cookgod.app.ui.recruit.RecruitSearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search screen (job names, history tags, empty search refused) and its paged results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static Activity searchFromHome(Activity main) {
        click(main.findViewById(R.id.recruit_search_layout));
        Activity search = next(main);
        assertTrue(search instanceof RecruitSearchActivity);
        return search;
    }

    private static Activity search(Activity search, String text) {
        ((TextView) search.findViewById(R.id.recruit_search_et)).setText(text);
        click(search.findViewById(R.id.recruit_search_tv));
        // The search screen's next started intent is taken off its queue and read before the
        // result screen is opened.
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(text, started.getStringExtra(RecruitSearchResultActivity.ENTRY_WITH_SEARCH_DATA));
        return open(started);
    }

    private static int tags(Activity search) {
        return ((ViewGroup) search.findViewById(R.id.recruit_search_tag_layout)).getChildCount();
    }

    @Test
    public void seekerSearchesWithJobNamesAndHistoryThenPagesResults() {
        String shop = "搜索酒楼" + newPhone();
        String ss = recruiter(shop)[2];
        String last = null;
        // last keeps the id of the eleventh position, which the result row 0 must open.
        for (int i = 0; i < 11; i++) last = position(ss, "2", "1");
        Activity main = login(seeker("小赵", "2"), PASSWORD);
        Activity search = searchFromHome(main);
        TextView job = search.findViewById(R.id.recruit_search_job_tv);
        // The job names load asynchronously; the box shows 厨师长 once they have come in.
        waitUntil("job names", () -> "厨师长".equals(job.getText().toString()));

        // Clears intents already recorded on the application, so the check below is not answered
        // by an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(search.findViewById(R.id.recruit_search_tv));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        click(job);
        // The popup is reached through the application shadow as the latest popup window shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView jobs = pop.getContentView().findViewById(R.id.recruit_search_pop_rv);
        idleFor(50);
        // The popup lists 9 job names. Row 2, 凉菜厨师, fills the search box and closes the popup.
        assertEquals(9, count(jobs));
        click(row(jobs, 2));
        assertEquals("凉菜厨师", text(search, R.id.recruit_search_et));
        assertFalse(pop.isShowing());

        Activity results = search(search, shop);
        search(search, shop);
        search(search, "热菜厨师");
        // Three searches with two distinct texts leave 2 tags, so a repeated text adds no tag. Tag
        // 0 gives back the shop name, the first text searched.
        assertEquals(2, tags(search));
        click(((ViewGroup) search.findViewById(R.id.recruit_search_tag_layout)).getChildAt(0));
        assertEquals(shop, text(search, R.id.recruit_search_et));
        Activity again = searchFromHome(main);
        // A new search screen still shows both tags, so the history outlives the screen.
        assertEquals(2, tags(again));
        click(again.findViewById(R.id.recruit_search_delete_iv));
        assertEquals(0, tags(again));
        // After delete, yet another screen shows no tags, so the clearing lasts too.
        assertEquals(0, tags(searchFromHome(main)));

        // The result screen opened by the first search is read only now, after the history checks.
        RecyclerView list = results.findViewById(R.id.recruit_search_result_rv);
        View refresh = results.findViewById(R.id.recruit_search_result_sl);
        waitUntil("first page", () -> count(list) == 10);
        assertEquals(shop, rowText(list, 0, R.id.item_recruit_info));
        drag(refresh, 300);
        // The header shows at once because drag does not run the main looper.
        assertTrue(busy(refresh));
        waitUntil("refreshed", () -> !busy(refresh));
        loadMore(list, refresh);
        assertTrue(busy(refresh));
        waitUntil("second page", () -> !busy(refresh));
        assertEquals(11, count(list));
        click(row(list, 0));
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(RecruitJobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(last, detail.getStringExtra("entry_with_recruit_id"));
    }

    @Test
    public void recruiterFindsJobSeekerByName() {
        String nick = "钱" + newPhone();
        // The seeker's uid is read for the result row's intent check.
        String uid = session(seeker(nick, "3"))[0];
        Activity results = search(searchFromHome(login(recruiter("找人酒楼")[0], PASSWORD)), nick);
        RecyclerView list = results.findViewById(R.id.recruit_search_result_rv);
        waitUntil("result", () -> count(list) == 1);
        assertEquals("凉菜厨师", rowText(list, 0, R.id.item_recruit_position));
        assertEquals("男 | 杭州市西湖区", rowText(list, 0, R.id.item_recruit_info));
        click(row(list, 0));
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(uid, detail.getStringExtra("entry_with_user_id"));
        // A job seeker row carries only the user id, not a recruit id.
        assertNull(detail.getStringExtra("entry_with_recruit_id"));
    }
}
