/*
 * Tests of the training centre run on a 1200dp-tall screen: my videos before and after a course is
 * bought, the timetable narrowed to a chosen month, and the all-courses list narrowed by category
 * and series, along with its search. The backend is fetched once per class into a static field.
 * The search helper types the text, taps search and asserts that the request was answered, so
 * callers can read the results or the toast right away. collect gathers the wheel pickers from a
 * dialog's view tree so that the timetable test can set them.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.TrainingCenter.AllTrainActivity;
import com.ixtero.c_cyk.TrainingCenter.MyTrainActivity;
import com.ixtero.c_cyk.TrainingCenter.SearchCourseActivity;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.zxing.view.wheel.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: my courses, the timetable, course search and all series of a class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyCoursesTest {
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    /** Types the text into a search screen and taps search. */
    private static void search(Activity search, String text) throws Exception {
        ((EditText) search.findViewById(R.id.new_et_seacrh_activity_list_search_layout)).setText(text);
        // Every search ends by asserting Host.answered(), which keeps a caller from reading a
        // toast or list before the reply has come back.
        search.findViewById(R.id.new_img_search_activity_list_search_layout).performClick();
        assertTrue(Host.answered());
    }

    @Test
    public void myVideosStayEmptyUntilACourseIsBought_thenShowIt() throws Exception {
        Activity main = Host.main("13800138000");
        View video = CourseScreens.trainingPage(main, 3);
        CourseScreens.tap(video, "我的视频");
        Activity mine = CourseScreens.next();
        assertTrue(mine instanceof MyTrainActivity);
        // The first three texts on the screen are "我的视频" twice, then "失效视频", and the unbought
        // course does not appear.
        assertEquals(Arrays.asList("我的视频", "我的视频", "失效视频"), CourseScreens.texts(mine).subList(0, 3));
        assertFalse(CourseScreens.texts(mine).contains("猫咪洗澡与梳毛"));
        mine.findViewById(R.id.img_rightview_include_header).performClick();
        Activity search = CourseScreens.next();
        search(search, "洗澡");
        // Before any purchase, searching my videos for "洗澡" finds nothing and shows the no-data
        // toast.
        assertEquals("未找到相关数据！", ShadowToast.getTextOfLatestToast());

        // bought, as only a test may set it
        Map<String, Object> course = new HashMap<String, Object>(Map.of("doctorno", "C10001", "lottype", "5", "bigtype", "0",
                "No", "SM0003", "shopNo", "SP0003", "name", "猫咪洗澡与梳毛", "numtype", "0", "internum", "60", "pages", "30"));
        // Map.of gives an immutable map, and the HashMap copy is mutable. The same row is passed
        // both as the match and as the values to set.
        CourseScreens.set(backend, "mycourses", course, course);
        // My videos is reopened from the training page, so the list is built again after the
        // purchase.
        CourseScreens.tap(video, "我的视频");
        mine = CourseScreens.next();
        assertTrue(CourseScreens.shows(mine, "猫咪洗澡与梳毛"));
        // the system restores the screen: the bought video shows again
        assertTrue(CourseScreens.shows(Host.restore(mine), "猫咪洗澡与梳毛"));
        // The search screen opened earlier is still there, and repeating the same search now finds
        // the bought course.
        search(search, "洗澡");
        assertTrue(CourseScreens.texts(search).contains("猫咪洗澡与梳毛"));
        CourseScreens.tap(mine.getWindow().getDecorView(), "猫咪洗澡与梳毛");
        assertTrue(Host.idleUntil(() -> Host.started() != null));
        assertEquals(NewVideoPlayerActivity.class.getName(), Host.started().getComponent().getClassName());
        // Tapping the course starts NewVideoPlayerActivity. Its WebConfigure extra carries the
        // course number SM0003, the "No" of the row set above.
        assertEquals("SM0003", ((WebConfigure) Host.started().getSerializableExtra("webConfigure")).getNo());
    }

    @Test
    public void theTimetableListsTheLiveCoursesByDate_andThePickedMonthOnly() throws Exception {
        CourseScreens.tap(CourseScreens.trainingPage(Host.main("13800138000"), 2), "课程表");
        Activity timetable = CourseScreens.next();
        assertTrue(CourseScreens.shows(timetable, "宠物医生门诊直播间"));
        List<String> shown = CourseScreens.texts(timetable);
        // Before a month is picked, courses of both 一月 and 二月 are listed, each under its month
        // heading.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("一月", "宠物营养直播答疑", "二月", "老年犬饮食直播")));

        timetable.findViewById(R.id.img_rightview_include_header).performClick();
        List<WheelView> wheels = new ArrayList<WheelView>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // Wheel 0 moves by 2030 minus the current year, so if it starts on the current year it
        // lands on 2030; in 2025 that is 5 items on. Wheel 1 is set to its first item.
        wheels.get(0).setCurrentItem(wheels.get(0).getCurrentItem() + 2030 - Calendar.getInstance().get(Calendar.YEAR));
        wheels.get(1).setCurrentItem(0);
        CourseScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(Host.answered());
        // After confirming, only the course listed under 一月 remains, and the other two are waited
        // or checked off the screen.
        assertTrue(Host.idleUntil(() -> !CourseScreens.texts(timetable).contains("老年犬饮食直播")));
        assertTrue(CourseScreens.texts(timetable).contains("宠物营养直播答疑"));
        assertFalse(CourseScreens.texts(timetable).contains("宠物医生门诊直播间"));
    }

    /**
     * Walks the tree depth-first, parent before children, so index 0 is the first WheelView met.
     * Views that are not ViewGroups end the recursion.
     */
    private static void collect(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }

    @Test
    public void allCoursesNarrowToTheSeriesOfAClass_andTheCatalogueSearchFindsByName() throws Exception {
        CourseScreens.tap(CourseScreens.trainingPage(Host.main("13800138000"), 3), "更多 >");
        Activity all = CourseScreens.next();
        assertTrue(all instanceof AllTrainActivity);
        assertTrue(CourseScreens.shows(all, "狗狗随行训练"));
        assertTrue(CourseScreens.texts(all).containsAll(Arrays.asList("新手养猫第一课", "猫咪洗澡与梳毛", "猫咪疫苗全解")));
        all.findViewById(R.id.xilielayout).performClick();
        // Asking for a series before choosing a category is refused with the "请先选择分类！" toast.
        assertEquals("请先选择分类！", ShadowToast.getTextOfLatestToast());

        all.findViewById(R.id.fenleilayout).performClick();
        CourseScreens.tap(all.findViewById(R.id.shaixuanlayout), "日常护理");
        assertTrue(Host.answered());
        all.findViewById(R.id.xilielayout).performClick();
        // Once "日常护理" is chosen as the category, the series menu lists a "系列" heading followed by
        // the two series of that category.
        assertEquals(Arrays.asList("系列", "猫咪健康养护系列", "狗狗行为训练系列"), Host.texts(all.findViewById(R.id.shaixuanlayout)));
        CourseScreens.tap(all.findViewById(R.id.shaixuanlayout), "狗狗行为训练系列");
        assertTrue(Host.answered());
        // Picking "狗狗行为训练系列" drops the cat courses, and "狗狗随行训练" stays.
        assertTrue(Host.idleUntil(() -> !CourseScreens.texts(all).contains("猫咪疫苗全解")));
        assertTrue(CourseScreens.texts(all).contains("狗狗随行训练"));

        all.findViewById(R.id.img_rightview_include_header).performClick();
        Activity search = CourseScreens.next();
        assertTrue(search instanceof SearchCourseActivity);
        search(search, "猫咪");
        List<String> found = CourseScreens.texts(search);
        // "猫咪" matches two names; "新手养猫第一课" contains "猫" but not "猫咪", so it is left out.
        assertTrue(found.containsAll(Arrays.asList("猫咪洗澡与梳毛", "猫咪疫苗全解")) && !found.contains("新手养猫第一课"));
        search(search, "鹦鹉");
        assertEquals("未找到相关数据！", ShadowToast.getTextOfLatestToast());
        // A search with no match shows the toast and also clears the earlier results from the
        // list.
        assertFalse(CourseScreens.texts(search).contains("猫咪疫苗全解"));
        search(search, "  ");
        // A query of only spaces is refused with the "请输入搜索条件！" toast.
        assertEquals("请输入搜索条件！", ShadowToast.getTextOfLatestToast());
    }
}
