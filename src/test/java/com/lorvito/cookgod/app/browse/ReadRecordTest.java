/*
 * Checks that opening another user's detail is recorded and shown to that user. In each test the
 * viewer first logs in and opens row 0 of the home list. The test then logs in as the viewed user,
 * opens the second tab of the message tab and taps its first row. Where that row leads depends on
 * the viewer: a job seeker's row opens their detail, and a recruiter's row opens the business
 * page.
 */
package com.lorvito.cookgod.app.browse;

import static com.lorvito.cookgod.app.AppTestSupport.*;
import static com.lorvito.cookgod.app.browse.BrowseData.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.recruit.RecruitBusinessInfoActivity;
import com.lorvito.cookgod.app.ui.recruit.RecruitJobDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening someone's detail puts me in their "谁看过我" tab of the message tab; my row there opens me. */
@RunWith(RobolectricTestRunner.class)
public class ReadRecordTest {

    /** Logs in as the viewer and opens the first row of the home list, which records the view. */
    private static void viewFirstOfHome(String viewerPhone) {
        Activity main = login(viewerPhone, PASSWORD);
        RecyclerView list = main.findViewById(R.id.recruit_rv);
        waitUntil("home list", () -> count(list) > 0);
        click(row(list, 0));
        Activity detail = next(main);
        // The next login happens only after this detail has shown its data.
        waitUntil("detail", () -> text(detail, R.id.recruit_job_detail_persion_name_tv).length() > 0);
    }

    /** Logs in, opens the message tab's "谁看过我" tab and taps its first row, which must name the viewer. */
    private static Activity openFirstViewer(String phone, String viewerNick) {
        Activity main = login(phone, PASSWORD);
        click(main.findViewById(R.id.bnt_message));
        // Child 1 of the tab strip is the second tab, the viewer list.
        click(((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1));
        RecyclerView list = main.findViewById(R.id.rv_read);
        waitUntil("viewers", () -> count(list) > 0);
        assertEquals(viewerNick + "看过我", rowText(list, 0, R.id.tv_reader_system));
        // The time is a two-digit month and day, for example 03月05日.
        assertTrue(rowText(list, 0, R.id.tv_time_system).matches("\\d\\d月\\d\\d日"));
        click(row(list, 0));
        return next(main);
    }

    @Test
    public void recruiterSeesTheJobSeekerWhoOpenedThePosition() {
        String[] boss = recruiter("谁看酒楼");
        // The approved position gives the seeker's home list a row 0 to open.
        position(boss[2], "2", "1");
        String nick = "吴" + newPhone();
        String viewer = seeker(nick, "2");
        viewFirstOfHome(viewer);
        Activity detail = openFirstViewer(boss[0], nick);
        assertTrue(detail instanceof RecruitJobDetailActivity);
        // The viewer's uid comes from a new session for the viewer's phone.
        assertEquals(session(viewer)[0], detail.getIntent().getStringExtra("entry_with_user_id"));
        waitUntil("viewer detail", () -> nick.equals(text(detail, R.id.recruit_job_detail_persion_name_tv)));
    }

    @Test
    public void jobSeekerSeesTheRecruiterWhoOpenedTheProfile() {
        String phone = seeker("郑" + newPhone(), "3");
        String shop = "看过酒楼" + newPhone();
        String[] boss = recruiter(shop);
        viewFirstOfHome(boss[0]);
        Activity business = openFirstViewer(phone, "王老板");
        assertTrue(business instanceof RecruitBusinessInfoActivity);
        waitUntil("business page", () -> shop.equals(text(business, R.id.recruit_detail_business_info_name_tv)));
    }
}
