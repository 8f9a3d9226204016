/*
 * Static front end for a shared Volley queue: each get or post wraps the parameters and callback
 * in an uncached FastRequest, calls the callback's onStart, and enqueues the request. Most
 * overloads first add the user's access token to the parameters. Requests added with an Object tag
 * can later be dropped together through cancelAll.
 */
package com.valletia.common.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valletia.common.utils.ToolsUtil;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.HashMap;
import java.util.Map;

public class VolleyClient {
    /**
     * Stays null until init() runs, so every request method needs init() first or queue.add
     * throws.
     */
    private static RequestQueue queue;
    public static final String HOST = "https://api.service.example/app/";
    public static final int DEFAULT_LIST_SIZE = 20;
    /**
     * One map is shared by all requests and written on every call.
     */
    private static HashMap<String, String> mHeader;

    public static HashMap<String, String> getVolleyHeaders() {
        if (mHeader == null) {
            mHeader = new HashMap<String, String>();
        }

        // The device header is rewritten on each call, so the entry is present even if callers
        // changed the map.
        mHeader.put("device", "1");
        return mHeader;
    }

    /**
     * Modifies and returns the same params object, overwriting any access_token already in it.
     */
    public static RequestParam getRequestParam(RequestParam params) {
        params.put("access_token", UserCache.getUser().getAccessToken());
        return params;
    }

    public static synchronized void init() {
        queue = Volley.newRequestQueue(ToolsUtil.getApplicationContext());
        queue.start();
    }

    /**
     * Passing a Context selects this overload at compile time: no access token is added, no tag is
     * set, and the full query is logged.
     */
    public static void get(String url, RequestParam params,
                           BaseHttpRespCallback response, Context context) {
        FastRequest request = new FastRequest(Request.Method.GET, url, params,
                response) {
        };
        request.setShouldCache(false);
        response.onStart();
        queue.add(request);
        Log.i("HttpClient", url + "?" + params.toString());
    }

    /**
     * Tags the request with context so cancelAll(context) can remove it.
     */
    public static void get(String url, RequestParam params,
                           BaseHttpRespCallback response, Object context) {
        RequestParam rp = getRequestParam(params);
        FastRequest request = new FastRequest(Request.Method.GET, url, rp,
                response) {
        };
        request.setTag(context);
        request.setShouldCache(false);
        response.onStart();
        queue.add(request);
        Log.i("HttpClient", url);
    }

    /**
     * The only overload that sends the shared headers and accepts a null callback.
     */
    public static void post(String url, RequestParam params,
                            BaseHttpRespCallback response) {
        RequestParam rp = getRequestParam(params);
        FastRequest request = new FastRequest(Request.Method.POST, url, rp,
                response) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return VolleyClient.getVolleyHeaders();
            }
        };
        request.setShouldCache(false);
        if (response != null) {
            response.onStart();
        }
        queue.add(request);
        Log.i("HttpClient", url);
    }

    public static void post(String url, RequestParam params,
                            BaseHttpRespCallback response, Object context) {
        RequestParam rp = getRequestParam(params);
        FastRequest request = new FastRequest(Request.Method.POST, url, rp,
                response) {
        };
        request.setTag(context);
        request.setShouldCache(false);
        response.onStart();
        queue.add(request);
        Log.i("HttpClient", url);
    }

    /**
     * Builds the same request as post with an Object tag, including the access token.
     */
    public static void postWithoutCommonParams(String url, RequestParam params,
                                               BaseHttpRespCallback response, Object context) {
        RequestParam rp = getRequestParam(params);
        FastRequest request = new FastRequest(Request.Method.POST, url, rp,
                response) {
        };
        request.setTag(context);
        request.setShouldCache(false);
        response.onStart();
        queue.add(request);
        Log.i("HttpClient", url);
    }

    /**
     * Sets no tag, so cancelAll cannot target requests sent through this overload.
     */
    public static void post(String url, RequestParam params,
                            BaseHttpRespCallback response, Context context) {
        RequestParam rp = getRequestParam(params);
        FastRequest request = new FastRequest(Request.Method.POST, url, rp,
                response) {
        };
        request.setShouldCache(false);
        response.onStart();
        queue.add(request);
        Log.i("HttpClient", url);
    }

    /**
     * Cancels every queued or running request whose tag equals the given object.
     */
    public static void cancelAll(Object context) {
        queue.cancelAll(context);
    }
}
