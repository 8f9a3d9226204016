/*
 * Two static helpers that add or cancel a praise on the item identified by newId. Each helper
 * shows the activity's loading dialog, sends the request, reports true on success or false on
 * failure through the callback, and dismisses the dialog in onFinish.
 */
package com.valletia.doctors.mobile.index;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.doctors.mobile.index.http.HttpIndex;

public class PraiseHelper {


    public static void addPraise(final BaseActivity activity, String newId, final ResultCallback<Boolean> resultCallback) {
        activity.showLoadingDialog();
        HttpIndex.addPraise(newId, new RespCallback<BaseResp>(BaseResp.class) {

            @Override
            public void onProcessSuccess(BaseResp result) {
                resultCallback.onResult(true);
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                // The base failure handling runs first, then the caller is told false.
                super.onProcessFailure(result);
                resultCallback.onResult(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                activity.dismissDialog();
            }
        });
    }

    public static void cancelPraise(final BaseActivity activity, String newId, final ResultCallback<Boolean> resultCallback) {
        activity.showLoadingDialog();
        HttpIndex.cancelPraise(newId, new RespCallback<BaseResp>(BaseResp.class) {

            @Override
            public void onProcessSuccess(BaseResp result) {
                resultCallback.onResult(true);
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                // Unlike addPraise, this skips the base failure handling and only reports false.
                resultCallback.onResult(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                activity.dismissDialog();
            }
        });
    }
}
