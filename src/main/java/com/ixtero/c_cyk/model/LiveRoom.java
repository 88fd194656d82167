/*
 * Live room identifiers, the stream room and its chat room, made Serializable so they can be put
 * in an Intent or Bundle.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;

/**
 * 直播间：直播流的房间号和聊天室号
 */
public class LiveRoom implements Serializable {
    private String roomId;
    /**
     * Chat room identifier, kept under the field name charroomid.
     */
    private String charroomid;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCharroomid() {
        return charroomid;
    }

    public void setCharroomid(String charroomid) {
        this.charroomid = charroomid;
    }
}
