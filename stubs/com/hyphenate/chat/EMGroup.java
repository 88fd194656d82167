// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): a group the signed-in account belongs to.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId;

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
