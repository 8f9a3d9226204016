// Stand-in for com.hyphenate.EMCallBack of the Hyphenate (EaseMob) IM SDK 3.x: the result callback of
// the client's asynchronous calls.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
