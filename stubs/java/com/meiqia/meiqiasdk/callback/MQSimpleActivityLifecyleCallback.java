// Stand-in for com.meiqia.meiqiasdk.callback.MQSimpleActivityLifecyleCallback of the Meiqia customer-service
// SDK: an MQActivityLifecycleCallback that does nothing unless overridden.
package com.meiqia.meiqiasdk.callback;

import android.os.Bundle;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MQSimpleActivityLifecyleCallback implements MQActivityLifecycleCallback {

    @Override
    public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {
    }
}
