// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): a chat message (text, image or voice) with its attributes and send status; parcels within this process by reference.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds outgoing text, voice and image messages whose ids count up from the creation time in
 * microseconds, and gives the receiver its own copy marked received, successful and unread;
 * attributes are read and written under their own lock. Unlike an Android Parcelable that flattens
 * its fields, this class writes only a per-object key to the parcel, so reading the parcel in
 * another process gives null.
 */
public class EMMessage implements Parcelable {
    public enum Type {
        TXT,
        IMAGE,
        VOICE,
        FILE
    }

    public enum ChatType {
        Chat,
        GroupChat,
        ChatRoom
    }

    public enum Status {
        CREATE,
        INPROGRESS,
        SUCCESS,
        FAIL
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 1000);
    private static final AtomicLong NEXT_KEY = new AtomicLong();
    /** Messages written to a parcel, by key: everything runs in one process, so the same object comes back. */
    private static final Map<Long, EMMessage> PARCELLED = new ConcurrentHashMap<Long, EMMessage>();

    private final long key = NEXT_KEY.incrementAndGet();
    private String msgId;
    private String from;
    private String to;
    private Type type;
    private ChatType chatType = ChatType.Chat;
    private boolean received;
    private volatile Status status = Status.CREATE;
    private long msgTime;
    private long localTime;
    private volatile boolean unread;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    private volatile EMCallBack callback;

    private EMMessage() {
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        EMMessage m = new EMMessage();
        m.msgId = Long.toString(NEXT_ID.incrementAndGet());
        m.from = EMClient.getInstance().getCurrentUser();
        m.to = to;
        m.type = type;
        m.body = body;
        m.localTime = System.currentTimeMillis();
        m.msgTime = m.localTime;
        return m;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int length, String to) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(filePath, length), to);
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return createSendMessage(Type.IMAGE, new EMImageMessageBody(imagePath, sendOriginalImage), to);
    }

    /** The receiver's own copy: same id, sender, time and content, unread. */
    EMMessage copyForReceiver() {
        EMMessage m = new EMMessage();
        m.msgId = msgId;
        m.from = from;
        m.to = to;
        m.type = type;
        m.chatType = chatType;
        m.received = true;
        m.status = Status.SUCCESS;
        m.msgTime = msgTime;
        m.localTime = System.currentTimeMillis();
        m.unread = true;
        m.body = body.copyForReceiver();
        synchronized (attributes) {
            m.attributes.putAll(attributes);
        }
        return m;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** The peer for a one-to-one message, else the group or chat room. */
    public String conversationId() {
        return chatType == ChatType.Chat && received ? from : to;
    }

    public long localTime() {
        return localTime;
    }

    public long getMsgTime() {
        return msgTime;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType != null ? chatType : ChatType.Chat;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** A copy of the attributes. */
    public Map<String, Object> ext() {
        synchronized (attributes) {
            return new LinkedHashMap<String, Object>(attributes);
        }
    }

    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public void setAttribute(String key, JSONObject value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        synchronized (attributes) {
            Object value = attributes.get(key);
            return value instanceof String ? (String) value : defaultValue;
        }
    }

    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        synchronized (attributes) {
            Object value = attributes.get(key);
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        }
        throw new HyphenateException(EMStore.ERROR_INVALID_ID, "no JSON attribute " + key);
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PARCELLED.put(key, this);
        dest.writeLong(key);
    }

    public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            return PARCELLED.get(source.readLong());
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public String toString() {
        return "EMMessage{id=" + msgId + ", from=" + from + ", to=" + to + ", type=" + type
                + ", chatType=" + chatType + ", status=" + status + "}";
    }
}
