/*
 * Checks the doctor-finding flow that starts on the main screen. doctorTab() switches to the
 * hospital tab, taps 找医生 and waits for ten doctor names. The tests then page the list, open
 * profiles and posts, and assert on the intents these start. Text lookups use the static shown,
 * tap and texts helpers of HospitalJobsTest, and every test begins with a fresh Host.main, with
 * the backend set up once per class.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.DoctorParticularsActivity;
import com.ixtero.c_cyk.Activity.HospitalParticularsActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.model.WebConfigure;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.ixtero.c_cyk.HospitalJobsTest.shown;
import static com.ixtero.c_cyk.HospitalJobsTest.tap;
import static com.ixtero.c_cyk.HospitalJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Finding a doctor, the doctor's profile and the doctors' posts, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DoctorJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // The returned backend is not kept, because no test in this class reads backend tables
        // directly.
        Host.backend();
    }

    /** The doctor list of the hospital tab, once its first page shows. */
    static View doctorTab(MainActivity main) throws Exception {
        main.findViewById(R.id.main_button_1).performClick();
        // The pager page is found by the tag FragmentPagerAdapter gives its fragments,
        // android:switcher:<pager id>:<position>. The wait keeps the lookup from running before
        // the pager has attached the fragment.
        String tag = "android:switcher:" + R.id.fragmentLayout_login_register + ":1";
        assertTrue(Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null));
        View page = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // 找医生 sits in the fragment tagged main_tab_1, not in the pager page whose list is then
        // watched.
        tap(main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView(), "找医生");
        // Ten names mark a full first page.
        assertTrue(Host.idleUntil(() -> shown(page, R.id.name).size() == 10));
        return page;
    }

    @Test
    public void findADoctorOfTheCityTenAtATimeAndOpenOne() throws Exception {
        MainActivity main = Host.main("13800138000");
        View page = doctorTab(main);
        assertEquals(Arrays.asList("王医生", "李医生", "张医生", "医生1004"), shown(page, R.id.name).subList(0, 4));
        assertEquals(Arrays.asList("院长", "医生"), shown(page, R.id.shengfen).subList(0, 2));
        assertEquals(Arrays.asList("瑞宠动物医院(人民广场店)", "瑞宠动物医院(人民广场店)", "安安宠物医院(徐汇店)"), shown(page, R.id.zhuanchang).subList(0, 3));

        // 查看更多 loads the next page, which holds a single doctor, so the list reaches 11 rows and
        // the button disappears. A name that is on neither page never shows.
        tap(page, "查看更多");
        assertTrue(Host.idleUntil(() -> shown(page, R.id.name).size() == 11));
        assertEquals("孙医生", shown(page, R.id.name).get(10));
        assertTrue(!shown(page, R.id.name).contains("赵医生"));
        assertTrue(!Host.texts(page).contains("查看更多"));

        // A row tap starts DoctorParticularsActivity with the doctor's number as DoctorNo, which
        // is 1003 for the third row.
        tap(page, "张医生");
        Intent opened = Host.started();
        assertEquals(DoctorParticularsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", opened.getStringExtra("DoctorNo"));
    }

    @Test
    public void theDoctorProfileShowsTheDoctorAndTheReviewsAndOpensTheDoctorsHospital() throws Exception {
        MainActivity main = Host.main("13800138000");
        tap(doctorTab(main), "王医生");
        Activity doctor = Host.next();
        View screen = doctor.getWindow().getDecorView();
        // Reviews and profile fields arrive separately, so each is waited for on its own.
        // item_pcs_time carries the rating words here.
        assertTrue(Host.idleUntil(() -> shown(screen, R.id.item_pcs_name).size() == 3));
        assertEquals(Arrays.asList("豆豆妈", "喵星人铲屎官", "旺财"), shown(screen, R.id.item_pcs_name));
        assertEquals(Arrays.asList("很满意", "满意", "不满意"), shown(screen, R.id.item_pcs_time));
        assertTrue(Host.idleUntil(() -> "王医生".equals(((TextView) doctor.findViewById(R.id.name)).getText().toString())));
        assertEquals("院长", ((TextView) doctor.findViewById(R.id.zhuanchang)).getText().toString());
        // The praise rate shows two decimals and a percent sign.
        assertEquals("95.00%", ((TextView) doctor.findViewById(R.id.haopingtext)).getText().toString());
        assertEquals("简介: 从事小动物临床十年。", ((TextView) doctor.findViewById(R.id.yishengjieshao)).getText().toString());
        assertEquals("专长: 犬猫外科", ((TextView) doctor.findViewById(R.id.zhuanchangtext)).getText().toString());
        assertTrue(texts(doctor).contains("用户评价（3人）"));

        // The hospital name on the profile opens HospitalParticularsActivity with cid 1.
        tap(screen, "瑞宠动物医院(人民广场店)");
        Intent opened = Host.started();
        assertEquals(HospitalParticularsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("cid"));
    }

    @Test
    public void aDoctorWithoutAHospitalOrReviewsSaysSo() throws Exception {
        MainActivity main = Host.main("13800138000");
        View page = doctorTab(main);
        // The doctor on the second page has neither a hospital nor reviews. The review count reads
        // 0, no review rows show, and tapping the hospital field only toasts 暂无该医院的信息 and starts
        // nothing.
        tap(page, "查看更多");
        assertTrue(Host.idleUntil(() -> shown(page, R.id.name).contains("孙医生")));
        tap(page, "孙医生");
        Activity doctor = Host.next();
        assertTrue(Host.idleUntil(() -> "孙医生".equals(((TextView) doctor.findViewById(R.id.name)).getText().toString())));
        assertTrue(Host.idleUntil(() -> texts(doctor).contains("用户评价（0人）")));
        assertTrue(shown(doctor.getWindow().getDecorView(), R.id.item_pcs_name).isEmpty());
        doctor.findViewById(R.id.gongsimane).performClick();
        assertEquals("暂无该医院的信息", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.started() == null);
    }

    @Test
    public void doctorsPostsFromTheHomeTabFiveAtATimeAndAPostOpensItsPageAndItsHospital() throws Exception {
        MainActivity main = Host.main("13800138000");
        // The home tab fragment is found by its tag main_tab_0, and 宠医说 appears once it has
        // loaded.
        View home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0").getView();
        assertTrue(Host.idleUntil(() -> Host.texts(home).contains("宠医说")));
        tap(home, "宠医说");
        Activity posts = Host.next();
        assertTrue(posts instanceof AllListActivity);
        View screen = posts.getWindow().getDecorView();
        // Posts come five at a time, and 查看更多 adds a sixth.
        assertTrue(Host.idleUntil(() -> shown(screen, R.id.biaoti_text).size() == 5));
        assertEquals(Arrays.asList("春季驱虫提醒", "猫咪呕吐怎么办", "疫苗接种时间表", "夏季防中暑", "绝育的好处"), shown(screen, R.id.biaoti_text));
        assertEquals("宠医说", ((TextView) posts.findViewById(R.id.title_text)).getText().toString());
        tap(screen, "查看更多");
        assertTrue(Host.idleUntil(() -> shown(screen, R.id.biaoti_text).size() == 6));
        assertEquals("老年犬的饮食", shown(screen, R.id.biaoti_text).get(5));

        // A post opens WebDetailActivity with WebConfigure type 32 and the post number P4.
        tap(screen, "夏季防中暑");
        Intent opened = Host.started();
        assertEquals(WebDetailActivity.class.getName(), opened.getComponent().getClassName());
        WebConfigure page = (WebConfigure) opened.getSerializableExtra("webConfigure");
        assertEquals("32", page.getType());
        assertEquals("P4", page.getNo());

        tap(screen, "西湖宠物医院");
        // The hospital name under a post opens that hospital with cid 7. That start is waited for
        // rather than read at once.
        assertTrue(Host.idleUntil(() -> HospitalParticularsActivity.class.getName().equals(Host.started().getComponent().getClassName())));
        assertEquals("7", Host.started().getStringExtra("cid"));
    }
}
