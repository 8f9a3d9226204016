/*
 * Decides whether a decoded response counts as success and is notified of transport errors.
 */
package com.valletia.common.http;

import com.android.volley.VolleyError;
import com.valletia.common.bean.BaseResp;

public interface RespPreProcessor<T extends BaseResp> {
	boolean onRespProcess(T result);
	void onRespFailureProcess(VolleyError error);
}
