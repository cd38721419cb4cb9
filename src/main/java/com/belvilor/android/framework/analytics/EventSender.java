/*
 * Posts one batch of serialized events, together with the client info string and the device MAC as
 * "sid", to Config.LOG_URL. It returns true only when the server answers with HTTP 200.
 */
package com.belvilor.android.framework.analytics;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.net.NetworkService;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

/**
 * 事件发送器
 * 
 */
public class EventSender {
	/**
	 * 发送多条统计事件
	 *
	 * @param cliInfo
	 *            客户端信息
	 * @param events
	 */
	public boolean send(String cliInfo, String events) {
		// Null or empty input returns false without making a request, so the caller keeps its
		// cached events.
		if(StringUtil.isNull(cliInfo) || StringUtil.isNull(events)){
			return false;
		}
		boolean success = false;
		ArrayMap<String, String> params = new ArrayMap<String, String>(3);
		params.put("info", cliInfo);
		// 建立事件列表
		params.put("events", events);
		// 用于标记事件的去重,sid:macaddr
		params.put("sid", DeviceUtil.getMacAddress());
		HttpRequester requester = new HttpRequester();
		requester.setParams(params);
		try {
			// Any status other than 200, and any exception (which is logged), counts as a failure.
			success = 200 == NetworkService.getInstance().postSync(Config.LOG_URL, requester);
		} catch (Exception e) {
			LogUtil.e(e);
		}

		return success;
	}

}
