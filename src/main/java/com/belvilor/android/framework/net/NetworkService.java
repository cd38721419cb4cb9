package com.belvilor.android.framework.net;

import android.support.v4.util.ArrayMap;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.RequestListener;
import com.belvilor.android.framework.lib.RequestService;
import com.belvilor.android.framework.lib.StringRequestWrapper;
import com.belvilor.android.framework.utils.LogUtil;

import java.util.Map;

/**
 * 旧版(v3)接口的请求服务，结果通过RequestListener在主线程回调
 */
public class NetworkService {

	private static NetworkService instance;

	public static synchronized NetworkService getInstance() {
		if (instance == null) {
			instance = new NetworkService();
		}
		return instance;
	}

	public void get(String url, RequestListener listener) {
		request(Request.Method.GET, url, listener, null);
	}

	public void post(String url, RequestListener listener, HttpRequester requester) {
		request(Request.Method.POST, url, listener, requester == null ? null : requester.getParams());
	}

	/**
	 * 同步GET，失败返回null
	 */
	public String getSync(String url) {
		return RequestService.getInstance().getSync(url);
	}

	/**
	 * 同步POST，返回HTTP状态码，网络不通时为0
	 */
	public int postSync(String url, HttpRequester requester) {
		try {
			return RequestService.getInstance().performSync(Request.Method.POST, url,
					requester == null ? null : requester.getParams()).statusCode;
		} catch (VolleyError e) {
			LogUtil.d("-----> post failed " + url + " " + e);
			return e.networkResponse == null ? 0 : e.networkResponse.statusCode;
		}
	}

	private void request(int method, final String url, final RequestListener listener, final Map<String, String> params) {
		new StringRequestWrapper() {
			@Override
			protected String generalUrl() {
				return url;
			}

			@Override
			protected ArrayMap<String, String> getPostParams() {
				if (params == null) {
					return null;
				}
				ArrayMap<String, String> map = new ArrayMap<String, String>(params.size());
				map.putAll(params);
				return map;
			}

			@Override
			protected void onSuccess(String response) {
				if (listener != null) {
					listener.onComplete(200, response);
				}
			}

			@Override
			protected void onError(int statusCode, VolleyError error) {
				if (listener != null) {
					listener.onComplete(statusCode, null);
				}
			}

			@Override
			protected void onAuthFailure(int statusCode) {
				if (listener != null) {
					listener.onComplete(statusCode, null);
				}
			}
		}.start(method);
	}
}
