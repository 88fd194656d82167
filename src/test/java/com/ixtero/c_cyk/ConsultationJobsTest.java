/*
 * Drives the consultation screens end to end through the running app, starting from the main
 * screen's centre button and checking both what the hub and later screens show and the rows they
 * leave in the backend's tables. Each test signs in by phone number, so which consultations, pets
 * and open orders appear depends on that user. The one paid submission goes hub, submit, photo
 * wall, crop, pet list, confirm dialog, hub, then has the test itself change the stored order to
 * simulate a doctor, and re-asks from the detail screen. Tests rely on the backend starting with
 * four work orders.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.ImageCropActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.PhotoWallActivity;
import com.ixtero.c_cyk.Activity.QuizParticularsActivity;
import com.ixtero.c_cyk.Activity.SpoilConsultActivity;
import com.ixtero.c_cyk.Activity.SubmitIssueActivity;
import com.ixtero.c_cyk.QFView.QFWebView;
import com.ixtero.c_cyk.views.QiangDanView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultationJobsTest {
    /**
     * Re-read before every test and used to inspect stored rows (rows) and uploaded files (root).
     */
    private BackendServer backend;

    /**
     * Runs once before any test in the class, before the per-test call below.
     */
    @BeforeClass
    public static void setting() throws Exception {
        Host.backend();
    }

    @Before
    public void backend() throws Exception {
        backend = Host.backend();
        // the user touches the screen
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The phone is put away: the app's IM client signs out, for the tests that follow. */
    @After
    public void signOut() throws Exception {
        // Waits for the IM client to report no current user, so the next test's sign-in starts
        // from a signed-out client.
        EMClient.getInstance().logout(true, null);
        Host.idleUntil(() -> EMClient.getInstance().getCurrentUser() == null);
    }

    /** The consultation hub, from the main screen's centre button. */
    static Activity hub(String phone) throws Exception {
        // The centre button must open the hub as the very next screen; a different screen fails
        // the test here.
        MainActivity main = Screens.main(phone);
        main.findViewById(R.id.main_button_wenzhen).performClick();
        Activity hub = Screens.next();
        assertTrue(hub instanceof SpoilConsultActivity);
        return hub;
    }

    /** The pet name the hub's row of the consultation with that question shows. */
    private static String pet(Activity hub, String question) {
        // Precondition: the question text lies inside a QiangDanView row, since the loop climbs
        // parents until it reaches one.
        View row = Screens.find(hub.getWindow().getDecorView(), question);
        while (!(row instanceof QiangDanView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString();
    }

    @Test
    public void hubAnswersByCategoryAndByQuestionAndListsMyConsultations() throws Exception {
        Activity hub = hub("13800138000");
        // Picking a category lists that category's numbered answers; typing a keyword and sending
        // lists answers matching it.
        Screens.tap(hub, "呕吐腹泻");
        assertTrue(Screens.shows(hub, "1、狗狗呕吐黄水怎么办"));
        assertTrue(Screens.shows(hub, "2、猫咪腹泻要禁食吗"));
        ((EditText) hub.findViewById(R.id.conv_et_input)).setText("红疹");
        Screens.tap(hub, "发送");
        assertTrue(Screens.shows(hub, "1、狗狗皮肤红疹掉毛"));

        // The doctor tab shows this user's history, one row per consultation, each tagged with its
        // category and showing its pet's name.
        Screens.tap(hub, "医生问诊");
        assertTrue(Screens.shows(hub, "历史提问"));
        assertTrue(Screens.shows(hub, "#皮肤问题#豆豆背上起红疹"));
        assertEquals("豆豆", pet(hub, "#皮肤问题#豆豆背上起红疹"));
        assertEquals("豆豆", pet(hub, "#呕吐腹泻#豆豆吃了巧克力后呕吐"));
        Screens.tap(hub, "#呕吐腹泻#豆豆吃了巧克力后呕吐");
        Activity detail = Screens.next();
        assertTrue(detail instanceof QuizParticularsActivity);
        // The row's order number reaches the detail screen as the "datano" extra.
        assertEquals("W0001", detail.getIntent().getStringExtra("datano"));
    }

    @Test
    public void anEmptyQuestionIsRefusedAndAnOpenConsultationStopsANewOne() throws Exception {
        Activity hub = hub("13900139000");
        EditText input = hub.findViewById(R.id.conv_et_input);
        input.setText("  ");
        // Blank input sent from the keyboard is refused with a toast instead of being submitted.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("消息不能为空", Screens.toast());

        input.setText("");
        // This user already has an unfinished consultation, so asking a doctor only shows a toast
        // and no screen is started.
        Screens.tap(hub, "医生回答");
        assertTrue(Host.idleUntil(() -> Screens.toast().startsWith("您当前还有一个咨询还未结束")));
        assertNull(Host.started());
    }

    @Test
    public void submitAPaidConsultationWithPhotosAndAPet() throws Exception {
        // Two seed pictures are placed under the app's files DCIM folder and offered as the
        // phone's album.
        File phone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        Screens.gallery(Screens.picture("pet1.png", new File(phone, "a.png")), Screens.picture("topic1.png", new File(phone, "b.png")));
        Activity hub = hub("13800138000");
        Screens.tap(hub, "医生回答");
        Activity submit = Screens.next();
        assertTrue(submit instanceof SubmitIssueActivity);
        assertTrue(Screens.shows(submit, "豆豆"));

        Screens.tap(submit, "皮肤问题");
        ((EditText) submit.findViewById(R.id.fb_edittext)).setText("豆豆耳朵发红发痒");
        // two pictures from the phone's album
        submit.findViewById(R.id.add_post_cards_img1).performClick();
        Host.allow(submit);
        Host.allow(submit);
        Screens.tap(Screens.POPUP, "手机相册");
        Activity wall = Screens.next();
        assertTrue(wall instanceof PhotoWallActivity);
        GridView grid = wall.findViewById(R.id.photo_wall_grid);
        Host.idleUntil(() -> grid.getChildCount() == 2);
        Screens.tap(grid.getChildAt(0));
        Screens.tap(grid.getChildAt(1));
        // The confirm button's label counts the chosen pictures: 2 of at most 4.
        Screens.tap(wall, "确定(2/4)");
        // Hands the photo wall's result back to the submit screen, as the system would on return.
        Screens.back(submit, wall);
        // and one from the camera, cropped
        submit.findViewById(R.id.add_post_cards_img3).performClick();
        Screens.tap(Screens.POPUP, "拍照");
        Screens.camera(submit);
        Activity crop = Screens.next();
        assertTrue(crop instanceof ImageCropActivity);
        crop.findViewById(R.id.image_crop_ok).performClick();
        Screens.back(submit, crop);
        // the other pet
        submit.findViewById(R.id.layout_doctor_infor_item_fragment02).performClick();
        Activity pets = Screens.next();
        assertTrue(pets instanceof AllListActivity);
        Screens.tap(pets, "咪咪");
        Screens.back(submit, pets);
        assertEquals("咪咪", ((TextView) submit.findViewById(R.id.tv_user_name)).getText().toString());
        // Ticking the health-record option makes the stored order's "isheath" field "1".
        submit.findViewById(R.id.jiankangjilulayout).performClick();

        Screens.tap(submit, "提交");
        assertTrue(Screens.shows(Screens.DIALOG, "一大波医生扑向您的咨询"));
        // Index 4 is the fifth row, the one this submission added after the four existing orders.
        Map<String, Object> order = backend.rows("workorders").get(4);
        assertEquals("豆豆耳朵发红发痒", order.get("context"));
        assertEquals("皮肤问题", order.get("classname"));
        assertEquals("P0002", order.get("petno"));
        assertEquals("1", order.get("isheath"));
        assertEquals("20", order.get("Ifracnum"));
        // Each image field holds a path relative to the backend's root, and each path must point
        // to a stored file.
        for (String field : new String[]{"Imgurl1", "Imgurl2", "Imgurl3"}) {
            assertTrue(new File(backend.root(), String.valueOf(order.get(field))).isFile());
        }
        // Submitting also joins the user to an IM group whose id is stored on the order.
        boolean joined = false;
        for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
            joined |= group.getGroupId().equals(order.get("groupId"));
        }
        assertTrue(joined);

        Screens.tap(Screens.DIALOG, "确认");
        Activity hubAgain = Screens.next();
        assertTrue(hubAgain instanceof SpoilConsultActivity);
        assertTrue(Screens.shows(hubAgain, "当前提问"));
        assertTrue(Screens.shows(hubAgain, "#皮肤问题#豆豆耳朵发红发痒"));
        assertEquals("咪咪", pet(hubAgain, "#皮肤问题#豆豆耳朵发红发痒"));

        // the doctor 20001 takes it and ends it; the user reloads the list and asks again from its detail
        CourseScreens.set(backend, "workorders", Map.of("No", order.get("No")), Map.of("doctno", "20001", "worketype", "1", "instatus", "2"));
        // Pull-to-refresh reloads the hub's list so the edited order is fetched again.
        assertTrue(Host.pull(hubAgain.findViewById(R.id.first_lv)));
        Screens.tap(hubAgain, "#皮肤问题#豆豆耳朵发红发痒");
        Activity detail = Screens.next();
        assertTrue(detail instanceof QuizParticularsActivity);
        detail.findViewById(R.id.login_btn).performClick();
        Screens.tap(Screens.DIALOG, "咨询上次问题");
        Activity again = Screens.next();
        assertTrue(again instanceof SubmitIssueActivity);
        // The re-ask screen is marked by the "name" extra and comes filled with the earlier pet
        // and description.
        assertEquals("再次咨询", again.getIntent().getStringExtra("name"));
        assertEquals("咪咪", ((TextView) again.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("豆豆耳朵发红发痒", ((EditText) again.findViewById(R.id.fb_edittext)).getText().toString());
        Screens.tap(again, "提交");
        Screens.tap(Screens.DIALOG, "继续咨询");
        assertTrue(Screens.shows(Screens.DIALOG, "一大波医生扑向您的咨询"));
        // The re-asked order is the sixth row, index 5; it keeps the doctor who ended the first
        // one and the chosen pet P0002.
        Map<String, Object> asked = backend.rows("workorders").get(5);
        assertEquals("20001", asked.get("doctno"));
        assertEquals("IC02", asked.get("classno"));
        assertEquals("P0002", asked.get("petno"));
    }

    @Test
    public void aConsultationNeedsACategoryAndADescription() throws Exception {
        // The category is checked before the description: first the missing category is reported,
        // then the blank description.
        Activity hub = hub("13800138000");
        Screens.tap(hub, "医生回答");
        Activity submit = Screens.next();
        assertTrue(Screens.shows(submit, "豆豆"));
        ((EditText) submit.findViewById(R.id.fb_edittext)).setText("豆豆咳嗽");
        Screens.tap(submit, "提交");
        assertEquals("请选择分类！", Screens.toast());
        Screens.tap(submit, "呕吐腹泻");
        ((EditText) submit.findViewById(R.id.fb_edittext)).setText(" ");
        Screens.tap(submit, "提交");
        assertEquals("病情描述不可为空！", Screens.toast());
        // Neither refused submit adds a row, so the table keeps its four orders.
        assertEquals(4, backend.rows("workorders").size());
    }

    @Test
    public void aConsultationNoDoctorTookYetIsCancelledFromTheHub() throws Exception {
        // This user has an order that no doctor has taken yet, which the hub shows with a cancel
        // button.
        Activity hub = hub("13900139000");
        Screens.tap(hub, "医生问诊");
        assertTrue(Screens.shows(hub, "刘医生"));
        assertTrue(Screens.shows(hub, "#呕吐腹泻#咪咪不爱吃饭"));
        Screens.tap(hub, "取消");
        assertTrue(Host.idleUntil(() -> Screens.find(hub.getWindow().getDecorView(), "#呕吐腹泻#咪咪不爱吃饭") == null));
        // Cancelling deletes order W0004 from the backend while leaving the user's other order
        // W0003.
        assertFalse(backend.rows("workorders").toString().contains("W0004"));
        assertTrue(backend.rows("workorders").toString().contains("W0003"));
    }

    @Test
    public void anEndedConsultationIsRatedFromTheHub() throws Exception {
        Activity hub = hub("13800138000");
        Screens.tap(hub, "医生问诊");
        Screens.tap(hub, "未评论");
        Screens.tap(Screens.DIALOG, "满意");
        Screens.tap(Screens.DIALOG, "提交");
        assertTrue(Host.idleUntil(() -> Screens.find(hub.getWindow().getDecorView(), "未评论") == null));
        // Index 1 is the rated order; choosing the satisfied option stores "3" as its degree and a
        // comment time in "/Date(" form.
        Map<String, Object> rated = backend.rows("workorders").get(1);
        assertEquals("3", rated.get("satdegree"));
        assertTrue(String.valueOf(rated.get("comtime")).startsWith("/Date("));
    }

    @Test
    public void theDetailOfAnEndedConsultationShowsItsOutcome() throws Exception {
        Activity hub = hub("13800138000");
        Screens.tap(hub, "医生问诊");
        Screens.tap(hub, "#呕吐腹泻#豆豆吃了巧克力后呕吐");
        Activity detail = Screens.next();
        WebView page = ((QFWebView) detail.findViewById(R.id.wv_activity_commodity_details_layout)).getWebView();
        // The detail screen loads its web page with the order number and the user number as query
        // parameters.
        assertTrue(Host.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/Consultation/WorkOutToInfoAPP?No=W0001&UserNo=C10001")));
    }
}
