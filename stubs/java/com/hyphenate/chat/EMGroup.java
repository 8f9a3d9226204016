// Stand-in for com.hyphenate.chat.EMGroup of the Hyphenate (EaseMob) IM SDK 3.x: a chat group (id, name,
// owner, members) as the stand-in IM server in EMGroupManager holds it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String owner;
    private final List<String> members;
    private volatile String groupName;

    /** A group as the IM server has it (see EMGroupManager.putServerGroup). */
    public EMGroup(String groupId, String groupName, String owner, String... members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.members = new ArrayList<>(Arrays.asList(members));
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    /** The members, owner included. */
    public synchronized List<String> getMembers() {
        List<String> all = new ArrayList<>();
        all.add(owner);
        for (String member : members) {
            if (!member.equals(owner)) {
                all.add(member);
            }
        }
        return all;
    }

    @Override
    public String toString() {
        return groupName;
    }
}
