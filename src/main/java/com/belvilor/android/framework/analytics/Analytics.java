/*
 * Records analytics events in a persistent EventCache and uploads them in batches through
 * EventSender. event() stores each event on the caller's thread. When the stored count reaches the
 * threshold, or when flush() is called, a send task is queued on a single-thread executor, so
 * queued sends run one at a time. sendEvents joins the events, posts them with the client info
 * string, and removes the fetched events only when the post succeeds. Config.ANALYTICS gates all
 * of this, and setClientInfo must be called before any send task runs.
 */
package com.belvilor.android.framework.analytics;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.store.model.Event;
import com.belvilor.android.framework.utils.CommonUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <pre>
 * 利用缓存机制进行统计，当缓存下的数据量到达20时上传统计数据；
 * 1.事件event按追加的方式存储；
 * 2.在上传统计数据的过程中如果失败不会清除缓存中的数据，当下次缓存中的数据上次成功和本次缓存以及即将缓存的数据进行上传；
 * </pre>
 * 
 */
public class Analytics {

	private static char EVENT_SEPARATOR = ';';

	/**
	 * 单利模式
	 */
	private static Analytics instance;

	
	/**
	 * Supplies the "info" parameter of every upload; it stays null until setClientInfo is called,
	 * and sendEvents dereferences it without a check.
	 */
	private AbstractClientInfo clientInfo;

	/**
	 * 事件缓存
	 */
	private EventCache eventCache;

	/**
	 * 事件发送器
	 */
	private EventSender eventSender;

	/**
	 * 统计数据插入线程池
	 */
	private ExecutorService insertExecutor;

	/**
	 * 触发发送的缓存事件数阀值
	 */
	private static int EVNET_COUNT_FLUSH = 20;


	public static Analytics getInstance() {
		if (instance == null) {
			instance = new Analytics();
		}
		return instance;
	}

	protected Analytics() {
		this.insertExecutor = Executors.newSingleThreadExecutor();
		this.eventCache = new EventCache();
		this.eventSender = new EventSender();
	}

	public AbstractClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(AbstractClientInfo info) {
		this.clientInfo = info;
	}

	public EventCache getEventCache() {
		return eventCache;
	}

	public void setEventCache(EventCache eventCache) {
		this.eventCache = eventCache;
	}

	public EventSender getEventSender() {
		return eventSender;
	}

	public void setEventSender(EventSender eventSender) {
		this.eventSender = eventSender;
	}

	/**
	 * 将参数归类拼接
	 *
	 * @param args
	 * @return
	 */
	private String generalArgs(String... args) {
		StringBuilder sb = null;
		if (args != null && args.length != 0) {
			sb = new StringBuilder(args[0]);
			for (String arg : args) {
				sb.append(",").append(arg);
			}
		} else {
			sb = new StringBuilder("");
		}
		return sb.toString();
	}

	/**
	 * 特殊的页面start的event，应带有refer和rseq两个参数
	 * 
	 * @param args
	 */
	public void onPageStart(String... args) {
		event("ps", args);
	}

	/**
	 * 统计事件，可伴随多个参数
	 *
	 * @param event
	 *            事件的唯一标识
	 * @param args
	 *            对应的后缀参数，格式满足key-value形式，可缺省
	 */
	public void event(String event, String... args) {
		if (Config.ANALYTICS) {
			Event event2 = new Event(event, args);
			// The returned number is the total of all stored events, not just this one.
			int insertEventCount = this.eventCache.insertEvent(event2);
			// Once the backlog is at or above 20, for example after failed uploads, every further
			// event queues another send task.
			if (insertEventCount >= EVNET_COUNT_FLUSH) {
				this.insertExecutor.submit(new Runnable() {

					@Override
					public void run() {
						// 触发事件发送动作
						sendEvents();
					}
				});
			}
		}
	}

	public void flush() {
		if (Config.ANALYTICS) {
			this.insertExecutor.submit(new Runnable() {

				@Override
				public void run() {
					// 触发事件发送动作
					sendEvents();
				}
			});
		}
	}

	/**
	 * 发送事件
	 */
	protected void sendEvents() {
		// Only this fetched list is passed to clearEvents, so events inserted while the upload
		// runs are not part of this batch.
		List<Event> events = this.eventCache.getEventsLimit2000();
		if (!CommonUtil.isEmpty(events)) {
			//可以切割字符
			StringBuilder eventSb = new StringBuilder(events.get(0).getInfo());
			for (int i = 1, len = events.size(); i < len; i++) {
				eventSb.append(EVENT_SEPARATOR).append(events.get(i).getInfo());
			}
			//执行发送逻辑
			if (eventSender.send(clientInfo.getClientInfo(), eventSb.toString())) {
				// When sending fails nothing is removed, so the same events go out again on the
				// next flush or threshold trigger.
				this.eventCache.clearEvents(events);
			}
		}
	}

}
