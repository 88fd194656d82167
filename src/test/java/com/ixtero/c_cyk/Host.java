package com.ixtero.c_cyk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MainActivity;
import com.ixtero.c_cyk.Activity.UpdataDialogActivity;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a phone gives the app and Robolectric doesn't: the backend stand-in pointed at by the
 * setting, the running-task list, a user who taps "allow" on each permission prompt, and a main
 * looper that is idled while the app's worker threads post their results back.
 */
public class Host {
    /** Where the Baidu location stand-in puts the phone: latitude,longitude,province,city,district,address. */
    public static final String LOCATION = "31.230416,121.473701,上海市,上海市,黄浦区,上海市黄浦区人民大道200号";

    private static BackendServer backend;
    /** The services running in the app, by class, and the app they run in. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private static Application servicesApp;
    private static int startId;
    /** Permission prompts already answered. */
    private static final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    /**
     * Starts a fresh backend stand-in (the seed's records only) and sets the setting. A later one takes the
     * address of the one before, so an app that read the setting when it was created keeps reaching it.
     */
    public static BackendServer backend() throws Exception {
        int port = 0;
        if (backend != null) {
            port = backend.port();
            backend.stop();
        }
        backend = BackendServer.start(port);
        // the app starts as a fresh install: its database copy, with the caches in it, is made again
        new File(DBManager.DB_PATH).delete();
        System.setProperty("c_cyk.server", backend.url());
        System.setProperty("c_cyk.location", LOCATION);
        return backend;
    }

    /**
     * Starts a screen as the system would: its task is running with it on top, then it is created and resumed;
     * returns once the requests it made as it opened have answered and been handled.
     */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return launch(screen, intent, null);
    }

    /** The system brings the screen back after its process was ended: a new one, from the state the old one saved. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T restore(T activity) {
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        return launch((Class<T>) activity.getClass(), activity.getIntent(), state);
    }

    private static <T extends Activity> T launch(Class<T> screen, Intent intent, Bundle state) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        T activity = (state == null ? Robolectric.buildActivity(screen, intent).setup()
                : Robolectric.buildActivity(screen, intent).setup(state)).get();
        allow(activity);
        settled();
        return activity;
    }

    /** Seed users' password (their c_possword is its MD5). */
    public static final String PASSWORD = "123456";

    /**
     * Logs in through the app's own login screen, as a returning user has done before opening the app;
     * true when the login screen closed on success. Screens it asked for are dropped.
     */
    public static boolean login(String phone, String password) throws Exception {
        Activity login = launch(LoginAndRegisterActiviay.class, null);
        Host.idleUntil(() -> true);
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        boolean done = idleUntil(login::isFinishing);
        while (started() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return done;
    }

    /** The main screen of a user who logged in before (see login), with its first tab's requests back. */
    public static MainActivity main(String phone) throws Exception {
        if (!login(phone, PASSWORD)) {
            throw new AssertionError("login failed for " + phone);
        }
        return launch(MainActivity.class, null);
    }

    /** Runs the services the app started, as the system would: each is created once, then handed every start. */
    @SuppressWarnings("unchecked")
    public static void services() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        if (app != servicesApp) {
            services.clear();
            servicesApp = app;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** The messaging service's version check finds the seed's newer version: the user puts the update off. */
    public static void putOffUpdate() throws Exception {
        if (answered() && started() != null
                && UpdataDialogActivity.class.getName().equals(started().getComponent().getClassName())) {
            next().findViewById(R.id.exit_login_exit_updata_dialog).performClick();
        }
    }

    /** The screen the app asked for and the system has not started yet, or null. */
    public static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // a permission prompt is the system's screen, answered by allow()
        while (app.peekNextStartedActivity() != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(app.peekNextStartedActivity().getAction())) {
            app.getNextStartedActivity();
        }
        return app.peekNextStartedActivity();
    }

    /** Starts the screen the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws ClassNotFoundException {
        started();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The user taps "allow" on the permission prompt the screen shows, if it shows one. */
    public static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !answered.add(request)) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Idles the main looper while the app's threads work, until the condition holds or 10 s pass; false when it never held. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        return idleUntil(condition, 10000);
    }

    /** As idleUntil, for at most the given milliseconds. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Idles the main looper until every thread that runs the code of this part of the app has ended and
     * all they posted back has run (a result handled there may start the next thread); false after 10 s.
     */
    public static boolean idleUntilPostedBack(Class<?> part) throws InterruptedException {
        String name = part.getName();
        return idleUntil(() -> !running(name) && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** What the user waits for on a screen: its requests have answered and the answers have been handled. */
    public static boolean answered() throws InterruptedException {
        return idleUntilPostedBack(DataRequestSynchronization.class);
    }

    /** The user pulls the list down to reload it; answers once the reload has answered. */
    public static boolean pull(View list) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 800, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 800, 0));
        return answered();
    }

    /**
     * A thread other than this one runs code of the class (or of a class inside it), or is one of its threads
     * yet to run, or is a thread just started that has not reached the code it runs (whose it may be).
     */
    private static boolean running(String className) {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            if (thread.getKey().getClass().getName().startsWith(className + "$")) {
                return true;
            }
            if (thread.getKey().getName().startsWith("Thread-")
                    && Arrays.stream(thread.getValue()).allMatch(frame -> frame.getClassName().equals(Thread.class.getName()))) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals(className) || frame.getClassName().startsWith(className + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** As answered, failing the test when the requests never answer. */
    private static void settled() {
        try {
            if (!answered()) {
                throw new AssertionError("the screen's requests did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Before the user taps: the screen's answers are in, and the tap comes a moment after the last one,
     * once what is left of the half second after the app's last tap, in which it drops another
     * (Tool.isFastDoubleClick, a time the app itself keeps), has passed.
     */
    public static void ready() {
        settled();
        long last = ReflectionHelpers.getStaticField(Tool.class, "lastClickTime");
        try {
            while (System.currentTimeMillis() - last < 500) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The user taps the text the screen shows: the nearest view around it that takes taps, or its list row. */
    public static boolean tap(View root, String text) {
        ready();
        View view = find(root, text);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                return v.performClick();
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    /** The first shown TextView with exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen has closed: its result goes back to the screen that started it. */
    public static void back(Activity closed, Activity caller) throws InterruptedException {
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        idleUntil(() -> true);
    }

    /** The camera app takes the picture the screen asked for: it saves it where the screen said and answers OK. */
    public static void camera(Activity screen) throws Exception {
        started();
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (capture == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            throw new AssertionError("no camera asked for: " + capture);
        }
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 40));
        FileOutputStream out = new FileOutputStream(file);
        try {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        idleUntil(() -> true);
    }

    /** The texts a screen shows, in the order it shows them. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves what the screen shows as a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
