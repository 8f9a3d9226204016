// Stand-in for com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback of the Meiqia customer-service SDK:
// lets the app adjust the chat screen (MQConversationActivity) once it is built.
package com.meiqia.meiqiasdk.callback;

import android.os.Bundle;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public interface MQActivityLifecycleCallback {

    void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState);
}
