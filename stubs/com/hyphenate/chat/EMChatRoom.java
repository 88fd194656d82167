// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): a chat room that was joined.
package com.hyphenate.chat;

public class EMChatRoom {
    private final String id;

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
