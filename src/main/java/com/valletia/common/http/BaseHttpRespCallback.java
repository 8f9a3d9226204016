/*
 * Callback contract for one HTTP request: start, raw success bytes, finish, plus Volley's error
 * listener.
 */
package com.valletia.common.http;

import com.android.volley.Response;

public interface BaseHttpRespCallback extends Response.ErrorListener {
	void onStart();

	void onSuccess(byte[] bytes);

	void onFinish();
}
