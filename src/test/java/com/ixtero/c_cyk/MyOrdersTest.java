/*
 * Tests of the my-orders screen are checked against the backend's courseorders table on a
 * 1200dp-tall screen. myOrders signs in, opens the user-centre tab, waits for its fragment and
 * taps the orders entry. order looks up a backend row by order number and gives null when there is
 * none, which is how deletions are confirmed. row and the delete step both climb from a text up to
 * the ListView item that holds it, so only that order's texts or buttons are used. The second test
 * adds a paid order through CourseScreens.set before the screen opens.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.TrainingCenter.MyIndentActivity;
import com.ixtero.c_cyk.model.WebConfigure;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: my orders (MyIndentActivity with MyIndentFragment), from the user centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyOrdersTest {
    /**
     * The order already in the backend, as its number is shown on screen with the "订单号: " prefix;
     * backend lookups use the bare number.
     */
    private static final String SEEDED = "订单号: 1717200000000AB12C10001";
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    /** My orders, from the user centre's menu. */
    private static Activity myOrders() throws Exception {
        Activity main = Host.main("13800138000");
        main.findViewById(R.id.main_button_3).performClick();
        // The tab's fragment is looked up by its tag "main_tab_3" and waited for, since its view
        // is needed before "我的订单" can be tapped.
        Host.idleUntil(() -> CourseScreens.fragment(main, "main_tab_3") != null);
        CourseScreens.tap(CourseScreens.fragment(main, "main_tab_3").getView(), "我的订单");
        Activity orders = CourseScreens.next();
        assertTrue(orders instanceof MyIndentActivity);
        return orders;
    }

    /**
     * Returns the first row whose t_orderNo equals the number, by a linear scan, or null when none
     * does.
     */
    private static Map<String, Object> order(String number) {
        for (Map<String, Object> row : backend.rows("courseorders")) {
            if (number.equals(row.get("t_orderNo"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void anUnpaidOrderShowsUnderItsTab_isCancelled_thenDeleted() throws Exception {
        Activity orders = myOrders();
        View screen = orders.getWindow().getDecorView();
        assertTrue(CourseScreens.shows(screen, SEEDED));
        List<String> shown = CourseScreens.texts(orders);
        // The unpaid order's row shows its status, course, unit price, quantity, total, and the
        // pay and cancel buttons.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("待付款", "猫咪疫苗全解", "￥80", "x1", "￥80.0", "付款", "取消订单")));
        // The "待评价" tab hides the unpaid order and "待付款" shows it again; "全部" is chosen again
        // before cancelling.
        CourseScreens.tap(screen, "待评价");
        assertTrue(Host.idleUntil(() -> Screens.find(screen, SEEDED) == null));
        CourseScreens.tap(screen, "待付款");
        assertTrue(CourseScreens.shows(screen, SEEDED));
        CourseScreens.tap(screen, "全部");

        CourseScreens.tap(screen, "取消订单");
        assertTrue(CourseScreens.shows(screen, "已取消"));
        // Cancelling turns the row to "已取消" and stores t_ordertype "9" in the backend.
        assertEquals("9", order("1717200000000AB12C10001").get("t_ordertype"));
        CourseScreens.tap(screen, "删除订单");
        assertTrue(Host.idleUntil(() -> Screens.find(screen, SEEDED) == null));
        // Deleting removes the row from the list and the order from the backend entirely.
        assertNull(order("1717200000000AB12C10001"));
    }

    /** The texts of the order row that shows the text. */
    private static List<String> row(View screen, String text) {
        // Climbs from the view showing the text until its parent is the ListView, so the view is
        // the whole order row; then it returns that row's texts.
        View view = Screens.find(screen, text);
        while (!(view.getParent() instanceof android.widget.ListView)) {
            view = (View) view.getParent();
        }
        return Host.texts(view);
    }

    /**
     * The order is written with t_ordertype "4" and one course item, SP0003 / SM0003, in its
     * t_order_list JSON string; the screen must show it as "已完成".
     */
    @Test
    public void aFinishedOrderOffersDeleteOnly_andAnItemOpensItsCourse() throws Exception {
        // paid, as only a test may set it
        CourseScreens.set(backend, "courseorders", Collections.singletonMap("t_orderNo", "1717200000001CD34C10001"), new java.util.HashMap<String, Object>(Map.of(
                "t_vipno", "C10001", "t_ordertype", "4", "sku_y_n", "0", "t_paymentmoney", "60.0", "t_sumnum", "1",
                "order_time", "/Date(1717300000000)/", "t_order_list", "[{\"t_singlecode\":\"SP0003\",\"t_num\":\"1\",\"t_sinname\":\"猫咪洗澡与梳毛\","
                        + "\"single_lb\":\"0\",\"type_no\":\"SM0003\",\"Remarks3\":\"0\",\"t_money\":\"60\",\"diagram_code\":\"/upload/seed/course1.png\"}]")));
        View screen = myOrders().getWindow().getDecorView();
        String finished = "订单号: 1717200000001CD34C10001";
        assertTrue(CourseScreens.shows(screen, finished));
        List<String> shown = row(screen, finished);
        // A finished order offers "删除订单" and not "取消订单", checked within its own row only.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("已完成", "猫咪洗澡与梳毛", "删除订单")) && !shown.contains("取消订单"));

        CourseScreens.tap(screen, "猫咪洗澡与梳毛");
        Intent course = Host.started();
        assertEquals(NewVideoPlayerActivity.class.getName(), course.getComponent().getClassName());
        WebConfigure webConfigure = (WebConfigure) course.getSerializableExtra("webConfigure");
        // The course opens in NewVideoPlayerActivity with WebConfigure type "15" and number
        // SM0003, taken from the item's type_no.
        assertEquals(Arrays.asList("15", "SM0003"), Arrays.asList(webConfigure.getType(), webConfigure.getNo()));
        Host.next();

        // The tap is made inside the finished order's own row, so its delete button is used and
        // not the first "删除订单" on the screen.
        View delete = Screens.find(screen, finished);
        while (!(delete.getParent() instanceof android.widget.ListView)) {
            delete = (View) delete.getParent();
        }
        CourseScreens.tap(delete, "删除订单");
        assertTrue(Host.idleUntil(() -> order("1717200000001CD34C10001") == null && Screens.find(screen, finished) == null));
    }
}
