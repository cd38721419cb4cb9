/*
 * Thin wrapper over EventDao for storing, reading and deleting analytics events. The current
 * methods pass straight through to the DAO. The deprecated pair of methods shares
 * currentMaxTimestamp between the fetch and the clear.
 */
package com.belvilor.android.framework.analytics;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.EventDao;
import com.belvilor.android.framework.store.model.Event;

import java.util.List;

/**
 * 事件缓存器
 * 
 */
public class EventCache {

	/**
	 * Set by getAllEvents and read by clearAllEvents, so the deletion is bounded by the time seen
	 * at fetch; it is reset to 0 afterwards, so a second clear does nothing.
	 */
	protected long currentMaxTimestamp;

	/**
	 * Returns the number of stored events after the save, which Analytics compares with its flush
	 * threshold.
	 */
	public int insertEvent(Event event) {
		DaoManager.getDao(EventDao.class).save(event);
		return (int) DaoManager.getDao(EventDao.class).count();
	}

	/**
	 * 获取所有事件
	 * 
	 * @return
	 */
	@Deprecated
	public List<Event> getAllEvents() {
		currentMaxTimestamp = DaoManager.getDao(EventDao.class).getMaxEventTime();
		return DaoManager.getDao(EventDao.class).getBelowTime(currentMaxTimestamp);
	}

	@Deprecated
	public void clearAllEvents() {
		if (currentMaxTimestamp > 0) {
			DaoManager.getDao(EventDao.class).deleteEventsFromMaxTime(currentMaxTimestamp);
		}
		currentMaxTimestamp = 0;
	}
	
	public List<Event> getEventsLimit2000(){
		return DaoManager.getDao(EventDao.class).getEventsLimit2000();
	}
	
	public void clearEvents(List<Event> events){
		DaoManager.getDao(EventDao.class).deleteEvents(events);
	}
}
