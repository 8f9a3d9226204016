// Stand-in for com.meiqia.meiqiasdk.util.MQConfig of the Meiqia customer-service SDK: init makes this
// device's client id and reports it; the settings and the lifecycle callback are kept for
// MQConversationActivity, which applies the title ones and the right bubble colour.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.callback.MQSimpleActivityLifecyleCallback;

import java.util.UUID;

public class MQConfig {

    /**
     * These switches are kept but nothing in the stubs reads them. The SDK's chat screen acts on
     * them.
     */
    public static boolean isVoiceSwitchOpen = true;
    public static boolean isSoundSwitchOpen = true;
    public static boolean isLoadMessagesFromNativeOpen = true;
    public static boolean isShowClientAvatar = false;
    public static boolean isEvaluateSwitchOpen = true;

    private static String appKey;
    private static MQActivityLifecycleCallback activityLifecycleCallback = new MQSimpleActivityLifecyleCallback();

    /** The look of the chat screen; -1: the screen's own. */
    public static class ui {

        public enum MQTitleGravity {
            LEFT, CENTER
        }

        public static MQTitleGravity titleGravity = MQTitleGravity.CENTER;
        public static int backArrowIconResId = -1;
        public static int titleBackgroundResId = -1;
        public static int titleTextColorResId = -1;
        public static int rightChatBubbleColorResId = -1;
    }

    private MQConfig() {
    }

    /** Keeps the app key and gives this device a client id (one per install), reported to the callback. */
    public static synchronized void init(Context context, String key, OnInitCallback callback) {
        // The app key is only stored. The SDK uses it to reach the Meiqia server.
        appKey = key;
        if (MQManager.getCurrentClientId() == null) {
            MQManager.setCurrentClientId(UUID.randomUUID().toString().replace("-", ""));
        }
        // This always reports success and never calls onFailure. The SDK's init depends on its
        // server and can fail.
        callback.onSuccess(MQManager.getCurrentClientId());
    }

    public static void setActivityLifecycleCallback(MQActivityLifecycleCallback callback) {
        activityLifecycleCallback = callback;
    }

    public static MQActivityLifecycleCallback getActivityLifecycleCallback() {
        return activityLifecycleCallback;
    }
}
