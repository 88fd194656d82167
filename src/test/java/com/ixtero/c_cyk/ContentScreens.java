package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the content jobs' tests do on a screen as its user would: tap, scroll the lists, and what a phone gives (loaded pages, a gallery). */
class ContentScreens {

    /** Taps the view of that kind (the screen's lists scrolled to it), or its child with that id, and returns the screen it opens. */
    static Activity open(Activity from, Class<? extends View> kind, int tapped) throws Exception {
        View view = find(from.getWindow().getDecorView(), kind);
        (tapped == 0 ? view : view.findViewById(tapped)).performClick();
        Host.allow(from);
        Activity next = Host.next();
        loaded(next);
        return next;
    }

    /** Taps the view showing that text and returns the screen it opens. */
    static Activity open(Activity from, String text) throws Exception {
        tap(from, text);
        Activity next = Host.next();
        loaded(next);
        return next;
    }

    /** The pages in the screen's web views finish loading, as a phone's would, and the screen's requests come back. */
    static void loaded(Activity activity) throws Exception {
        settle(activity);
        for (WebView web : all(activity.getWindow().getDecorView(), WebView.class)) {
            if (shadowOf(web).getWebChromeClient() != null) {
                shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            }
        }
        Host.allow(activity);
        settle(activity);
    }

    /** Waits for the screen's requests and lays it out again. */
    static void settle(Activity activity) throws Exception {
        assertTrue(Host.answered());
        layout(activity.getWindow().getDecorView());
    }

    /** Taps the shown view with that text (or its nearest clickable parent). */
    static void tap(Activity activity, String text) throws Exception {
        tap(activity, activity.getWindow().getDecorView(), text);
    }

    /** Taps the view with that text in that part of the screen (a popup, a dialog). */
    static void tap(Activity activity, View root, String text) throws Exception {
        Host.ready();
        View view = text(root, text);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        }
        Host.allow(activity);
        settle(activity);
    }

    /** The system hands the result of a finished screen back to the screen that asked for it. */
    static void back(Activity caller, Activity finished) throws Exception {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.allow(caller);
        settle(caller);
    }

    /** The user comes back to a screen that another covered: it is paused and resumed. */
    static void returnTo(Activity activity) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        loaded(activity);
    }

    /** What the popup the screen showed last shows. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** What the dialog the app showed last shows. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The list row that shows that text. */
    static View row(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown text view with that text, scrolling the lists to it. */
    static TextView text(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (text.contentEquals(view.getText()) && view.isShown()) {
                return view;
            }
        }
        for (ListView list : all(root, ListView.class)) {
            for (int p = 0; p < list.getCount(); p++) {
                list.setSelection(p);
                layout(list);
                for (TextView view : all(list, TextView.class)) {
                    if (text.contentEquals(view.getText()) && view.isShown()) {
                        return view;
                    }
                }
            }
        }
        throw new AssertionError("no view shows " + text + " in " + seen(root));
    }

    /** The first view of that kind, scrolling the screen's lists to it. */
    static <T extends View> T find(View root, Class<T> kind) {
        List<T> found = all(root, kind);
        for (ListView list : all(root, ListView.class)) {
            for (int p = 0; found.isEmpty() && p < list.getCount(); p++) {
                list.setSelection(p);
                layout(list);
                found = all(list, kind);
            }
        }
        return found.get(0);
    }

    /** The texts the screen shows, its lists scrolled from top to bottom. */
    static List<String> seen(View root) {
        Set<String> texts = new LinkedHashSet<String>(Host.texts(root));
        for (ListView list : all(root, ListView.class)) {
            for (int p = 0; p < list.getCount(); p++) {
                list.setSelection(p);
                layout(list);
                texts.addAll(Host.texts(list));
            }
            list.setSelection(0);
            layout(list);
        }
        return new ArrayList<String>(texts);
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> List<T> all(View root, Class<T> kind) {
        List<T> found = new ArrayList<T>();
        if (kind.isInstance(root)) {
            found.add(kind.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), kind));
            }
        }
        return found;
    }

    /** The phone's gallery holds copies of these seed pictures, newest first; their paths. */
    static List<String> gallery(String... seedImages) throws Exception {
        final MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        List<String> paths = new ArrayList<String>();
        File dir = Files.createTempDirectory("gallery").toFile();
        for (String name : seedImages) {
            File copy = new File(dir, name);
            Files.copy(new File("stubs/backend/files/upload/seed", name).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            images.addRow(new Object[]{copy.getPath()});
            paths.add(copy.getPath());
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return images;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return paths;
    }
}
