/*
 * Robolectric tests of the settings screen, reached from the logged-in user centre through helpers
 * shared with the account tests. Each test opens settings as the first seed user, or from a
 * logged-out user centre, taps a row by its id and checks the screen or dialog that follows. It
 * then checks what changed in the backend, the files, the preferences or the login. The backend
 * and the main screen are kept in static fields so the tests can read rows and the user centre
 * after settings is gone.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.FeedBackActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.SettingActivity;
import com.ixtero.c_cyk.Activity.ShowTextActivity;
import com.ixtero.c_cyk.Activity.UpdataDialogActivity;
import com.ixtero.c_cyk.config.Config;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import static com.ixtero.c_cyk.AccountJobsTest.entry;
import static com.ixtero.c_cyk.AccountJobsTest.loggedOutUserCentre;
import static com.ixtero.c_cyk.AccountJobsTest.texts;
import static com.ixtero.c_cyk.AccountJobsTest.toast;
import static com.ixtero.c_cyk.AccountJobsTest.type;
import static com.ixtero.c_cyk.AccountJobsTest.userCentre;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen of the user centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Set once by backend(); the feedback test reads its feedbacks table.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    /**
     * Kept so the log-out test can still read the user centre after settings finishes.
     */
    private static MainActivity main;

    private static Activity settings() throws Exception {
        // Logs in the first seed user, switches to the user centre and opens its settings entry.
        main = userCentre(Host.main("13800138000"));
        Activity settings = entry(main, "设置");
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /**
     * Expects the id to name a TextView on that screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheFourTextPagesAndClearTheImageCache() throws Exception {
        // A 3 MiB file in the image cache makes the size at least 3M; the pattern below accepts
        // "3M" to "9M" or any two-digit or longer number, such as "12M", but not "2M".
        File cached = new File(Config.CACHE_IMG_PATH, "settings-test.jpg");
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        Activity settings = settings();
        // Rows and titles are paired by index; each page must be a text screen with its title in
        // the header and content that is not empty.
        int[] rows = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_5};
        String[] titles = {"关于我们", "用户协议", "隐私政策", "使用帮助"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Activity page = Host.next();
            assertTrue(page instanceof ShowTextActivity);
            assertEquals(titles[i], text(page, R.id.tv_infor_include_header));
            assertFalse(text(page, R.id.show_text_content).isEmpty());
        }

        // the image caches also hold the pictures the screens downloaded
        assertTrue(Host.idleUntil(() -> text(settings, R.id.tv_img_size_setting).matches("([3-9]|\\d\\d+)M")));
        // where the video players resume stays when the user cancels
        SharedPreferences played = settings.getSharedPreferences("bofangjilv", Context.MODE_PRIVATE);
        // 42000 stands as a resume point saved under a video path.
        played.edit().putInt("/upload/video/v1.mp4", 42000).commit();
        // First the clear-cache row is cancelled with the left button; nothing may be deleted.
        settings.findViewById(R.id.layout_8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_left).performClick();
        assertEquals(42000, played.getInt("/upload/video/v1.mp4", 0));
        assertTrue(cached.exists());
        settings.findViewById(R.id.layout_8).performClick();
        // The right button confirms, so the cached file goes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_right).performClick();
        assertFalse(cached.exists());
        assertEquals("清理完成", toast());
        // After clearing, the size shown drops to "0M".
        assertTrue(Host.idleUntil(() -> text(settings, R.id.tv_img_size_setting).equals("0M")));
    }

    @Test
    public void aNewerVersionOpensThePromptAndUpdateDownloadsIt() throws Exception {
        Activity settings = settings();
        // The version row checks the backend; with the installed version older than the offered
        // one, the update prompt is asked for.
        settings.findViewById(R.id.layout_10).performClick();
        assertTrue(Host.idleUntil(() -> Host.started() != null));
        Activity prompt = Host.next();
        assertTrue(prompt instanceof UpdataDialogActivity);

        // The confirm button downloads the update and closes the prompt.
        prompt.findViewById(R.id.exit_login_sure_updata_dialog).performClick();
        assertTrue(Host.idleUntil(prompt::isFinishing));
        File apk = new File(Config.CACHE_PATH, "app_sys.apk");
        // The downloaded apk must match the backend's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/files/upload/PDF/app_sys.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        // After the download the app requests a view intent for the apk file, which opens the
        // installer.
        Intent install = Host.started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void theNewestVersionIsUpToDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed version name is set to "1.1" before settings opens, so the check finds
        // nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        Activity settings = settings();
        settings.findViewById(R.id.layout_10).performClick();
        assertTrue(Host.idleUntil(() -> "已是最新版本".equals(toast())));
        // Only the toast appears; no screen is requested.
        assertNull(Host.started());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        Activity settings = settings();
        // The feedback row opens the feedback screen.
        settings.findViewById(R.id.layout_4).performClick();
        Activity feedback = Host.next();
        assertTrue(feedback instanceof FeedBackActivity);
        // Sending with no text is refused and nothing reaches the backend.
        feedback.findViewById(R.id.fb_tv).performClick();
        assertEquals("内容不能为空", toast());
        assertTrue(backend.rows("feedbacks").isEmpty());

        type(feedback, R.id.fb_edittext, "希望增加异宠医院的筛选");
        feedback.findViewById(R.id.fb_tv).performClick();
        assertTrue(Host.idleUntil(feedback::isFinishing));
        assertEquals("发送成功", toast());
        // The row carries the user code of the first seed user.
        assertEquals("C10001", backend.rows("feedbacks").get(0).get("usercode"));
        assertEquals("希望增加异宠医院的筛选", backend.rows("feedbacks").get(0).get("feedback"));
    }

    @Test
    public void logOutClearsTheLoginAndTheUserCentreOffersLoginAgain() throws Exception {
        Activity settings = settings();
        // Logging out closes settings at once, without waiting.
        settings.findViewById(R.id.setting_exit).performClick();
        assertTrue(settings.isFinishing());
        // The application no longer holds a logged-in user.
        assertNull(((YTBApplication) RuntimeEnvironment.getApplication()).getLoginUserInfo());
        assertTrue(Host.idleUntil(() -> texts(main).contains("登录/注册")));
        // The user's nickname is gone from the user centre.
        assertFalse(texts(main).contains("豆豆妈"));
    }

    @Test
    public void loggedOutSettingsHideLogOutAndFeedbackAsksForLogin() throws Exception {
        Activity settings = entry(loggedOutUserCentre(), "设置");
        // A logged-out user has no log-out button.
        assertFalse(settings.findViewById(R.id.setting_exit).isShown());
        settings.findViewById(R.id.layout_4).performClick();
        // The feedback row asks for a login instead of opening feedback.
        assertTrue(Host.next() instanceof LoginAndRegisterActiviay);
    }
}
