/*
 * Robolectric tests of a course series screen, opened by tapping a series name on a page of the
 * training centre on a 1200dp-tall screen. Each test logs in the first seed user, or launches the
 * main screen with no login, and opens a series through the series helper. The tests then check
 * the series texts, the intents its taps request (course detail, first video, buy, timetable,
 * login) and the extras those intents carry.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;

import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.TrainingCenter.BuyTrainActivity;
import com.ixtero.c_cyk.TrainingCenter.TimerShaftListActivity;
import com.ixtero.c_cyk.model.WebConfigure;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: a series (PurchaseTrainingActivity), from the training centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SeriesTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once before all tests; this class never reads the returned server.
        Host.backend();
    }

    private static Activity series(Activity main, int page, String name) throws Exception {
        // Taps the series name on the given training page and starts the screen that asks for; the
        // wait for "购买" lets the series finish loading, and its result is not checked.
        CourseScreens.tap(CourseScreens.trainingPage(main, page), name);
        Activity series = CourseScreens.next();
        CourseScreens.shows(series, "购买");
        return series;
    }

    @Test
    public void aSeriesShowsItsDescriptionAndCourses_aCourseOpensItsDetailAndBuyTheCourseList() throws Exception {
        Activity series = series(Host.main("13800138000"), 3, "猫咪健康养护系列");
        List<String> shown = CourseScreens.texts(series);
        // The indices are fixed positions in the screen's text order: title at 0, first course at
        // 3, description at 7, further courses at 8 and 12, and the buy button last, so a layout
        // change moves them.
        assertEquals(Arrays.asList("猫咪健康养护系列", "新手养猫第一课", "从喂养、洗护到疫苗，系统掌握猫咪日常养护。", "猫咪洗澡与梳毛", "猫咪疫苗全解", "购买"),
                Arrays.asList(shown.get(0), shown.get(3), shown.get(7), shown.get(8), shown.get(12), shown.get(shown.size() - 1)));
        // A recorded series hides the header's right image; the live series test below taps it.
        assertFalse(series.findViewById(R.id.img_rightview_include_header).isShown());

        CourseScreens.tap(series.getWindow().getDecorView(), "猫咪疫苗全解");
        // Tapping a course only requests the detail screen; its WebConfigure carries type 15,
        // course SM0004 and the series discount terms, full cut 100 and rate 0.8.
        WebConfigure course = (WebConfigure) Host.started().getSerializableExtra("webConfigure");
        assertEquals(WebDetailActivity.class.getName(), Host.started().getComponent().getClassName());
        assertEquals(Arrays.asList("15", "SM0004", "100", "0.8"), Arrays.asList(course.getType(), course.getNo(),
                course.getInfo().get("full_cut"), course.getInfo().get("discount_rate")));
        // Starts the detail screen, consuming its request before the buy tap is checked.
        Host.next();

        CourseScreens.tap(series.getWindow().getDecorView(), "购买");
        Intent buy = Host.started();
        assertEquals(BuyTrainActivity.class.getName(), buy.getComponent().getClassName());
        // The extras are compared by type as well: full_cut must be an int 100 and discount_rate a
        // float 0.8f; the float default of 1 would show up as a mismatch.
        assertEquals(Arrays.asList("CL0001", "0", 100, 0.8f), Arrays.asList(buy.getStringExtra("classno"),
                buy.getStringExtra("bigtype"), buy.getIntExtra("full_cut", 0), buy.getFloatExtra("discount_rate", 1)));
    }

    @Test
    public void theDescriptionOpensTheSeriesFirstVideo() throws Exception {
        Activity series = series(Host.main("13800138000"), 3, "猫咪健康养护系列");
        // Tapping the start of the description text opens the series' first video.
        CourseScreens.tap(series.getWindow().getDecorView(), "从喂养、洗护到疫苗");
        Activity player = CourseScreens.next();
        assertTrue(player instanceof NewVideoPlayerActivity);
        // The video player gets a WebConfigure of type 30.
        assertEquals("30", ((WebConfigure) player.getIntent().getSerializableExtra("webConfigure")).getType());
        assertTrue(CourseScreens.shows(player, "新手养猫第一课"));
    }

    @Test
    public void aLiveSeriesOffersItsTimetable() throws Exception {
        Activity series = series(Host.main("13800138000"), 2, "宠物营养直播课");
        // A live series shows the header's right image, and tapping it opens the timetable.
        series.findViewById(R.id.img_rightview_include_header).performClick();
        Activity timetable = CourseScreens.next();
        assertTrue(timetable instanceof TimerShaftListActivity);
        assertEquals("CL0002", timetable.getIntent().getStringExtra("classno"));
        assertTrue(CourseScreens.shows(timetable, "宠物医生门诊直播间"));
        List<String> shown = CourseScreens.texts(timetable);
        // The message shows every text of the timetable when the check fails.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("时间轴", "宠物营养直播答疑", "老年犬饮食直播")));
        // Only the live series' sessions are listed, not courses of the recorded series.
        assertFalse(shown.contains("新手养猫第一课"));
    }

    @Test
    public void buyingAsksALoggedOutUserToLogInFirst() throws Exception {
        // No login before the launch, so the buy tap must ask for one.
        Activity main = Host.launch(MainActivity.class, null);
        Activity series = series(main, 3, "狗狗行为训练系列");
        assertTrue(CourseScreens.texts(series).contains("狗狗随行训练"));
        CourseScreens.tap(series.getWindow().getDecorView(), "购买");
        // The login screen is requested instead of the buy screen.
        assertEquals(LoginAndRegisterActiviay.class.getName(), Host.started().getComponent().getClassName());
    }
}
