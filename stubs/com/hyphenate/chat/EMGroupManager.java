// Stand-in for the Hyphenate IM SDK (a chat service that can't be had): joining and leaving groups, and the groups the signed-in account belongs to.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {
    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The groups are in memory already: nothing to load. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        requireLogin();
        return getAllGroups();
    }

    /** The groups the signed-in account belongs to. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> result = new ArrayList<EMGroup>();
        String user = client.getCurrentUser();
        if (user == null) {
            return result;
        }
        synchronized (EMStore.LOCK) {
            for (Map.Entry<String, Set<String>> e : EMStore.groups.entrySet()) {
                if (e.getValue().contains(user)) {
                    result.add(new EMGroup(e.getKey()));
                }
            }
        }
        return result;
    }

    /** Makes the signed-in account a member (the group is set up by its first member). */
    public void joinGroup(String groupId) throws HyphenateException {
        String user = requireLogin();
        if (groupId == null || groupId.isEmpty()) {
            throw new HyphenateException(EMStore.ERROR_INVALID_ID, "invalid group id");
        }
        synchronized (EMStore.LOCK) {
            EMStore.members(EMStore.groups, groupId).add(user);
        }
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        String user = requireLogin();
        synchronized (EMStore.LOCK) {
            Set<String> members = EMStore.groups.get(groupId);
            if (members == null || !members.remove(user)) {
                throw new HyphenateException(EMStore.ERROR_NOT_MEMBER, "not a member of group " + groupId);
            }
        }
    }

    private String requireLogin() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMStore.ERROR_NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }
}
