// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): the signed-in account's conversations; sends messages to their receivers' conversations and downloads attachments.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private String owner() {
        return client.getCurrentUser();
    }

    /** The conversation with this id, or null when there is none. */
    public EMConversation getConversation(String id) {
        synchronized (EMStore.LOCK) {
            return EMStore.conversation(owner(), id, null, false);
        }
    }

    /** The conversation with this id; with createIfNotExists a new empty one of the given type. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (EMStore.LOCK) {
            return EMStore.conversation(owner(), id, type, createIfNotExists);
        }
    }

    /** The conversations that hold a message, by id. */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<String, EMConversation>();
        synchronized (EMStore.LOCK) {
            for (Map.Entry<String, EMConversation> e : EMStore.conversationsOf(owner()).entrySet()) {
                if (e.getValue().getLastMessage() != null) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }

    /** Opens the conversations as at sign-in: each holds only its last message in memory. */
    public void loadAllConversations() {
        synchronized (EMStore.LOCK) {
            for (EMConversation c : EMStore.conversationsOf(owner()).values()) {
                c.unloadAllButLast();
            }
        }
    }

    /** Drops the conversation and its messages (the store is their only copy). */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (EMStore.LOCK) {
            return EMStore.conversationsOf(owner()).remove(id) != null;
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    void removeAllListeners() {
        listeners.clear();
    }

    /**
     * Stores the message in the sender's conversation (in progress), then delivers it: a copy
     * goes into each receiver's conversation (the peer, or the other members of the group or
     * chat room), the message turns SUCCESS and its callback hears onSuccess; the receivers'
     * message listeners get it when the receiver is signed in on a device, else at its next login.
     * The message is from the account that sends it; sending while signed out fails.
     */
    public void sendMessage(final EMMessage message) {
        synchronized (EMStore.LOCK) {
            message.setFrom(owner());
            message.setStatus(EMMessage.Status.INPROGRESS);
            EMConversation conversation = EMStore.conversation(owner(), message.conversationId(),
                    conversationType(message.getChatType()), true);
            if (conversation != null) {
                conversation.addMessage(message);
            }
        }
        EMStore.post(new Runnable() {
            @Override
            public void run() {
                deliver(message);
            }
        });
    }

    private void deliver(EMMessage message) {
        String sender = owner();
        EMCallBack callback = message.getMessageStatusCallback();
        if (sender == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMStore.ERROR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        if (message.getTo() == null || message.getTo().isEmpty()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMStore.ERROR_INVALID_ID, "no receiver");
            }
            return;
        }
        Map<EMClient, List<EMMessage>> arrived = new LinkedHashMap<EMClient, List<EMMessage>>();
        synchronized (EMStore.LOCK) {
            message.setMsgTime(System.currentTimeMillis());
            Set<String> receivers = new LinkedHashSet<String>();
            switch (message.getChatType()) {
                case GroupChat:
                    receivers.addAll(EMStore.members(EMStore.groups, message.getTo()));
                    break;
                case ChatRoom:
                    receivers.addAll(EMStore.members(EMStore.chatRooms, message.getTo()));
                    break;
                default:
                    receivers.add(message.getTo());
                    break;
            }
            receivers.remove(sender);
            for (String receiver : receivers) {
                EMMessage copy = message.copyForReceiver();
                EMStore.conversation(receiver, copy.conversationId(), conversationType(copy.getChatType()), true)
                        .addMessage(copy);
                EMClient device = EMStore.sessions.get(receiver);
                if (device != null) {
                    if (!arrived.containsKey(device)) {
                        arrived.put(device, new ArrayList<EMMessage>());
                    }
                    arrived.get(device).add(copy);
                } else {
                    EMStore.keepUndelivered(receiver, copy);
                }
            }
            message.setStatus(EMMessage.Status.SUCCESS);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        for (Map.Entry<EMClient, List<EMMessage>> e : arrived.entrySet()) {
            e.getKey().chatManager().notifyReceived(e.getValue());
        }
    }

    /**
     * Fetches a received image's full picture from the sender's file into this client's
     * attachment folder; the message's callback hears the progress and the outcome.
     */
    public void downloadAttachment(final EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        final EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        body.downloadStatus = EMFileMessageBody.EMDownloadStatus.DOWNLOADING;
        EMStore.post(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.getMessageStatusCallback();
                String error = null;
                if (body.localUrl == null || !new File(body.localUrl).exists()) {
                    error = copyRemote(message, body);
                }
                if (error == null) {
                    body.downloadStatus = EMFileMessageBody.EMDownloadStatus.SUCCESS;
                    if (callback != null) {
                        callback.onProgress(100, "");
                        callback.onSuccess();
                    }
                } else {
                    body.downloadStatus = EMFileMessageBody.EMDownloadStatus.FAILED;
                    if (callback != null) {
                        callback.onError(EMStore.ERROR_FILE, error);
                    }
                }
            }
        });
    }

    private String copyRemote(EMMessage message, EMFileMessageBody body) {
        if (body.remoteUrl == null) {
            return "no file to download";
        }
        File source = new File(body.remoteUrl);
        if (!source.isFile()) {
            return "file not found: " + body.remoteUrl;
        }
        File dir = client.attachmentDir();
        dir.mkdirs();
        File target = new File(dir, message.getMsgId() + "_" + source.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return e.toString();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        body.localUrl = target.getPath();
        return null;
    }

    /** Reports arrived messages to the listeners, on the main thread. */
    void notifyReceived(final List<EMMessage> messages) {
        EMStore.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener l : listeners) {
                    l.onMessageReceived(new ArrayList<EMMessage>(messages));
                }
            }
        });
    }

    static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }
}
