/*
 * Robolectric tests drive the app's instant-messaging work against the BackendServer from
 * Host.backend(). They cover the inbox with its unread counts, system notices, pictures and chat
 * history, the visit log and the notification sent while the app is in the background, the
 * doctor's greeting that starts the rating flow, a timed consultation group, and a sign-in from a
 * second device. Each test creates remote EMClient instances through Screens.phone and has them
 * message the user that ChatJobsTest.main signs in on the phone. The shared EMClient singleton is
 * logged out after every test, so each test starts signed out. Two helpers check what the app
 * announced by scanning every broadcast the application has sent.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.ixtero.c_cyk.Activity.ExitLoginActivity;
import com.ixtero.c_cyk.Activity.LoadingActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.message.ChatRecordActivity;
import com.ixtero.c_cyk.message.IChatActivity;
import com.ixtero.c_cyk.message.MsgBigImageActivity;
import com.ixtero.c_cyk.message.MsgView;
import com.ixtero.c_cyk.message.SystemChatActivity;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.service.GetMsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    /**
     * Set before each test and read by the assertions on backend tables such as immessages and
     * applogs.
     */
    private BackendServer backend;

    /**
     * Runs once before any test instance exists; its result is not kept, and the per-test method
     * fetches the backend again into the field.
     */
    @BeforeClass
    public static void setting() throws Exception {
        Host.backend();
    }

    @Before
    public void backend() throws Exception {
        backend = Host.backend();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The phone is put away: the app's IM client signs out, for the tests that follow. */
    @After
    public void signOut() throws Exception {
        // The logout takes no callback, so the next line polls getCurrentUser until it returns
        // null to learn that the logout has finished.
        EMClient.getInstance().logout(true, null);
        Host.idleUntil(() -> EMClient.getInstance().getCurrentUser() == null);
    }

    @Test
    public void inboxListsConversationsWithUnreadCountsAndOpensNoticesHistoryAndPictures() throws Exception {
        // Two remote senders, a doctor account and the notices account, both writing to
        // cappC10001, the IM user that main signs in as.
        EMClient doctor = Screens.phone("app20003");
        EMClient notices = Screens.phone("service0000001");
        MainActivity main = ChatJobsTest.main("13800138000", "cappC10001");
        Screens.say(doctor, "cappC10001", "化验结果出来了", false);
        // The picture is copied into the phone's cache directory so that its path can be handed to
        // createImageSendMessage.
        String picture = Screens.picture("pet2.png", new File(main.getCacheDir(), "doctor/result.png"));
        doctor.chatManager().sendMessage(EMMessage.createImageSendMessage(picture, false, "cappC10001"));
        Screens.say(notices, "cappC10001", "您的宠物疫苗该接种了", false);
        // the messages have reached the phone before the user opens the inbox
        assertEquals("您的宠物疫苗该接种了", Screens.text(Screens.last(EMClient.getInstance(), "service0000001")));
        Activity inbox = ChatJobsTest.inbox(main);
        assertTrue(Screens.shows(inbox, "系统消息"));
        assertTrue(Screens.shows(inbox, "您的宠物疫苗该接种了"));
        assertTrue(Screens.shows(inbox, "图片"));
        // The search starts at the "图片" preview text and climbs parent by parent to the enclosing
        // MsgView row; if no MsgView ancestor exists, getParent eventually returns null and the
        // loop throws.
        View doctorRow = Screens.find(inbox.getWindow().getDecorView(), "图片");
        while (!(doctorRow instanceof MsgView)) {
            doctorRow = (View) doctorRow.getParent();
        }
        // The count is 2 because the doctor sent two messages, the text and the picture, and
        // neither has been read yet.
        assertEquals("2", ((TextView) doctorRow.findViewById(R.id.tv_unread_message_count)).getText().toString());

        // Host.allow is called on the inbox between the tap and taking the next screen, and again
        // below for the doctor's row.
        Screens.tap(inbox, "系统消息");
        Host.allow(inbox);
        Activity system = Screens.next();
        assertTrue(system instanceof SystemChatActivity);
        assertTrue(Screens.shows(system, "您的宠物疫苗该接种了"));

        // The doctor's row is found by "图片" because the picture was the doctor's last message and
        // the row previews it.
        Screens.tap(inbox, "图片");
        Host.allow(inbox);
        Activity chat = Screens.next();
        assertTrue(Screens.shows(chat, "化验结果出来了"));
        ChatJobsTest.send(chat, "收到，谢谢");
        ListView list = chat.findViewById(R.id.chat_msg_listview);
        View bubble = null;
        // Each row that holds a shown picture view replaces the earlier pick, so the loop ends
        // with the last visible picture bubble. If no row has one, bubble stays null and the click
        // throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i).findViewById(R.id.msg_picture_view);
            bubble = shown != null && shown.isShown() ? shown.findViewById(R.id.pic_iv) : bubble;
        }
        bubble.performClick();
        Activity large = Screens.next();
        assertTrue(large instanceof MsgBigImageActivity);

        // Waits until the backend holds exactly one immessages row, the reply "收到，谢谢" sent above,
        // before right_iv_2 opens the history that must show it.
        Host.idleUntil(() -> backend.rows("immessages").size() == 1);
        chat.findViewById(R.id.right_iv_2).performClick();
        Activity history = Screens.next();
        assertTrue(history instanceof ChatRecordActivity);
        assertTrue(Screens.shows(history, "收到，谢谢"));
    }

    @Test
    public void theServiceSignsTheUserInLogsTheVisitsAndNotifiesAMessageWhileTheAppIsAway() throws Exception {
        EMClient doctor = Screens.phone("app20004");
        ChatJobsTest.main("13800138000", "cappC10001");
        // Signing in writes one applogs row with letype "0" and doctno "C10001", which is the IM
        // user name without its "capp" prefix.
        assertTrue(Host.idleUntil(() -> backend.rows("applogs").size() == 1));
        assertEquals("0", backend.rows("applogs").get(0).get("letype"));
        assertEquals("C10001", backend.rows("applogs").get(0).get("doctno"));

        // the user presses the home key
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The home-key broadcast above adds a second row, and it has letype "1".
        assertTrue(Host.idleUntil(() -> backend.rows("applogs").size() == 2));
        assertEquals("1", backend.rows("applogs").get(1).get("letype"));
        Screens.say(doctor, "cappC10001", "明天记得复查", false);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Host.idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The text is the sender's id, a colon, then the message body. The tap target is
        // LoadingActivity, and the message stays unread, so the count is 1.
        assertEquals("app20004:明天记得复查", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(LoadingActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("app20004").getUnreadMsgCount());
    }

    @Test
    public void aGreetingFromTheDoctorStartsTheRatingFlow() throws Exception {
        EMClient doctor = Screens.phone("app20001");
        Activity hub = consultations(doctor, "9003");
        assertTrue(Screens.shows(hub, "#呕吐腹泻#咪咪拉稀两天"));
        Screens.say(doctor, "9003", "[问候]您好，我是李医生", true);
        // The flow counts as started once any broadcast carries the msgType extra "Evaluate"; see
        // evaluateAnnounced.
        assertTrue(Host.idleUntil(() -> evaluateAnnounced()));
        assertTrue(Screens.shows(hub, "[问候]您好，我是李医生"));
        // the row with the unread greeting still shows the doctor's name and the greeting
        assertTrue(Host.idleUntil(() -> Screens.find(hub.getWindow().getDecorView(), "刘医生").getWidth() > 0));
        assertTrue(Screens.find(hub.getWindow().getDecorView(), "[问候]您好，我是李医生").getWidth() > 0);
    }

    @Test
    public void theGreetingOfATimedConsultationKeepsItsGroupUntilItsTimeIsUp() throws Exception {
        // the doctor took the consultation 25 of its 30 minutes ago
        CourseScreens.set(backend, "workorders", Map.of("No", "W0004"), Map.of("doctno", "20001", "sumlong", "30",
                "singtime", "/Date(" + (System.currentTimeMillis() - 25 * 60000) + ")/"));
        // The workorder above puts the consultation at 25 of its 30 minutes. The greeting must set
        // evaluateGroupId to the group's number, 9004, without closing the open chat.
        EMClient doctor = Screens.phone("app20001");
        // the user has the consultation's chat open
        Screens.tap(consultations(doctor, "9004"), "#呕吐腹泻#咪咪不爱吃饭");
        Activity chat = Screens.next();
        assertTrue(chat instanceof IChatActivity);
        Screens.say(doctor, "9004", "[问候]您好，我是刘医生", true);
        assertTrue(Host.idleUntil(() -> GlobalObject.getInstance().evaluateGroupId == 9004));
        assertTrue(Screens.shows(chat, "[问候]您好，我是刘医生"));
        assertFalse(chat.isFinishing());
        // Host.idleUntilPostedBack is asserted for GetMsgService before the main looper's clock is
        // moved on.
        assertTrue(Host.idleUntilPostedBack(GetMsgService.class));

        // 25 + 4 = 29 minutes, still inside the 30, so the group is kept and no end broadcast has
        // gone out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(groups().contains("9004"));
        assertFalse(evaluationEnded());
        // 2 more minutes makes 25 + 6 = 31, past the 30. Afterwards the group is gone from the
        // client and evaluateGroupId is back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // the service's end runs on its own thread and tells the screens last
        assertTrue(Host.idleUntil(MessagingJobsTest::evaluationEnded));
        assertFalse(groups().contains("9004"));
        assertEquals(0, GlobalObject.getInstance().evaluateGroupId);
    }

    /** C10002 and the doctor in the consultation's group, the user on the consultation hub's 医生问诊 tab. */
    private static Activity consultations(EMClient doctor, String group) throws Exception {
        // The doctor joins the group before the user signs in as cappC10002 and joins it as well.
        // Then main_button_wenzhen opens the hub, and the "医生问诊" tab is chosen on it.
        doctor.groupManager().joinGroup(group);
        MainActivity main = ChatJobsTest.main("13900139000", "cappC10002");
        EMClient.getInstance().groupManager().joinGroup(group);
        main.findViewById(R.id.main_button_wenzhen).performClick();
        Activity hub = Screens.next();
        Screens.tap(hub, "医生问诊");
        return hub;
    }

    /**
     * Collects the id of each group that the phone's own client returns from getAllGroups, so a
     * test can check membership by id.
     */
    private static List<String> groups() {
        List<String> ids = new ArrayList<String>();
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            ids.add(group.getGroupId());
        }
        return ids;
    }

    /**
     * Scans every broadcast the application has sent during the test and is true when any one has
     * this action; the sent broadcasts are not cleared between checks.
     */
    private static boolean evaluationEnded() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.huyiapp.c_cyk.activity.end.evaluate.message".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDoctorOfAConsultationIsNamedInTheInboxAndTheChat() throws Exception {
        EMClient doctor = Screens.phone("app20001");
        MainActivity main = ChatJobsTest.main("13800138000", "cappC10001");
        Screens.say(doctor, "cappC10001", "报告看过了，问题不大", false);
        // The doctor's message must already be the last one in the app20001 conversation before
        // the inbox is opened.
        assertEquals("报告看过了，问题不大", Screens.text(Screens.last(EMClient.getInstance(), "app20001")));
        Activity inbox = ChatJobsTest.inbox(main);
        Screens.tap(inbox, "刘医生");
        Host.allow(inbox);
        Activity chat = Screens.next();
        // The title is polled because it must turn to the doctor's name "刘医生", as the inbox row
        // showed, and not only the account id.
        assertTrue(Host.idleUntil(() -> "刘医生".equals(((TextView) chat.findViewById(R.id.title_tv)).getText().toString())));
    }

    /**
     * Matches on the msgType extra rather than on the action, so a broadcast with any action
     * counts as long as it carries "Evaluate".
     */
    private static boolean evaluateAnnounced() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("Evaluate".equals(sent.getStringExtra("msgType"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aLoginFromAnotherPhoneOpensTheSignedOutPromptAndLoggingInAgainWorks() throws Exception {
        ChatJobsTest.main("13800138000", "cappC10001");
        // The second client signs in as the same user, with the md5 of the user name as its
        // password. The phone must respond by opening ExitLoginActivity and clearing its current
        // user.
        EMClient other = Screens.phone("cappC10001", StringUtil.md5String("cappC10001"));
        Activity prompt = Screens.next();
        assertTrue(prompt instanceof ExitLoginActivity);
        assertNull(EMClient.getInstance().getCurrentUser());

        // right_btn on the prompt signs in again. After Host.services() the phone holds cappC10001
        // once more and the other client is signed out.
        prompt.findViewById(R.id.right_btn).performClick();
        Host.services();
        assertTrue(Host.idleUntil(() -> "cappC10001".equals(EMClient.getInstance().getCurrentUser())));
        assertNull(other.getCurrentUser());
    }
}
