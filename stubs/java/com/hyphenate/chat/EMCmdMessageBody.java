// Stand-in for com.hyphenate.chat.EMCmdMessageBody of the Hyphenate (EaseMob) IM SDK 3.x: the body of a
// command message (an action string, not shown in a conversation).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
