package com.belvilor.android.framework.polling;

/**
 * 定时轮询的处理者，由Config.ALARM_POLLING_HANDLER指定，AlarmReceiver收到定时广播时调用
 */
public interface IPolling {

	void doPolling();
}
