package com.ixtero.c_cyk;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** What the course, order and live-room tests do on the screen, in the IM and in the backend stand-in. */
class CourseScreens {

    /** The training centre on the main screen's third tab: page 2 live, page 3 video, once its lists are back. */
    static View trainingPage(Activity main, int page) throws Exception {
        main.findViewById(R.id.main_button_2).performClick();
        Host.idleUntil(() -> fragment(main, "main_tab_2") != null);
        tap(fragment(main, "main_tab_2").getView(), page == 2 ? "直播" : "视频");
        Host.idleUntil(() -> fragment(main, "android:switcher:" + R.id.two_vp + ":" + page) != null
                && fragment(main, "android:switcher:" + R.id.two_vp + ":" + page).getView() != null
                && Screens.find(fragment(main, "android:switcher:" + R.id.two_vp + ":" + page).getView(), page == 2 ? "直播专栏" : "视频专栏") != null);
        return fragment(main, "android:switcher:" + R.id.two_vp + ":" + page).getView();
    }

    static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The user taps what shows the text: the nearest clickable view that holds it, or the list row
     * that holds it.
     */
    static void tap(View root, String text) throws InterruptedException {
        Host.ready();
        View view = Screens.find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Host.texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The user taps the view, a moment after the last tap. */
    static void click(View view) throws InterruptedException {
        Host.ready();
        view.performClick();
        idle();
    }

    /** Lets the main thread run what the app posted to it. */
    static void idle() throws InterruptedException {
        Host.idleUntil(() -> true);
    }

    /** Waits until the text shows under root; false when it never does. */
    static boolean shows(View root, String text) throws InterruptedException {
        return Host.idleUntil(() -> Screens.find(root, text) != null, 5000);
    }

    static boolean shows(Activity activity, String text) throws InterruptedException {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The screen the app starts next, once it has asked for one. */
    static Activity next() throws Exception {
        if (!Host.idleUntil(() -> Host.started() != null, 5000)) {
            throw new AssertionError("no screen started");
        }
        return Host.next();
    }

    static List<String> texts(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    /** Waits until the dialog on top shows the text; false when it never does. */
    static boolean dialogShows(String text) throws InterruptedException {
        return Host.idleUntil(() -> dialog().contains(text), 5000);
    }

    /** The texts of the dialog on top, or none. */
    static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? Collections.<String>emptyList() : Host.texts(dialog.getWindow().getDecorView());
    }

    /**
     * Sets fields of the stand-in's records that hold all of match, or adds one record: what a test does by
     * its own code to reach what lies behind a purchase (a course bought, an order paid). No route does it.
     */
    @SuppressWarnings("unchecked")
    static void set(BackendServer backend, String table, Map<String, Object> match, Map<String, Object> values) throws Exception {
        Field tables = BackendServer.class.getDeclaredField("tables");
        tables.setAccessible(true);
        Object t = ((Map<String, Object>) tables.get(backend)).get(table);
        Field rowsField = t.getClass().getDeclaredField("rows");
        rowsField.setAccessible(true);
        List<Map<String, Object>> rows = (List<Map<String, Object>>) rowsField.get(t);
        synchronized (backend) {
            boolean found = false;
            for (Map<String, Object> row : rows) {
                if (row.entrySet().containsAll(match.entrySet())) {
                    row.putAll(values);
                    found = true;
                }
            }
            if (!found) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(match);
                row.putAll(values);
                rows.add(row);
            }
        }
    }
}
