package com.ixtero.c_cyk;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.ixtero.c_cyk.Activity.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/** What the consultation and chat tests do on a screen, and the phone's camera and gallery. */
public class Screens {
    /** The shown text view whose text starts with the given one, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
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

    /** Waits until the screen (an activity, or a dialog's or popup's view) shows the text. */
    public static boolean shows(Object screen, String text) throws InterruptedException {
        return Host.idleUntil(() -> find(root(screen), text) != null);
    }

    /** Taps what shows the text, once the screen shows it. */
    public static void tap(Object screen, String text) throws InterruptedException {
        if (!shows(screen, text)) {
            throw new AssertionError("not shown: " + text + " in " + Host.texts(root(screen)));
        }
        tap(find(root(screen), text));
    }

    /** As a screen: the dialog, or the popup, shown last. */
    public static final Object DIALOG = "dialog", POPUP = "popup";

    public static View root(Object screen) {
        if (screen == DIALOG) {
            return ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        if (screen == POPUP) {
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        }
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
    }

    /** Taps the view: the nearest one that takes taps, or the list row it is in. */
    public static void tap(View view) {
        Host.ready();
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The main screen of a returning user (see Host.main), the app's services running from the app's start as on a phone. */
    public static MainActivity main(String phone) throws Exception {
        if (!Host.login(phone, Host.PASSWORD)) {
            throw new AssertionError("login failed for " + phone);
        }
        Host.services();
        MainActivity main = Host.launch(MainActivity.class, null);
        Host.putOffUpdate();
        return main;
    }

    /** Starts the screen the app asks for, once it asks. */
    public static Activity next() throws Exception {
        Host.idleUntil(() -> Host.started() != null);
        return Host.next();
    }

    /** Another phone on the IM service, signed in as the account: a doctor's, customer service's or another owner's app. */
    public static EMClient phone(String account) throws Exception {
        return phone(account, account);
    }

    public static EMClient phone(String account, String password) throws Exception {
        Constructor<EMClient> create = EMClient.class.getDeclaredConstructor();
        create.setAccessible(true);
        EMClient phone = create.newInstance();
        try {
            phone.createAccount(account, password);
        } catch (HyphenateException registeredBefore) {
            // signs in below
        }
        phone.login(account, password, null);
        Host.idleUntil(() -> account.equals(phone.getCurrentUser()));
        return phone;
    }

    /** That phone sends a text to an account, or to a group, with the push text the app puts on its messages. */
    public static void say(EMClient phone, String to, String text, boolean group) throws Exception {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setAttribute("em_apns_ext", new JSONObject().put("em_push_content", phone.getCurrentUser() + ":" + text));
        if (group) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        phone.chatManager().sendMessage(message);
    }

    /** The newest message that account got from another, once it arrived. */
    public static EMMessage last(EMClient phone, String from) throws InterruptedException {
        Host.idleUntil(() -> phone.chatManager().getConversation(from) != null
                && phone.chatManager().getConversation(from).getLastMessage().getFrom().equals(from), 3000);
        EMConversation conversation = phone.chatManager().getConversation(from);
        return conversation == null ? null : conversation.getLastMessage();
    }

    /** The text of a text message. */
    public static String text(EMMessage message) {
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    /** The last toast's text, or "". */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** The screen that started another for a result gets the result that one set, as the system hands it back. */
    public static void back(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** A picture on the phone: a copy of a seed image. */
    public static String picture(String seed, File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/backend/files/upload/seed", seed), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file.getPath();
    }

    /** The camera app: takes a picture into the file the request names and answers OK. */
    public static void camera(Activity caller) throws Exception {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // the camera is the system's screen: it is no screen of the app's to start later
        shadowOf(caller).getNextStartedActivity();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            throw new AssertionError("no camera asked for: " + request);
        }
        picture("pet2.png", new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, null);
    }

    /** The phone's gallery holds these pictures. */
    public static void gallery(String... paths) {
        Gallery.paths = paths;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The phone's media store: its pictures, oldest first. */
    public static class Gallery extends ContentProvider {
        static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
