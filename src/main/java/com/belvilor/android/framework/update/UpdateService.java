package com.belvilor.android.framework.update;

/**
 * 应用更新服务，由ServiceManager持有的单例
 */
public class UpdateService {

	private static UpdateService instance;

	private UpdateService() {
	}

	public static synchronized UpdateService getInstance() {
		if (instance == null) {
			instance = new UpdateService();
		}
		return instance;
	}
}
