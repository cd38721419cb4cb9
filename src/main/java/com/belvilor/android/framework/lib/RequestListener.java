package com.belvilor.android.framework.lib;

/**
 * 请求结束回调
 */
public abstract class RequestListener {

	/**
	 * @param statusCode HTTP状态码，网络不通时为0
	 * @param response 响应内容，失败时为null
	 */
	public abstract void onComplete(int statusCode, String response);
}
