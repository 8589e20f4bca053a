/*
 * Checks the home tab list for both roles against data posted just before login. For the seeker,
 * 11 approved positions give a first page of 10 and more rows after load more. The rows are
 * checked for duplicates through the fragment's own mRecruitData, and a pull down brings the list
 * back to 10. For the recruiter, a freshly saved seeker profile must come first.
 */
package com.lorvito.cookgod.app.browse;

import static com.lorvito.cookgod.app.AppTestSupport.*;
import static com.lorvito.cookgod.app.browse.BrowseData.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.recruit.bean.RecruitBean;
import com.lorvito.cookgod.app.ui.recruit.RecruitFragment;
import com.lorvito.cookgod.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The home tab's banner and list (positions for a job seeker, job seekers for a recruiter), refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Test
    public void seekerSeesBannerAndPositionsPageByPage() {
        String shop = "首页酒楼" + newPhone();
        String ss = recruiter(shop)[2];
        // Only the last of the 11 positions is profession 4 (面点师), so row 0 showing 面点师 proves the
        // newest comes first.
        for (int i = 0; i < 11; i++) position(ss, i == 10 ? "4" : "2", "1");
        Activity main = login(seeker("小李", "2"), PASSWORD);
        assertTrue(main instanceof MainActivity);
        RecyclerView list = main.findViewById(R.id.recruit_rv);
        View refresh = main.findViewById(R.id.recruit_sr);
        // The ViewPager is taken as the banner view's first child; the 3 banner pages come from
        // the server.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.recruit_convenientbanner)).getChildAt(0);
        waitUntil("banner and list", () -> banner.getAdapter() != null && count(list) == 10);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("面点师", rowText(list, 0, R.id.item_recruit_position));
        assertEquals("5000-8000元", rowText(list, 0, R.id.item_recruit_money));
        assertEquals("25-35岁 | 1-3年", rowText(list, 0, R.id.item_recruit_work_info));
        assertEquals("王老板", rowText(list, 0, R.id.item_recruit_name));
        assertEquals(shop, rowText(list, 0, R.id.item_recruit_info));

        loadMore(list, refresh);
        waitUntil("second page", () -> count(list) > 10);
        // The first fragment of the main activity is taken to be the home RecruitFragment.
        RecruitFragment home = (RecruitFragment) ((MainActivity) main).getSupportFragmentManager().getFragments().get(0);
        Set<String> ids = new HashSet<>();
        for (RecruitBean bean : home.mRecruitData) ids.add(bean.recruitId);
        // The set of ids is as large as the row count only if no position appears twice across the
        // two pages.
        assertEquals(count(list), ids.size());

        list.scrollToPosition(0);
        idleFor(50);
        drag(refresh, 300);
        // A refresh replaces the rows rather than adding to them, so the count drops back to 10.
        waitUntil("refreshed first page", () -> count(list) == 10);
        assertEquals("面点师", rowText(list, 0, R.id.item_recruit_position));
    }

    @Test
    public void recruiterSeesJobSeekers() {
        String nick = "张" + newPhone();
        seeker(nick, "4");
        Activity main = login(recruiter("人才酒楼")[0], PASSWORD);
        RecyclerView list = main.findViewById(R.id.recruit_rv);
        waitUntil("job seekers", () -> count(list) > 0);
        assertEquals(nick, rowText(list, 0, R.id.item_recruit_name));
        assertEquals("面点师", rowText(list, 0, R.id.item_recruit_position));
        assertEquals("8000-12000元", rowText(list, 0, R.id.item_recruit_money));
        // Recruiter rows show area and experience in the work info, and gender and area in the
        // info line.
        assertEquals("杭州市西湖区 | 3-5年", rowText(list, 0, R.id.item_recruit_work_info));
        assertEquals("男 | 杭州市西湖区", rowText(list, 0, R.id.item_recruit_info));
    }
}
