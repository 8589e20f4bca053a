/*
 * Drives one app start as a JUnit test. The backend comes up first so the welcome screen's
 * requests get answers. The welcome activity is then created and resumed, and the paused main
 * looper is moved two seconds ahead so the delayed work runs.
 */
package com.lorvito.cookgod.app;

import android.app.Activity;

import com.lorvito.cookgod.app.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): opens the launcher activity under Robolectric against the stand-in
 * backend, waits out the welcome delay and prints the screen it reached with what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        AppTestSupport.server();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("Started: " + AppTestSupport.describe(welcome));
        AppTestSupport.idleFor(2000);
        // Fails through next's assertion if the welcome screen started no activity.
        Activity reached = AppTestSupport.next(welcome);
        System.out.println("Reached: " + AppTestSupport.describe(reached));
    }
}
