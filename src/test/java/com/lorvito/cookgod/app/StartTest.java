/*
 * WelcomeActivity waits about 2 s and then picks its next screen from the saved config. Without
 * member_token it goes to Login. A seeker without a saved profile goes to PersonInfo. A recruiter
 * goes to PersonInfo, then MerchantAuth until the certification is saved, then Main. session
 * writes the config keys the route reads, and routeAfterDelay returns the class that was started.
 */
package com.lorvito.cookgod.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.LoginActivity;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.WelcomeActivity;
import com.lorvito.cookgod.app.ui.my.MerchantAuthActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome screen routes after its 2 s delay by the saved session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String routeAfterDelay() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing may start at 1900 ms; something must have started by 2100 ms. This brackets the
        // delay at 2 s.
        AppTestSupport.idleFor(1900);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        AppTestSupport.idleFor(200);
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Writes directly to MyApplication.mConfig, so it must run before WelcomeActivity is built.
     */
    private void session(String type, boolean personSaved, boolean authSaved) {
        MyApplication.mConfig.put("member_token", "session");
        MyApplication.mConfig.put("login_type", type);
        MyApplication.mConfig.put("is_save_personinfo", personSaved);
        MyApplication.mConfig.put("is_save_authinfo", authSaved);
    }

    @Test
    public void withoutSessionLoginShows() {
        assertEquals(LoginActivity.class.getName(), routeAfterDelay());
    }

    @Test
    public void seekerWithSavedProfileGoesToMain() {
        // The server is started here because Main is actually opened and sends its requests.
        // routeAfterDelay only reads the started intent.
        AppTestSupport.server();
        session("1", true, false);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppTestSupport.idleFor(2000);
        Activity main = AppTestSupport.next(welcome);
        assertTrue(main instanceof MainActivity);
        assertTrue(welcome.isFinishing());
        // A seeker's Main hides the publish tab.
        assertEquals(View.GONE, main.findViewById(R.id.publish_layout).getVisibility());
    }

    @Test
    public void seekerWithoutProfileGoesToPersonInfo() {
        session("1", false, false);
        assertEquals(PersonInfoActivity.class.getName(), routeAfterDelay());
    }

    @Test
    public void recruiterGoesThroughProfileThenCertification() {
        // Each call builds a fresh WelcomeActivity over the rewritten config, so the three routes
        // are checked independently in one test.
        session("2", false, false);
        assertEquals(PersonInfoActivity.class.getName(), routeAfterDelay());
        session("2", true, false);
        assertEquals(MerchantAuthActivity.class.getName(), routeAfterDelay());
        session("2", true, true);
        assertEquals(MainActivity.class.getName(), routeAfterDelay());
    }
}
