/*
 * Checks the system notice screen that a job seeker reaches from the message tab. The four notices
 * come from the server: row 0 is meant for all users and row 1 for job seekers. A pull down must
 * show the refresh header at once, because drag does not run the main looper. After the refresh
 * the list must still hold four rows.
 */
package com.lorvito.cookgod.app.browse;

import static com.lorvito.cookgod.app.AppTestSupport.*;
import static com.lorvito.cookgod.app.browse.BrowseData.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.message.SystemNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system notices, opened from the fixed row of the message tab's conversation list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void jobSeekerReadsTheNoticesMeantForJobSeekers() {
        Activity main = login(seeker("冯" + newPhone(), "2"), PASSWORD);
        click(main.findViewById(R.id.bnt_message));
        click(main.findViewById(R.id.conv_system_notice));
        Activity notices = next(main);
        assertTrue(notices instanceof SystemNoticeActivity);
        RecyclerView list = notices.findViewById(R.id.rv_system_notice);
        waitUntil("notices", () -> count(list) > 0);
        assertEquals(4, count(list));
        assertEquals("谨防诈骗：求职过程中任何收费行为请及时举报。", rowText(list, 1, R.id.tv_notice_content));
        assertEquals("求职者", rowText(list, 1, R.id.tv_notice_type));
        assertEquals("2024-03-05 09:00:00", rowText(list, 1, R.id.tv_notice_time));
        assertEquals("全部用户", rowText(list, 0, R.id.tv_notice_type));

        // The list is put back at its top so the pull is taken as a refresh.
        list.scrollToPosition(0);
        idleFor(50);
        drag(notices.findViewById(R.id.smart_system), 300);
        assertTrue(busy(notices.findViewById(R.id.smart_system)));
        waitUntil("refreshed", () -> !busy(notices.findViewById(R.id.smart_system)));
        assertEquals(4, count(list));
        // The title's back button must finish the screen.
        click(notices.findViewById(R.id.jmui_return_btn));
        assertTrue(notices.isFinishing());
    }
}
