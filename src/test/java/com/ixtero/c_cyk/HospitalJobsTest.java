package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.HospitalParticularsActivity;
import com.ixtero.c_cyk.Activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: finding hospitals, the city picker, hospital search and the hospital page, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HospitalJobsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    /** The hospital tab's first page (the hospital list) once the given hospital shows. */
    static View hospitalTab(MainActivity main, String shows) throws Exception {
        main.findViewById(R.id.main_button_1).performClick();
        String tag = "android:switcher:" + R.id.fragmentLayout_login_register + ":0";
        assertTrue(Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null));
        View page = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).contains(shows)));
        return page;
    }

    @Test
    public void findAHospitalNearestFirstFiveAtATimeThenByPopularityAndLabelAndOpenIt() throws Exception {
        MainActivity main = Host.main("13800138000");
        View page = hospitalTab(main, "浦东新区宠物诊所");
        assertEquals(Arrays.asList("瑞宠动物医院(人民广场店)", "黄浦小动物诊所", "长宁爱宠医院", "安安宠物医院(徐汇店)", "浦东新区宠物诊所"),
                shown(page, R.id.gg));
        assertEquals(Arrays.asList("0.4km", "1.9km", "4.9km", "5.9km", "6.8km"), shown(page, R.id.xiangjushu));

        tap(page, "查看更多");
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).contains("徐汇宠物中心")));
        // 它的经纬度颠倒了（纬度大于 90）：按地址重新定位后写回
        assertTrue(Host.idleUntil(() -> "31.230416".equals(row("hospitals", "ID", "6").get("h_latitude"))));

        tap(page, "离我最近");
        tap(page, "人气最高");
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).size() == 5 && shown(page, R.id.gg).get(0).equals("安安宠物医院(徐汇店)")));
        assertEquals(Arrays.asList("安安宠物医院(徐汇店)", "浦东新区宠物诊所", "徐汇宠物中心", "瑞宠动物医院(人民广场店)", "长宁爱宠医院"),
                shown(page, R.id.gg));

        tap(page, "筛选");
        View labels = page.findViewById(R.id.shaixuanlayout);
        assertTrue(Host.idleUntil(() -> Host.texts(labels).size() == 4));
        assertEquals(Arrays.asList("默认", "24小时急诊", "猫科专科", "异宠诊疗"), Host.texts(labels));
        tap(labels, "猫科专科");
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).size() == 2));
        assertEquals(Arrays.asList("安安宠物医院(徐汇店)", "黄浦小动物诊所"), shown(page, R.id.gg));

        tap(page, "黄浦小动物诊所");
        Intent opened = Host.started();
        assertEquals(HospitalParticularsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("cid"));
    }

    // ---------------------------------------------------------------- helpers for the tests

    /** The texts of the shown views with this id under root, in the order they show. */
    static List<String> shown(View root, int id) {
        List<String> texts = new ArrayList<String>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** The user taps the first shown text under root: on its nearest clickable parent, or on its list row. */
    static void tap(View root, String text) throws Exception {
        View view = find(root, text);
        assertTrue("no " + text + " in " + Host.texts(root), view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AbsListView) {
                AbsListView list = (AbsListView) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                Host.idleUntil(() -> true);
                return;
            }
            view = parent;
        }
        view.performClick();
        Host.idleUntil(() -> true);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's shown texts. */
    static List<String> texts(Activity screen) {
        return Host.texts(screen.getWindow().getDecorView());
    }

    /** The finished screen's result goes back to the screen that asked for it, as the system hands it. */
    static void answer(Activity caller, Activity finished) throws Exception {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.idleUntil(() -> true);
    }

    /** The stand-in's record of the table whose field has the value. */
    static Map<String, Object> row(String table, String field, String value) {
        for (Map<String, Object> row : backend.rows(table)) {
            if (value.equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }
}
