/*
 * Static holder for shared service singletons, filled by init from Application.onCreate. The
 * update and request getters fetch an instance themselves if init has not run yet. The network
 * service is not cached and is taken from NetworkService.getInstance on every call.
 */
package com.belvilor.android.framework;

import android.content.Context;

import com.belvilor.android.framework.lib.RequestService;
import com.belvilor.android.framework.net.NetworkService;
import com.belvilor.android.framework.update.UpdateService;

public class ServiceManager {

	private static Context context;
	private static UpdateService updateService;
	private static RequestService requestService;
	public static void init(Context ctx) {
		context = ctx;
		updateService = UpdateService.getInstance();
		requestService = RequestService.getInstance();
	}

	public static UpdateService getUpdateService() {
		if (updateService == null) {
			updateService = UpdateService.getInstance();
		}
		return updateService;
	}
	public static RequestService getRequestService() {
		if (requestService == null) {
			requestService = RequestService.getInstance();
		}
		return requestService;
	}

	public static NetworkService getNetworkService() {
		return NetworkService.getInstance();
	}
}
