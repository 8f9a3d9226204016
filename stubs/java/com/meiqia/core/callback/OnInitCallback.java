// Stand-in for com.meiqia.core.callback.OnInitCallback of the Meiqia customer-service SDK: the result of
// MQConfig.init.
package com.meiqia.core.callback;

public interface OnInitCallback {

    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
