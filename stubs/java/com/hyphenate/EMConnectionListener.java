// Stand-in for com.hyphenate.EMConnectionListener of the Hyphenate (EaseMob) IM SDK 3.x: told when the
// client connects (on login) or loses its connection.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
