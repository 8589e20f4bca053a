/*
 * Test helpers that drive real activities under Robolectric on its paused main looper, while HTTP
 * calls and the IM client run on other threads. waitUntil joins the two by idling the looper until
 * a condition checked on the main thread holds. All HTTP goes to one StubServer, started lazily
 * once per JVM. Its address comes from the cookgod.baseUrl property, so the app under test and
 * post() reach the same server. account(), login() and otherPhone() build on these to register a
 * user, sign in through the real Login screen and simulate a second install.
 */
package com.lorvito.cookgod.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvito.cookgod.app.ui.LoginActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app's screens under Robolectric against the stand-in backend of stubs/server. */
public final class AppTestSupport {

    /**
     * Every account registered by account() uses this password; login() takes it as an argument.
     */
    public static final String PASSWORD = "secret1";

    /**
     * Shared by every test in the JVM and never stopped here.
     */
    private static StubServer server;

    /**
     * Counter behind newPhone, only touched inside that synchronized method.
     */
    private static int phones;

    private AppTestSupport() {
    }

    /** The stand-in backend on the port that the cookgod.baseUrl setting names, started once per JVM. */
    public static synchronized StubServer server() {
        if (server == null) {
            // The port is taken from the property's URL, or from the default address when the
            // property is unset.
            server = StubServer.start(URI.create(System.getProperty("cookgod.baseUrl", "http://127.0.0.1:18081")).getPort());
        }
        return server;
    }

    /** Lets the main looper run, with the network's answers, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is in real time, not looper time, because network answers arrive on other
        // threads. The test fails after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Runs whatever the main looper has queued, such as callbacks posted by network
            // responses, before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Gives the background threads time to deliver instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs any work posted together with the change the condition saw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Advances the looper's clock, so posts delayed by up to millis run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts, the way the system would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // Consumes the recorded intent, so a second call returns a different one or fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // Needs an explicit intent, because the component's class name selects the activity
            // class. setup() then takes the activity through create, start and resume with that
            // intent.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts of a screen, one line a view: id, kind, text and hint. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so its children are not walked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so they are listed.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id show "-".
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
            out.append("  ").append(id).append(" (").append(view.getClass().getSimpleName()).append("): ")
                    .append(text.getText());
            if (text.getHint() != null) {
                out.append(" [").append(text.getHint()).append(']');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    /** A phone number that no test has used yet in this JVM. */
    public static synchronized String newPhone() {
        // "139", four digits of the millisecond clock and a four-digit counter make 11 digits that
        // pass isMobile. A clock remainder of 527 on the third call gives 13905270003.
        return String.format("139%04d%04d", (int) (System.currentTimeMillis() % 10000), ++phones);
    }

    /** Posts JSON to the stand-in backend the way the app does, with the session as its Authorization header. */
    public static JsonObject post(String path, String json, String session) {
        // Starts the backend if no test has done so yet.
        server();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("cookgod.baseUrl",
                    "http://127.0.0.1:18081") + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (session != null) {
                connection.setRequestProperty("Authorization", session);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, which surfaces as
            // IllegalStateException. A body that is not a JSON object fails when it is parsed.
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Registers a user of the type ("1" job seeker, "2" recruiter) as RegisterNextActivity does: the IM user
     * (name and IM password: the phone) on the IM service, then the account on the backend with the SMS code it
     * sent. Returns the phone number; the password is {@link #PASSWORD}.
     */
    public static String account(String type) {
        server();
        String phone = newPhone();
        // A one-element array lets the anonymous callback hand its code back to this thread; it
        // holds -1 until the callback runs.
        final int[] imResult = {-1};
        JMessageClient.register(phone, phone, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                imResult[0] = responseCode;
            }
        });
        // Only code 0 ends the wait. Any other result keeps waiting until waitUntil's timeout
        // fails the test.
        waitUntil("IM register", () -> imResult[0] == 0);
        // Makes the backend issue an SMS code of type 1 for this phone. smsCode then reads that
        // code back from the server for the register request.
        post("/cookGod/sendPinCode.do", "{\"phone\":\"" + phone + "\",\"type\":\"1\"}", null);
        JsonObject answer = post("/cookGod/register.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\"" + PASSWORD
                + "\",\"jp_name\":\"" + phone + "\",\"type\":\"" + type + "\",\"code\":\"" + server().smsCode(phone, 1)
                + "\",\"referral_code\":\"\"}", null);
        // Any code other than "200" stops the test with the backend's whole answer.
        if (!"200".equals(answer.get("code").getAsString())) {
            throw new IllegalStateException(answer.toString());
        }
        return phone;
    }

    /** The app as a fresh install on another phone: its files wiped (the IM client's too) and started again. */
    public static void otherPhone() {
        Application app = RuntimeEnvironment.getApplication();
        // Deletes only the entries directly under the files directory; nothing outside it is
        // touched.
        for (File file : app.getFilesDir().listFiles()) {
            file.delete();
        }
        // Running onCreate again on the same Application repeats its start-up set-up over the
        // emptied files.
        app.onCreate();
    }

    /** Logs in through the Login screen and opens the screen it routes to. */
    public static Activity login(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        // Login runs asynchronously. The Login screen finishing marks the end, and the activity it
        // started is then opened.
        login.findViewById(R.id.login).performClick();
        waitUntil("login", login::isFinishing);
        return next(login);
    }
}
