package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.TrainingCenter.DetermineOrderActivity;
import com.ixtero.c_cyk.TrainingCenter.MyIndentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: buying courses of a series (BuyTrainActivity, then DetermineOrderActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BuyCoursesTest {
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    /** The buy screen of the series 猫咪健康养护系列, reached from the training centre. */
    private static Activity buyScreen(String phone) throws Exception {
        // Each step taps by visible text and takes the screen it opens; the vaccine course title
        // is looked for on both the series screen and the buy screen.
        CourseScreens.tap(CourseScreens.trainingPage(Host.main(phone), 3), "猫咪健康养护系列");
        Activity series = CourseScreens.next();
        CourseScreens.shows(series, "猫咪疫苗全解");
        CourseScreens.tap(series.getWindow().getDecorView(), "购买");
        Activity buy = CourseScreens.next();
        CourseScreens.shows(buy, "猫咪疫苗全解");
        return buy;
    }

    /** Selects the courses and settles: the order screen once it has the balance. */
    private static Activity order(Activity buy, String... courses) throws Exception {
        // Each named course is tapped once, which toggles it; the totals test shows that a second
        // tap on the same title deselects it.
        for (String course : courses) {
            CourseScreens.tap(buy.getWindow().getDecorView(), course);
        }
        CourseScreens.tap(buy.getWindow().getDecorView(), "结算");
        Activity order = CourseScreens.next();
        // Settling must open DetermineOrderActivity, and the points-balance label is then looked
        // for, so callers read amounts only after the balance has come.
        assertTrue(order instanceof DetermineOrderActivity);
        CourseScreens.shows(order, "宠米（当前宠米");
        return order;
    }

    /**
     * Returns the payable and the original total in that order, e.g. "￥ 112.00" and "原价 ￥ 140.00"
     * with both cash courses selected; the casts assume both ids are TextViews on the buy screen.
     */
    private static List<String> totals(Activity buy) {
        return Arrays.asList(((TextView) buy.findViewById(R.id.xianjian)).getText().toString(),
                ((TextView) buy.findViewById(R.id.yuanjia)).getText().toString());
    }

    private static List<Map<String, Object>> orders(String user) {
        // Keeps only rows whose t_vipno equals user; rows without one are dropped as well, because
        // user.equals(null) is false. The list that rows returns is filtered in place.
        List<Map<String, Object>> mine = backend.rows("courseorders");
        mine.removeIf(o -> !user.equals(o.get("t_vipno")));
        return mine;
    }

    @Test
    public void aCoursePricedInPointsIsOrderedAndTheOrderCompletes() throws Exception {
        // A course priced in points: the order screen shows it as 50宠米, with ¥0.00 and 宠米50.
        Activity order = order(buyScreen("13800138000"), "新手养猫第一课");
        List<String> shown = CourseScreens.texts(order);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新手养猫第一课", "50宠米", "¥0.00", "宠米50")));
        // In these tests phone 13800138000 goes with member C10001, and this count is the baseline
        // for exactly one new row.
        int before = orders("C10001").size();

        CourseScreens.tap(order.getWindow().getDecorView(), "提交订单");
        assertTrue(Host.idleUntil(() -> Host.started() != null));
        // A points-only order goes straight back to MainActivity, carrying a map under
        // endPlaceAnOrder whose resultStatus is 9000.
        Intent done = Host.started();
        assertEquals(MainActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("9000", ((Map) done.getSerializableExtra("endPlaceAnOrder")).get("resultStatus"));
        List<Map<String, Object>> mine = orders("C10001");
        assertEquals(before + 1, mine.size());
        Map<String, Object> stored = mine.get(mine.size() - 1);
        // The stored row records order type 0, 50 points used and 0.0 paid, and its JSON order
        // list names the course.
        assertEquals(Arrays.asList("0", "50", "0.0"), Arrays.asList(stored.get("t_ordertype"), stored.get("t_Giftcard"), stored.get("t_paymentmoney")));
        assertTrue(String.valueOf(stored.get("t_order_list")).contains("\"t_sinname\":\"新手养猫第一课\""));

        // MainActivity comes up with the 下单成功 toast and then opens MyIndentActivity, which shows
        // the new row's order number.
        Activity main = Host.next();
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        Activity indent = CourseScreens.next();
        assertTrue(indent instanceof MyIndentActivity);
        assertTrue(CourseScreens.shows(indent, "订单号: " + stored.get("t_orderNo")));
    }

    @Test
    public void theTotalsFollowTheSelectionAndTakeTheFullCutFromItsThreshold() throws Exception {
        // Worked selection: the bath course alone shows 60/60, the two courses together show 140
        // original but 112 payable, and the vaccine course alone shows 80/80. Neither course alone
        // gets the 28 cut, so the cut applies only once the selected total passes a threshold
        // between 80 and 140.
        Activity buy = buyScreen("13800138000");
        View screen = buy.getWindow().getDecorView();
        CourseScreens.tap(screen, "猫咪洗澡与梳毛");
        assertEquals(Arrays.asList("￥ 60.00", "原价 ￥ 60.00"), totals(buy));
        CourseScreens.tap(screen, "猫咪疫苗全解");
        assertEquals(Arrays.asList("￥ 112.00", "原价 ￥ 140.00"), totals(buy));
        CourseScreens.tap(screen, "猫咪洗澡与梳毛");
        assertEquals(Arrays.asList("￥ 80.00", "原价 ￥ 80.00"), totals(buy));
        // Tapping 全选 with one course selected gives the two-course totals; a second tap clears the
        // selection, shown as ￥ 0 with no decimals.
        CourseScreens.tap(screen, "全选");
        assertEquals(Arrays.asList("￥ 112.00", "原价 ￥ 140.00"), totals(buy));
        CourseScreens.tap(screen, "全选");
        assertEquals(Arrays.asList("￥ 0", "原价 ￥ 0"), totals(buy));
    }

    @Test
    public void pointsTakeOffThePayableAmountIn100PointSteps_andAPayableOrderIsStoredAndWaits() throws Exception {
        Activity order = order(buyScreen("13800138000"), "猫咪洗澡与梳毛");
        TextView deduction = (TextView) order.findViewById(R.id.integral_deduction_amount);
        TextView pay = (TextView) order.findViewById(R.id.total_pay_amount);
        ((Switch) order.findViewById(R.id.integral_switch)).setChecked(true);
        CourseScreens.idle();
        assertEquals(Arrays.asList("-¥12.00", "¥48.00"), Arrays.asList(deduction.getText().toString(), pay.getText().toString()));
        // Minus takes one 100-point step, giving 11.00 off and 49.00 to pay; two pluses after that
        // stop at the first maximum of 12.00, not 13.00.
        order.findViewById(R.id.integral_edit_jian).performClick();
        CourseScreens.idle();
        assertEquals(Arrays.asList("-¥11.00", "¥49.00"), Arrays.asList(deduction.getText().toString(), pay.getText().toString()));
        order.findViewById(R.id.integral_edit_jia).performClick();
        order.findViewById(R.id.integral_edit_jia).performClick();
        CourseScreens.idle();
        assertEquals(Arrays.asList("-¥12.00", "¥48.00"), Arrays.asList(deduction.getText().toString(), pay.getText().toString()));

        int before = orders("C10001").size();
        CourseScreens.tap(order.getWindow().getDecorView(), "提交订单");
        // The row is written only after the request is answered, so the count is polled. t_money
        // keeps the full 60.0, while t_paymentmoney holds what is left after the points.
        assertTrue(Host.idleUntil(() -> orders("C10001").size() == before + 1));
        Map<String, Object> stored = orders("C10001").get(before);
        assertEquals(Arrays.asList("1200", "48.0", "60.0"), Arrays.asList(stored.get("t_Giftcard"), stored.get("t_paymentmoney"), stored.get("t_money")));
        // Unlike the points-only order, an order with cash to pay starts no screen once all
        // requests are answered.
        assertTrue(Host.answered());
        assertNull(Host.started());
    }

    @Test
    public void aCourseInAnUnpaidOrderIsNotOrderedAgain() throws Exception {
        // The dialog names the vaccine course as already in an order, and the courseorders count
        // stays the same, so no second order is stored.
        Activity order = order(buyScreen("13800138000"), "猫咪疫苗全解");
        int before = backend.rows("courseorders").size();
        CourseScreens.tap(order.getWindow().getDecorView(), "提交订单");
        assertTrue(CourseScreens.dialogShows("《猫咪疫苗全解》已在您的订单中，请去'我的订单'中完成支付或取消订单。"));
        assertEquals(before, backend.rows("courseorders").size());
    }

    @Test
    public void aPointsCourseDearerThanTheBalanceIsRefused() throws Exception {
        // The second phone's points cannot cover the 50-point course, so settling shows the
        // 您的积分不够！ dialog instead of opening a screen.
        Activity buy = buyScreen("13900139000");
        CourseScreens.tap(buy.getWindow().getDecorView(), "新手养猫第一课");
        CourseScreens.tap(buy.getWindow().getDecorView(), "结算");
        assertTrue(CourseScreens.dialogShows("您的积分不够！"));
        assertNull(Host.started());
    }
}
