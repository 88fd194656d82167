/*
 * Robolectric tests of the account flows, driven through the app's screens against a BackendServer
 * shared by every test in the class. Each test reaches its screen by tapping through
 * MainActivity's user-centre tab, types into fields, and taps buttons. It then checks three
 * outcomes: the latest toast, the login held by YTBApplication, and rows the backend recorded
 * (users, operationlogs, invitations and SMS). SMS codes are read back from the backend. A wrong
 * code is any six digits other than the real one. Because the backend is shared, tests pass the
 * previous SMS as "before" so the wait only accepts a newly sent message.
 */
package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.ixtero.c_cyk.Activity.AssociatedPhoneA;
import com.ixtero.c_cyk.Activity.ExitLoginActivity;
import com.ixtero.c_cyk.Activity.ForgetPasswordActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.ShareActivity;
import com.ixtero.c_cyk.QFView.QFBadgeValueView;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.service.GetMsgService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, reset the password, link a phone, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = Host.backend();
    }

    // ---------------------------------------------------------------- helpers the account tests share

    /** The user centre tab of the main screen, its storage prompt allowed and its header loaded. */
    static MainActivity userCentre(MainActivity main) throws Exception {
        // Button 3 opens the user centre. Host.allow answers the storage prompt that appears, and
        // the assertion checks it was answered before any test goes on.
        main.findViewById(R.id.main_button_3).performClick();
        Host.idleUntil(() -> true);
        Host.allow(main);
        assertTrue(Host.answered());
        return main;
    }

    /** The user centre of someone who has not logged in. */
    static MainActivity loggedOutUserCentre() throws Exception {
        MainActivity main = Host.launch(MainActivity.class, null);
        return userCentre(main);
    }

    static String texts(Activity screen) {
        return Host.texts(screen.getWindow().getDecorView()).toString();
    }

    /** Taps the user centre entry with this title and returns the screen it opened. */
    static Activity entry(MainActivity main, String title) throws Exception {
        // The list lives in the fragment tagged "main_tab_3". A ListView only has child views for
        // rows on screen, so it scrolls to the end to let find reach the lower entries, then
        // scrolls back to the top.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView()
                .findViewById(R.id.lv_activity_list_search_layout);
        list.setSelection(list.getCount() - 1);
        Host.idleUntil(() -> find(list, title) != null);
        find(list, title).performClick();
        list.setSelection(0);
        // Waits for the tap to start an activity, then returns that screen.
        Host.idleUntil(() -> Host.started() != null);
        return Host.next();
    }

    /**
     * Depth-first search for a QFBadgeValueView whose title matches. The first match in child
     * order wins, and null means none was found.
     */
    private static View find(View view, String title) {
        if (view instanceof QFBadgeValueView && title.equals(((QFBadgeValueView) view).getTitleString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The code in a new SMS to this phone, read back from the SMS gateway stand-in. */
    static String smsCode(BackendServer backend, String phone, String before) throws Exception {
        // Waits for a message that differs from before. A null before accepts the first message,
        // because equals(null) is false. The code is the first run of six digits, so "code 123456,
        // valid..." gives "123456".
        assertTrue(Host.idleUntil(() -> backend.lastSms(phone) != null && !backend.lastSms(phone).equals(before)));
        Matcher m = Pattern.compile("\\d{6}").matcher(backend.lastSms(phone));
        assertTrue(m.find());
        return m.group();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Linear scan of the users table. Comparing through String.valueOf lets numeric columns match
     * string values. Returns the first match, or null.
     */
    static Map<String, Object> user(BackendServer backend, String field, String value) {
        for (Map<String, Object> row : backend.rows("users")) {
            if (value.equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    /**
     * True when any operation log row has this operation code and operator.
     */
    static boolean logged(BackendServer backend, String no, String operator) {
        for (Map<String, Object> row : backend.rows("operationlogs")) {
            if (no.equals(row.get("no")) && operator.equals(row.get("operator"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The login the app holds; null means nobody is logged in.
     */
    private static LoginUserInfo stored() {
        return ((YTBApplication) RuntimeEnvironment.getApplication()).getLoginUserInfo();
    }

    /** The login screen, opened from the logged-out user centre's "登录/注册". */
    private static Activity loginScreen(MainActivity main) throws Exception {
        // Idling after the tap lets the started activity be recorded before Host.next collects it.
        main.findViewById(R.id.login_tv).performClick();
        Host.idleUntil(() -> true);
        Activity login = Host.next();
        assertTrue(login instanceof LoginAndRegisterActiviay);
        Host.idleUntil(() -> true);
        return login;
    }

    /** Fills the register page and sends it. */
    private static void register(Activity login, String phone, String code, String password) {
        // The phone number is not typed here; callers type it before requesting the code. The
        // password goes into both password fields.
        type(login, R.id.activity_register_et_code, code);
        type(login, R.id.activity_register_et_password, password);
        type(login, R.id.activity_register_et_password_again, password);
        login.findViewById(R.id.activity_register_btn_register).performClick();
    }

    // ---------------------------------------------------------------- 1. register

    @Test
    public void registerWithThePhoneAndTheSmsCodeLogsTheNewUserIn() throws Exception {
        MainActivity main = loggedOutUserCentre();
        Activity login = loginScreen(main);
        // The header's right button switches the login screen to its register page.
        login.findViewById(R.id.tv_rightview_include_header).performClick();
        assertTrue(texts(login).contains("注册"));
        type(login, R.id.activity_register_et_phone, "13600136000");
        login.findViewById(R.id.huoquyanzhengma).performClick();
        // A null before accepts any message, so this number must have received no SMS earlier.
        String code = smsCode(backend, "13600136000", null);

        register(login, "13600136000", code, "abc123");
        assertTrue(Host.idleUntil(login::isFinishing));
        Map<String, Object> row = user(backend, "c_no", "13600136000");
        // The stored password column holds the MD5 of the plain password.
        assertEquals(Tool.MD5("abc123"), row.get("c_possword"));
        assertEquals(row.get("c_invitation_code"), stored().getC_invitation_code());
        // Registration must log CA00015 with the new user's invitation code as the operator.
        assertTrue(Host.idleUntil(() -> logged(backend, "CA00015", String.valueOf(row.get("c_invitation_code")))));
        Host.idleUntil(() -> texts(main).contains(String.valueOf(row.get("c_name"))));
        assertTrue(texts(main).contains(String.valueOf(row.get("c_name"))));
    }

    @Test
    public void registerRefusesAWrongCodeAndAPhoneThatHasAnAccount() throws Exception {
        Activity login = loginScreen(loggedOutUserCentre());
        login.findViewById(R.id.tv_rightview_include_header).performClick();
        type(login, R.id.activity_register_et_phone, "13800138000");
        // Taken before the request so the wait skips an SMS an earlier test sent to this number.
        String before = backend.lastSms("13800138000");
        login.findViewById(R.id.huoquyanzhengma).performClick();
        String code = smsCode(backend, "13800138000", before);
        int users = backend.rows("users").size();

        // The toast is checked without waiting, so the code check must happen when the button is
        // tapped.
        register(login, "13800138000", code.equals("000000") ? "111111" : "000000", "abc123");
        assertEquals("验证码不正确", toast());

        register(login, "13800138000", code, "abc123");
        // With the right code, the refusal for an existing phone arrives later, so the test waits
        // for it. Nothing is stored, no screen closes and the user count stays the same.
        assertTrue(Host.idleUntil(() -> "账号已存在".equals(toast())));
        assertFalse(login.isFinishing());
        assertNull(stored());
        assertEquals(users, backend.rows("users").size());
    }

    // ---------------------------------------------------------------- 2. log in

    @Test
    public void loginWithThePasswordShowsTheUserInTheUserCentre() throws Exception {
        MainActivity main = loggedOutUserCentre();
        assertTrue(texts(main).contains("登录/注册"));
        Activity login = loginScreen(main);
        type(login, R.id.phone_et, "13800138000");
        // Host.PASSWORD is the password the seeded accounts share.
        type(login, R.id.password_et, Host.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();

        assertTrue(Host.idleUntil(login::isFinishing));
        assertTrue(Host.idleUntil(() -> texts(main).contains("豆豆妈")));
        assertFalse(texts(main).contains("登录/注册"));
        // Logging in must log CA0008 for C10001 and leave an invitations row with that code.
        assertTrue(Host.idleUntil(() -> logged(backend, "CA0008", "C10001")));
        assertTrue(backend.rows("invitations").stream().anyMatch(row -> "C10001".equals(row.get("invitationcode"))));
    }

    @Test
    public void loginRefusesAWrongPasswordAndAWrongSmsCodeAndTakesTheRightCode() throws Exception {
        MainActivity main = loggedOutUserCentre();
        Activity login = loginScreen(main);
        type(login, R.id.phone_et, "13900139000");
        type(login, R.id.password_et, "654321");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password is refused by the server after a delay, so the test waits for the toast
        // and checks that the screen stayed open.
        assertTrue(Host.idleUntil(() -> "账号或密码错误".equals(toast())));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.go_code_login_tv).performClick();
        // Switching to code login hides the password field.
        assertEquals(View.GONE, login.findViewById(R.id.password_et).getVisibility());
        String before = backend.lastSms("13900139000");
        login.findViewById(R.id.get_code_btn).performClick();
        String code = smsCode(backend, "13900139000", before);
        type(login, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("验证码不正确", toast());

        type(login, R.id.code_et, code);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(Host.idleUntil(login::isFinishing));
        // The same phone whose password failed now logs in by code as C10002.
        assertEquals("C10002", stored().getC_invitation_code());
        assertTrue(Host.idleUntil(() -> texts(main).contains("喵星人铲屎官")));
    }

    /** WeChat is not installed on the stand-in: the WeChat button starts no sign-in. */
    @Test
    public void weChatSignInStopsAtWeChatNotInstalled() throws Exception {
        // The tap must only answer a prompt: no screen starts, the login screen stays open and
        // nobody is logged in.
        Activity login = loginScreen(loggedOutUserCentre());
        login.findViewById(R.id.wen_xing_icon).performClick();
        assertTrue(Host.answered());
        assertFalse(login.isFinishing());
        assertNull(stored());
        assertNull(Host.started());
    }

    // ---------------------------------------------------------------- 3. reset the password

    @Test
    public void resetThePasswordWithTheSmsCodeThenLogInWithIt() throws Exception {
        MainActivity main = loggedOutUserCentre();
        Activity login = loginScreen(main);
        // The forgotten-password link opens ForgetPasswordActivity on top of the login screen.
        login.findViewById(R.id.wangjimima).performClick();
        Activity reset = Host.next();
        assertTrue(reset instanceof ForgetPasswordActivity);
        type(reset, R.id.activity_register_et_phone, "13900139000");
        String before = backend.lastSms("13900139000");
        reset.findViewById(R.id.huoquyanzhengma).performClick();
        String code = smsCode(backend, "13900139000", before);

        type(reset, R.id.activity_register_et_code, code);
        type(reset, R.id.activity_register_et_password, "new2024");
        type(reset, R.id.activity_register_et_password_again, "new2025");
        reset.findViewById(R.id.activity_register_btn_register).performClick();
        // Mismatched passwords are caught first, even with the right code. The next step fixes the
        // passwords and uses a wrong code.
        assertEquals("两次密码输入不一致", toast());
        type(reset, R.id.activity_register_et_code, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.activity_register_et_password_again, "new2024");
        reset.findViewById(R.id.activity_register_btn_register).performClick();
        assertEquals("验证码不正确", toast());

        type(reset, R.id.activity_register_et_code, code);
        reset.findViewById(R.id.activity_register_btn_register).performClick();
        assertTrue(Host.idleUntil(reset::isFinishing));
        assertEquals("密码修改成功", toast());
        // The backend now holds the MD5 of the new password.
        assertEquals(Tool.MD5("new2024"), user(backend, "c_no", "13900139000").get("c_possword"));

        // Back on the login screen left open under the reset screen: the old shared password is
        // refused and the new one is accepted.
        type(login, R.id.phone_et, "13900139000");
        type(login, R.id.password_et, Host.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(Host.idleUntil(() -> "账号或密码错误".equals(toast())));
        type(login, R.id.password_et, "new2024");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(Host.idleUntil(login::isFinishing));
        assertEquals("C10002", stored().getC_invitation_code());
    }

    // ---------------------------------------------------------------- 4. link a phone, WeChat share

    /** A returning user who signed in with WeChat: the app keeps the account the server gave it. */
    private static MainActivity weChatUserCentre() throws Exception {
        // Sets the logged-in state directly by converting the backend row to LoginUserInfo through
        // JSON, without any sign-in screen.
        Map<String, Object> row = user(backend, "c_invitation_code", "C10003");
        ((YTBApplication) RuntimeEnvironment.getApplication()).setLoginUserInfo(JSON.parseObject(JSON.toJSONString(row), LoginUserInfo.class));
        return userCentre(Host.launch(MainActivity.class, null));
    }

    @Test
    public void linkAPhoneToTheWeChatAccountWithTheSmsCode() throws Exception {
        MainActivity main = weChatUserCentre();
        assertTrue(Host.idleUntil(() -> texts(main).contains("微信用户小黑")));
        // This account follows no hospitals, so the counter shows 0.
        assertTrue(texts(main).contains("关注医院: 0"));
        main.findViewById(R.id.assciated_phone_tv).performClick();
        Activity link = Host.next();
        assertTrue(link instanceof AssociatedPhoneA);

        link.findViewById(R.id.get_code_btn).performClick();
        // An empty phone number is refused on the tap, before any SMS is sent.
        assertEquals("手机号码不能为空", toast());
        type(link, R.id.phone_et, "13700137000");
        link.findViewById(R.id.get_code_btn).performClick();
        String code = smsCode(backend, "13700137000", null);
        type(link, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        link.findViewById(R.id.associated_tv).performClick();
        assertEquals("验证码不正确", toast());

        type(link, R.id.code_et, code);
        link.findViewById(R.id.associated_tv).performClick();
        assertTrue(Host.idleUntil(link::isFinishing));
        // Linking must update both the backend row and the login the app holds.
        assertEquals("13700137000", user(backend, "c_invitation_code", "C10003").get("c_no"));
        assertEquals("13700137000", stored().getC_no());
    }

    @Test
    public void inviteFriendsSharesToWeChatAndWeiboWhichAreNotInstalled() throws Exception {
        MainActivity main = weChatUserCentre();
        // Each share tap closes the share screen, so the entry is opened again before the second
        // button.
        Activity share = entry(main, "邀请好友");
        assertTrue(share instanceof ShareActivity);
        share.findViewById(R.id.share1).performClick();
        assertTrue(share.isFinishing());
        // share1 logs A0065 and share3 logs A0066, both for the logged-in C10003.
        assertTrue(Host.idleUntil(() -> logged(backend, "A0065", "C10003")));

        share = entry(main, "邀请好友");
        share.findViewById(R.id.share3).performClick();
        assertTrue(share.isFinishing());
        assertTrue(Host.idleUntil(() -> logged(backend, "A0066", "C10003")));
    }

    // ---------------------------------------------------------------- 5. forced logout

    /** The IM service the app started, running as the system would run it, signed in for the user by every sign-in it started. */
    private static void imSignedIn() throws Exception {
        // Host.services runs the services the app started. The test then waits for GetMsgService
        // to post back and requires the IM client to have a current user.
        Host.services();
        assertTrue(Host.idleUntilPostedBack(GetMsgService.class));
        assertNotNull(EMClient.getInstance().getCurrentUser());
    }

    /** The same account signs in to IM on another phone. */
    private static void signedInElsewhere() throws Exception {
        String account = EMClient.getInstance().getCurrentUser();
        // Screens.phone is given the current IM account and the StringUtil.md5String of that
        // account name.
        Screens.phone(account, StringUtil.md5String(account));
    }

    @Test
    public void signedInOnAnotherDeviceTheUserChoosesToLogOut() throws Exception {
        MainActivity main = userCentre(Host.main("13800138000"));
        assertTrue(texts(main).contains("豆豆妈"));
        imSignedIn();

        signedInElsewhere();
        // the service's own version check may have opened the update prompt too
        Activity prompt = Host.next();
        // Skips any other screen started before the logout prompt, such as the update prompt
        // mentioned above.
        while (prompt != null && !(prompt instanceof ExitLoginActivity)) {
            prompt = Host.next();
        }
        assertTrue(prompt instanceof ExitLoginActivity);
        // The left button logs out: the prompt closes, the stored login is cleared, the user
        // centre shows the logged-out text, and the IM user becomes null.
        prompt.findViewById(R.id.left_btn).performClick();

        assertTrue(prompt.isFinishing());
        assertNull(stored());
        assertTrue(Host.idleUntil(() -> texts(main).contains("登录/注册")));
        assertTrue(Host.idleUntil(() -> EMClient.getInstance().getCurrentUser() == null));
    }

    @Test
    public void theForcedLogoutPromptIgnoresBackAndCanLogInAgain() throws Exception {
        Host.main("13800138000");
        Activity prompt = Host.launch(ExitLoginActivity.class, null);
        // The back key must not close the prompt.
        prompt.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(prompt.isFinishing());

        // The right button keeps the C10001 login, and an IM service start whose "type" extra is 2
        // must follow.
        prompt.findViewById(R.id.right_btn).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals("C10001", stored().getC_invitation_code());
        Intent im;
        // Drains started services until one has type 2. The default of 1 skips intents without the
        // extra, and running out gives null, which fails the assertion.
        do {
            im = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (im != null && im.getIntExtra("type", 1) != 2);
        assertNotNull(im);
    }
}
