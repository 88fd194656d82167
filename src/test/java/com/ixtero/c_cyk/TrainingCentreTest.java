/*
 * Checks the video and live pages of the training centre, reached through
 * CourseScreens.trainingPage with page indexes 3 and 2, against the backend started once for the
 * class. The tests read the texts each page shows, then tap rows and header buttons. After each
 * tap they check the Intent recorded by Host.started: its target class and the extras the course,
 * series or my-courses screen receives. Host.next is called after each checked start, before the
 * next tap. Robolectric runs the class on a screen 1200dp high. The last test reads the live page
 * again on the activity Host.restore returns.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.TrainingCenter.MyTrainActivity;
import com.ixtero.c_cyk.TrainingCenter.PurchaseTrainingActivity;
import com.ixtero.c_cyk.TrainingCenter.TimerShaftListActivity;
import com.ixtero.c_cyk.model.Advertisement;
import com.ixtero.c_cyk.model.WebConfigure;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the training centre, both pages of the third tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TrainingCentreTest {

    @BeforeClass
    public static void backend() throws Exception {
        Host.backend();
    }

    @Test
    public void bothPagesShowTopCoursesAndSeries_aTopVideoOpensItsPlayerAndASeriesItsCourses() throws Exception {
        Activity main = Host.main("13800138000");
        View video = CourseScreens.trainingPage(main, 3);
        List<String> shown = Host.texts(video);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的视频", "热门视频", "新手养猫第一课", "猫咪洗澡与梳毛",
                "猫咪疫苗全解", "视频专栏", "猫咪健康养护系列", "狗狗行为训练系列")));
        // Order is checked as well as presence: the video 猫咪疫苗全解 must be listed before the 视频专栏
        // heading.
        assertTrue(shown.indexOf("猫咪疫苗全解") < shown.indexOf("视频专栏"));
        View live = CourseScreens.trainingPage(main, 2);
        assertTrue(Host.texts(live).containsAll(Arrays.asList("我的直播", "课程表", "热门直播", "宠物营养直播答疑", "直播专栏", "宠物营养直播课")));
        ListView liveList = (ListView) live.findViewById(R.id.first_lv);
        // getItemAtPosition counts the ListView's header rows too, so 4 is a position in the whole
        // list, not in the data alone.
        assertTrue(liveList.getItemAtPosition(4) instanceof Advertisement);
        // a tap on the advert row beside its pictures opens nothing, and the rows still open
        Host.ready();
        // No view is passed; position and id 4 are the advert's row checked above, and
        // Host.started must stay null afterwards.
        liveList.performItemClick(null, 4, 4);
        assertEquals(null, Host.started());

        CourseScreens.tap(video, "新手养猫第一课");
        assertTrue(Host.idleUntil(() -> Host.started() != null));
        Intent player = Host.started();
        // The video course reaches the player as a serialized WebConfigure under "webConfigure".
        // Its type must be 15 and its number SM0001, with info entries full_cut 100 and
        // discount_rate 0.8.
        WebConfigure course = (WebConfigure) player.getSerializableExtra("webConfigure");
        assertEquals(NewVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Arrays.asList("15", "SM0001", "100", "0.8"), Arrays.asList(course.getType(), course.getNo(),
                course.getInfo().get("full_cut"), course.getInfo().get("discount_rate")));
        Host.next();

        CourseScreens.tap(video, "猫咪健康养护系列");
        Intent series = Host.started();
        assertEquals(PurchaseTrainingActivity.class.getName(), series.getComponent().getClassName());
        // A series opens PurchaseTrainingActivity with plain string extras instead of a
        // WebConfigure. These are its title, classno CL0001, bigtype 0, and the same full_cut and
        // discount_rate as the video.
        assertEquals(Arrays.asList("猫咪健康养护系列", "CL0001", "0", "100", "0.8"), Arrays.asList(series.getStringExtra("title"),
                series.getStringExtra("classno"), series.getStringExtra("bigtype"), series.getStringExtra("full_cut"),
                series.getStringExtra("discount_rate")));
        Host.next();

        CourseScreens.tap(live, "宠物营养直播答疑");
        assertTrue(Host.idleUntil(() -> Host.started() != null));
        assertEquals(WebDetailActivity.class.getName(), Host.started().getComponent().getClassName());
        // A live course opens WebDetailActivity rather than the video player, with a WebConfigure
        // of type 17 where the video had 15.
        assertEquals("17", ((WebConfigure) Host.started().getSerializableExtra("webConfigure")).getType());
    }

    @Test
    public void headerButtonsOpenMyVideosMyLiveCoursesAndTheTimetable() throws Exception {
        Activity main = Host.main("13800138000");
        View video = CourseScreens.trainingPage(main, 3);
        View live = CourseScreens.trainingPage(main, 2);
        // Each row is {button text, expected Remarks1, expected bigtype}, and the button text must
        // also come back as the title extra. For example, 我的直播 must start MyTrainActivity with
        // title 我的直播, Remarks1 A1013 and bigtype 1.
        String[][] buttons = {{"我的视频", "A1012", "0"}, {"我的直播", "A1013", "1"}};
        View[] pages = {video, live};
        for (int i = 0; i < buttons.length; i++) {
            CourseScreens.tap(pages[i], buttons[i][0]);
            Intent mine = Host.started();
            assertEquals(MyTrainActivity.class.getName(), mine.getComponent().getClassName());
            assertEquals(Arrays.asList(buttons[i][0], buttons[i][1], buttons[i][2]),
                    Arrays.asList(mine.getStringExtra("title"), mine.getStringExtra("Remarks1"), mine.getStringExtra("bigtype")));
            Host.next();
        }
        CourseScreens.tap(live, "课程表");
        // The timetable screen is taken through CourseScreens.next here, and it must list the live
        // course 宠物营养直播答疑.
        Activity timetable = CourseScreens.next();
        assertTrue(timetable instanceof TimerShaftListActivity);
        assertTrue(CourseScreens.shows(timetable, "宠物营养直播答疑"));
    }

    @Test
    public void theLivePageIsLiveStillWhenTheSystemRestoresTheMainScreen() throws Exception {
        Activity main = Host.main("13800138000");
        CourseScreens.trainingPage(main, 2);
        // The live page is opened once before the restore, then looked up again on the restored
        // activity; its header buttons and series must still be there.
        View live = CourseScreens.trainingPage(Host.restore(main), 2);
        assertTrue(Host.texts(live).containsAll(Arrays.asList("我的直播", "课程表", "直播专栏", "宠物营养直播课")));
    }
}
