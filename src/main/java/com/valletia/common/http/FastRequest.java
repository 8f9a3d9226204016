/*
 * Volley request that returns the raw response bytes. For GET the parameters are appended to the
 * URL at construction; otherwise Volley form-encodes getParams. When the params hold files,
 * getBodyContentType and getBody switch to a multipart body built by hand around a per-request
 * boundary. Success goes to the callback's onSuccess and then onFinish. Errors go to Volley's
 * error listener, which is the same callback, and then onFinish.
 */
package com.valletia.common.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Volley 请求: GET 参数拼在 url 上, POST 以表单提交, 含文件时以 multipart/form-data 提交.
 * 响应原始字节交给 {@link BaseHttpRespCallback#onSuccess(byte[])}, 错误交给 onErrorResponse, 之后都调用 onFinish.
 */
public class FastRequest extends Request<byte[]> {

	private static final String CHARSET = "UTF-8";

	private final RequestParam mParams;

	private final BaseHttpRespCallback mCallback;

	/**
	 * Built from the creation time in milliseconds; it must not occur inside any part.
	 */
	private final String mBoundary = "----FastRequest" + System.currentTimeMillis();

	public FastRequest(int method, String url, RequestParam params, BaseHttpRespCallback cb) {
		// For GET the query is taken from params as they are at construction time. cb also serves
		// as Volley's error listener.
		super(method, method == Method.GET ? getUrl(url, params) : url, cb);
		this.mParams = params;
		this.mCallback = cb;
	}

	private static String getUrl(String url, RequestParam params) {
		if (params == null) {
			return url;
		}
		String query = params.toString();
		// An empty query leaves the URL unchanged, so no stray '?' is added.
		if (query.length() == 0) {
			return url;
		}
		// Example: url "/list?a=1" with query "b=2" becomes "/list?a=1&b=2", while "/list" would
		// become "/list?b=2".
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams == null ? null : mParams.getUrlParams();
	}

	@Override
	public String getBodyContentType() {
		// Tests hasFiles just as getBody does, so the header names the boundary exactly when the
		// body is multipart.
		if (mParams != null && mParams.hasFiles()) {
			return "multipart/form-data; boundary=" + mBoundary;
		}
		return super.getBodyContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Without files, Volley's default body is getParams encoded as
		// application/x-www-form-urlencoded.
		if (mParams == null || !mParams.hasFiles()) {
			return super.getBody();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Text fields come first. Each is its own part: a boundary line, Content-Disposition,
			// a text/plain header, a blank line, the value and a CRLF.
			for (Map.Entry<String, String> entry : mParams.getUrlParams().entrySet()) {
				out.write(("--" + mBoundary + "\r\n").getBytes(CHARSET));
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n").getBytes(CHARSET));
				out.write(("Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
				out.write(entry.getValue().getBytes(CHARSET));
				out.write("\r\n".getBytes(CHARSET));
			}
			// Files follow as application/octet-stream parts named by their map key, with the
			// file's own name as filename, copied in 8 KB chunks into the in-memory body.
			for (Map.Entry<String, File> entry : mParams.getFileParams().entrySet()) {
				File file = entry.getValue();
				out.write(("--" + mBoundary + "\r\n").getBytes(CHARSET));
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\n").getBytes(CHARSET));
				out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(CHARSET));
			}
			// The closing boundary carries a trailing "--", which ends the multipart body.
			out.write(("--" + mBoundary + "--\r\n").getBytes(CHARSET));
		} catch (IOException e) {
			// getBody can throw only AuthFailureError, so a file read failure is wrapped in one.
			throw new AuthFailureError("multipart body: " + e.getMessage(), e);
		}
		return out.toByteArray();
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		// Keeps the body bytes unchanged and takes the cache entry from the response headers.
		return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(byte[] response) {
		if (mCallback != null) {
			// onFinish follows onSuccess here and follows the error listener in deliverError, so
			// it runs once for each delivered result.
			mCallback.onSuccess(response);
			mCallback.onFinish();
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		// super passes the error to the listener given in the constructor, which is mCallback,
		// before onFinish runs.
		super.deliverError(error);
		if (mCallback != null) {
			mCallback.onFinish();
		}
	}
}
