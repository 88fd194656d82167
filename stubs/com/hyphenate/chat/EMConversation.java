// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): one conversation's stored messages (oldest first), the part loaded into memory, and the unread count.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat,
        GroupChat,
        ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    /** Every stored message, oldest first. */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    /** Index of the oldest message loaded into memory; older ones come back by loadMoreMsgFromDB. */
    private int loadedFrom;

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type != null ? type : EMConversationType.Chat;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    /** The messages loaded into memory, oldest first. */
    public List<EMMessage> getAllMessages() {
        synchronized (EMStore.LOCK) {
            return new ArrayList<EMMessage>(messages.subList(loadedFrom, messages.size()));
        }
    }

    /**
     * Loads up to pageSize stored messages older than startMsgId (the newest ones when it is
     * null) into memory and returns them, oldest first.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (EMStore.LOCK) {
            int end = messages.size();
            if (startMsgId != null) {
                end = indexOf(startMsgId);
                if (end < 0) {
                    return new ArrayList<EMMessage>();
                }
            }
            int start = Math.max(0, end - Math.max(0, pageSize));
            loadedFrom = Math.min(loadedFrom, start);
            return new ArrayList<EMMessage>(messages.subList(start, end));
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (EMStore.LOCK) {
            for (EMMessage m : messages) {
                m.setUnread(false);
            }
        }
    }

    public int getUnreadMsgCount() {
        synchronized (EMStore.LOCK) {
            int count = 0;
            for (EMMessage m : messages) {
                if (m.isUnread()) {
                    count++;
                }
            }
            return count;
        }
    }

    /** The newest message, or null when there is none. */
    public EMMessage getLastMessage() {
        synchronized (EMStore.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public void removeMessage(String msgId) {
        synchronized (EMStore.LOCK) {
            int index = indexOf(msgId);
            if (index >= 0) {
                messages.remove(index);
                if (index < loadedFrom) {
                    loadedFrom--;
                }
            }
        }
    }

    public void clearAllMessages() {
        synchronized (EMStore.LOCK) {
            messages.clear();
            loadedFrom = 0;
        }
    }

    void addMessage(EMMessage message) {
        messages.add(message);
    }

    void unloadAllButLast() {
        loadedFrom = Math.max(0, messages.size() - 1);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        synchronized (EMStore.LOCK) {
            return "EMConversation{id=" + id + ", type=" + type + ", messages=" + messages.size()
                    + ", loaded=" + (messages.size() - loadedFrom) + "}";
        }
    }
}
