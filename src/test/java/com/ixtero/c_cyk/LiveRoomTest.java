package com.ixtero.c_cyk;

import android.app.Activity;
import android.widget.EditText;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ixtero.c_cyk.Activity.LiveActivity;
import com.ixtero.c_cyk.TrainingCenter.DetermineOrderActivity;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.service.GetMsgService;
import com.ixtero.c_cyk.views.AliyunPlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the live room (LiveActivity with its chat), from a live course's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LiveRoomTest {
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    /** The detail of the live course 宠物医生门诊直播间 (on air), its live button once the purchase check answered. */
    private static Activity detail(int buttonState) throws Exception {
        // the IM client outlives a test: this phone starts signed out of it, then the app's service signs in
        EMClient.getInstance().logout(true, null);
        Activity main = Host.main("13800138000");
        Host.services();
        // every sign-in the service started has finished before the other member's sign-in on this client
        assertTrue(Host.idleUntilPostedBack(GetMsgService.class));
        assertEquals("cappC10001", EMClient.getInstance().getCurrentUser());
        Host.putOffUpdate();
        CourseScreens.tap(CourseScreens.trainingPage(main, 2), "宠物医生门诊直播间");
        Activity detail = CourseScreens.next();
        assertTrue(Host.idleUntil(() -> detail.findViewById(R.id.direct_seeding) != null
                && Integer.valueOf(buttonState).equals(detail.findViewById(R.id.direct_seeding).getTag())));
        return detail;
    }

    /** Another member of the room sends a text from their phone: signed in there, this one catches up on return. */
    private static void otherMemberSays(String text) throws Exception {
        EMClient im = EMClient.getInstance();
        String other = "cappC10002";
        try {
            im.createAccount(other, StringUtil.md5String(other));
        } catch (Exception e) {
            // already there
        }
        im.logout(true, null);
        im.login(other, StringUtil.md5String(other), null);
        Host.idleUntil(() -> other.equals(im.getCurrentUser()));
        im.chatroomManager().joinChatRoom("room0007", (EMValueCallBack<EMChatRoom>) null);
        EMMessage message = EMMessage.createTxtSendMessage(text, "room0007");
        message.setChatType(EMMessage.ChatType.ChatRoom);
        im.chatManager().sendMessage(message);
        CourseScreens.idle();
        im.logout(true, null);
        im.login("cappC10001", StringUtil.md5String("cappC10001"), null);
        Host.idleUntil(() -> "cappC10001".equals(im.getCurrentUser()));
    }

    @Test
    public void aPaidMemberEntersTheRoom_seesItsStreamAndChat_andChatsWithTheOthers() throws Exception {
        // bought, as only a test may set it
        CourseScreens.set(backend, "coursestate", Map.of("shopNo", "SP0007", "doctorno", "C10001"), Map.of("count", "0"));
        Activity detail = detail(3);
        CourseScreens.click(detail.findViewById(R.id.direct_seeding));
        assertTrue(Host.answered());
        Host.allow(detail);
        Activity room = CourseScreens.next();
        assertTrue(room instanceof LiveActivity);
        assertTrue(CourseScreens.shows(room, "医生好，想问下猫咪呕吐怎么办"));
        assertTrue(CourseScreens.shows(room, "喵星人铲屎官"));
        assertEquals(IAliyunVodPlayer.PlayerState.Started,
                ((AliyunPlayerView) room.findViewById(R.id.live_container)).aliyunVodPlayer.getPlayerState());

        ((EditText) room.findViewById(R.id.room_chat_et_input)).setText("请问狗狗能吃葡萄吗");
        CourseScreens.click(room.findViewById(R.id.room_chat_btn_send));
        assertTrue(CourseScreens.shows(room, "请问狗狗能吃葡萄吗"));
        assertTrue(Host.idleUntil(() -> backend.rows("roommessages").toString().contains("请问狗狗能吃葡萄吗")));

        otherMemberSays("葡萄对狗有毒，千万别喂");
        assertTrue(CourseScreens.shows(room, "葡萄对狗有毒，千万别喂"));
    }

    @Test
    public void aLiveCourseNotBoughtOffersBuyingItInstead() throws Exception {
        Activity detail = detail(1);
        CourseScreens.click(detail.findViewById(R.id.direct_seeding));
        assertEquals(DetermineOrderActivity.class.getName(), Host.started().getComponent().getClassName());
    }
}
