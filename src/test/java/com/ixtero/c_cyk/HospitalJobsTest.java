/*
 * Covers finding hospitals through the hospital tab, picking a city or district, hospital search,
 * the hospital page and followed hospitals, all starting from a signed-in main screen. The tests
 * drive the app by text taps and check writes such as corrected coordinates, follows and operation
 * logs by reading the backend's tables through row. Robolectric does not hand activity results
 * back on its own, so answer passes each finished picker or search screen's result to its caller
 * in order. shown collects the texts of visible views with a given id in layout order, and tap
 * checks that a text is present before tapping it. After each test, signOut logs the IM client out
 * so no session carries over into the next test.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.BaiduMapActivity;
import com.ixtero.c_cyk.Activity.HospitalParticularsActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.SearchActivity;
import com.ixtero.c_cyk.Activity.SearchNewActivity;
import com.ixtero.c_cyk.Activity.ShareActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.message.ChatActivity;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.zxing.CaptureActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding hospitals, the city picker, hospital search and the hospital page, from the main screen. */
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
        // "android:switcher:<container id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so position 0 is the first page of the pager with that id.
        String tag = "android:switcher:" + R.id.fragmentLayout_login_register + ":0";
        assertTrue(Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null));
        View page = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // Waiting for a given hospital name to appear means the list's first answer has arrived
        // and been drawn.
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).contains(shows)));
        return page;
    }

    @Test
    public void findAHospitalNearestFirstFiveAtATimeThenByPopularityAndLabelAndOpenIt() throws Exception {
        MainActivity main = Host.main("13800138000");
        View page = hospitalTab(main, "浦东新区宠物诊所");
        assertEquals(Arrays.asList("瑞宠动物医院(人民广场店)", "黄浦小动物诊所", "长宁爱宠医院", "安安宠物医院(徐汇店)", "浦东新区宠物诊所"),
                shown(page, R.id.gg));
        // The first page holds five hospitals, nearest first, and their distances are shown in
        // ascending order.
        assertEquals(Arrays.asList("0.4km", "1.9km", "4.9km", "5.9km", "6.8km"), shown(page, R.id.xiangjushu));

        tap(page, "查看更多");
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).contains("徐汇宠物中心")));
        // 它的经纬度颠倒了（纬度大于 90）：按地址重新定位后写回
        assertTrue(Host.idleUntil(() -> "31.230416".equals(row("hospitals", "ID", "6").get("h_latitude"))));

        tap(page, "离我最近");
        tap(page, "人气最高");
        // Checking the first entry as well as the size tells the popularity order apart from a
        // list that is still in the distance order.
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).size() == 5 && shown(page, R.id.gg).get(0).equals("安安宠物医院(徐汇店)")));
        assertEquals(Arrays.asList("安安宠物医院(徐汇店)", "浦东新区宠物诊所", "徐汇宠物中心", "瑞宠动物医院(人民广场店)", "长宁爱宠医院"),
                shown(page, R.id.gg));

        tap(page, "筛选");
        View labels = page.findViewById(R.id.shaixuanlayout);
        // The label row fills in asynchronously; its four entries begin with the default choice.
        assertTrue(Host.idleUntil(() -> Host.texts(labels).size() == 4));
        assertEquals(Arrays.asList("默认", "24小时急诊", "猫科专科", "异宠诊疗"), Host.texts(labels));
        tap(labels, "猫科专科");
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).size() == 2));
        assertEquals(Arrays.asList("安安宠物医院(徐汇店)", "黄浦小动物诊所"), shown(page, R.id.gg));

        tap(page, "黄浦小动物诊所");
        Intent opened = Host.started();
        assertEquals(HospitalParticularsActivity.class.getName(), opened.getComponent().getClassName());
        // The hospital's ID reaches the detail page as the string extra "cid".
        assertEquals("5", opened.getStringExtra("cid"));
    }

    @Test
    @Config(qualifiers = "h600dp")
    public void pickACityFromTheLetteredListAndTheTabListsItsHospitals() throws Exception {
        MainActivity main = Host.main("13800138000");
        View page = hospitalTab(main, "瑞宠动物医院(人民广场店)");
        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        tab.findViewById(R.id.img_back_include_header).performClick();
        Activity picker = Host.next();
        assertTrue(picker instanceof SearchNewActivity);
        View list = picker.findViewById(R.id.lv_letter_activity_drug_handbook_layout);
        assertTrue(Host.idleUntil(() -> shown(list, R.id.tv_typeName_item_drug_handbook).contains("B")));
        assertEquals("上海市", ((TextView) picker.findViewById(R.id.dangqianweizi)).getText().toString());
        // subList(1, 9) skips the list's first text. The hot cities come before the lettered
        // groups, which is why some cities appear twice.
        assertEquals(Arrays.asList("热门城市", "北京市", "上海市", "杭州市", "B", "北京市", "G", "广州市"), Host.texts(list).subList(1, 9));

        // 按住索引条上的 H：列表翻到 H 组，热门城市翻出屏幕
        View sideBar = picker.findViewById(R.id.sideBar_fragment_letter_drug_handbook_layout);
        // The side bar is treated as 28 equal slots and the touch lands in the middle of slot 8.
        // For example, a 560-pixel bar gives (8.5 × 560) / 28 = 170.
        float h = (8 + 0.5f) * sideBar.getHeight() / 28;
        // MotionEvent.obtain takes the down time, event time, action, x, y and meta state.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, h, 0));
        Host.idleUntil(() -> true);
        assertEquals(Arrays.asList("H", "N", "S"), shown(list, R.id.tv_typeName_item_drug_handbook));
        assertEquals(Arrays.asList("杭州市", "南京市", "上海市", "苏州市", "深圳市"), shown(list, R.id.tv_drugName_ch_item_listview));

        tap(list, "杭州市");
        // The picker has finished, and its chosen city goes back to main, which reloads the tab's
        // list for that city.
        answer(main, picker);
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).equals(Arrays.asList("西湖宠物医院", "滨江动物医院"))));
        assertEquals("杭州市", ((TextView) tab.findViewById(R.id.chengshi)).getText().toString());
    }

    @Test
    public void aDistrictListsItsHospitalsTheWholeCountryEveryCitysAndTheLocatedCityItsOwn() throws Exception {
        MainActivity main = Host.main("13800138000");
        View page = hospitalTab(main, "浦东新区宠物诊所");
        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        tab.findViewById(R.id.img_back_include_header).performClick();
        Activity picker = Host.next();
        tap(picker.getWindow().getDecorView(), "切换区县");
        View districts = picker.findViewById(R.id.xianquyu);
        assertTrue(Host.idleUntil(() -> Host.texts(districts).size() == 5));
        // The fourth district name is cut short with an ellipsis where it is shown.
        assertEquals(Arrays.asList("县区", "黄浦区", "徐汇区", "长宁区", "浦东新…"), Host.texts(districts));
        tap(districts, "黄浦区");
        answer(main, picker);
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).equals(Arrays.asList("瑞宠动物医院(人民广场店)", "黄浦小动物诊所"))));
        assertEquals("黄浦区", ((TextView) tab.findViewById(R.id.chengshi)).getText().toString());

        tab.findViewById(R.id.img_back_include_header).performClick();
        picker = Host.next();
        // The chosen place is shown right after the "已选：" label, so the label is found at the
        // index one before it.
        assertEquals("已选：", texts(picker).get(texts(picker).indexOf("上海市黄浦区") - 1));
        tap(picker.getWindow().getDecorView(), "全国");
        answer(main, picker);
        // The whole-country list also loads five at a time, and loading more brings it to eight,
        // including the two hospitals from the other city.
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).size() == 5));
        tap(page, "查看更多");
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).size() == 8));
        assertTrue(shown(page, R.id.gg).containsAll(Arrays.asList("西湖宠物医院", "滨江动物医院")));

        tab.findViewById(R.id.img_back_include_header).performClick();
        picker = Host.next();
        // Choosing the located city returns the list to that city's five hospitals, without the
        // hospitals from the other city.
        picker.findViewById(R.id.dangqian).performClick();
        answer(main, picker);
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).size() == 5 && !shown(page, R.id.gg).contains("西湖宠物医院")));
        assertEquals("上海市", ((TextView) tab.findViewById(R.id.chengshi)).getText().toString());
    }

    @Test
    public void aCityFoundByTypingComesBackThroughThePickerAndListsNoHospitalWhereThereIsNoneAndANameMatchingNoCityShowsTheEmptyState() throws Exception {
        MainActivity main = Host.main("13800138000");
        View page = hospitalTab(main, "浦东新区宠物诊所");
        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        tab.findViewById(R.id.img_back_include_header).performClick();
        Activity picker = Host.next();
        assertTrue(Host.idleUntil(() -> texts(picker).contains("S")));
        picker.findViewById(R.id.layoutmain).performClick();
        Activity search = Host.next();
        EditText word = (EditText) search.findViewById(R.id.et_seacrh_activity_list_search_layout);
        word.setText("拉萨");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A name that matches no city shows the empty-state view at once, with no wait.
        assertTrue(search.findViewById(R.id.tishiyu).isShown());

        word.setText("州");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The single character "州" matches three cities, shown in the order asserted below.
        assertTrue(Host.idleUntil(() -> shown(search.getWindow().getDecorView(), R.id.tv_drugName_ch_item_listview).size() == 3));
        assertEquals(Arrays.asList("苏州市", "杭州市", "广州市"), shown(search.getWindow().getDecorView(), R.id.tv_drugName_ch_item_listview));
        tap(search.findViewById(R.id.lv_activity_list_search_layout), "苏州市");
        // The chosen city passes back through two screens in turn: first from search to the
        // picker, then from the picker to main.
        answer(picker, search);
        answer(main, picker);
        // 苏州没有医院：列表清空
        assertTrue(Host.idleUntil(() -> shown(page, R.id.gg).isEmpty()));
        assertEquals("苏州市", ((TextView) tab.findViewById(R.id.chengshi)).getText().toString());
    }

    @Test
    public void searchHospitalsByAWordFromTheTabAndFromTheHomeTabAndOpenOne() throws Exception {
        MainActivity main = Host.main("13800138000");
        hospitalTab(main, "浦东新区宠物诊所");
        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView();
        tab.findViewById(R.id.shousuo_peixun).performClick();
        Activity search = Host.next();
        View screen = search.getWindow().getDecorView();
        EditText word = (EditText) search.findViewById(R.id.et_seacrh_activity_list_search_layout);
        // Searching with an empty word only shows a toast.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索词！", ShadowToast.getTextOfLatestToast());
        word.setText("宠物");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.idleUntil(() -> shown(screen, R.id.gg).size() == 3));
        assertEquals(Arrays.asList("安安宠物医院(徐汇店)", "浦东新区宠物诊所", "徐汇宠物中心"), shown(screen, R.id.gg));
        // Search results show a distance too; the first row's distance is asserted here.
        assertEquals("5.9km", shown(screen, R.id.xiangjushu).get(0));
        tap(screen, "浦东新区宠物诊所");
        Intent opened = Host.started();
        assertEquals(HospitalParticularsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("cid"));

        main.findViewById(R.id.main_button_0).performClick();
        Host.idleUntil(() -> true);
        // The home tab's search bar opens a SearchActivity for hospitals.
        main.getSupportFragmentManager().findFragmentByTag("main_tab_0").getView().findViewById(R.id.linearLayout).performClick();
        Activity fromHome = Host.next();
        assertTrue(fromHome instanceof SearchActivity);
        word = (EditText) fromHome.findViewById(R.id.et_seacrh_activity_list_search_layout);
        word.setText("火星");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A word that matches no hospital shows the empty-state view and leaves the list empty.
        assertTrue(Host.idleUntil(() -> fromHome.findViewById(R.id.tishiyu).isShown()));
        assertTrue(shown(fromHome.getWindow().getDecorView(), R.id.gg).isEmpty());
    }

    /** The hospital page opened from the hospital tab's list. */
    static Activity hospitalPage(MainActivity main, String name, String shows) throws Exception {
        tap(hospitalTab(main, name), name);
        Activity hospital = Host.next();
        assertTrue(hospital instanceof HospitalParticularsActivity);
        // The caller names a text that appears only once the page's data has loaded, so the
        // returned page is ready to be read.
        assertTrue(Host.idleUntil(() -> texts(hospital).contains(shows)));
        return hospital;
    }

    @Test
    public void theHospitalPageShowsItsDataAndSectionsAndIsFollowedAndUnfollowedForGood() throws Exception {
        MainActivity main = Host.main("13800138000");
        Activity hospital = hospitalPage(main, "瑞宠动物医院(人民广场店)", "绝育的好处");
        List<String> shows = texts(hospital);
        // subList(1, 6) skips the page's first text; the next five are the header's name, counts,
        // badge, consult button and label.
        assertEquals(Arrays.asList("瑞宠动物医院(人民广场店)", "宠主关注 120 | 浏览量 3400", "已认证", "在线咨询", "24小时急诊"), shows.subList(1, 6));
        assertTrue(shows.containsAll(Arrays.asList("上海市黄浦区西藏中路100号", "营业时间 09:00-21:00", "疫苗套餐8折", "240.00", "300.00",
                "免费体检", "洗澡美容", "88.00", "王医生", "李医生", "春季驱虫提醒", "王医生|医生", "疫苗接种时间表")));
        // the page asks for the follow state twice as it opens (onCreate, onResume): it is started once both answered
        assertTrue(texts(hospital).contains("加关注"));
        tap(hospital.getWindow().getDecorView(), "加关注");
        assertTrue(Host.idleUntil(() -> texts(hospital).contains("已关注")));
        // Following writes a follows row keyed by the hospital's companyid, and the page's label
        // changes before that row exists.
        assertTrue(Host.idleUntil(() -> row("follows", "companyid", "1") != null));
        assertEquals("C10001", row("follows", "companyid", "1").get("invitationcode"));
        // the user centre counts it with the two followed before
        AccountJobsTest.userCentre(main);
        assertTrue(Host.idleUntil(() -> texts(main).contains("关注医院: 3")));

        // Opening the page again with the same intent checks that the follow state comes from the
        // backend and not from the earlier screen.
        Activity again = Host.launch(HospitalParticularsActivity.class, hospital.getIntent());
        assertTrue(texts(again).contains("已关注"));
        tap(again.getWindow().getDecorView(), "已关注");
        // Unfollowing goes through a confirmation popup, which is found as the application's
        // latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup, "取消");
        // The row's removal and the label change are awaited together, since both follow from the
        // confirmation.
        assertTrue(Host.idleUntil(() -> texts(again).contains("加关注") && row("follows", "companyid", "1") == null));
    }

    @Test
    public void theHospitalSectionsOpenTheirWholeListsAndEachItemItsPage() throws Exception {
        MainActivity main = Host.main("13800138000");
        Activity hospital = hospitalPage(main, "瑞宠动物医院(人民广场店)", "绝育的好处");
        // Each row holds the text to tap, the expected list title, the type the opened page must
        // carry, and then the list's items. section[4], the second item, is the one tapped.
        String[][] sections = {{"医院活动", "医院活动", "34", "疫苗套餐8折", "绝育手术预约"}, {"医院服务", "医院服务", "33", "免费体检", "洗澡美容"},
                {"医院热帖", "宠医说", "32", "春季驱虫提醒", "疫苗接种时间表", "绝育的好处", "老年犬的饮食"}};
        for (String[] section : sections) {
            tap(hospital.getWindow().getDecorView(), section[0]);
            Activity all = Host.next();
            assertTrue(all instanceof AllListActivity);
            View list = all.findViewById(R.id.lv_activity_list_search_layout);
            List<String> items = Arrays.asList(section).subList(3, section.length);
            assertTrue(Host.idleUntil(() -> Host.texts(list).containsAll(items)));
            assertEquals(section[1], ((TextView) all.findViewById(R.id.title_text)).getText().toString());
            tap(list, section[4]);
            Intent opened = Host.started();
            assertEquals(WebDetailActivity.class.getName(), opened.getComponent().getClassName());
            // The opened page receives its title and type as a serializable WebConfigure extra.
            WebConfigure page = (WebConfigure) opened.getSerializableExtra("webConfigure");
            assertEquals(section[4], page.getTitle());
            assertEquals(section[2], page.getType());
        }

        tap(hospital.getWindow().getDecorView(), "团队介绍");
        Activity team = Host.next();
        // The team page lists one name per doctor; two doctors are expected.
        assertTrue(Host.idleUntil(() -> shown(team.getWindow().getDecorView(), R.id.yisheng1name).size() == 2));
        assertEquals(Arrays.asList("王医生", "李医生"), shown(team.getWindow().getDecorView(), R.id.yisheng1name));
    }

    @Test
    public void theHospitalPageOpensItsConsultationItsShareSheetAndItsMap() throws Exception {
        MainActivity main = Host.main("13800138000");
        Activity hospital = hospitalPage(main, "安安宠物医院(徐汇店)", "猫咪呕吐怎么办");
        assertTrue(Host.idleUntil(() -> texts(hospital).contains("已关注")));
        tap(hospital.getWindow().getDecorView(), "一键沟通");
        // The chat screen may start after other work, so the test waits until the started intent
        // is the chat screen and then reads its conversationId.
        assertTrue(Host.idleUntil(() -> Host.started() != null && Host.started().getComponent().getClassName().equals(ChatActivity.class.getName())));
        assertEquals("app1003", Host.started().getStringExtra("conversationId"));
        // the tap is logged by a request of its own
        assertTrue(Host.answered());
        assertTrue(row("operationlogs", "no", "CA0007") != null);

        hospital.findViewById(R.id.img_rightview_include_header).performClick();
        Activity share = Host.next();
        assertTrue(share instanceof ShareActivity);
        assertEquals("安安宠物医院(徐汇店)", share.getIntent().getStringExtra("title"));
        // The share link is built on the backend's own URL, followed by a fixed path and a text
        // parameter.
        assertTrue(share.getIntent().getStringExtra("url").startsWith(backend.url() + "/DetailsAPP/GetBackHispitnewFX?text="));
        tap(share.getWindow().getDecorView(), "微信好友");
        // Choosing a share target closes the share screen at once, while its log row is written
        // asynchronously.
        assertTrue(share.isFinishing());
        assertTrue(Host.idleUntil(() -> row("operationlogs", "no", "A0065") != null));

        tap(hospital.getWindow().getDecorView(), "地图 >");
        Activity map = Host.next();
        assertTrue(map instanceof BaiduMapActivity);
        assertEquals("上海市徐汇区漕溪北路300号", map.getIntent().getStringExtra("address"));
        assertTrue(texts(map).contains("地图"));
    }

    @Test
    public void aScannedHospitalCodeOpensItsPageWhichPlacesAHospitalWithoutCoordinatesByItsAddressAndOtherCodesAreShown() throws Exception {
        MainActivity main = Host.main("13800138000");
        View home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0").getView();
        home.findViewById(R.id.right_tubiao_2).performClick();
        Host.allow(main);
        Host.idleUntil(() -> true);
        Intent scanner = Host.started();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner's result is handed to main directly, as an encrypted ID for a hospital that
        // has no stored coordinates.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", AESUtil.encryptAES("{\"ID\":\"8\"}")));
        Activity hospital = Host.next();
        assertTrue(hospital instanceof HospitalParticularsActivity);
        assertTrue(Host.idleUntil(() -> texts(hospital).contains("滨江动物医院")));
        // Opening that hospital places it by its address and writes both coordinates back to its
        // row.
        assertTrue(Host.idleUntil(() -> "31.230416".equals(row("hospitals", "ID", "8").get("h_latitude"))));
        assertEquals("121.473701", row("hospitals", "ID", "8").get("h_longitude"));

        // Reusing the scanner intent with a plain code shows a toast instead of opening a page.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", "C10002"));
        assertEquals("扫描结果：C10002", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followedHospitalsFromTheUserCentreAndOnePinnedToTheTopStaysThere() throws Exception {
        MainActivity main = Host.main("13800138000");
        // The fourth bottom button opens the user centre, whose list entry leads to the followed
        // hospitals.
        main.findViewById(R.id.main_button_3).performClick();
        assertTrue(Host.idleUntil(() -> texts(main).contains("我关注的医院")));
        tap(main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView(), "我关注的医院");
        Activity followed = Host.next();
        View screen = followed.getWindow().getDecorView();
        assertTrue(Host.idleUntil(() -> shown(screen, R.id.hospita_adapter_name).size() == 2));
        assertEquals(Arrays.asList("安安宠物医院(徐汇店)", "浦东新区宠物诊所"), shown(screen, R.id.hospita_adapter_name));
        assertEquals(Arrays.asList("关注 560", "关注 300"), shown(screen, R.id.hospita_adapter_guanzhushu));
        // The pin buttons stay hidden until edit mode is turned on.
        assertTrue(shown(screen, R.id.hospita_adapter_zhiding).isEmpty());

        tap(screen, "编辑");
        assertEquals(Arrays.asList("置顶"), shown(screen, R.id.hospita_adapter_zhiding));
        tap(screen, "置顶");
        // Pinning moves the hospital to the top and also leaves edit mode, so the right-hand
        // button reads "编辑" again.
        assertTrue(Host.idleUntil(() -> shown(screen, R.id.hospita_adapter_name).indexOf("浦东新区宠物诊所") == 0));
        assertEquals(Arrays.asList("浦东新区宠物诊所", "安安宠物医院(徐汇店)"), shown(screen, R.id.hospita_adapter_name));
        assertEquals("编辑", ((TextView) followed.findViewById(R.id.right_tv_2)).getText().toString());

        // A fresh screen with the same intent shows the pinned order, so the order is kept beyond
        // the first screen.
        Activity again = Host.launch(followed.getClass(), followed.getIntent());
        View screenAgain = again.getWindow().getDecorView();
        assertTrue(Host.idleUntil(() -> shown(screenAgain, R.id.hospita_adapter_name).size() == 2));
        assertEquals(Arrays.asList("浦东新区宠物诊所", "安安宠物医院(徐汇店)"), shown(screenAgain, R.id.hospita_adapter_name));
        tap(screenAgain, "安安宠物医院(徐汇店)");
        assertEquals("2", Host.started().getStringExtra("cid"));
    }

    @Test
    public void aFollowedHospitalsDoctorWhoWroteShowsUnderItAndIsMarkedReadThenDeleted() throws Exception {
        // This main screen is also signed in to IM, so a message from the other account arrives as
        // an unread conversation.
        MainActivity main = ChatJobsTest.main("13800138000", "cappC10001");
        Screens.say(Screens.phone("app1003"), "cappC10001", "术后第三天来复查", false);
        assertEquals("术后第三天来复查", Screens.text(Screens.last(EMClient.getInstance(), "app1003")));
        AccountJobsTest.userCentre(main);
        tap(main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView(), "我关注的医院");
        Activity followed = Host.next();
        View screen = followed.getWindow().getDecorView();
        assertTrue(Host.idleUntil(() -> shown(screen, R.id.item_pcs_name).contains("张医生")));
        // The conversation row shows the message text and an unread count of one.
        assertEquals(Arrays.asList("术后第三天来复查"), shown(screen, R.id.item_pcs_neilong));
        assertEquals(Arrays.asList("1"), shown(screen, R.id.tv_unread_message_count));

        tap(screen, "标为已读");
        assertTrue(Host.idleUntil(() -> shown(screen, R.id.tv_unread_message_count).isEmpty()));
        tap(screen, "删除");
        assertTrue(Host.idleUntil(() -> shown(screen, R.id.item_pcs_name).isEmpty()));
        assertEquals(Arrays.asList("安安宠物医院(徐汇店)", "浦东新区宠物诊所"), shown(screen, R.id.hospita_adapter_name));
    }

    /** The phone is put away: the app's IM client signs out, for the tests that follow. */
    @After
    public void signOut() throws Exception {
        // logout(true, null) signs out without a callback, and the wait below holds the next test
        // back until no user is current.
        EMClient.getInstance().logout(true, null);
        Host.idleUntil(() -> EMClient.getInstance().getCurrentUser() == null);
    }

    // ---------------------------------------------------------------- helpers

    /** The texts of the shown views with this id under root, in the order they show. */
    static List<String> shown(View root, int id) {
        List<String> texts = new ArrayList<String>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // A view that is not shown prunes its whole subtree, since none of its children can be
        // shown either.
        if (!view.isShown()) {
            return;
        }
        // Any TextView subclass with the id counts, so buttons and edit fields with that id are
        // collected too.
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
        // Asserting first gives a failure message that lists every shown text, instead of a bare
        // error from the tap.
        assertTrue("no " + text + " in " + Host.texts(root), Host.find(root, text) != null);
        Host.tap(root, text);
        Host.idleUntil(() -> true);
    }

    /** The screen's shown texts. */
    static List<String> texts(Activity screen) {
        return Host.texts(screen.getWindow().getDecorView());
    }

    /** The finished screen's result goes back to the screen that asked for it, as the system hands it. */
    static void answer(Activity caller, Activity finished) throws Exception {
        assertTrue(finished.isFinishing());
        // The caller receives the result code and intent that the finished screen set, paired with
        // the finished screen's own intent.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.idleUntil(() -> true);
    }

    /** The stand-in's record of the table whose field has the value. */
    static Map<String, Object> row(String table, String field, String value) {
        // Values are compared as strings, so numeric IDs match a query like "6". The first
        // matching row is returned, or null if none matches.
        for (Map<String, Object> row : backend.rows(table)) {
            if (value.equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }
}
