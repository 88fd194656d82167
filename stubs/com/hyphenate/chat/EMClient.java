// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): the client of one device; accounts, sign-in (one device per account: a login elsewhere signs this one out) and the managers, over the in-memory EMStore.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private Context appContext;
    private EMOptions options;
    private boolean debugMode;
    private volatile String currentUser;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client for an app process; a new process starts signed out, with no listeners. */
    public void init(Context context, EMOptions options) {
        Context app = context != null ? context.getApplicationContext() : null;
        if (app != appContext) {
            signOut();
            connectionListeners.clear();
            chatManager.removeAllListeners();
        }
        this.appContext = app;
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
        // The flag is only stored and nothing in this class reads it, whereas the real SDK turns
        // its log output on or off.
        this.debugMode = debugMode;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Registers an account; throws if the name is empty or taken. */
    public void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.trim().isEmpty()) {
            throw new HyphenateException(EMStore.ERROR_INVALID_NAME, "invalid user name");
        }
        // Accounts go into the in-memory EMStore rather than to the chat server that the real SDK
        // registers them with.
        synchronized (EMStore.LOCK) {
            if (EMStore.accounts.containsKey(username)) {
                throw new HyphenateException(EMStore.ERROR_USER_EXISTS, "user already exists");
            }
            EMStore.accounts.put(username, password);
        }
    }

    /**
     * Signs in; answers 204 for an unknown account. On success the connection listeners hear
     * onConnected and the message listeners receive what arrived for the account meanwhile.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        EMStore.post(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                String errorMsg = null;
                List<EMMessage> arrived = null;
                EMClient elsewhere = null;
                synchronized (EMStore.LOCK) {
                    // The name and password are checked against the map in EMStore, not against
                    // the server that the real SDK contacts.
                    String stored = username != null ? EMStore.accounts.get(username) : null;
                    if (stored == null) {
                        error = EMStore.ERROR_USER_NOT_FOUND;
                        errorMsg = "user not found";
                    } else if (!stored.equals(password)) {
                        error = EMStore.ERROR_WRONG_PASSWORD;
                        errorMsg = "wrong password";
                    } else if (currentUser != null && !currentUser.equals(username)) {
                        error = EMStore.ERROR_ALREADY_LOGGED_IN;
                        errorMsg = "another user is logged in";
                    } else {
                        currentUser = username;
                        arrived = EMStore.takeUndelivered(username);
                        elsewhere = EMStore.sessions.put(username, EMClient.this);
                    }
                }
                if (elsewhere != null && elsewhere != EMClient.this) {
                    elsewhere.loggedInElsewhere();
                }
                if (error != 0) {
                    if (callback != null) {
                        callback.onError(error, errorMsg);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMConnectionListener l : connectionListeners) {
                    l.onConnected();
                }
                if (!arrived.isEmpty()) {
                    chatManager.notifyReceived(arrived);
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        EMStore.post(new Runnable() {
            @Override
            public void run() {
                // unbindToken is not used here, while the real SDK uses it to unbind the device's
                // push token.
                signOut();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void signOut() {
        synchronized (EMStore.LOCK) {
            if (currentUser != null && EMStore.sessions.get(currentUser) == this) {
                EMStore.sessions.remove(currentUser);
            }
            currentUser = null;
        }
    }

    /** The same account signed in on another device: this one is signed out and told so. */
    private void loggedInElsewhere() {
        currentUser = null;
        for (EMConnectionListener l : connectionListeners) {
            l.onDisconnected(EMStore.ERROR_LOGGED_IN_ELSEWHERE);
        }
    }

    /** The signed-in account, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nickname) {
        // The nickname is ignored; this only reports whether an account is signed in, while the
        // real SDK sends the nickname to the server.
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Where downloaded attachments go. */
    File attachmentDir() {
        File base = appContext != null ? appContext.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "hyphenate");
    }
}
