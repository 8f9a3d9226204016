// Stand-in for com.igexin.sdk.PushManager of the Getui (igexin) push SDK 2.x: initialize gives this install
// a client id (kept in its own preferences) and delivers it to the app's push receiver the way the SDK does:
// a broadcast with action "com.igexin.sdk.action.<app>", extra "action" = 10002 (GET_CLIENTID) and extra
// "clientid". No push server is reached, so no payload messages (10001) come.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    /** PushConsts.GET_CLIENTID of the SDK. */
    private static final int GET_CLIENTID = 10002;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", GET_CLIENTID);
        intent.putExtra("clientid", getClientid(context));
        context.sendBroadcast(intent);
    }

    /** This install's client id (made on first use). */
    public synchronized String getClientid(Context context) {
        // This install's id is made here on first call, so it is never null. The SDK's getClientid
        // can give null until its server has assigned one.
        SharedPreferences preferences = context.getSharedPreferences("igexin_stand_in", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientid", clientId).apply();
        }
        return clientId;
    }
}
