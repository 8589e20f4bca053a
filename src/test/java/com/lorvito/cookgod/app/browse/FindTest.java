/*
 * Follows the discover tab from its first page through load more to the image viewer. The test
 * posts nothing here, so the content comes from the server as it stands. The counts 10, 12 and 12
 * mean a first page of 10, a second page of 2, and a third load that adds nothing. loadMoreOf
 * moves the ListView to its last row before pulling up, then waits until the footer hides.
 */
package com.lorvito.cookgod.app.browse;

import static com.lorvito.cookgod.app.AppTestSupport.*;
import static com.lorvito.cookgod.app.browse.BrowseData.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.ui.my.ImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The discover tab, page by page, its pictures opening the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    private static void loadMoreOf(ListView list, View refresh) {
        list.setSelection(list.getCount() - 1);
        idleFor(50);
        drag(refresh, -300);
        waitUntil("load more", () -> !busy(refresh));
    }

    @Test
    public void discoverPagesAndOpensPictures() {
        Activity main = login(seeker("陈" + newPhone(), "2"), PASSWORD);
        click(main.findViewById(R.id.bnt_find));
        ListView list = main.findViewById(R.id.find_listview);
        View refresh = main.findViewById(R.id.refresh_layout);
        waitUntil("first page", () -> list.getCount() > 0 && !busy(refresh));
        assertEquals(10, list.getCount());
        loadMoreOf(list, refresh);
        assertEquals(12, list.getCount());
        loadMoreOf(list, refresh);
        assertEquals(12, list.getCount());

        list.setSelection(0);
        idleFor(50);
        View first = list.getChildAt(0);
        assertEquals("本月热门岗位：热菜厨师、面点师、帮厨，欢迎投递。", text(first, R.id.find_content));
        ViewGroup pictures = first.findViewById(R.id.find_gridview);
        assertEquals(2, pictures.getChildCount());
        // Taps the second of the first item's two pictures. The viewer must get both URLs in grid
        // order and open at index 1.
        click(pictures.getChildAt(1).findViewById(R.id.find_gridview_img));
        Activity viewer = next(main);
        assertTrue(viewer instanceof ImageViewActivity);
        List<String> urls = viewer.getIntent().getStringArrayListExtra(ImageViewActivity.INTENT_KEY_IMAGE_PATH);
        assertTrue(urls.get(0).endsWith("/files/find-4.png") && urls.get(1).endsWith("/files/find-2.png"));
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
