package com.valletia.easeui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * IM settings kept in the default SharedPreferences (where GroupActivity's switch writes them).
 */
public class HxModel {

    private SharedPreferences preferences;

    public HxModel(Context context) {
        // The app's default preferences file, shared with any other code that uses it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Whether notifications of group messages are blocked (GroupActivity's switch, stored under
     * EaseConstant.INTERCEPTNOTIFIER).
     */
    public boolean isGroupMsgNotifyIntercepted() {
        // false when the key was never written, so group notifications show by default.
        return preferences.getBoolean(EaseConstant.INTERCEPTNOTIFIER, false);
    }
}
