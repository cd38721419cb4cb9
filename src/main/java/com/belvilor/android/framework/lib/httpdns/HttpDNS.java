package com.belvilor.android.framework.lib.httpdns;

import com.belvilor.android.framework.utils.LogUtil;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 域名解析结果缓存：解析一次后直接用IP访问
 */
public class HttpDNS {

	private static final HttpDNS instance = new HttpDNS();

	private final ConcurrentHashMap<String, String> ips = new ConcurrentHashMap<String, String>();

	public static HttpDNS getInstance() {
		return instance;
	}

	/**
	 * 解析失败返回null
	 */
	public String getIpByHost(String host) {
		String ip = ips.get(host);
		if (ip == null) {
			try {
				ip = InetAddress.getByName(host).getHostAddress();
				ips.put(host, ip);
			} catch (Exception e) {
				LogUtil.d("-----> resolve failed " + host + " " + e);
			}
		}
		return ip;
	}
}
