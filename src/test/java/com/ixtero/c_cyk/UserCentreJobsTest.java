/*
 * Works the user centre tab against the backend started once for the class. It checks what the tab
 * shows signed in and signed out, and the screen each entry opens along with the log that entry
 * must leave on the backend. It also edits the profile through a fake camera and the crop screen,
 * and decodes the QR code. Helpers imported from AccountJobsTest open the tab, find entries, read
 * texts and toasts, and look up backend records. The number 13800138000, expected with invitation
 * code C10001, is used for reading. The number 13900139000 (C10002) is used for the edit test,
 * which writes to that user's record.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.HosptialListActivity;
import com.ixtero.c_cyk.Activity.ImageCropActivity;
import com.ixtero.c_cyk.Activity.IntegralMallActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.MyCollectActivity;
import com.ixtero.c_cyk.Activity.MyIntegralActivity;
import com.ixtero.c_cyk.Activity.PrizeListActivity;
import com.ixtero.c_cyk.Activity.QRCodeActivity;
import com.ixtero.c_cyk.Activity.SettingActivity;
import com.ixtero.c_cyk.TrainingCenter.MyIndentActivity;
import com.ixtero.c_cyk.message.CSChatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.BackendServer;

import static com.ixtero.c_cyk.AccountJobsTest.entry;
import static com.ixtero.c_cyk.AccountJobsTest.loggedOutUserCentre;
import static com.ixtero.c_cyk.AccountJobsTest.logged;
import static com.ixtero.c_cyk.AccountJobsTest.texts;
import static com.ixtero.c_cyk.AccountJobsTest.toast;
import static com.ixtero.c_cyk.AccountJobsTest.type;
import static com.ixtero.c_cyk.AccountJobsTest.user;
import static com.ixtero.c_cyk.AccountJobsTest.userCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre tab, editing the profile, my QR code. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    @Test
    public void theUserCentreShowsTheUserAndEachEntryOpensItsScreen() throws Exception {
        MainActivity main = userCentre(Host.main("13800138000"));
        assertTrue(texts(main).contains("豆豆妈"));
        // The followed-hospital count must read 2. The avatar check waits until the ImageView
        // holds a drawable not built from the default portrait mipmap.
        assertTrue(texts(main).contains("关注医院: 2"));
        ImageView avatar = (ImageView) main.findViewById(R.id.img_head_portrait);
        assertTrue(Host.idleUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.chongzhu_moren_touxiang));

        // The three arrays run in parallel: entry i is titled titles[i], must open an instance of
        // screens[i], and must leave log code logs[i] for C10001 on the backend. For example, 我的收藏
        // must open MyCollectActivity and leave CA0011. 我的宠物 and 我的萌宠圈 both open AllListActivity,
        // so only their log codes tell them apart.
        String[] titles = {"我的宠物", "我关注的医院", "我的萌宠圈", "我的收藏", "我的宠米", "活动奖品", "商城", "我的订单", "设置", "在线客服"};
        Class<?>[] screens = {AllListActivity.class, HosptialListActivity.class, AllListActivity.class, MyCollectActivity.class,
                MyIntegralActivity.class, PrizeListActivity.class, IntegralMallActivity.class, MyIndentActivity.class,
                SettingActivity.class, CSChatActivity.class};
        String[] logs = {"CA0009", "CA0019", "CA0010", "CA0011", "A0135", "CA0018", "A0134", "CA0017", "CA0014", "Q0003"};
        for (int i = 0; i < titles.length; i++) {
            Activity screen = entry(main, titles[i]);
            assertTrue(titles[i], screens[i].isInstance(screen));
            // The element is copied into a local because the lambda below may only capture
            // effectively final variables, and i changes with the loop.
            String log = logs[i];
            assertTrue(log, Host.idleUntil(() -> logged(backend, log, "C10001")));
        }
        main.findViewById(R.id.iv_code_icon).performClick();
        assertTrue(Host.next() instanceof QRCodeActivity);
        main.findViewById(R.id.gerenzhuyehead).performClick();
        Activity profile = Host.next();
        // The profile screen is told its title through the Intent's name extra, which must be
        // 编辑资料.
        assertEquals("编辑资料", profile.getIntent().getStringExtra("name"));
    }

    @Test
    public void loggedOutEntriesAskForLogin() throws Exception {
        MainActivity main = loggedOutUserCentre();
        assertTrue(texts(main).contains("登录/注册"));
        assertTrue(entry(main, "我的宠物") instanceof LoginAndRegisterActiviay);
        main.findViewById(R.id.gerenzhuyehead).performClick();
        // Signed out, the header tap must leave no started screen behind, unlike the signed-in
        // case above where it opens the profile.
        Host.idleUntil(() -> true);
        assertNull(Host.started());
    }

    /** The camera: it writes its picture where the app asked. */
    private static void takePicture(Intent camera) throws Exception {
        // EXTRA_OUTPUT carries the target as a Uri, and its path is written to directly.
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The photo is a 640 by 480 image of one opaque colour, compressed to JPEG at quality 90.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void editTheNicknameBirthdayAndAvatarThenSeeThemAfterANewLogin() throws Exception {
        MainActivity main = userCentre(Host.main("13900139000"));
        main.findViewById(R.id.gerenzhuyehead).performClick();
        Activity profile = Host.next();
        ShadowActivity shadow = shadowOf(profile);
        type(profile, R.id.et_subtitle, "阿喵");
        profile.findViewById(R.id.tv_subtitle4).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker)).updateDate(2019, 2, 8);
        // updateDate takes a zero-based month, so the 2 set above must be stored as month 3, as
        // the c_remarks1 check expects. The dialog's right button confirms the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_right).performClick();

        Host.ready();
        // Host.ready is called before the avatar tap. After that, row 0 of the bottom popup's list
        // is clicked, and that row must lead to the camera, as the ACTION_IMAGE_CAPTURE check
        // shows.
        profile.findViewById(R.id.touxiang).performClick();
        Host.allow(profile);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_common_bottom_listivew)).performItemClick(null, 0, 0);
        // The camera is started for a result, so it is read from the profile's shadow. Its reply
        // is fed back with receiveResult only after takePicture has written the file.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        takePicture(camera);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        // The crop Intent is kept so that the crop screen's result code and data can be returned
        // to the profile against that same request.
        Intent cropping = Host.started();
        Activity crop = Host.next();
        assertTrue(crop instanceof ImageCropActivity);
        crop.findViewById(R.id.image_crop_ok).performClick();
        shadow.receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // right_tubiao_2 saves the profile, and the test waits until the profile is finishing. The
        // backend record for C10002 must then hold the new name, the chosen date and an avatar
        // path under /upload/files/, the folder where the backend's save keeps uploads.
        profile.findViewById(R.id.right_tubiao_2).performClick();
        assertTrue(Host.idleUntil(profile::isFinishing));
        assertEquals("修改资料成功！", toast());
        Map<String, Object> row = user(backend, "c_invitation_code", "C10002");
        assertEquals("阿喵", row.get("c_name"));
        assertEquals("2019-3-8", row.get("c_remarks1"));
        assertTrue(String.valueOf(row.get("c_headportrait")).startsWith("/upload/files/"));

        // Starting again with the same phone must show the new name, and the application's
        // logged-in user must carry the same avatar path as the backend record.
        main = userCentre(Host.main("13900139000"));
        assertTrue(texts(main).contains("阿喵"));
        assertEquals(row.get("c_headportrait"), ((YTBApplication) RuntimeEnvironment.getApplication()).getLoginUserInfo().getC_headportrait());
    }

    @Test
    public void myQrCodeHoldsTheInvitationCode() throws Exception {
        MainActivity main = userCentre(Host.main("13800138000"));
        main.findViewById(R.id.iv_code_icon).performClick();
        Activity qr = Host.next();
        assertTrue(texts(qr).contains("邀请码是:C10001"));
        ImageView image = (ImageView) qr.findViewById(R.id.erweima_img);
        assertTrue(Host.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable));

        // The QR image is read back into ZXing. Its ARGB pixels feed an RGBLuminanceSource,
        // HybridBinarizer turns them black and white, and QRCodeReader must decode C10001, the
        // code shown in the text above.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("C10001", new QRCodeReader().decode(read).getText());
    }
}
