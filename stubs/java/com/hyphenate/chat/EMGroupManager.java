// Stand-in for com.hyphenate.chat.EMGroupManager of the Hyphenate (EaseMob) IM SDK 3.x: the groups the IM
// server holds (an in-memory table a run fills with putServerGroup) and the logged-in user's local copy of
// the groups it belongs to.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    /** The groups of the stand-in IM server, by id. */
    private static final Map<String, EMGroup> SERVER_GROUPS = new LinkedHashMap<>();

    /** The groups each user has fetched, by user and group id (the client's local store). */
    private final Map<String, Map<String, EMGroup>> localGroups = new HashMap<>();

    EMGroupManager() {
    }

    /** Stand-in only: puts a group on the IM server (the backend stand-in puts each doctor's studio group). */
    public static void putServerGroup(EMGroup group) {
        synchronized (SERVER_GROUPS) {
            SERVER_GROUPS.put(group.getGroupId(), group);
        }
    }

    private synchronized Map<String, EMGroup> local() {
        String user = EMClient.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMGroup> groups = localGroups.get(key);
        if (groups == null) {
            groups = new LinkedHashMap<>();
            localGroups.put(key, groups);
        }
        return groups;
    }

    /** The groups held locally. */
    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<>(local().values());
    }

    /** Loads the local groups into memory; the local store is memory here, so they are there already. */
    public void loadAllGroups() {
    }

    /** A group held locally, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        return local().get(groupId);
    }

    /** Fetches the groups the logged-in user belongs to from the server and keeps them locally. */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        List<EMGroup> joined = new ArrayList<>();
        synchronized (SERVER_GROUPS) {
            for (EMGroup group : SERVER_GROUPS.values()) {
                if (group.getMembers().contains(user)) {
                    joined.add(group);
                }
            }
        }
        synchronized (this) {
            Map<String, EMGroup> local = local();
            local.clear();
            for (EMGroup group : joined) {
                local.put(group.getGroupId(), group);
            }
        }
        return joined;
    }

    /** Fetches one group from the server. */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group;
        synchronized (SERVER_GROUPS) {
            group = SERVER_GROUPS.get(groupId);
        }
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "group " + groupId + " does not exist");
        }
        return group;
    }

    /** Renames a group; only its owner may. */
    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        if (!group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner may rename the group");
        }
        group.setGroupName(changedGroupName);
    }
}
