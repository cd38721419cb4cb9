package com.belvilor.android.framework.lib;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 返回内容按Gson(@Expose字段)解析成给定类型的请求
 */
public abstract class GsonRequestWrapper<T> extends RequestWrapper<T> {

	private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	private Class<T> clazz;

	/**
	 * 请求成功，content为解析后的数据
	 */
	protected abstract void onSuccess(T content);

	/**
	 * GET请求
	 */
	public void start(Class<T> clazz) {
		start(Request.Method.GET, clazz);
	}

	public void start(int method, Class<T> clazz) {
		this.clazz = clazz;
		send(method);
	}

	@Override
	T parseResponse(String response) {
		return GSON.fromJson(response, clazz);
	}

	@Override
	void deliverResult(T result) {
		onSuccess(result);
	}
}
