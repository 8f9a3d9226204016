/*
 * Default preprocessor: a response counts as successful only when it is non-null and reports
 * success, and transport failures are ignored.
 */
package com.valletia.common.http;

import com.android.volley.VolleyError;
import com.valletia.common.bean.BaseResp;

public class BlankRequestProcessor<T extends BaseResp> implements RespPreProcessor<T>{

	@Override
	public boolean onRespProcess(T result) {
		
		return result!=null&&result.isSuccess();
	}

	@Override
	public void onRespFailureProcess(VolleyError error) {
		
	}
}
