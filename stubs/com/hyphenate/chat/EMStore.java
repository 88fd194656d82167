// Stand-in for the Hyphenate IM service (a chat server that can't be had): accounts, each account's conversations, groups, chat rooms and undelivered messages, in memory for this process.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EMStore {
    /** Guards everything below and the conversations' message lists. */
    static final Object LOCK = new Object();

    // Error codes this stand-in answers with (204 is the one the app checks).
    static final int ERROR_ALREADY_LOGGED_IN = 200;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_WRONG_PASSWORD = 202;
    static final int ERROR_USER_EXISTS = 203;
    static final int ERROR_USER_NOT_FOUND = 204;
    static final int ERROR_LOGGED_IN_ELSEWHERE = 206;
    static final int ERROR_INVALID_NAME = 205;
    static final int ERROR_INVALID_ID = 600;
    static final int ERROR_NOT_MEMBER = 601;
    static final int ERROR_FILE = 400;

    /** Account name to password. */
    static final Map<String, String> accounts = new HashMap<String, String>();
    /** Account to the client (device) signed in as it: one device per account. */
    static final Map<String, EMClient> sessions = new HashMap<String, EMClient>();
    /** Group id to member accounts; a group comes into being when someone joins it. */
    static final Map<String, Set<String>> groups = new LinkedHashMap<String, Set<String>>();
    /** Chat room id to member accounts; likewise. */
    static final Map<String, Set<String>> chatRooms = new LinkedHashMap<String, Set<String>>();
    /** Account ("" while nobody is signed in) to its conversations by id. */
    private static final Map<String, LinkedHashMap<String, EMConversation>> conversations =
            new HashMap<String, LinkedHashMap<String, EMConversation>>();
    /** Account to the messages it received while not signed in here, reported at its next login. */
    private static final Map<String, List<EMMessage>> undelivered = new HashMap<String, List<EMMessage>>();

    private EMStore() {
    }

    static LinkedHashMap<String, EMConversation> conversationsOf(String account) {
        String key = account != null ? account : "";
        LinkedHashMap<String, EMConversation> map = conversations.get(key);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            conversations.put(key, map);
        }
        return map;
    }

    static EMConversation conversation(String account, String id, EMConversation.EMConversationType type,
                                       boolean create) {
        LinkedHashMap<String, EMConversation> map = conversationsOf(account);
        EMConversation conversation = map.get(id);
        if (conversation == null && create && id != null) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    static Set<String> members(Map<String, Set<String>> table, String id) {
        Set<String> members = table.get(id);
        if (members == null) {
            members = new LinkedHashSet<String>();
            table.put(id, members);
        }
        return members;
    }

    static void keepUndelivered(String account, EMMessage message) {
        List<EMMessage> list = undelivered.get(account);
        if (list == null) {
            list = new ArrayList<EMMessage>();
            undelivered.put(account, list);
        }
        list.add(message);
    }

    static List<EMMessage> takeUndelivered(String account) {
        List<EMMessage> list = undelivered.remove(account);
        return list != null ? list : new ArrayList<EMMessage>();
    }

    /** Results reach the app on the main thread, as the app's worker threads post theirs. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
