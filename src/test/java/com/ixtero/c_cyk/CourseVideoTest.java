/*
 * Drives the course-video screens under Robolectric against a backend that the whole class shares.
 * Each test reaches a course player from the training page and waits for its comments. It then
 * checks what the player shows, which state its Aliyun player reaches, and which Intent a tap
 * starts. The static backend is set once, so buy() changes the purchase state that every later
 * request in the run reads. After a tap that starts a screen, the test reads Host.started() and
 * then calls Host.next() before it taps again.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.ixtero.c_cyk.Activity.NoSkinActivity;
import com.ixtero.c_cyk.Activity.ShareActivity;
import com.ixtero.c_cyk.Activity.VideoPayActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.TrainingCenter.DetermineOrderActivity;
import com.ixtero.c_cyk.TrainingCenter.PurchaseTrainingActivity;
import com.ixtero.c_cyk.model.SingleEntity;
import com.ixtero.c_cyk.model.OrderProduct;
import com.ixtero.c_cyk.views.AliyunPlayerView;
import com.ixtero.c_cyk.views.NewSuperVideoPlayer;
import com.ixtero.c_cyk.views.SecondLevelReplyView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: watching a course video (NewVideoPlayerActivity, VideoPayActivity, NoSkinActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CourseVideoTest {
    /**
     * Filled once by backend() before any test runs. buy() writes through it, and the like test
     * reads its thumbs rows.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        // @BeforeClass runs before any instance exists, which is why this field and method are
        // static.
        backend = Host.backend();
    }

    /** The player of a top course of the training centre's video page, once it has its comments. */
    private static Activity player(String course) throws Exception {
        // The player counts as ready only once the 点赞数 label of its comments has appeared, so
        // callers can check comment text straight away.
        CourseScreens.tap(CourseScreens.trainingPage(Host.main("13800138000"), 3), course);
        Activity player = CourseScreens.next();
        CourseScreens.shows(player, "点赞数");
        return player;
    }

    private static void buy(String course) throws Exception {
        // bought, as only a test may set it
        CourseScreens.set(backend, "coursestate", Map.of("shopNo", course, "doctorno", "C10001"), Map.of("count", "0"));
    }

    private static AliyunVodPlayer aliyun(Activity player, int id) {
        View view = player.findViewById(id);
        // The course player's container is a NewSuperVideoPlayer that wraps mVideoView, while
        // NoSkinActivity's surfaceView is an AliyunPlayerView that holds the player directly. Any
        // other view type fails the cast.
        return view instanceof NewSuperVideoPlayer ? ((NewSuperVideoPlayer) view).mVideoView.aliyunVodPlayer : ((AliyunPlayerView) view).aliyunVodPlayer;
    }

    /** Likes (or takes back the like of) the comment that shows the text. */
    private static void like(Activity player, String comment) throws Exception {
        View row = Screens.find(player.getWindow().getDecorView(), comment);
        // The like button belongs to the row, not to the text view, so the loop climbs parents
        // until it reaches the SecondLevelReplyView. If it passes the top view without finding
        // one, the cast throws.
        while (!(row instanceof SecondLevelReplyView)) {
            row = (View) row.getParent();
        }
        ((SecondLevelReplyView) row).button1.performClick();
        // The praise control sits in the popup that button1 opens, so the application's latest
        // popup window is the one just shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popu_praiselayout).performClick();
        assertTrue(Host.answered());
    }

    @Test
    public void aCourseNotBoughtShowsBuy_itsCommentsCanBeLiked_andBuyOpensTheOrder() throws Exception {
        Activity player = player("新手养猫第一课");
        List<String> shows = Arrays.asList("新手养猫第一课", "购买观看", "评论", "简介",
                "讲得很细，猫砂盆那段很有用。", "点赞数 3", "请问幼猫几个月可以洗澡？", "猫咪洗澡与梳毛", "猫咪疫苗全解");
        assertTrue(Host.idleUntil(() -> CourseScreens.texts(player).containsAll(shows)));
        // The course is not bought, so the player stays Idle: nothing is fetched to play.
        assertEquals(IAliyunVodPlayer.PlayerState.Idle, aliyun(player, R.id.live_container_new).getPlayerState());

        // The first like raises 点赞数 from 3 to 4 and stores a thumb for reply 1501 by C10001. The
        // second like brings the count back to 3, so like() toggles.
        like(player, "讲得很细");
        assertTrue(CourseScreens.texts(player).contains("点赞数 4"));
        assertTrue(backend.rows("thumbs").stream().anyMatch(thumb -> "1501".equals(thumb.get("replyid")) && "C10001".equals(thumb.get("doctno"))));
        like(player, "讲得很细");
        assertTrue(CourseScreens.texts(player).contains("点赞数 3"));

        CourseScreens.tap(player.getWindow().getDecorView(), "购买观看");
        // 购买观看 starts DetermineOrderActivity with a SingleEntity whose first item is this course:
        // code SP0001, its name and a price of 50.
        Intent order = Host.started();
        assertEquals(DetermineOrderActivity.class.getName(), order.getComponent().getClassName());
        OrderProduct item = ((SingleEntity) order.getSerializableExtra("singleEntity")).getOrderItems().get(0);
        assertEquals(Arrays.asList("SP0001", "新手养猫第一课", 50f), Arrays.asList(item.getT_singlecode(), item.getName(), item.getT_money()));
        // The started order screen is taken off with Host.next before the series and share buttons
        // are tried.
        Host.next();

        // goumaixilie opens PurchaseTrainingActivity for series CL0001, and share passes the
        // course name as title.
        CourseScreens.click(player.findViewById(R.id.goumaixilie));
        assertEquals(PurchaseTrainingActivity.class.getName(), Host.started().getComponent().getClassName());
        assertEquals("CL0001", Host.started().getStringExtra("classno"));
        Host.next();
        CourseScreens.click(player.findViewById(R.id.share));
        assertEquals(ShareActivity.class.getName(), Host.started().getComponent().getClassName());
        assertEquals("新手养猫第一课", Host.started().getStringExtra("title"));
    }

    @Test
    public void aBoughtCourseFetchesItsCredentialAndPlays_andResumesWhereItWasLeft() throws Exception {
        // SP0003 is bought before its player opens, so the player fetches its credential, reaches
        // Started and keeps the authentication layout hidden.
        buy("SP0003");
        Activity player = player("猫咪洗澡与梳毛");
        AliyunVodPlayer playing = aliyun(player, R.id.live_container_new);
        assertTrue(Host.idleUntil(() -> playing.getPlayerState() == IAliyunVodPlayer.PlayerState.Started));
        assertFalse(player.findViewById(R.id.btn_authentication_activity_ordinary_thrntication_layout).isShown());

        // the user watches 42 s of it (the player keeps time on the main looper's clock), then leaves
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause and then stop, in lifecycle order, let the player keep its position before the
        // same course opens again.
        instrumentation.callActivityOnPause(player);
        instrumentation.callActivityOnStop(player);
        Activity again = player("猫咪洗澡与梳毛");
        AliyunVodPlayer resumed = aliyun(again, R.id.live_container_new);
        assertTrue(Host.idleUntil(() -> resumed.getPlayerState() == IAliyunVodPlayer.PlayerState.Started));
        // The resumed position must lie in [42000, 43000) ms: 42 s were idled, with under one
        // second of slack. On failure the message shows the actual position.
        assertTrue(resumed.getCurrentPosition() + "", resumed.getCurrentPosition() >= 42000 && resumed.getCurrentPosition() < 43000);
    }

    @Test
    public void aCourseOfTheSynopsisOpensInTheOtherPlayer() throws Exception {
        Activity player = player("新手养猫第一课");
        // the system restores the player: its comments and its synopsis show again
        Activity restored = Host.restore(player);
        assertTrue(Host.idleUntil(() -> CourseScreens.texts(restored).containsAll(Arrays.asList("讲得很细，猫砂盆那段很有用。", "猫咪疫苗全解"))));
        CourseScreens.tap(player.getWindow().getDecorView(), "简介");
        CourseScreens.tap(player.getWindow().getDecorView(), "猫咪疫苗全解");
        // An entry of the synopsis opens VideoPayActivity with WebConfigure number SM0004, and the
        // old player finishes instead of staying below it.
        Activity other = CourseScreens.next();
        assertTrue(other instanceof VideoPayActivity);
        assertTrue(player.isFinishing());
        assertEquals("SM0004", ((com.ixtero.c_cyk.model.WebConfigure) other.getIntent().getSerializableExtra("webConfigure")).getNo());
        assertTrue(CourseScreens.shows(other, "购买观看"));
        assertTrue(CourseScreens.shows(other.findViewById(R.id.biaoti_text), "猫咪疫苗全解"));
    }

    @Test
    public void theVideoButtonOfACourseDetailOffersBuying_orOncePaidPlaysThePlainPlayer() throws Exception {
        // The tag of the video button tells its mode. It reads 1 before buying, which leads to the
        // order screen, and 2 once SP0005 is bought, which leads to NoSkinActivity.
        CourseScreens.tap(CourseScreens.trainingPage(Host.main("13800138000"), 3), "狗狗行为训练系列");
        Activity series = CourseScreens.next();
        CourseScreens.shows(series, "狗狗随行训练");
        CourseScreens.tap(series.getWindow().getDecorView(), "狗狗随行训练");
        Activity detail = CourseScreens.next();
        assertTrue(detail instanceof WebDetailActivity);
        // The tap is made only after the detail page has set the tag on its video button.
        Host.idleUntil(() -> detail.findViewById(R.id.video) != null && Integer.valueOf(1).equals(detail.findViewById(R.id.video).getTag()));
        CourseScreens.click(detail.findViewById(R.id.video));
        assertEquals(DetermineOrderActivity.class.getName(), Host.started().getComponent().getClassName());
        Host.next();

        buy("SP0005");
        // The series screen stays open, so after buying the same entry is tapped again to get a
        // fresh detail page.
        CourseScreens.tap(series.getWindow().getDecorView(), "狗狗随行训练");
        Activity paid = CourseScreens.next();
        Host.idleUntil(() -> paid.findViewById(R.id.video) != null && Integer.valueOf(2).equals(paid.findViewById(R.id.video).getTag()));
        CourseScreens.click(paid.findViewById(R.id.video));
        Activity plain = CourseScreens.next();
        assertTrue(plain instanceof NoSkinActivity);
        // The plain player gets the video id vid-SM0005 and plays it in its surfaceView.
        assertEquals("vid-SM0005", plain.getIntent().getStringExtra("videoId"));
        AliyunVodPlayer playing = aliyun(plain, R.id.surfaceView);
        assertTrue(Host.idleUntil(() -> playing.getPlayerState() == IAliyunVodPlayer.PlayerState.Started));
    }
}
