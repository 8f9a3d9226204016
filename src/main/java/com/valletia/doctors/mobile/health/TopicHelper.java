/*
 * Sends like and cancel-like requests for a topic article on behalf of any BaseActivity. Each call
 * shows that activity's loading dialog, reports true on success or false on failure through the
 * given callback, and hides the dialog again in onFinish.
 */
package com.valletia.doctors.mobile.health;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.doctors.mobile.health.http.HttpHealthTopic;

public class TopicHelper {

    /**
     * The result reflects only which RespCallback branch ran. Dialog dismissal is left to onFinish
     * rather than to either result branch.
     */
    public static void praiseInvitation(final BaseActivity activity, String articleId, final ResultCallback<Boolean> resultCallback) {
        activity.showLoadingDialog();
        HttpHealthTopic.praiseInvitation(articleId, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                resultCallback.onResult(true);
            }

            @Override
            public void onProcessFailure(BaseResp result) {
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

    /**
     * Mirrors praiseInvitation, but calls the cancel endpoint; the callback contract is the same.
     */
    public static void cancelPraiseInvitation(final BaseActivity activity, String articleId, final ResultCallback<Boolean> resultCallback) {
        activity.showLoadingDialog();
        HttpHealthTopic.cancelPraiseInvitation(articleId, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                resultCallback.onResult(true);
            }

            @Override
            public void onProcessFailure(BaseResp result) {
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
}
