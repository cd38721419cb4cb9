/*
 * Rewrites URLs for a fixed set of hosts so that they point at an IP address found through
 * HttpDNS. It then opens connections that keep the original host name in the Host header. The URL
 * stays unchanged when a proxy is set, when the host is not listed, or when no IP is found.
 */
package com.belvilor.android.framework.lib.httpdns;

import android.net.Proxy;
import android.os.Build;

import com.belvilor.android.framework.Application;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDNSManager {
	/**
	 * Hosts are matched with String.contains, so a host passes when it appears anywhere inside
	 * this comma-joined text.
	 */
	private static final String PREFORM_URL = "stat.videoapp.example,appupdate.videoapp.example,feedback.videoapp.example,picstat.videoapp.example,videoapp.example,www.videoapp.example";

	public static HttpURLConnection performHttpDNS(String url) throws IOException {
		URL original = new URL(url);
		return createConnectionByHttpDNS(original);
	}

	private static HttpURLConnection createConnectionByHttpDNS(URL original) throws IOException {
		String originHost = original.getHost();
		HttpURLConnection conn = (HttpURLConnection) createHttpDNSurl(original).openConnection();
		// The URL may now hold an IP address, so the Host header carries the name the server
		// expects.
		conn.setRequestProperty("Host", originHost);
		return conn;

	}

	public static URL createHttpDNSurl(URL url) throws IOException {
		URL httpDnsUrl = url;
		if (!detectIfProxyExist() && PREFORM_URL.contains(url.getHost())) {
			String dstIp = HttpDNS.getInstance().getIpByHost(url.getHost());
			if (dstIp != null) {
				// replaceFirst treats the host as a regular expression and replaces only its first
				// occurrence in the URL text.
				httpDnsUrl = new URL(url.toString().replaceFirst(url.getHost(), dstIp));
			}
		}
		return httpDnsUrl;
	}

	public static boolean detectIfProxyExist() {
		final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		String proxyHost;
		int proxyPort;
		if (IS_ICS_OR_LATER) {
			proxyHost = System.getProperty("http.proxyHost");
			String port = System.getProperty("http.proxyPort");
			// A missing port becomes -1, which counts as no proxy. A value that is not a number
			// makes parseInt throw.
			proxyPort = Integer.parseInt((port != null ? port : "-1"));
		} else {
			proxyHost = Proxy.getHost(Application.getInstance());
			proxyPort = Proxy.getPort(Application.getInstance());
		}
		return (proxyHost != null && proxyPort != -1);
	}
}
