/*
 * Robolectric tests that drive the points mall, an item's page, the redeem form, the points
 * history tabs and the prize list from the main screen's user-centre tab. The backend is started
 * once per class, and tests check both the screens and the rows the app wrote to it. open logs a
 * user in, or reuses the kept main screen, switches to the user-centre tab, taps an entry and
 * starts the screen the app asks for. The helpers below (item, exchangeForm, tapThenNext) chain
 * those starts, so each needs the screen the previous one returned.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtero.c_cyk.Activity.CommodityDetailsActivity;
import com.ixtero.c_cyk.Activity.CommodityExchangeActivity;
import com.ixtero.c_cyk.Activity.IntegralMallActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.MyIntegralActivity;
import com.ixtero.c_cyk.Activity.PrizeListActivity;
import com.ixtero.c_cyk.QFView.QFWebView;
import com.ixtero.c_cyk.fragment.IntegralAddFragment;
import com.ixtero.c_cyk.fragment.IntegralAllFragment;
import com.ixtero.c_cyk.fragment.IntegralLessenFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points mall, an item and its redeem, my points and event prizes, from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {
    /** Redeems are made by the first seed user (1250 points); the other jobs run as the second (40 points). */
    private static final String REDEEMER = "13800138000", BROWSER = "13900139000";
    /**
     * Set once by backend(); the tests read its addresses, integralrecords, users and prizes
     * tables to see what the app sent.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before every test of the class, and the returned server is kept for the row
        // checks.
        server = Host.backend();
    }

    @Test
    public void mallShowsTheItemsWithTheirPointsAndTheBalanceAndAnItemOpensItsPage() throws Exception {
        Activity mall = open(BROWSER, "商城");
        assertTrue(mall instanceof IntegralMallActivity);
        // The balance arrives from the backend after the screen opens, so the test waits until the
        // header text equals "我的宠米" followed by 40.
        assertTrue(Host.idleUntil(() -> shows(mall, "我的宠米40")));
        List<String> texts = Host.texts(mall.getWindow().getDecorView());
        // containsAll ignores order and extra texts, so other rows or labels on the screen do not
        // break the check.
        assertTrue(texts.containsAll(List.of("宠物牵引绳", "需要积分：30", "库存数量：50", "逗猫棒", "需要积分：80")));

        Activity details = item(mall, "逗猫棒");
        assertTrue(details instanceof CommodityDetailsActivity);
        QFWebView page = details.findViewById(R.id.wv_activity_commodity_details_layout);
        // The item page is a web view; its URL carries item SP0002 and the browsing user's code
        // C10002, and only the suffix is checked, so the host part can vary.
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().endsWith("/Consultation/Invaterv?No=SP0002&UserNo=C10002"));
    }

    @Test
    public void redeemRecordsTheExchangeAndTheBalanceDropsInTheMallAndInMyPoints() throws Exception {
        Activity exchange = exchangeForm(open(REDEEMER, "商城"), "宠物牵引绳");
        fill(exchange, "张三", "13800138000", "世纪大道100号");
        // Opens the region picker and confirms it at its starting selection, which the form shows
        // as "北京市东城区" and later stores as area 110101.
        exchange.findViewById(R.id.tv_area_activity_commodity_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_confirmButn).performClick();
        assertTrue(shows(exchange, "北京市东城区"));
        exchange.findViewById(R.id.btn_next_activity_commodity_exchange).performClick();
        // The second dialog's right button confirms the redeem; the form finishes only once the
        // exchange has gone through.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_right).performClick();
        assertTrue(Host.idleUntil(exchange::isFinishing));

        // The test expects this redeem's address to be the table's first row.
        Map<String, Object> address = server.rows("addresses").get(0);
        assertEquals("张三", address.get("name"));
        assertEquals("110101", address.get("area"));
        assertEquals("SP0001", address.get("shopno"));
        // The spending record is the newest row and points at the saved address through addrid =
        // the address's ID.
        Map<String, Object> spent = last(server.rows("integralrecords"));
        assertEquals("C10001", spent.get("c_invitation_code"));
        assertEquals("SP0001", spent.get("Integral_commodity_no"));
        assertEquals(address.get("ID"), spent.get("addrid"));
        // String.valueOf lets the check pass whether the column comes back as a number or as text.
        assertEquals("30", String.valueOf(spent.get("Addnum")));
        // 1250 - 30 = 1220: the first seed user's balance after one 30-point item.
        assertEquals("1220", String.valueOf(server.rows("users").get(0).get("Integral")));

        // A null phone reuses the main screen kept from the open above, still logged in as the
        // redeemer, so the balance reloads for the same user.
        Activity mall = open(null, "商城");
        assertTrue(Host.idleUntil(() -> shows(mall, "我的宠米1220")));
        // Tapping the balance text in the mall opens the user's points screen.
        Activity mine = tapThenNext(mall, "我的宠米1220");
        assertTrue(Host.idleUntil(() -> shows(mine, "1220")));
        tap(mine.getWindow().getDecorView(), "支出 ");
        // tab() yields an empty list until the fragment has a view, so idleUntil keeps retrying
        // until the history has loaded.
        assertTrue(Host.idleUntil(() -> tab(mine, IntegralLessenFragment.class).containsAll(List.of("积分兑换", "-30"))));
    }

    @Test
    public void redeemIsRefusedForAnItemDearerThanTheBalanceAndWithoutNameOrPhone() throws Exception {
        Activity mall = open(REDEEMER, "商城");
        ((ListView) mall.findViewById(R.id.lv_activity_integrak_mall_layout)).setSelection(2);
        // Scrolling the list to row 2 lays out the 2000-point item; 2000 exceeds the redeemer's
        // 1250, so the redeem must be refused.
        assertTrue(Host.idleUntil(() -> shows(mall, "需要积分：2000")));
        Activity details = item(mall, "自动喂食器");
        details.findViewById(R.id.tv_exchange_activity_commodity_details_layout).performClick();
        assertTrue(Host.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您的积分不够")));
        // No screen was requested: the refusal only shows the toast and stays on the item page.
        assertNull(Host.started());

        // Reuses the same mall screen to reach the form of an item the user can afford.
        Activity exchange = exchangeForm(mall, "宠物牵引绳");
        // With every field empty, the name is checked first.
        exchange.findViewById(R.id.btn_next_activity_commodity_exchange).performClick();
        assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast());
        // A phone made only of a space is refused like an empty one.
        fill(exchange, "张三", " ", "世纪大道100号");
        exchange.findViewById(R.id.btn_next_activity_commodity_exchange).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the form.
        assertFalse(exchange.isFinishing());
    }

    @Test
    public void myPointsShowsTheBalanceAndTheHistoryInItsThreeTabs() throws Exception {
        Activity mine = open(BROWSER, "我的宠米");
        assertTrue(mine instanceof MyIntegralActivity);
        // The balance 40 and the all tab, which mixes incomes and spending, are both awaited in
        // one condition.
        assertTrue(Host.idleUntil(() -> shows(mine, "40")
                && tab(mine, IntegralAllFragment.class).containsAll(List.of("邀请好友", "+50", "积分兑换", "-30"))));
        tap(mine.getWindow().getDecorView(), "收入");
        assertTrue(Host.idleUntil(() -> tab(mine, IntegralAddFragment.class).containsAll(List.of("邀请好友", "+50", "注册奖励", "+20"))));
        // The income tab must not list the spending entry.
        assertFalse(tab(mine, IntegralAddFragment.class).contains("-30"));
        tap(mine.getWindow().getDecorView(), "支出 ");
        // Waits for exactly three texts in the spending tab, then checks that two of them are the
        // exchange entry and its amount.
        assertTrue(Host.idleUntil(() -> tab(mine, IntegralLessenFragment.class).size() == 3));
        assertTrue(tab(mine, IntegralLessenFragment.class).containsAll(List.of("积分兑换", "-30")));
    }

    @Test
    public void prizesShowWhatTheUserWonAndAClaimIsRecorded() throws Exception {
        Activity prizes = open(BROWSER, "活动奖品");
        assertTrue(prizes instanceof PrizeListActivity);
        // Only prizes the user won are listed; the wait ends when the first one's text appears.
        assertTrue(Host.idleUntil(() -> shows(prizes, "萌宠摄影大赛 一等奖：宠物零食礼包")));
        List<String> texts = Host.texts(prizes.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("春季驱虫季 幸运奖：驱虫药一盒", "领取", "已领取")));
        // A prize not won by this user must not be shown.
        assertFalse(texts.contains("新手养宠公开课 参与奖：猫抓板"));

        // Taps the first view showing "领取", a prize not yet claimed; the confirm dialog's right
        // button sends the claim.
        tap(prizes.getWindow().getDecorView(), "领取");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_right).performClick();
        // One prize was already claimed, so a successful claim raises the count of "已领取" from one
        // to two.
        assertTrue(Host.idleUntil(() -> Host.texts(prizes.getWindow().getDecorView()).stream().filter("已领取"::equals).count() == 2));
        assertEquals("1", server.rows("prizes").get(0).get("Partystatu"));
        // The claim changes only the claimed prize's row: the first row becomes "1", the third
        // stays "0".
        assertEquals("0", server.rows("prizes").get(2).get("Partystatu"));
    }

    /**
     * Set by open when it is given a phone; open(null, ...) reuses it, so a test must open with a
     * phone first.
     */
    private static MainActivity main;

    /** The screen a user-centre item opens, for the user logged in (null: the main screen already open). */
    private static Activity open(String phone, String item) throws Exception {
        if (phone != null) {
            main = Host.main(phone);
        }
        // Switches to the user-centre tab; the idle call's condition holds at once, and its result
        // is ignored.
        main.findViewById(R.id.main_button_3).performClick();
        Host.idleUntil(() -> true);
        return tapThenNext(main, item);
    }

    private static Activity tapThenNext(Activity screen, String text) throws Exception {
        tap(screen.getWindow().getDecorView(), text);
        // The tap only asks for a screen; Host.next then starts the one that was asked for.
        Host.idleUntil(() -> Host.started() != null);
        Activity next = Host.next();
        return next;
    }

    /** The page of the mall's item with this name, opened by tapping its picture. */
    private static Activity item(Activity mall, String name) throws Exception {
        // The item's name and its picture share a parent, and child 0 of that parent is the
        // picture that is tapped.
        Host.idleUntil(() -> shows(mall, name));
        ((ViewGroup) Host.find(mall.getWindow().getDecorView(), name).getParent()).getChildAt(0).performClick();
        return Host.next();
    }

    /** From the mall, the item's page, then its redeem button: the receipt form. */
    private static Activity exchangeForm(Activity mall, String name) throws Exception {
        Activity details = item(mall, name);
        details.findViewById(R.id.tv_exchange_activity_commodity_details_layout).performClick();
        // The redeem button asks for the receipt form; the assert fails if nothing was requested.
        assertTrue(Host.idleUntil(() -> Host.started() != null));
        Activity exchange = Host.next();
        assertTrue(exchange instanceof CommodityExchangeActivity);
        // the region picker's provinces, cities and districts come from the raw database on a worker thread
        Field regions = CommodityExchangeActivity.class.getDeclaredField("list");
        regions.setAccessible(true);
        assertTrue(Host.idleUntil(() -> {
            try {
                return ((List<?>) regions.get(exchange)).size() == 3;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so a failed field read becomes an
                // assertion error.
                throw new AssertionError(e);
            }
        }));
        return exchange;
    }

    /**
     * Sets the three fields directly, not by typing, so no key events are sent.
     */
    private static void fill(Activity exchange, String name, String phone, String addr) {
        ((EditText) exchange.findViewById(R.id.et_name_activity_commodity_exchange)).setText(name);
        ((EditText) exchange.findViewById(R.id.et_phone_activity_commodity_exchange)).setText(phone);
        ((EditText) exchange.findViewById(R.id.et_addr_activity_commodity_exchange)).setText(addr);
    }

    /**
     * True only when one of the screen's texts equals the given text.
     */
    private static boolean shows(Activity screen, String text) {
        return Host.texts(screen.getWindow().getDecorView()).contains(text);
    }

    /** The texts the history tab of the given kind shows. */
    private static List<String> tab(Activity mine, Class<? extends Fragment> kind) {
        // Picks the first fragment of that class that has a view; with none yet an empty list
        // comes back, so waiting callers retry.
        for (Fragment f : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) {
                return Host.texts(f.getView());
            }
        }
        return new ArrayList<String>();
    }

    /**
     * The list must not be empty: size 0 gives index -1 and get throws.
     */
    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        return rows.get(rows.size() - 1);
    }

    /** Taps the view that shows the text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View v = Host.find(root, text);
        // Climbs parents until one takes taps; the decor view's parent is not a View, so the climb
        // ends at null.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            // The message lists every text on the screen, which shows what was there instead.
            throw new AssertionError("nothing shows " + text + ": " + Host.texts(root));
        }
        v.performClick();
    }
}
