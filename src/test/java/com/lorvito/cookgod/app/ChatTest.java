/*
 * Drives several accounts through the app's chat flow against the backend that AppTestSupport.post
 * reaches: recruiters open a seeker's detail and write, the seeker signs in on another phone and
 * checks the unread badge, the conversation rows and a reply, and the recruiter later sees the
 * reply. A notification for a message pushed over the IM endpoints must open the chat. Saving a
 * profile must update the IM nickname and avatar. Helpers build accounts over HTTP (loginAnswer,
 * seeker), act through the UI (write, send) or post straight to the IM API (fromTheirPhone). lines
 * flattens a ListView into text so a whole list is compared in one assertion. The order of
 * AppTestSupport.login and otherPhone calls decides whose client is signed in when each message is
 * sent or read.
 */
package com.lorvito.cookgod.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvito.cookgod.app.chat.activity.ChatActivity;
import com.lorvito.cookgod.app.system.MyApplication;
import com.lorvito.cookgod.app.ui.MainActivity;
import com.lorvito.cookgod.app.ui.message.SystemNoticeActivity;
import com.lorvito.cookgod.app.ui.my.PersonInfoActivity;
import com.lorvito.cookgod.app.ui.recruit.RecruitJobDetailActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Chat between phones through the IM service of the stand-in backend,
 * the conversation list and unread counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Posts login.do with the phone and the shared test password and returns the answer's "user"
     * object; its "ss" value is passed as the session of later posts and its "uid" identifies the
     * user on the detail screen.
     */
    private static JsonObject loginAnswer(String phone) {
        return AppTestSupport.post("/cookGod/login.do", "{\"user_name\":\"" + phone + "\",\"user_pwd\":\""
                + AppTestSupport.PASSWORD + "\"}", null).getAsJsonObject("user");
    }

    /** A job seeker with a saved profile; returns phone and uid. */
    private static String[] seeker() {
        // Creates a type "1" account and saves a nickname and a profession with its session, so
        // the recruiter's detail screen has the name that write waits for.
        String phone = AppTestSupport.account("1");
        JsonObject user = loginAnswer(phone);
        AppTestSupport.post("/cookGod/modifyUserInfo.do", "{\"nickName\":\"小王\",\"professinId\":\"1\"}",
                user.get("ss").getAsString());
        // Index 0, the phone, is used to log in and as the chat TARGET_ID. Index 1, the uid, is
        // the detail screen's "entry_with_user_id" extra.
        return new String[]{phone, user.get("uid").getAsString()};
    }

    /** The user logs in, opens the job seeker's detail, taps chat and sends the text. */
    private static ChatActivity write(String from, String seekerUid, String text) {
        // Logging in first makes the sender's account the signed-in one, so the message goes out
        // from the from account.
        AppTestSupport.login(from, AppTestSupport.PASSWORD);
        Activity detail = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), RecruitJobDetailActivity.class)
                .putExtra("entry_with_user_id", seekerUid));
        TextView name = (TextView) detail.findViewById(R.id.recruit_job_detail_persion_name_tv);
        // The chat button is only tapped once the detail shows the seeker's nickname, so the
        // seeker's data has arrived before the chat opens.
        AppTestSupport.waitUntil("seeker detail", () -> "小王".contentEquals(name.getText()));
        detail.findViewById(R.id.recruit_detail_chat_layout).performClick();
        // The cast throws unless the activity that follows the detail screen is a ChatActivity.
        ChatActivity chat = (ChatActivity) AppTestSupport.next(detail);
        send(chat, text);
        return chat;
    }

    /**
     * Types the text, taps send and waits for the input to be empty; the test takes the cleared
     * field as the sign that the message was sent, so callers read the chat list only after this
     * returns.
     */
    private static void send(Activity chat, String text) {
        TextView input = (TextView) chat.findViewById(R.id.chat_input);
        input.setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        AppTestSupport.waitUntil("sent", () -> input.length() == 0);
    }

    /** The user's own phone, whose IM client signs in (IM password: the phone) and sends the text. */
    private static void fromTheirPhone(String from, String to, String text) {
        // Signs in to the IM endpoint with the phone as both user name and password and keeps the
        // returned token, which authorises the send. The app's screens are not involved, so the
        // message arrives as if from another device.
        String token = AppTestSupport.post("/im/login", "{\"userName\":\"" + from + "\",\"password\":\"" + from + "\"}", null)
                .get("token").getAsString();
        // The JSON is built by joining strings, so callers pass texts without quotes or
        // backslashes.
        AppTestSupport.post("/im/send", "{\"to\":\"" + to + "\",\"text\":\"" + text + "\"}", token);
    }

    /**
     * Builds each adapter row with getView and no recycled view. For each requested id it appends
     * the TextView's text, or "-" when the view is not VISIBLE, joins the cells with "|" and ends
     * the row with a newline. An id of 0 means the row itself is the TextView. For example, two
     * rows with ids (title, content, unread) give "a|hi|1\nb|yo|-\n".
     */
    private static String lines(ListView list, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                TextView t = id == 0 ? (TextView) row : (TextView) row.findViewById(id);
                // A row ends when the current id equals the last id passed. If that id is also
                // passed earlier in the list, the row breaks there too.
                out.append(t.getVisibility() == View.VISIBLE ? t.getText() : "-").append(id == ids[ids.length - 1] ? "\n" : "|");
            }
        }
        return out.toString();
    }

    @Test
    public void recruitersWriteAndSeekerReadsAndRepliesOnAnotherPhone() {
        // The seeker is prepared over HTTP, so the recruiters' detail screens can show the
        // nickname.
        String[] seeker = seeker();
        // These are two separate type "2" accounts. early writes first, so boss's conversation is
        // newer and must come first in the seeker's list.
        String early = AppTestSupport.account("2");
        String boss = AppTestSupport.account("2");
        write(early, seeker[1], "还在找工作吗");
        ChatActivity chat = write(boss, seeker[1], "明天来面试吧");
        assertEquals("小王", ((TextView) chat.findViewById(R.id.text_title_content)).getText().toString());
        // The chat holds only the boss's own message, so each recruiter has a separate
        // conversation with the seeker.
        assertEquals("明天来面试吧\n", lines((ListView) chat.findViewById(R.id.chat_list), 0));

        // From here the seeker signs in on another phone, so the two messages must reach that
        // phone to be counted.
        AppTestSupport.otherPhone();
        Activity main = AppTestSupport.login(seeker[0], AppTestSupport.PASSWORD);
        assertTrue(main instanceof MainActivity);
        TextView badge = (TextView) main.findViewById(R.id.all_unread_number1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The total unread count is 2: one message from each recruiter.
        assertEquals("2", badge.getText().toString());
        main.findViewById(R.id.bnt_message).performClick();
        // Leaves the message tab time to fill its conversation list before the rows are read.
        AppTestSupport.idleFor(100);
        ListView convs = (ListView) main.findViewById(R.id.conv_list_view);
        // Conversations are listed newest first, and each has one unread message.
        assertEquals(boss + "|明天来面试吧|1\n" + early + "|还在找工作吗|1\n",
                lines(convs, R.id.conv_item_title, R.id.conv_item_content, R.id.conv_item_unread));

        // Row 0 is boss's conversation, per the order asserted above.
        convs.performItemClick(null, 0, 0);
        ChatActivity read = (ChatActivity) AppTestSupport.next(main);
        assertEquals("明天来面试吧\n", lines((ListView) read.findViewById(R.id.chat_list), 0));
        send(read, "好的，几点？");
        // The reply is appended after the received message in the same list.
        assertEquals("明天来面试吧\n好的，几点？\n", lines((ListView) read.findViewById(R.id.chat_list), 0));

        // A fresh Main builds its badge and list from the current state. The badge drops to 1,
        // leaving only early's message unread. Boss's row shows the reply as its last content, and
        // its hidden unread cell renders as "-".
        Activity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleFor(100);
        assertEquals("1", ((TextView) back.findViewById(R.id.all_unread_number1)).getText().toString());
        assertEquals(boss + "|好的，几点？|-\n" + early + "|还在找工作吗|1\n", lines((ListView) back.findViewById(R.id.conv_list_view),
                R.id.conv_item_title, R.id.conv_item_content, R.id.conv_item_unread));

        // The system notice entry on the message screen must open SystemNoticeActivity.
        back.findViewById(R.id.conv_system_notice).performClick();
        assertTrue(AppTestSupport.next(back) instanceof SystemNoticeActivity);

        // Boss then signs in on another phone with exactly one unread message, the reply.
        // TARGET_ID takes the seeker's phone, not the uid. Opening the chat must show both
        // messages and bring the count to 0.
        AppTestSupport.otherPhone();
        AppTestSupport.login(boss, AppTestSupport.PASSWORD);
        assertEquals(1, JMessageClient.getAllUnReadMsgCount());
        Activity again = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(MyApplication.TARGET_ID, seeker[0]));
        assertEquals("明天来面试吧\n好的，几点？\n", lines((ListView) again.findViewById(R.id.chat_list), 0));
        assertEquals(0, JMessageClient.getAllUnReadMsgCount());
    }

    @Test
    public void messageFromAnotherPhoneReachesTheSignedInUserAndItsNotificationOpensTheChat() {
        // Here the seeker stays signed in on this phone while the message comes over the IM API,
        // so the badge, the row and the system notification all react to an incoming message.
        String[] seeker = seeker();
        String boss = AppTestSupport.account("2");
        Activity main = AppTestSupport.login(seeker[0], AppTestSupport.PASSWORD);
        main.findViewById(R.id.bnt_message).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Drains the intents queued by login and the tab click, so the later
        // getNextStartedActivity returns the one launched by the notification.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the login started
        }
        fromTheirPhone(boss, seeker[0], "看到请回复");
        TextView badge = (TextView) main.findViewById(R.id.all_unread_number1);
        // Delivery is asynchronous, so the test waits until the badge is VISIBLE and reads "1".
        AppTestSupport.waitUntil("the message", () -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
        assertEquals(boss + "|看到请回复|1\n", lines((ListView) main.findViewById(R.id.conv_list_view),
                R.id.conv_item_title, R.id.conv_item_content, R.id.conv_item_unread));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Keeps the notification whose title is the sender's phone. If several match, the last one
        // in the list wins.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (boss.equals(n.extras.getString(Notification.EXTRA_TITLE))) shown = n;
        }
        assertNotNull(shown);
        assertEquals("看到请回复", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        try {
            // Sends the notification's PendingIntent as a tap would. A cancelled intent is
            // rethrown unchecked so that the test fails.
            shown.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        AppTestSupport.idleFor(10);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The launched intent must carry the sender's phone as TARGET_ID.
        assertEquals(boss, opened.getStringExtra(MyApplication.TARGET_ID));
        ChatActivity chat = (ChatActivity) AppTestSupport.open(opened);
        assertEquals("看到请回复\n", lines((ListView) chat.findViewById(R.id.chat_list), 0));
        // Opening the chat marks the message read, so the client-wide unread count is 0.
        assertEquals(0, JMessageClient.getAllUnReadMsgCount());
        fromTheirPhone(boss, seeker[0], "在吗");
        ListView messages = (ListView) chat.findViewById(R.id.chat_list);
        // A message that arrives while its chat is open is appended to the list and does not count
        // as unread.
        AppTestSupport.waitUntil("the open chat", () -> "看到请回复\n在吗\n".equals(lines(messages, 0)));
        assertEquals(0, JMessageClient.getAllUnReadMsgCount());
    }

    /** Saving the profile gives the IM user the nickname and the picked avatar, also on another phone. */
    @Test
    public void savedProfileUpdatesImNicknameAndAvatar() throws IOException {
        // The recruiter's profile is first saved over HTTP with an existing image name, so the
        // screen starts from saved data that the pick must replace.
        String phone = AppTestSupport.account("2");
        String ss = loginAnswer(phone).get("ss").getAsString();
        AppTestSupport.post("/cookGod/modifyUserInfo.do", "{\"nickName\":\"王老板\",\"gender\":\"1\",\"birthDate\":\"1980-01-01\","
                + "\"userImg\":\"old.png\"}", ss);
        AppTestSupport.login(phone, AppTestSupport.PASSWORD);
        PersonInfoActivity info = (PersonInfoActivity) AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(),
                PersonInfoActivity.class).putExtra("intent_key_isshow_back", true));
        TextView name = (TextView) info.findViewById(R.id.name);
        AppTestSupport.waitUntil("profile", () -> "王老板".contentEquals(name.getText()));
        // Tapping the avatar row starts an activity for result. The test answers it with RESULT_OK
        // and a "result" string list holding the path of the file written below.
        info.findViewById(R.id.avatar_layout).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // Writes a small four-byte file in the cache dir, so the avatar is a real file whose bytes
        // can be compared after signing in elsewhere.
        File image = new File(info.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(image.getPath()))));
        AppTestSupport.idleFor(10);
        // title_ope saves the profile. The wait ends when the screen finishes, and then the IM
        // user must carry the nickname and the picked file's path.
        info.findViewById(R.id.title_ope).performClick();
        AppTestSupport.waitUntil("saved", info::isFinishing);
        UserInfo me = JMessageClient.getMyInfo();
        assertEquals("王老板", me.getNickname());
        assertEquals(image.getAbsolutePath(), me.getAvatarFile().getAbsolutePath());

        // On another phone the bytes are compared rather than the path, so the avatar must have
        // reached the IM user's data itself.
        AppTestSupport.otherPhone();
        AppTestSupport.login(phone, AppTestSupport.PASSWORD);
        me = JMessageClient.getMyInfo();
        assertEquals("王老板", me.getNickname());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Files.readAllBytes(me.getAvatarFile().toPath()));
    }
}
