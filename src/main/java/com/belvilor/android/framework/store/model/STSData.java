/*
 * Holds upload credentials parsed by Gson. host packs a bucket name and a domain into one dotted
 * string, and the two getters split it at the first dot. callback is Base64 text holding JSON,
 * which getCallBack decodes into an STSCallBack.
 */
package com.belvilor.android.framework.store.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.Serializable;

public class STSData implements Serializable{
	@Expose
	public String accessid;
	@Expose
	public String callback;
	@Expose
	public long expire;
	@Expose
	public String host;
	@Expose
	public String key;
	@Expose
	public String secret;
	@Expose
	public String signature;
	@Expose
	public String wid;

	/**
	 * Takes the text before the first dot, e.g. "a.b.c" gives "a"; a host with no dot comes back
	 * whole.
	 */
	public String getBucketKey() {
		String[] hosts = host.split("\\.");
		return host.substring(0, hosts[0].length());
	}

	/**
	 * Takes the text after the first dot, e.g. "a.b.c" gives "b.c"; with no dot the start index
	 * passes the end and substring throws.
	 */
	public String getHost() {
		String[] hosts = host.split("\\.");
		return host.substring(hosts[0].length() + 1, host.length());
	}

	public class STSCallBack {
		public String callbackBody;
		public String callbackBodyType;
		public String callbackUrl;
	}

	public STSCallBack getCallBack() {
		// Base64-decodes the callback, then Gson maps its JSON keys onto the STSCallBack fields by
		// name.
		String callbackBody = StringUtil.getFromBase64(callback);
		Gson gson = new Gson();
		STSCallBack callBack = gson.fromJson(callbackBody, STSCallBack.class);
		return callBack;
	}
}
