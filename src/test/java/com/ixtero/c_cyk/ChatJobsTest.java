package com.ixtero.c_cyk;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.PhotoAndCameraActivity;
import com.ixtero.c_cyk.Activity.WebFitnessActivity;
import com.ixtero.c_cyk.QFView.QFVoiceMedia;
import com.ixtero.c_cyk.message.CSChatActivity;
import com.ixtero.c_cyk.message.ChatActivity;
import com.ixtero.c_cyk.message.HospitalItemActivity;
import com.ixtero.c_cyk.message.IChatActivity;
import com.ixtero.c_cyk.message.MessageListActivity;
import com.ixtero.c_cyk.message.PhraseActivity;
import com.ixtero.c_cyk.service.GetMsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Fetched again before each test; the tests read its immessages and workorders rows.
     */
    private BackendServer backend;

    /**
     * Host.backend() also runs once before any test instance exists; its result is not kept here.
     */
    @BeforeClass
    public static void setting() throws Exception {
        Host.backend();
    }

    @Before
    public void backend() throws Exception {
        backend = Host.backend();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // the phone plays any recording it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** The phone is put away: the app's IM client signs out, for the tests that follow. */
    @After
    public void signOut() throws Exception {
        EMClient.getInstance().logout(true, null);
        // Waits until the IM client reports no current user; the boolean that idleUntil returns is
        // not checked.
        Host.idleUntil(() -> EMClient.getInstance().getCurrentUser() == null);
    }

    /** The main screen of a user signed in to the IM service by the app. */
    static MainActivity main(String phone, String imAccount) throws Exception {
        MainActivity main = Screens.main(phone);
        // every sign-in the app's IM service started has finished
        assertTrue(Host.idleUntilPostedBack(GetMsgService.class));
        // The phone number decides the IM account: in these tests 13800138000 gives cappC10001 and
        // 13900139000 gives cappC10002.
        assertEquals(imAccount, EMClient.getInstance().getCurrentUser());
        return main;
    }

    /** The inbox, from the home tab's message button. */
    static Activity inbox(MainActivity main) throws Exception {
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_0").getView()
                .findViewById(R.id.left_tubiao_1).performClick();
        // The message button on the home tab's fragment, found by the tag main_tab_0, must open
        // MessageListActivity.
        Activity inbox = Screens.next();
        assertTrue(inbox instanceof MessageListActivity);
        return inbox;
    }

    /** The voice message shown last in a chat. */
    static View voiceBubble(ListView list) {
        // Scans only the rows the ListView has as children right now. A later shown bubble
        // replaces an earlier one, so the result is the lowest visible voice bubble, or null if
        // none is shown.
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View bubble = list.getChildAt(i).findViewById(R.id.msg_voice_view);
            found = bubble != null && bubble.isShown() ? bubble : found;
        }
        return found;
    }

    static void send(Activity chat, String text) {
        // Calling onEditorAction with IME_ACTION_SEND runs the input's send handling as a keyboard
        // send would, with no key events.
        EditText input = chat.findViewById(R.id.conv_et_input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The chat with a doctor who wrote first, opened from the inbox. */
    static Activity chatWith(EMClient doctor, String hello) throws Exception {
        MainActivity main = main("13800138000", "cappC10001");
        // Always signs in 13800138000. The false flag is used where the target is a user account,
        // and true where it is the group 9003.
        Screens.say(doctor, "cappC10001", hello, false);
        // the message has reached the phone before the user opens the inbox
        assertEquals(hello, Screens.text(Screens.last(EMClient.getInstance(), doctor.getCurrentUser())));
        // The inbox row is tapped by the greeting's text, and Host.allow is applied to the inbox
        // before the chat screen is taken.
        Activity inbox = inbox(main);
        Screens.tap(inbox, hello);
        Host.allow(inbox);
        Activity chat = Screens.next();
        assertTrue(chat instanceof ChatActivity);
        assertTrue(Screens.shows(chat, hello));
        return chat;
    }

    @Test
    public void chatWithADoctorInTextPhrasePhotoAndVoiceAndTheDoctorsReplyShows() throws Exception {
        EMClient doctor = Screens.phone("app20001");
        Activity chat = chatWith(doctor, "您好，我是王医生");

        send(chat, "豆豆今天好多了");
        assertEquals("豆豆今天好多了", Screens.text(Screens.last(doctor, "cappC10001")));
        assertTrue(Screens.shows(chat, "豆豆今天好多了"));
        // Sending also mirrors the message to the backend; the test waits until exactly one
        // immessages row exists, with the doctor as recipient.
        assertTrue(Host.idleUntil(() -> backend.rows("immessages").size() == 1));
        Map<String, Object> mirrored = backend.rows("immessages").get(0);
        assertEquals("豆豆今天好多了", mirrored.get("message_content"));
        assertEquals("app20001", mirrored.get("recipient"));

        // additional_btn_4 opens PhraseActivity, and tapping a phrase sends it to the doctor as
        // text.
        chat.findViewById(R.id.additional_btn_4).performClick();
        Activity phrases = Screens.next();
        assertTrue(phrases instanceof PhraseActivity);
        Screens.tap(phrases, "谢谢医生！");
        assertEquals("谢谢医生！", Screens.text(Screens.last(doctor, "cappC10001")));

        // additional_btn_2 opens the photo screen; the image is sent asynchronously, so the type
        // of the doctor's last message is polled.
        chat.findViewById(R.id.additional_btn_2).performClick();
        Activity camera = Screens.next();
        assertTrue(camera instanceof PhotoAndCameraActivity);
        Screens.camera(camera);
        assertTrue(Host.idleUntil(() -> doctor.chatManager().getConversation("cappC10001").getLastMessage().getType() == EMMessage.Type.IMAGE));

        // additional_btn_1 shows the record button; the test waits for its width so that a touch
        // at (10, 10) lands inside it.
        chat.findViewById(R.id.additional_btn_1).performClick();
        View record = chat.findViewById(R.id.additional_btn_voice);
        Host.idleUntil(() -> record.getWidth() > 10);
        long down = SystemClock.uptimeMillis();
        // Both events share the down time, and the up event is stamped 1100 ms later to match the
        // real sleep.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // held over a second: the app drops a shorter recording by the time it took
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
        EMMessage voice = Screens.last(doctor, "cappC10001");
        assertEquals(EMMessage.Type.VOICE, voice.getType());
        // The voice length is in milliseconds, so a value of at least 1000 shows that the held
        // second was recorded.
        assertTrue(((EMVoiceMessageBody) voice.getBody()).getLength() >= 1000);
        ListView list = chat.findViewById(R.id.chat_msg_listview);
        assertTrue(Host.idleUntil(() -> voiceBubble(list) != null));
        // Clicking the bubble plays the message's local file, which is the same path QFVoiceMedia
        // reports.
        voiceBubble(list).performClick();
        assertTrue(QFVoiceMedia.getInstance().isPlaying());
        assertEquals(((EMVoiceMessageBody) voice.getBody()).getLocalUrl(), QFVoiceMedia.getInstance().getPlayFilePath());

        // A reply from the doctor arrives and shows in the open chat.
        Screens.say(doctor, "cappC10001", "记得按时吃药", false);
        assertTrue(Screens.shows(chat, "记得按时吃药"));
    }

    @Test
    public void anEmptyTextAndATooShortRecordingAreNotSent() throws Exception {
        EMClient doctor = Screens.phone("app20005");
        Activity chat = chatWith(doctor, "请说");
        // Text made only of spaces counts as empty and is refused with a toast.
        send(chat, "   ");
        assertEquals("消息不能为空", Screens.toast());
        chat.findViewById(R.id.additional_btn_1).performClick();
        View record = chat.findViewById(R.id.additional_btn_voice);
        Host.idleUntil(() -> record.getWidth() > 10);
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Released after 100 ms with no real wait, the recording is too short and is refused.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("录间时间太短", Screens.toast());
        // a message the app sends shows in its own conversation at once
        assertEquals("请说", Screens.text(EMClient.getInstance().chatManager().getConversation("app20005").getLastMessage()));
        assertEquals("请说", Screens.text(doctor.chatManager().getConversation("cappC10001").getLastMessage()));
        // Neither refused message reached the backend's immessages table.
        assertEquals(0, backend.rows("immessages").size());
    }

    @Test
    public void aHospitalServiceCardAndAHealthRecordPageGoIntoTheChat() throws Exception {
        EMClient doctor = Screens.phone("app20001");
        Activity chat = chatWith(doctor, "有问题随时问我");
        // additional_btn_9 opens HospitalItemActivity; its 医院服务 item leads to AllListActivity,
        // where a service is picked.
        chat.findViewById(R.id.additional_btn_9).performClick();
        Activity items = Screens.next();
        assertTrue(items instanceof HospitalItemActivity);
        Screens.tap(items.findViewById(R.id.list_view), "医院服务");
        Activity services = Screens.next();
        assertTrue(services instanceof AllListActivity);
        Screens.tap(services, "洗澡美容");
        // Screens.back leaves both picker screens; the card is then the doctor's last message.
        Screens.back(items, services);
        EMMessage card = Screens.last(doctor, "cappC10001");
        // The card's text is the hospital name, and its details travel Base64-encoded in the
        // extraStr attribute, decoded here to find the picked service.
        assertEquals("上海宠爱动物医院", Screens.text(card));
        assertTrue(new String(Base64.decode(card.getStringAttribute("extraStr", ""), Base64.DEFAULT)).contains("\"describe\":\"洗澡美容\""));
        assertTrue(Screens.shows(chat, "洗澡美容"));

        chat.findViewById(R.id.jiangkangjilu).performClick();
        Activity records = Screens.next();
        assertTrue(records instanceof WebFitnessActivity);
        WebView page = records.findViewById(R.id.webview);
        // The health record page loads with the member number C10001 as its text parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/SendPethealThy/Index?text=C10001"));
        // the page hands the record the user picked to the app
        String record = "{\"result\":\"{\\\"c_no\\\":\\\"P0001\\\",\\\"watch_name\\\":\\\"豆豆\\\",\\\"gender\\\":\\\"汉子\\\"}\"}";
        // The page's bridge object is looked up by the name the app registered, then called by
        // reflection, because this test does not reference its class.
        Object bridge = shadowOf(page).getJavascriptInterface("androidJsIntface");
        // The record is JSON whose result field is itself a JSON string, Base64-encoded the way a
        // page would hand it over.
        bridge.getClass().getMethod("getdateBase64", String.class).invoke(bridge, Base64.encodeToString(record.getBytes("UTF-8"), Base64.DEFAULT));
        assertEquals("健康档案", Screens.text(Screens.last(doctor, "cappC10001")));
        // The chat card is built from the watch_name and gender of the inner JSON.
        assertTrue(Screens.shows(chat, "名称(豆豆) 性别(汉子)"));
    }

    @Test
    public void aTimedConsultationChatEndsWhenItsTimeIsUpAndIsRated() throws Exception {
        EMClient doctor = Screens.phone("app20001");
        // The doctor and the user both join group 9003, so messages said with the group flag reach
        // the consultation chat.
        doctor.groupManager().joinGroup("9003");
        MainActivity main = main("13900139000", "cappC10002");
        // the user joined the consultation's group when asking
        EMClient.getInstance().groupManager().joinGroup("9003");
        Screens.say(doctor, "9003", "我是李医生，咪咪现在精神怎么样？", true);
        // The consultation button opens a hub; its 医生问诊 tab lists the user's current question,
        // which opens IChatActivity.
        main.findViewById(R.id.main_button_wenzhen).performClick();
        Activity hub = Screens.next();
        Screens.tap(hub, "医生问诊");
        assertTrue(Screens.shows(hub, "当前提问"));
        Screens.tap(hub, "#呕吐腹泻#咪咪拉稀两天");
        Activity chat = Screens.next();
        assertTrue(chat instanceof IChatActivity);
        assertTrue(Screens.shows(chat, "我是李医生"));

        send(chat, "精神还可以，就是不爱吃东西");
        Host.idleUntil(() -> "精神还可以，就是不爱吃东西".equals(Screens.text(doctor.chatManager().getConversation("9003").getLastMessage())));
        // In the group, the sender is the user's own IM account.
        assertEquals("cappC10002", doctor.chatManager().getConversation("9003").getLastMessage().getFrom());
        Screens.say(doctor, "9003", "先喂点益生菌", true);
        assertTrue(Screens.shows(chat, "先喂点益生菌"));

        // the consultation's thirty minutes are over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // When the time is up a dialog offers 去评价; choosing 非常满意, adding a comment and submitting
        // makes the chat finish.
        Screens.tap(Screens.DIALOG, "去评价");
        Screens.tap(Screens.DIALOG, "非常满意");
        ((EditText) Screens.root(Screens.DIALOG).findViewById(R.id.edit_text)).setText("谢谢李医生");
        Screens.tap(Screens.DIALOG, "提交");
        assertTrue(Host.idleUntil(() -> chat.isFinishing()));
        // The rating is stored in the third workorders row, with type 1, satisfaction 5 and the
        // comment text.
        Map<String, Object> order = backend.rows("workorders").get(2);
        assertEquals("1", order.get("worketype"));
        assertEquals("5", order.get("satdegree"));
        assertEquals("谢谢李医生", order.get("evecontext"));
        // The rating is also posted to the group as a [结束评价] message that quotes the chosen level.
        Host.idleUntil(() -> Screens.text(doctor.chatManager().getConversation("9003").getLastMessage()).startsWith("[结束评价]"));
        assertEquals("[结束评价]对本咨询给予了“非常满意”评价", Screens.text(doctor.chatManager().getConversation("9003").getLastMessage()));
    }

    @Test
    public void customerServiceChatFromTheUserCentreKeepsTodaysHistory() throws Exception {
        // Customer service is played by the account app11111111.
        EMClient service = Screens.phone("app11111111");
        MainActivity main = main("13800138000", "cappC10001");
        Activity chat = customerService(main);
        send(chat, "请问周末营业吗");
        assertEquals("请问周末营业吗", Screens.text(Screens.last(service, "cappC10001")));
        Screens.say(service, "cappC10001", "周末正常营业", false);
        assertTrue(Screens.shows(chat, "周末正常营业"));

        // left_iv_1 leaves the chat; reopening it still shows the message sent earlier, so the
        // history is kept.
        chat.findViewById(R.id.left_iv_1).performClick();
        Activity again = customerService(main);
        assertTrue(Screens.shows(again, "请问周末营业吗"));
    }

    /** The customer service chat, from the user centre. */
    static Activity customerService(MainActivity main) throws Exception {
        // main_button_3 switches to the user-centre tab, whose fragment has the tag main_tab_3.
        main.findViewById(R.id.main_button_3).performClick();
        Host.idleUntil(() -> true);
        // the user scrolls to the end of the list
        ListView list = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_3").getView()
                .findViewById(R.id.lv_activity_list_search_layout);
        // A ListView builds child views only for the rows on screen, so the list is moved to its
        // last row before the 在线客服 row is tapped by its text.
        list.setSelection(list.getCount() - 1);
        Screens.tap(main, "在线客服");
        Activity chat = Screens.next();
        assertTrue(chat instanceof CSChatActivity);
        return chat;
    }
}
