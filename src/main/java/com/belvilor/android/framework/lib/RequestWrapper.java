package com.belvilor.android.framework.lib;

import android.support.v4.util.ArrayMap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belvilor.android.framework.utils.LogUtil;

import java.util.Map;

/**
 * Volley请求的公共部分：取地址、参数，发送，分发结果
 */
abstract class RequestWrapper<T> {

	static final int TIMEOUT_MS = 10 * 1000;

	/**
	 * 请求地址
	 */
	protected abstract String generalUrl();

	/**
	 * 请求失败
	 */
	protected abstract void onError(int statusCode, VolleyError error);

	/**
	 * 认证失败(401/403)
	 */
	protected abstract void onAuthFailure(int statusCode);

	/**
	 * 发送前调用(调用线程)
	 */
	protected void onPreExecute() {
	}

	/**
	 * POST参数
	 */
	protected ArrayMap<String, String> getPostParams() {
		return null;
	}

	abstract T parseResponse(String response) throws Exception;

	abstract void deliverResult(T result);

	Request<T> createRequest(int method, String url) {
		return new WrappedRequest(method, url);
	}

	final void send(int method) {
		onPreExecute();
		String url = generalUrl();
		LogUtil.d("-----> request " + url);
		Request<T> request = createRequest(method, url);
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
		RequestService.getInstance().addRequest(request);
	}

	static String readBody(NetworkResponse response) throws Exception {
		return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
	}

	class WrappedRequest extends Request<T> {

		WrappedRequest(int method, String url) {
			super(method, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					int statusCode = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
					LogUtil.d("-----> request error " + statusCode + " " + error);
					if (error instanceof AuthFailureError) {
						onAuthFailure(statusCode);
					} else {
						onError(statusCode, error);
					}
				}
			});
		}

		@Override
		protected Map<String, String> getParams() {
			return RequestWrapper.this.getPostParams();
		}

		@Override
		protected Response<T> parseNetworkResponse(NetworkResponse response) {
			try {
				return Response.success(parseResponse(readBody(response)), null);
			} catch (Exception e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(T result) {
			deliverResult(result);
		}
	}
}
