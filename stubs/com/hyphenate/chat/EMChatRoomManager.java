// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): joining and leaving chat rooms.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.Set;

public class EMChatRoomManager {
    private final EMClient client;

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    /** Makes the signed-in account a member (the room is set up by its first member). */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        EMStore.post(new Runnable() {
            @Override
            public void run() {
                String user = client.getCurrentUser();
                if (user == null) {
                    if (callback != null) callback.onError(EMStore.ERROR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                if (roomId == null || roomId.isEmpty()) {
                    if (callback != null) callback.onError(EMStore.ERROR_INVALID_ID, "invalid chat room id");
                    return;
                }
                synchronized (EMStore.LOCK) {
                    EMStore.members(EMStore.chatRooms, roomId).add(user);
                }
                if (callback != null) {
                    callback.onSuccess(new EMChatRoom(roomId));
                }
            }
        });
    }

    public void leaveChatRoom(String roomId) {
        String user = client.getCurrentUser();
        synchronized (EMStore.LOCK) {
            Set<String> members = EMStore.chatRooms.get(roomId);
            if (members != null && user != null) {
                members.remove(user);
            }
        }
    }
}
