/*
 * Drives the home tab and the QR scanner of a signed-in main screen against a backend that is
 * started once for the class, and asserts on the texts shown and on the intents the app starts.
 * Each test taps views by their visible text and uses Host.idleUntil to wait for asynchronous
 * answers. The scanner tests push preview frames straight into the scanner's camera preview
 * callback. qr draws a real QR code into an NV21 frame, so the app's own decoder has to read it.
 * opened takes the next started intent, so it must be called after the tap that starts it.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.HospitalParticularsActivity;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.SearchActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.zxing.CaptureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Host.backend();
    }

    @Test
    public void homeTabShowsTheAdvertPetsFunctionsAndFeedAndEachOpensItsScreen() throws Exception {
        MainActivity main = Host.main("13800138000");
        View screen = main.getWindow().getDecorView();
        List<String> texts = Host.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("豆豆", "柯基犬", "咪咪", "健康头条", "找医院",
                "春季宠物驱虫注意事项", "夏天如何给狗狗防暑", "新手养猫第一课", "跳过")));

        Host.tap(screen, "跳过");
        assertFalse(Host.texts(screen).contains("跳过"));

        Host.tap(screen, "健康头条");
        assertEquals("健康头条", opened(AllListActivity.class).getStringExtra("name"));
        Host.tap(screen, "找医院");
        // An always-true condition is used only to let pending work run, so the tab switch has
        // settled before the fragment's visibility is checked.
        Host.idleUntil(() -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_tab_1").isVisible());
        // Switching back to the home tab makes the feed and its search entry visible and tappable
        // again.
        main.findViewById(R.id.main_button_0).performClick();
        Host.idleUntil(() -> true);

        Host.tap(screen, "春季宠物驱虫注意事项");
        opened(WebDetailActivity.class);
        Host.tap(screen, "搜索");
        assertEquals("搜索医院", opened(SearchActivity.class).getStringExtra("name"));
    }

    @Test
    public void loadMoreAddsTheDayBeforeAndPullingDownStartsAgainFromToday() throws Exception {
        MainActivity main = Host.main("13800138000");
        View screen = main.getWindow().getDecorView();
        assertFalse(Host.texts(screen).contains("猫咪换季掉毛怎么办"));

        Host.tap(screen, "查看更多");
        // Loading more arrives asynchronously, so the test waits for an item from the earlier day;
        // today's item must still be in the list afterwards.
        Host.idleUntil(() -> Host.texts(screen).contains("猫咪换季掉毛怎么办"));
        assertTrue(Host.texts(screen).contains("春季宠物驱虫注意事项"));

        // the pull starts the reload at once: its answer is in and shown
        assertTrue(Host.pull(main.findViewById(R.id.lv_activity_list_search_layout)));
        List<String> texts = Host.texts(screen);
        assertFalse(texts.contains("猫咪换季掉毛怎么办"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("春季宠物驱虫注意事项", "豆豆")));
    }

    @Test
    public void aScannedHospitalCodeOpensTheHospital() throws Exception {
        MainActivity main = Host.main("13800138000");
        CaptureActivity capture = scanner(main);
        // The payload is JSON encrypted with the app's own AESUtil, which is the form the scanner
        // turns into a hospital ID.
        frame(capture, qr(AESUtil.encryptAES("{\"ID\":\"H0001\"}")));
        assertTrue(Host.idleUntil(capture::isFinishing));
        // The result only reaches main through Host.back, so the started intent can be read only
        // after it.
        Host.back(capture, main);
        assertEquals("H0001", opened(HospitalParticularsActivity.class).getStringExtra("cid"));
    }

    @Test
    public void aFrameWithoutACodeKeepsScanningAndAnyOtherCodeIsShown() throws Exception {
        MainActivity main = Host.main("13800138000");
        CaptureActivity capture = scanner(main);
        Camera.Size size = camera(capture).getParameters().getPreviewSize();
        // A blank frame sized like the preview has width*height luma bytes plus half as many
        // chroma bytes. For example, 640x480 gives 460800 bytes, and it holds no code to find.
        frame(capture, new byte[size.width * size.height * 3 / 2]);
        // the frame has been read and the scanner waits for the next one
        assertTrue(Host.idleUntil(() -> !(Boolean) ReflectionHelpers.getField(capture, "decoding")));
        assertFalse(capture.isFinishing());

        frame(capture, qr("C10002"));
        assertTrue(Host.idleUntil(capture::isFinishing));
        Host.back(capture, main);
        // A plain code that is not an encrypted hospital ID is only shown as a toast, and no
        // screen is started for it.
        assertEquals("扫描结果：C10002", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.started());
    }

    /** Taps the scan button and starts the scanner with its preview surface, as the phone does. */
    private static CaptureActivity scanner(MainActivity main) throws Exception {
        main.findViewById(R.id.right_tubiao_2).performClick();
        // The scanner screen appears only after Host.allow, so Host.next must come after it.
        Host.allow(main);
        CaptureActivity capture = (CaptureActivity) Host.next();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
        // Robolectric's fake surface never creates itself, so each callback the scanner registered
        // on its preview is told by hand, as a device would do once the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return capture;
    }

    private static Camera camera(CaptureActivity capture) {
        return ReflectionHelpers.getField(capture, "camera");
    }

    /** The camera hands the scanner one preview frame. */
    private static void frame(CaptureActivity capture, byte[] data) {
        shadowOf(camera(capture)).invokePreviewCallback(data);
    }

    /** A preview frame (NV21, the size the camera previews at) showing a QR code of the text. */
    private byte[] qr(String text) throws Exception {
        // The frame must match the size the scanner's camera previews at, so the size is read from
        // a camera opened here.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        // The 40-pixel margin leaves a white border around the code. For a 640x480 preview the
        // code is 440 pixels square, placed at offset (100, 20).
        int side = Math.min(size.width, size.height) - 40;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling every byte with 128 gives the chroma part a neutral value; the loop below then
        // overwrites the whole luma plane.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - (size.width - side) / 2;
                int cy = y - (size.height - side) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                // Only the first width*height bytes, the luma plane, are written: 0 for a dark
                // module and 255 for everything else, including the border.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** The screen the app asked for, which must be of this class. */
    private static Intent opened(Class<? extends Activity> screen) throws Exception {
        // The test first waits for the app to start something, then requires that it is the
        // expected screen.
        Host.idleUntil(() -> Host.started() != null);
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
