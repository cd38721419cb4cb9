package com.belvilor.android.framework.lib;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.belvilor.android.framework.utils.LogUtil;

import java.util.Map;

/**
 * 持有Volley请求队列，并提供同步请求
 */
public class RequestService {

	private static RequestService instance;

	private final Network network;
	private final RequestQueue requestQueue;

	private RequestService() {
		network = new BasicNetwork(new HurlStack());
		requestQueue = new RequestQueue(new NoCache(), network);
		requestQueue.start();
	}

	public static synchronized RequestService getInstance() {
		if (instance == null) {
			instance = new RequestService();
		}
		return instance;
	}

	public void addRequest(Request<?> request) {
		requestQueue.add(request);
	}

	/**
	 * 在调用线程上执行请求，非2xx时抛出VolleyError
	 */
	public NetworkResponse performSync(int method, String url, final Map<String, String> params) throws VolleyError {
		StringRequest request = new StringRequest(method, url, null, null) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(RequestWrapper.TIMEOUT_MS, 0, 1f));
		return network.performRequest(request);
	}

	/**
	 * 同步GET，失败返回null
	 */
	public String getSync(String url) {
		return requestSync(Request.Method.GET, url, null);
	}

	/**
	 * 同步POST，失败返回null
	 */
	public String postSync(String url, Map<String, String> params) {
		return requestSync(Request.Method.POST, url, params);
	}

	private String requestSync(int method, String url, Map<String, String> params) {
		try {
			return RequestWrapper.readBody(performSync(method, url, params));
		} catch (Exception e) {
			LogUtil.d("-----> sync request failed " + url + " " + e);
			return null;
		}
	}
}
