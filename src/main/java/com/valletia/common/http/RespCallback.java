/*
 * Base callback that decodes raw response bytes as JSON into the caller's response type, asks a
 * preprocessor whether the result counts as success, and then calls onProcessSuccess or
 * onProcessFailure. Failed responses with state -1011 log the user out, and Volley errors reach
 * onProcessFailure with a null response.
 */
package com.valletia.common.http;

import com.google.gson.stream.JsonReader;
import com.android.volley.VolleyError;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.utils.GsonUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.easeui.HxHelper;

import java.io.StringReader;

/**
 * 页面请求回调基类
 */
public abstract class RespCallback<T extends BaseResp> implements
		BaseHttpRespCallback {
	public final static int MODE_REFRESH = 1;
	/**
	 * Equals 2; the modes are distinct bit values.
	 */
	public final static int MODE_LOAD = MODE_REFRESH << 1;

	protected int refreshMode = MODE_REFRESH;

	private String tag = RespCallback.class.getSimpleName();
	private Class<T> resultType;
	/**
	 * Without a custom preprocessor, success means a non-null response whose isSuccess() is true.
	 */
	private RespPreProcessor<T> preProcessor = new BlankRequestProcessor<T>();

	public RespCallback(Class<T> clazz) {
		this.resultType = clazz;
	}

	public RespCallback(Class<T> clazz, RespPreProcessor<T> responsePreProcessor) {
		this.resultType = clazz;
		this.preProcessor = responsePreProcessor;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.e(tag, error.getMessage());
		if (preProcessor != null) {
			preProcessor.onRespFailureProcess(error);
		}
		// A null response means the session-state check in onProcessFailure is skipped for
		// transport errors.
		onProcessFailure(null);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(byte[] bytes) {
		// Null bytes produce no callback at all, neither success nor failure.
		if (bytes != null) {
			// Decoded with the platform default charset.
			String result = new String(bytes);
			LogUtil.d(tag, result);
			T response = toObject(result);
			// A null preprocessor, set through the constructor or setter, treats every decoded
			// response as a success.
			if (preProcessor == null) {
				onProcessSuccess(response);
			} else {
				if (preProcessor.onRespProcess(response)) {
					onProcessSuccess(response);
				} else {
					onProcessFailure(response);
				}
			}
		}
	}

	/**
	 * 显示message的吐司
	 */
	public void showToast(T response) {
		if (response != null) {
			ToastUtil.show(response.getMsg());
		}
	}

	@Override
	public void onFinish() {
	}

	public abstract void onProcessSuccess(T response);

	/**
	 * Subclasses that override this should call super to keep the logout check.
	 */
	public void onProcessFailure(T response) {
		if (response != null) {
			shouldGotoLogin(response);
		}
	}

	// state -1011: the session is no longer valid, log out
	private void shouldGotoLogin(T res) {
		if (-1011 == res.getStates()) {
			HxHelper.getInstance().loginout(true);
		}
	}

	public T toObject(String result) {
		T res;
		try {
			JsonReader reader = new JsonReader(new StringReader(result));
			// Lenient parsing accepts slightly malformed JSON instead of throwing.
			reader.setLenient(true);
			res = GsonUtil.getGson().fromJson(reader, resultType);
		} catch (Exception e) {
			LogUtil.e(tag, e.getMessage());
			// On a parse failure the caller still gets an object with states 0, so toObject never
			// returns null for non-null input.
			try {
				res = resultType.newInstance();
				res.setStates(0);
			} catch (Exception e1) {
				// The fallback is an unchecked cast, so a subclass T may receive a plain BaseResp
				// here.
				res = (T) new BaseResp();
				res.setStates(0);
			}
		}
		return res;
	}

	public void setPreProcessor(RespPreProcessor<T> preProcessor) {
		this.preProcessor = preProcessor;
	}

}
