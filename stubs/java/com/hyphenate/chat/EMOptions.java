// Stand-in for com.hyphenate.chat.EMOptions of the Hyphenate (EaseMob) IM SDK 3.x: the settings given to
// EMClient.init (the app keeps the defaults).
package com.hyphenate.chat;

public class EMOptions {
}
