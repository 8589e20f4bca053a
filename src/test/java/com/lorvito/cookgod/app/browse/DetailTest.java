/*
 * Checks the two detail screens reached from the first row of the home list. In both tests the
 * data is posted before the user logs in, and the newest item is expected as row 0. firstOfHome
 * opens that row. callAndChat checks the call and chat buttons: the dial intent is only read,
 * while the chat intent is actually opened to check the chat title. The seeker test then goes on
 * to the business page and from its second row into the older position.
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
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.chat.activity.ChatActivity;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.recruit.RecruitBusinessInfoActivity;
import com.lorvito.cookgod.app.ui.recruit.RecruitJobDetailActivity;
import com.lorvito.cookgod.app.ui.view.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;

/** Jobs 10 and 11: the detail of a position (job seeker) or of a job seeker (recruiter); call, chat, the business page. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /** Opens the first row of the home list. */
    private static Activity firstOfHome(Activity main) {
        RecyclerView list = main.findViewById(R.id.recruit_rv);
        // The list fills asynchronously after login, so rows are only touched once there is at
        // least one.
        waitUntil("home list", () -> count(list) > 0);
        click(row(list, 0));
        Activity detail = next(main);
        assertTrue(detail instanceof RecruitJobDetailActivity);
        return detail;
    }

    private static void callAndChat(Activity detail, String phone, String imName, String title) {
        click(detail.findViewById(R.id.recruit_detail_call_layout));
        // getNextStartedActivity takes the intent off the queue. The dial intent must be read
        // before the chat tap, or the chat check would read the dial intent.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        click(detail.findViewById(R.id.recruit_detail_chat_layout));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(imName, chat.getStringExtra(MyApplication.TARGET_ID));
        // Only the chat screen is started for real; its title must match the other party's nick.
        Activity chatScreen = open(chat);
        assertFalse(chatScreen.isFinishing());
        assertEquals(title, ((TitleLayout) chatScreen.findViewById(R.id.chat_title)).getTitleTextView().getText().toString());
    }

    @Test
    public void seekerReadsPositionCallsChatsAndOpensTheBusiness() {
        // The newPhone suffix gives this test's shop a name of its own, so the assertions on the
        // shop name match only this recruiter.
        String shop = "详情酒楼" + newPhone();
        String[] boss = recruiter(shop);
        // Profession 2 reads as 热菜厨师. Profession 4, posted next, reads as 面点师 with welfare 1,3,8.
        // The newer one is row 0 of the home list.
        String older = position(boss[2], "2", "2");
        position(boss[2], "4", "1,3,8");
        Activity detail = firstOfHome(login(seeker("小周", "2"), PASSWORD));
        // The assertions below read the name, the welfare tags and the certified suffix, so the
        // wait covers all three.
        waitUntil("detail, welfare and certification", () -> text(detail, R.id.recruit_job_detail_name_tv).length() > 0
                && ((ViewGroup) detail.findViewById(R.id.recruit_job_detail_tag)).getChildCount() > 0
                && text(detail, R.id.recruit_job_detail_bottom_name_tv).endsWith("（已认证）"));
        assertEquals("职位详情", ((TitleLayout) detail.findViewById(R.id.title_layout)).getTitleTextView().getText().toString());
        // The title bar must be 48 dp, for example 144 px at density 3, within 1 px.
        assertEquals(48 * detail.getResources().getDisplayMetrics().density, detail.findViewById(R.id.title_layout).getHeight(), 1);
        assertEquals("面点师", text(detail, R.id.recruit_job_detail_name_tv));
        assertEquals("5000-8000元", text(detail, R.id.recruit_job_detail_money_tv));
        assertEquals("年龄要求：25-35岁", text(detail, R.id.recruit_job_detail_age_tv));
        assertEquals("工作经验：1-3年", text(detail, R.id.recruit_job_detail_work_year_tv));
        assertEquals("招聘人数：3人", text(detail, R.id.recruit_job_detail_education_tv));
        assertEquals("地址：杭州市西湖区文三路8号", text(detail, R.id.recruit_job_detail_address_tv));
        assertEquals("王老板", text(detail, R.id.recruit_job_detail_persion_name_tv));
        assertEquals(shop, text(detail, R.id.recruit_job_detail_persion_business_tv));
        assertEquals("联系电话：057188886666", text(detail, R.id.recruit_job_detail_persion_tel_tv));
        assertEquals("岗位职责和描述：\n负责热菜出品", text(detail, R.id.recruit_job_detail_persion_job_desc_tv));
        assertEquals(shop + "（已认证）", text(detail, R.id.recruit_job_detail_bottom_name_tv));
        ViewGroup tags = detail.findViewById(R.id.recruit_job_detail_tag);
        StringBuilder welfare = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each tag is a group whose first child holds the text. The loop appends a space after
            // each tag, hence the trailing space expected below.
            welfare.append(((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getText()).append(' ');
        }
        assertEquals("包吃 五险一金 月休四天 ", welfare.toString());
        // For a seeker, the chat target is the recruiter's phone and the title is the recruiter's
        // nick.
        callAndChat(detail, "057188886666", boss[0], "王老板");

        click(detail.findViewById(R.id.recruit_job_detail_bottom_layout));
        Activity business = next(detail);
        assertTrue(business instanceof RecruitBusinessInfoActivity);
        RecyclerView positions = business.findViewById(R.id.recruit_detail_business_info_rv);
        // Both positions of the shop must be listed before rows are read.
        waitUntil("business", () -> count(positions) == 2);
        assertEquals(shop, text(business, R.id.recruit_detail_business_info_name_tv));
        assertEquals("杭州市西湖区文三路8号", text(business, R.id.recruit_detail_business_info_address_tv));
        // Row 1 is the older position (热菜厨师), because row 0 is the newer 面点师.
        assertEquals("热菜厨师", rowText(positions, 1, R.id.item_business_info_recruit_job_name_tv));
        assertEquals("5000-8000元", rowText(positions, 1, R.id.item_business_info_recruit_money_name_tv));
        click(row(positions, 1));
        Activity second = next(business);
        assertTrue(second instanceof RecruitJobDetailActivity);
        // The second detail is opened by the older recruit id and the recruiter's uid.
        assertEquals(older, second.getIntent().getStringExtra("entry_with_recruit_id"));
        assertEquals(boss[1], second.getIntent().getStringExtra("entry_with_user_id"));
        waitUntil("second detail", () -> "热菜厨师".equals(text(second, R.id.recruit_job_detail_name_tv)));
    }

    @Test
    public void recruiterReadsJobSeekerCallsAndChats() {
        String nick = "孙" + newPhone();
        String phone = seeker(nick, "4");
        Activity detail = firstOfHome(login(recruiter("看人酒楼")[0], PASSWORD));
        waitUntil("detail", () -> text(detail, R.id.recruit_job_detail_name_tv).length() > 0);
        assertEquals("求职者详情", ((TitleLayout) detail.findViewById(R.id.title_layout)).getTitleTextView().getText().toString());
        assertEquals("面点师", text(detail, R.id.recruit_job_detail_name_tv));
        assertEquals("8000-12000元", text(detail, R.id.recruit_job_detail_money_tv));
        // The age is whole years from 1990-05-01 to today. The day before a 1 May it is one less
        // than on that day.
        assertEquals("年龄：" + Period.between(LocalDate.of(1990, 5, 1), LocalDate.now()).getYears() + "岁",
                text(detail, R.id.recruit_job_detail_age_tv));
        assertEquals("工作经验：3-5年", text(detail, R.id.recruit_job_detail_work_year_tv));
        assertEquals("性别：男", text(detail, R.id.recruit_job_detail_education_tv));
        // The same area 330106 reads with the province here, but as 杭州市西湖区 in the home list row.
        assertEquals("所在地区：浙江省杭州市西湖区", text(detail, R.id.recruit_job_detail_address_tv));
        assertEquals(nick, text(detail, R.id.recruit_job_detail_persion_name_tv));
        assertEquals("联系电话：" + phone, text(detail, R.id.recruit_job_detail_persion_tel_tv));
        assertEquals("自我介绍：\n十年粤菜经验", text(detail, R.id.recruit_job_detail_persion_job_desc_tv));
        // In the recruiter's view the shop bar and the welfare block are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.recruit_job_detail_bottom_layout).getVisibility());
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.recruit_job_detail_tag).getParent()).getVisibility());
        // For a recruiter, both the dial number and the chat target are the seeker's phone.
        callAndChat(detail, phone, phone, nick);
    }
}
