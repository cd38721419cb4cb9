package com.belvilor.android.framework.lib;

import com.android.volley.Request;

/**
 * 返回原始字符串的请求
 */
public abstract class StringRequestWrapper extends RequestWrapper<String> {

	/**
	 * GET请求
	 */
	public void start() {
		start(Request.Method.GET);
	}

	public void start(int method) {
		send(method);
	}

	/**
	 * 请求成功，默认交给onSuccess(Object)
	 */
	protected void onSuccess(String response) {
		onSuccess((Object) response);
	}

	protected void onSuccess(Object response) {
	}

	@Override
	String parseResponse(String response) {
		return response;
	}

	@Override
	void deliverResult(String result) {
		onSuccess(result);
	}
}
