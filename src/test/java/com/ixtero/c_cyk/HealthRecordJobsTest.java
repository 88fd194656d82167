/*
 * Tests a pet's health record and its four sections, vaccines, diet, symptom notes and notes for
 * the doctor, from the main screen down to the backend rows they write. record() opens the first
 * pet's record and waits for its allergy line. open() taps, calls Host.allow, takes the started
 * screen and checks that the request was answered. save() taps an editor's button, waits for the
 * editor to finish and goes back to the list, which reloads. Assertions read backend tables
 * through row(), which matches a field by its string form.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtero.c_cyk.Activity.AddGuanChaActivity;
import com.ixtero.c_cyk.Activity.AddJiShengChongActivity;
import com.ixtero.c_cyk.Activity.AddZhuFuShiActivity;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.BiJiShiActivity;
import com.ixtero.c_cyk.Activity.JianKangJiRuActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.MyYuFngJiShengActivity;
import com.ixtero.c_cyk.Activity.YiShengZhuYiActivity;
import com.ixtero.c_cyk.Activity.ZhuFuShiActivity;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HealthRecordJobsTest {
    /**
     * Replaced at the end of longSymptomAndDietListsLoadTheirNextPage, so later tests see the
     * seeded rows again.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    @Test
    public void aPetsRecordShowsItsSectionsAndEachOpensItsScreen() throws Exception {
        Activity record = record();
        // Each section's text: name, breed, a vaccine, a deworming, a food, the symptom summary
        // and the allergy summary. Symptom summaries start with "| " and list each symptom with
        // its count.
        List<String> sections = Arrays.asList("豆豆", "柯基犬", "犬六联", "体内驱虫", "成犬粮", "| 呕吐2次,", "药物：青霉素,");
        assertTrue(Host.idleUntil(() -> texts(record).containsAll(sections)));
        assertTrue(open(record, "疾病预防计划") instanceof MyYuFngJiShengActivity);
        Activity diet = open(record, "饮食计划");
        assertTrue(diet instanceof ZhuFuShiActivity);
        assertTrue(texts(diet).contains("成犬粮"));
        assertFalse(texts(diet).contains("幼猫粮"));
        assertTrue(open(record, "症状观察笔记") instanceof BiJiShiActivity);
        Activity notes = open(record, "医生注意事项");
        assertTrue(notes instanceof YiShengZhuYiActivity);
        // The doctor-notes id goes to the screen as shixiangid: pet number P0001 followed by
        // twelve digits.
        assertEquals("P0001240101000000", notes.getIntent().getStringExtra("shixiangid"));
    }

    @Test
    public void theHealthRecordButtonShowsTheUsersPetAndAnotherPetIsPickedFromMyPets() throws Exception {
        MainActivity main = Host.main("13800138000");
        Host.tap(main.getWindow().getDecorView(), "健康记录");
        // The home 健康记录 button starts the record only after Host.allow, hence the wait for a
        // started intent.
        Host.allow(main);
        Host.idleUntil(() -> Host.started() != null);
        Activity record = Host.next();
        assertTrue(record instanceof JianKangJiRuActivity);
        Host.idleUntil(() -> texts(record).contains("成犬粮"));
        assertTrue(texts(record).contains("豆豆"));

        // The pet picker is titled 选择我的宠物. Choosing a pet finishes the picker, and the record
        // reloads for that pet, which swaps 成犬粮 for 幼猫粮.
        Activity picker = open(record, "切换宠物 >");
        assertEquals("选择我的宠物", picker.getIntent().getStringExtra("name"));
        Host.idleUntil(() -> texts(picker).contains("咪咪"));
        Host.tap(picker.getWindow().getDecorView(), "咪咪");
        assertTrue(picker.isFinishing());
        Host.back(picker, record);
        assertTrue(Host.idleUntil(() -> texts(record).contains("幼猫粮")));
        assertTrue(texts(record).contains("咪咪"));
        assertFalse(texts(record).contains("成犬粮"));
    }

    @Test
    public void vaccinesAreAddedEditedAndDeleted() throws Exception {
        Activity plan = open(record(), "疾病预防计划");
        Activity add = open(plan, "新增预防针");
        // A vaccine type and a due interval are picked. The new row gets pet P0001 and c_type 0.
        Host.tap(add.getWindow().getDecorView(), "犬八联");
        Host.tap(add.getWindow().getDecorView(), "一年后");
        save(add, "保存", plan);
        Map<String, Object> shot = row("preventions", "c_type_disease", "犬八联");
        assertEquals("P0001", shot.get("c_pet_no"));
        assertEquals("0", shot.get("c_type"));
        assertTrue(texts(plan).contains("犬八联"));

        // Tapping the saved vaccine opens the editor titled 编辑预防针. The row keeps its c_no, so it
        // is found by that number after the edit, and the old name leaves the list.
        Activity edit = open(plan, "犬八联");
        assertEquals("编辑预防针", edit.getIntent().getStringExtra("title"));
        Host.tap(edit.getWindow().getDecorView(), "犬四联");
        save(edit, "确定", plan);
        assertEquals("犬四联", row("preventions", "c_no", shot.get("c_no")).get("c_type_disease"));
        assertTrue(texts(plan).contains("犬四联"));
        assertFalse(texts(plan).contains("犬八联"));

        Activity delete = open(plan, "犬四联");
        save(delete, "删除", plan);
        // Delete removes the row, so row() returns null.
        assertEquals(null, row("preventions", "c_no", shot.get("c_no")));
        assertFalse(texts(plan).contains("犬四联"));
    }

    @Test
    public void dietPlanItemsAreAddedWithAPhotoEditedAndDeleted() throws Exception {
        Activity list = open(record(), "饮食计划");
        Activity add = open(list, "新增");
        ((EditText) add.findViewById(R.id.myedit)).setText("羊奶");
        // photo() uploads before saving, which is why c_img1 holds a server path under
        // /upload/files/.
        photo(add, R.id.img);
        save(add, "保存", list);
        Map<String, Object> food = row("dietplans", "c_name", "羊奶");
        assertEquals("P0001", food.get("c_pet_no"));
        assertTrue(String.valueOf(food.get("c_img1")).startsWith("/upload/files/"));
        assertTrue(texts(list).contains("羊奶"));

        Activity edit = open(list, "羊奶");
        ((EditText) edit.findViewById(R.id.myedit)).setText("羊奶粉");
        save(edit, "确定", list);
        assertEquals("羊奶粉", row("dietplans", "c_no", food.get("c_no")).get("c_name"));
        // Editing only the name keeps the same c_img1.
        assertEquals(food.get("c_img1"), row("dietplans", "c_no", food.get("c_no")).get("c_img1"));
        assertTrue(texts(list).contains("羊奶粉"));

        save(open(list, "羊奶粉"), "删除", list);
        assertEquals(null, row("dietplans", "c_no", food.get("c_no")));
        assertFalse(texts(list).contains("羊奶粉"));
    }

    @Test
    public void symptomNotesAreAddedEditedWithANewPhotoAndDeleted() throws Exception {
        Activity list = open(record(), "症状观察笔记");
        Activity add = open(list, "新增症状");
        add.findViewById(R.id.time_layout).performClick();
        // The time picker must be confirmed, because without a time saving is refused, as
        // anIncompleteRecordIsNotSaved shows.
        dialog("确认");
        Host.tap(add.getWindow().getDecorView(), "腹泻");
        Host.tap(add.getWindow().getDecorView(), "发烧");
        // Each chosen symptom's count box is found through the parent of its label. 发烧 is left
        // unset and counts as 1, giving "| 腹泻3次,发烧1次,".
        View diarrhoea = (View) Screens.find(add.findViewById(R.id.addlayout), "腹泻").getParent();
        ((EditText) diarrhoea.findViewById(R.id.shurucishu)).setText("3");
        ((EditText) add.findViewById(R.id.add_zhenzhuang)).setText("拉了三次");
        photo(add, R.id.img1);
        save(add, "保存", list);
        Map<String, Object> note = row("symptoms", "c_nemo", "拉了三次");
        assertEquals("P0001", note.get("c_pet_no"));
        // c_time is stored in the /Date(...) form.
        assertTrue(String.valueOf(note.get("c_time")).startsWith("/Date("));
        Object photo = note.get("c_img1");
        assertTrue(String.valueOf(photo).startsWith("/upload/files/"));
        assertTrue(texts(list).contains("| 腹泻3次,发烧1次,"));

        Activity edit = open(list, "| 腹泻3次,发烧1次,");
        assertEquals("编辑症状", edit.getIntent().getStringExtra("title"));
        // Changing a saved note's photo goes through a 是 dialog and then 拍照 in the popup. The new
        // upload reaches the row before saving, so the wait compares against the old path.
        Host.ready();
        edit.findViewById(R.id.img1).performClick();
        Host.allow(edit);
        dialog("是");
        Host.idleUntil(() -> true);
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照");
        camera(edit);
        Host.idleUntil(() -> !photo.equals(row("symptoms", "c_no", note.get("c_no")).get("c_img1")));
        assertTrue(String.valueOf(row("symptoms", "c_no", note.get("c_no")).get("c_img1")).startsWith("/upload/files/"));
        ((EditText) edit.findViewById(R.id.add_zhenzhuang)).setText("拉了四次");
        save(edit, "确定", list);
        assertEquals("拉了四次", row("symptoms", "c_no", note.get("c_no")).get("c_nemo"));
        // The list summary shows only symptoms and counts, so a changed memo leaves it as it was.
        assertTrue(texts(list).contains("| 腹泻3次,发烧1次,"));

        save(open(list, "| 腹泻3次,发烧1次,"), "删除", list);
        assertEquals(null, row("symptoms", "c_no", note.get("c_no")));
        assertFalse(texts(list).contains("| 腹泻3次,发烧1次,"));
    }

    @Test
    public void longSymptomAndDietListsLoadTheirNextPage() throws Exception {
        Activity record = record();
        // ten more symptom notes and nine more foods for 豆豆, as their add screens send them
        DataRequestSynchronization api = new DataRequestSynchronization(new Handler(), record);
        for (int i = 1; i <= 10; i++) {
            String note = "{\"c_no\":\"P00012501010000" + (10 + i) + "\",\"c_pet_no\":\"P0001\",\"c_time\":\"2025-01-01 08:" + (10 + i)
                    + "\",\"c_nemo\":\"\",\"record_list\":[{\"c_name\":\"咳嗽\",\"c_num\":\"" + i + "\"}]}";
            api.inserheathsymptomrecord("C10001", AESUtil.encryptAES(note, "YOUR_AES_KEY_16B", "0102030405060708"), new ArrayList<String>(), null);
            // Ten notes plus the seeded one make 11, and nine foods plus the seeded two make 11.
            // Each list therefore has a full first page of 10 and one row on the next.
            if (i < 10) {
                api.inserhealthydietplan("P00012501010000" + (10 + i), "P0001", "C10001", "狗粮" + i, new ArrayList<String>(), null);
            }
        }
        // A single answered check follows all the requests sent above.
        assertTrue(Host.answered());

        Activity notes = open(record, "症状观察笔记");
        assertEquals(10, rows(notes));
        more(notes);
        assertEquals(11, rows(notes));
        assertTrue(Host.idleUntil(() -> texts(notes).contains("| 呕吐2次,")));

        Activity diet = open(record, "饮食计划");
        assertEquals(10, rows(diet));
        more(diet);
        assertEquals(11, rows(diet));
        assertTrue(Host.idleUntil(() -> texts(diet).containsAll(Arrays.asList("成犬粮", "鸡胸肉"))));
        // the other cases start from the seed's records
        backend = Host.backend();
    }

    /** The rows the screen's list holds. */
    private static int rows(Activity screen) {
        ListView list = screen.findViewById(R.id.message_list_listview);
        // Header and footer views are subtracted, so the 查看更多 footer is not counted. For example,
        // an adapter count of 11 with one footer and no header gives 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The user scrolls the list to its end and taps 查看更多 there; the page it loads is in. */
    private static void more(Activity screen) throws Exception {
        ListView list = screen.findViewById(R.id.message_list_listview);
        // Selecting the last position scrolls the footer into layout so it can be found. Selecting
        // it again after the load brings the new rows in.
        list.setSelection(list.getCount() - 1);
        assertTrue(Host.idleUntil(() -> Host.find(list, "查看更多") != null));
        Host.tap(list, "查看更多");
        assertTrue(Host.answered());
        list.setSelection(list.getCount() - 1);
    }

    @Test
    public void notesForTheDoctorAreReadAndSaved() throws Exception {
        Activity notes = open(record(), "医生注意事项");
        assertTrue(texts(notes).containsAll(Arrays.asList("气体麻醉", "液体麻醉", "心脏病", "青霉素")));
        Host.tap(notes.getWindow().getDecorView(), "液体麻醉");
        Host.tap(notes.getWindow().getDecorView(), "心脏病");
        // The allergy inputs all use the id myedit, so the right one is found through the parent
        // of its label. Focus is given and taken away around setText. The new-pet test checks that
        // a box still holding focus at save is kept too.
        EditText food = (EditText) ((View) Host.find(notes.getWindow().getDecorView(), "食物").getParent()).findViewById(R.id.myedit);
        food.requestFocus();
        food.setText("鸡蛋");
        food.clearFocus();
        Host.tap(notes.getWindow().getDecorView(), "保存");
        assertTrue(Host.idleUntil(notes::isFinishing));
        // The seeded notes row is updated in place and found by its c_no. History fields hold
        // comma-ended lists, and allergies are split by kind, 药物 in _1 and 食物 in _2.
        Map<String, Object> saved = row("matters", "c_no", "P0001240101000000");
        assertTrue(String.valueOf(saved.get("c_anesthesia_history")).contains("液体麻醉"));
        assertTrue(String.valueOf(saved.get("c_disease_history")).contains("心脏病"));
        assertEquals("青霉素", saved.get("c_allergic_history_1"));
        assertEquals("鸡蛋", saved.get("c_allergic_history_2"));
        assertTrue(texts(record()).contains("药物：青霉素,食物：鸡蛋,"));
    }

    @Test
    public void notesForTheDoctorOfANewPetStartANewRecordThatIsEditedAfterwards() throws Exception {
        // This second user starts with no doctor notes. After adding a pet with the PetJobsTest
        // helpers, its record opens the notes screen with an empty shixiangid. Saving then creates
        // a row whose c_no is the pet number plus twelve digits and whose c_invitation_code is
        // C10002.
        MainActivity main = Host.main("13900139000");
        Host.tap(main.getWindow().getDecorView(), "添加宠物");
        Activity add = Host.next();
        PetJobsTest.fill(add, "旺财");
        PetJobsTest.photo(add);
        add.findViewById(R.id.right_tubiao_2).performClick();
        assertTrue(Host.idleUntil(add::isFinishing));
        String pet = String.valueOf(row("pets", "watch_name", "旺财").get("b_no"));
        assertTrue(Host.idleUntil(() -> texts(main.getWindow().getDecorView()).contains("旺财")));
        Activity first = record(main);
        // the notes section has loaded, empty
        assertTrue(Host.idleUntil(() -> texts(first).contains("过敏史")));
        Activity notes = open(first, "医生注意事项");
        assertEquals("", notes.getIntent().getStringExtra("shixiangid"));
        Host.tap(notes.getWindow().getDecorView(), "液体麻醉");
        Host.tap(notes.getWindow().getDecorView(), "肾脏病");
        allergy(notes, "食物").requestFocus();
        allergy(notes, "食物").setText("花生");
        allergy(notes, "环境").requestFocus();
        allergy(notes, "环境").setText("花粉");
        // 保存 while 环境 still has the focus
        Host.tap(notes.getWindow().getDecorView(), "保存");
        assertTrue(Host.idleUntil(notes::isFinishing));
        // 环境 lands in c_allergic_history_4 even though its box had the focus at save.
        Map<String, Object> saved = row("matters", "c_pet_no", pet);
        assertTrue(String.valueOf(saved.get("c_no")).matches(pet + "\\d{12}"));
        assertEquals("C10002", saved.get("c_invitation_code"));
        assertEquals("液体麻醉,", saved.get("c_anesthesia_history"));
        assertEquals("肾脏病,", saved.get("c_disease_history"));
        assertEquals("花生", saved.get("c_allergic_history_2"));
        assertEquals("花粉", saved.get("c_allergic_history_4"));

        Activity record = record(main);
        assertTrue(Host.idleUntil(() -> texts(record).containsAll(Arrays.asList("液体麻醉,", "肾脏病,", "食物：花生,环境：花粉,"))));
        // Reopened, the notes screen carries the new c_no, so the second save updates that row and
        // the pet still has one row.
        Activity again = open(record, "医生注意事项");
        assertEquals(saved.get("c_no"), again.getIntent().getStringExtra("shixiangid"));
        // one tap on each saved tick takes it off
        Host.tap(again.getWindow().getDecorView(), "液体麻醉");
        Host.tap(again.getWindow().getDecorView(), "肾脏病");
        Host.tap(again.getWindow().getDecorView(), "气体麻醉");
        Host.tap(again.getWindow().getDecorView(), "保存");
        assertTrue(Host.idleUntil(again::isFinishing));
        assertEquals(1, backend.rows("matters").stream().filter(m -> pet.equals(m.get("c_pet_no"))).count());
        assertEquals("气体麻醉,", row("matters", "c_pet_no", pet).get("c_anesthesia_history"));
        assertFalse(String.valueOf(row("matters", "c_pet_no", pet).get("c_disease_history")).contains("肾脏病"));
    }

    private static EditText allergy(Activity notes, String kind) {
        // Looks the box up through its kind label's parent, as in
        // notesForTheDoctorAreReadAndSaved.
        return ((View) Host.find(notes.getWindow().getDecorView(), kind).getParent()).findViewById(R.id.myedit);
    }

    @Test
    public void anIncompleteRecordIsNotSaved() throws Exception {
        Activity record = record();
        Activity shot = open(open(record, "疾病预防计划"), "新增预防针");
        Host.tap(shot.getWindow().getDecorView(), "保存");
        // A missing vaccine type is refused with a dialog, and the editor stays open.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择预防针类型或寄生虫种类"));
        assertFalse(shot.isFinishing());

        Activity note = open(open(record, "症状观察笔记"), "新增症状");
        Host.tap(note.getWindow().getDecorView(), "保存");
        // A missing time is refused the same way.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择发生时间"));
        assertFalse(note.isFinishing());

        Activity food = open(open(record, "饮食计划"), "新增");
        photo(food, R.id.img);
        Host.tap(food.getWindow().getDecorView(), "保存");
        // After the photo upload answers, saving without a name keeps the diet editor open, and it
        // saves once a name is typed.
        assertTrue(Host.answered());
        assertFalse(food.isFinishing());
        ((EditText) food.findViewById(R.id.myedit)).setText("南瓜");
        Host.tap(food.getWindow().getDecorView(), "保存");
        assertTrue(Host.idleUntil(food::isFinishing));
        // No vaccine with a blank type and no note with a blank time reached the backend.
        assertEquals(null, row("preventions", "c_type_disease", ""));
        assertEquals(null, row("symptoms", "c_time", ""));
        assertEquals("P0001", row("dietplans", "c_name", "南瓜").get("c_pet_no"));
    }

    /** The health record of the first pet in the home header. */
    private static Activity record() throws Exception {
        Activity record = record(Host.main("13800138000"));
        // Waits for the allergy line, so callers see the seeded record filled in.
        Host.idleUntil(() -> texts(record).contains("药物：青霉素,"));
        return record;
    }

    /** The health record of the first pet in the home header of that main screen. */
    private static Activity record(MainActivity main) throws Exception {
        // "健康记录 >" is the first pet's link in the home header, not the separate 健康记录 button.
        Host.tap(main.getWindow().getDecorView(), "健康记录 >");
        Host.allow(main);
        return Host.next();
    }

    /** Taps the text and starts the screen it asks for, which it asks for once. */
    private static Activity open(Activity from, String text) throws Exception {
        Host.tap(from.getWindow().getDecorView(), text);
        Host.allow(from);
        Activity next = Host.next();
        // Fails when the same intent is still pending after next(), which means the tap asked for
        // the screen twice.
        assertFalse(Host.started() != null && Host.started().filterEquals(next.getIntent()));
        assertTrue(Host.answered());
        return next;
    }

    /** Taps the editor's button, which closes it, and the list it came from reloads. */
    private static void save(Activity editor, String button, Activity list) throws Exception {
        Host.tap(editor.getWindow().getDecorView(), button);
        // The editor must finish before going back, and the list's reload must answer before the
        // caller reads it.
        assertTrue(Host.idleUntil(editor::isFinishing));
        Host.back(editor, list);
        assertTrue(Host.answered());
    }

    /** A photo for the screen's picture slot: taken with the camera, then cropped. */
    private static void photo(Activity screen, int slot) throws Exception {
        Host.ready();
        screen.findViewById(slot).performClick();
        // Host.allow is called twice here, but once in the edit path, where a 是 dialog comes
        // first. The idle pass lets the choice popup become the latest one before 拍照 is tapped.
        Host.allow(screen);
        Host.allow(screen);
        Host.idleUntil(() -> true);
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照");
        camera(screen);
    }

    private static void camera(Activity screen) throws Exception {
        // The camera result opens a crop screen. Confirming image_crop_ok and going back hands the
        // cropped picture to the screen.
        Host.camera(screen);
        Activity crop = Host.next();
        crop.findViewById(R.id.image_crop_ok).performClick();
        Host.back(crop, screen);
    }

    private static void dialog(String button) {
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    private static List<String> texts(Activity screen) {
        return Host.texts(screen.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        return Host.texts(view);
    }

    private static Map<String, Object> row(String table, String field, Object value) {
        for (Map<String, Object> row : backend.rows(table)) {
            // String.valueOf forms are compared, so a c_no held as a number or as text matches
            // either way. A null value matches a field that is missing or null. The first match in
            // table order is returned, or null if none.
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }
}
