package com.belvilor.android.framework.net;

import java.util.Map;

/**
 * NetworkService的请求参数
 */
public class HttpRequester {

	private Map<String, String> params;

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
