/*
 * Builds Apache HttpClient instances with fixed timeouts, automatic retries, plain HTTP on port 80
 * and TLS on port 443. prepare is the entry point; it calls getSSLSocketFactory. That method tries
 * to build the inner MSSLSocketFactory and falls back to the library's default factory if that
 * fails. MSSLSocketFactory creates its sockets from its own TLS context instead of the parent's.
 */
package com.belvilor.android.vertical_yinghunzhiren.account.auth;

import com.belvilor.android.framework.utils.LogUtil;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SimpleHttpClient {

	private static final int RETRY_COUNT = 3;
	private static final int CONNECTION_TIMEOUT = 25 * 1000; // 超时设置
	private static final int SO_SOCKET_TIMEOUT = 120 * 1000; // 延时设置

	public DefaultHttpClient prepare() {
		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams,
				CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_SOCKET_TIMEOUT);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", getSSLSocketFactory(), 443));
		// The thread-safe manager lets one client serve requests from several threads at once.
		ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(connectionManager,
				httpParams);
		// Retries a failed request up to 3 times; the true flag allows retrying even requests that
		// were already fully sent.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
				RETRY_COUNT, true));
		return httpClient;
	}

	public SSLSocketFactory getSSLSocketFactory() {
		SSLSocketFactory ssf = SSLSocketFactory.getSocketFactory();
		try {

			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading from a null stream creates an empty key store. It only reaches the parent
			// constructor, while sockets come from sslContext.
			trustStore.load(null, null);
			ssf = new MSSLSocketFactory(trustStore);
			ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return ssf;
	}

	public class MSSLSocketFactory extends SSLSocketFactory{
		/**
		 * This field initializer runs before the constructor body; its NoSuchAlgorithmException is
		 * covered by the constructor's throws clause.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");
		public MSSLSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// null trust managers: the system's default certificate checks apply
			sslContext.init(null, null, null);
		}

		/**
		 * Wraps an existing connected socket in TLS using sslContext, not the parent's context.
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			javax.net.ssl.SSLSocketFactory factory = sslContext.getSocketFactory();
			return factory.createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

	}

}
