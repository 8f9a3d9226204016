// Stand-in for com.hyphenate.chat.EMMessageBody of the Hyphenate (EaseMob) IM SDK 3.x: the content of a
// message (see EMTextMessageBody, EMCmdMessageBody).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
