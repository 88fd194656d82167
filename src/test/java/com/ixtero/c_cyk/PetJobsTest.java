/*
 * Tests of a user's pets cover adding one from the home header, the breed picker after the system
 * restores it, a refused form, and editing and deleting from my pets, checked against the
 * backend's pets table. fill and photo drive the add/edit form through its pickers and camera crop
 * as a user would, and other test classes in the package can use them. Each picker screen is left
 * with Host.back, which returns to the form. later moves the main looper past the app's reload
 * delay and waits for the list's request to be answered. pet finds a backend row by pet name and
 * returns null when it is gone.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixtero.c_cyk.Activity.AddPetActivity;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Util.Tool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PetJobsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    @Test
    public void aPetAddedFromTheHomeHeaderShowsThere() throws Exception {
        // The user 13900139000 is C10002, which is why the new pet is stored with that
        // c_invitation_code.
        MainActivity main = Host.main("13900139000");
        View home = main.getWindow().getDecorView();
        Host.tap(home, "添加宠物");
        Activity add = Host.next();
        assertTrue(add instanceof AddPetActivity);
        fill(add, "旺财");
        photo(add);
        // right_tubiao_2 saves, and a successful save finishes the add screen.
        add.findViewById(R.id.right_tubiao_2).performClick();
        assertTrue(Host.idleUntil(add::isFinishing));

        Map<String, Object> pet = pet("旺财");
        assertEquals("C10002", pet.get("c_invitation_code"));
        assertEquals("柯基犬", pet.get("watch_varieties"));
        // The birthday is stored in "/Date(" form, and the photo under "/upload/files/".
        assertTrue(String.valueOf(pet.get("date_birth")).startsWith("/Date("));
        assertTrue(String.valueOf(pet.get("head_portrait")).startsWith("/upload/files/"));
        assertTrue(Host.idleUntil(() -> Host.texts(home).contains("旺财")));
    }

    @Test
    public void theBreedPickerShowsTheDogBreedsStillWhenTheSystemRestoresIt() throws Exception {
        Host.main("13900139000");
        // The add screen is launched straight, with the name extra "添加新宠物", instead of through the
        // home header.
        Activity add = Host.launch(AddPetActivity.class, new android.content.Intent().putExtra("name", "添加新宠物"));
        Host.ready();
        add.findViewById(R.id.tv_subtitle5).performClick();
        Host.allow(add);
        // The breed screen is passed through Host.restore, and the restored copy must still list
        // "柯基犬".
        Activity breed = Host.restore(Host.next());
        assertTrue(Host.idleUntil(() -> Host.texts(breed.getWindow().getDecorView()).contains("柯基犬")));
    }

    @Test
    public void theAddFormRefusesAnEmptyNameAndAMissingPhoto() throws Exception {
        Host.main("13900139000");
        Activity add = Host.launch(AddPetActivity.class, new android.content.Intent().putExtra("name", "添加新宠物"));
        // The count is taken before saving so the test can prove that neither refused save added a
        // row.
        int pets = backend.rows("pets").size();
        add.findViewById(R.id.right_tubiao_2).performClick();
        // The condition always holds; the call is made for its side effect before the toast is
        // read.
        Host.idleUntil(() -> true);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        fill(add, "来福");
        add.findViewById(R.id.right_tubiao_2).performClick();
        Host.idleUntil(() -> true);
        // With a name but no photo, the form is refused with "头像不能为空！" and stays open.
        assertEquals("头像不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(pets, backend.rows("pets").size());
    }

    @Test
    public void myPetsOpensAPetToEditOrDeleteAndTheListFollows() throws Exception {
        MainActivity main = Host.main("13800138000");
        View home = main.getWindow().getDecorView();
        // left_layou_2 opens the list screen, and its name extra "我的宠物" marks it as my pets.
        main.findViewById(R.id.left_layou_2).performClick();
        Activity mine = Host.next();
        assertEquals("我的宠物", mine.getIntent().getStringExtra("name"));
        View list = mine.getWindow().getDecorView();
        Host.idleUntil(() -> Host.texts(list).contains("咪咪"));
        // Each pet is listed with its breed and a weight-and-neuter line, such as "4公斤·未绝育" for
        // 咪咪.
        assertTrue(Host.texts(list).containsAll(java.util.Arrays.asList("豆豆", "柯基犬", "咪咪", "英国短毛猫", "4公斤·未绝育")));
        // The stored birthday is kept so that after the edit it can be compared, once formatted
        // with Tool.getMilliToDate22, to the renamed pet's birthday.
        Object birth = pet("咪咪").get("date_birth");

        Host.tap(list, "咪咪");
        Activity edit = Host.next();
        assertEquals("编辑宠物", edit.getIntent().getStringExtra("name"));
        // The editor's name extra is "编辑宠物", and its form is waited on until the stored breed
        // appears.
        Host.idleUntil(() -> Host.texts(edit.getWindow().getDecorView()).contains("英国短毛猫"));
        ((EditText) edit.findViewById(R.id.et_subtitle)).setText("咪咪酱");
        ((EditText) edit.findViewById(R.id.et_subtitle2)).setText("5");
        edit.findViewById(R.id.right_tubiao_2).performClick();
        assertTrue(Host.idleUntil(edit::isFinishing));
        // The list reloads after the editor closes; later() lets that reload run before the new
        // name and "5公斤·未绝育" are checked.
        Host.back(edit, mine);
        later();
        assertTrue(Host.texts(list).containsAll(java.util.Arrays.asList("咪咪酱", "5公斤·未绝育")));
        assertEquals(Tool.getMilliToDate22("" + birth), Tool.getMilliToDate22("" + pet("咪咪酱").get("date_birth")));

        Host.tap(list, "咪咪酱");
        Activity again = Host.next();
        Host.idleUntil(() -> Host.texts(again.getWindow().getDecorView()).contains("删除宠物"));
        Host.tap(again.getWindow().getDecorView(), "删除宠物");
        // Deleting asks in a dialog, and "是" confirms it.
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertTrue(Host.idleUntil(again::isFinishing));
        Host.back(again, mine);
        later();
        assertFalse(Host.texts(list).contains("咪咪酱"));
        assertEquals(null, pet("咪咪酱"));
        // The home header follows the deletion too, still showing "豆豆" but no longer "咪咪酱".
        assertTrue(Host.idleUntil(() -> !Host.texts(home).contains("咪咪酱") && Host.texts(home).contains("豆豆")));
    }

    /** Fills the pet form, all but the photo, as the user does: gender, birthday and breed from their pickers. */
    static void fill(Activity add, String name) throws Exception {
        ((EditText) add.findViewById(R.id.et_subtitle)).setText(name);
        // The name is set first. Then each picker is used in turn: gender on its own screen, the
        // birthday dialog confirmed at its shown date, the breed screen with "柯基犬", the weight 8,
        // and the neuter popup with "已绝育".
        Host.ready();
        add.findViewById(R.id.tv_subtitle3).performClick();
        Activity gender = Host.next();
        gender.findViewById(R.id.tupian_hanzi).performClick();
        Host.back(gender, add);
        add.findViewById(R.id.tv_subtitle4).performClick();
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        add.findViewById(R.id.tv_subtitle5).performClick();
        Host.allow(add);
        Activity breed = Host.next();
        Host.idleUntil(() -> Host.texts(breed.getWindow().getDecorView()).contains("柯基犬"));
        Host.tap(breed.getWindow().getDecorView(), "柯基犬");
        Host.back(breed, add);
        ((EditText) add.findViewById(R.id.et_subtitle2)).setText("8");
        add.findViewById(R.id.tv_subtitle7).performClick();
        Host.idleUntil(() -> true);
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "已绝育");
    }

    /** The photo: taken with the camera, then cropped. */
    static void photo(Activity screen) throws Exception {
        // Host.allow is called twice after tapping touxiang. Then "拍照" in the popup, Host.camera,
        // and the crop screen's ok return the picture to the form.
        Host.ready();
        screen.findViewById(R.id.touxiang).performClick();
        Host.allow(screen);
        Host.allow(screen);
        Host.idleUntil(() -> true);
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照");
        Host.camera(screen);
        Activity crop = Host.next();
        crop.findViewById(R.id.image_crop_ok).performClick();
        Host.back(crop, screen);
    }

    /** The list reloads a moment after an editor closes (the app waits 500 ms), then its request answers. */
    private static void later() throws Exception {
        // 600 ms is more than the app's 500 ms delay, so the delayed reload has been posted and
        // run before its answer is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(Host.answered());
    }

    /**
     * Returns the first pets row whose watch_name equals the name, or null when none does, which
     * the delete test relies on.
     */
    private static Map<String, Object> pet(String name) {
        for (Map<String, Object> row : backend.rows("pets")) {
            if (name.equals(row.get("watch_name"))) {
                return row;
            }
        }
        return null;
    }
}
