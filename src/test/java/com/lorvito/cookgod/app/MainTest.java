/*
 * Checks MainActivity after login for seekers and recruiters. It covers which tabs exist and that
 * the last tab is remembered across screens and accounts. It covers that the push tag is uploaded
 * and that the update check runs at most once a day. It also covers that fragments rebuilt by
 * detach and attach set themselves up again, and that an opened push notification switches to the
 * right tab. ready prepares accounts over HTTP so login goes to Main, and shown finds the visible
 * fragment in main_container. dialogOf tells whether a showing dialog belongs to an activity, and
 * drag and opened simulate a pull gesture and a push broadcast.
 */
package com.lorvito.cookgod.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.find.FindFragment;
import com.lorvito.cookgod.app.ui.message.MessageFragment;
import com.lorvito.cookgod.app.ui.publish.PublishPositionFragment;
import com.lorvito.cookgod.app.ui.view.WaitDialog;
import com.lorvito.cookgod.app.util.GetUniqueIdUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Main screen's tabs, push tag and daily update check; an opened push picks the tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * One day in milliseconds, used to backdate the last update check past the daily limit.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** A user of the type with a saved profile (and, for a recruiter, a submitted shop), so login opens Main. */
    private static String ready(String type) {
        String phone = AppTestSupport.account(type);
        String ss = AppTestSupport.post("/cookGod/login.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\""
                + AppTestSupport.PASSWORD + "\"}", null).getAsJsonObject("user").get("ss").getAsString();
        // The nickname takes the phone's characters from index 7 on, so accounts get different
        // names.
        AppTestSupport.post("/cookGod/modifyUserInfo.do", "{\"nickName\":\"厨" + phone.substring(7)
                + "\",\"professinId\":\"1\"}", ss);
        // Recruiters also need a submitted shop; without one, login routes to certification
        // instead of Main.
        if ("2".equals(type)) {
            AppTestSupport.post("/cookGod/applyAttestation.do", "{\"seName\":\"老灶台\",\"seAddress\":\"长安街1号\","
                    + "\"seHeadImg\":\"door.png\",\"seLicenseImg\":\"licence.png\"}", ss);
        }
        return phone;
    }

    /**
     * Returns the first fragment in main_container that is not hidden, or null if there is none.
     */
    private static Fragment shown(Activity main) {
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * A dialog's context may be a chain of ContextWrappers, so each is unwrapped through
     * getBaseContext until it is the activity or not a wrapper. Only a showing dialog whose chain
     * reaches this activity counts.
     */
    private static boolean dialogOf(Activity activity) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != activity) c = ((ContextWrapper) c).getBaseContext();
            if (c == activity && d.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void seekerHasFourTabsItsLastTabComesBackTagIsUploadedAndUpdateIsCheckedOnceADay() {
        String phone = ready("1");
        Activity main = AppTestSupport.login(phone, AppTestSupport.PASSWORD);
        assertTrue(main instanceof MainActivity);
        assertEquals(View.GONE, main.findViewById(R.id.publish_layout).getVisibility());

        // The tag the server records for the phone must be the Md5 of getUniquePsuedoID.
        AppTestSupport.waitUntil("tag upload", () -> !AppTestSupport.server().jpushTag(phone).isEmpty());
        assertEquals(GetUniqueIdUtil.Md5(GetUniqueIdUtil.getUniquePsuedoID()), AppTestSupport.server().jpushTag(phone));
        AppTestSupport.waitUntil("update dialog", () -> dialogOf(main));
        // The stored time of the last update check must fall within the last minute.
        long checked = MyApplication.mConfig.getLong("upgrade_lasttime", 0);
        assertTrue(System.currentTimeMillis() - checked < 60000);

        main.findViewById(R.id.bnt_message).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(shown(main) instanceof MessageFragment);
        main.findViewById(R.id.bnt_find).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(shown(main) instanceof FindFragment);
        assertTrue(main.findViewById(R.id.bnt_find).isSelected());
        assertFalse(main.findViewById(R.id.bnt_message).isSelected());

        // A new Main opens on the tab selected before, Find here, without a click.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.bnt_find).isSelected());
        assertTrue(shown(again) instanceof FindFragment);

        // Backdating the stored check by a day and a second makes the next Main check again and
        // show the dialog.
        MyApplication.mConfig.put("upgrade_lasttime", System.currentTimeMillis() - DAY - 1000);
        Activity dayLater = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitUntil("update dialog a day later", () -> dialogOf(dayLater));
        ListView finds = (ListView) again.findViewById(R.id.find_listview);
        // Waiting for again's discover list gives that screen time to have checked. The missing
        // dialog on it then shows the check was skipped within the day, not looked at too early.
        AppTestSupport.waitUntil("the discover list asked after the check", () -> finds.getAdapter().getCount() > 0);
        assertFalse("checked again within the day", dialogOf(again));
    }

    @Test
    public void recruiterHasFiveTabsWithPublish() {
        Activity main = AppTestSupport.login(ready("2"), AppTestSupport.PASSWORD);
        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.publish_layout).getVisibility());
        main.findViewById(R.id.bnt_publish).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(shown(main) instanceof PublishPositionFragment);
        main.findViewById(R.id.bnt_find).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(shown(main) instanceof FindFragment);
        // Find is stored as tab index 3 for a recruiter.
        assertEquals(3, MyApplication.mConfig.getInt("last_selected_tab", -1));

        // bnt_mine is the recruiter's fifth tab. A seeker, who has four tabs, then logs in on the
        // same phone and gets bnt_recruit selected.
        main.findViewById(R.id.bnt_mine).performClick();
        Activity seekers = AppTestSupport.login(ready("1"), AppTestSupport.PASSWORD);
        assertTrue("a seeker on this phone after the recruiter's fifth tab", seekers.findViewById(R.id.bnt_recruit).isSelected());
    }

    /** A tab's view made again (as a pager or the back stack does) is set up again: the Publish wheels, the Messages pages. */
    @Test
    public void tabViewsMadeAgainAreSetUpAgain() {
        MainActivity main = (MainActivity) AppTestSupport.login(ready("2"), AppTestSupport.PASSWORD);
        main.findViewById(R.id.bnt_publish).performClick();
        AppTestSupport.idleFor(100);
        Fragment publish = shown(main);
        int professions = wheelSize(publish.getView());
        // Counts the dialogs shown so far, so the wait below can tell the new loading dialog from
        // old ones.
        int loads = ShadowDialog.getShownDialogs().size();
        // Detaching and attaching destroys and recreates the fragment's view, as a pager or the
        // back stack does.
        main.getSupportFragmentManager().beginTransaction().detach(publish).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(publish).commitNow();
        // Waits until a new dialog has shown and no WaitDialog is still showing, so the base data
        // request has finished.
        AppTestSupport.waitUntil("base data asked again", () -> ShadowDialog.getShownDialogs().size() > loads
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitDialog && d.isShowing()));
        // The wheel must have as many entries as before, so reloading did not add the professions
        // a second time.
        assertEquals("each profession once", professions, wheelSize(publish.getView()));

        main.findViewById(R.id.bnt_message).performClick();
        AppTestSupport.idleFor(100);
        Fragment messages = shown(main);
        main.getSupportFragmentManager().beginTransaction().detach(messages).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(messages).commitNow();
        AppTestSupport.idleFor(100);
        // The recreated view must contain the conversation list again.
        assertNotNull("the conversations in the new pager", messages.getView().findViewById(R.id.conv_list_view));
    }

    /**
     * Taps the profession field inside waitUntil, retrying until a new dialog with wheel_picker
     * appears, since the data may still be loading. It dismisses the dialog and returns
     * getMaxValue() + 1, the entry count when values run from 0.
     */
    private static int wheelSize(View form) {
        Dialog before = ShadowDialog.getLatestDialog();
        AppTestSupport.waitUntil("the profession wheel", () -> {
            form.findViewById(R.id.position_name_layout).performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.wheel_picker) != null;
        });
        ShadowDialog.getLatestDialog().dismiss();
        return ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_picker)).getMaxValue() + 1;
    }

    /** The push receiver in the manifest hands Main the tab to show. */
    @Test
    public void openedPushShowsRefreshedDiscoverOrMessages() {
        AppTestSupport.login(ready("1"), AppTestSupport.PASSWORD);
        // A Main built through a controller, so newIntent can hand the started push intents to
        // this instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.bnt_find).performClick();
        AppTestSupport.idleFor(100);
        ListView list = (ListView) main.findViewById(R.id.find_listview);
        // Page one holds 10 items. Selecting the last one and dragging up by 600 pixels loads page
        // two, for 12 in all.
        AppTestSupport.waitUntil("discover page 1", () -> list.getAdapter().getCount() == 10);
        list.setSelection(9);
        AppTestSupport.idleFor(100);
        drag(main.findViewById(R.id.refresh_layout), -600);
        AppTestSupport.waitUntil("discover page 2", () -> list.getAdapter().getCount() == 12);
        // Switching to the recruit tab means the push has to select Find itself.
        main.findViewById(R.id.bnt_recruit).performClick();

        // Type 3 content selects Find and reloads the list from page one, back to 10 items.
        controller.newIntent(opened("{\"type\":\"3\",\"disCoverId\":\"7\"}"));
        assertTrue(main.findViewById(R.id.bnt_find).isSelected());
        AppTestSupport.waitUntil("discover refreshed", () -> list.getAdapter().getCount() == 10);

        // Type 1 content selects Messages and shows the MessageFragment.
        controller.newIntent(opened("{\"type\":\"1\",\"seeUid\":\"10001\"}"));
        assertTrue(main.findViewById(R.id.bnt_message).isSelected());
        AppTestSupport.idleFor(100);
        assertTrue(shown(main) instanceof MessageFragment);
    }

    /** Sends the push service's "notification opened" broadcast and returns what it started. */
    private static Intent opened(String content) {
        // Drains intents started earlier and broadcasts the opened action with the content under
        // "msg" inside EXTRA_EXTRA. It returns the intent the receiver started, asserting that it
        // targets MainActivity.
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the screens started before
        }
        JsonObject push = new JsonObject();
        push.addProperty("msg", content);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, push.toString()));
        AppTestSupport.idleFor(10);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Sends down, two moves and up at the layout's centre, 10 ms apart, covering dy in two halves.
     * A negative dy drags upward, so -600 ends 600 pixels above the start.
     */
    static void drag(View layout, float dy) {
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
