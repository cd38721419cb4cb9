/*
 * Hands out the data access object for a requested class from the DaoSession that the Application
 * currently returns. The lookup compares the class's simple name against a fixed list and calls
 * the matching session getter. Because the session is fetched on every call, the result follows
 * whatever session is current, for example after Session switches databases. An unlisted name
 * yields null, which callers must handle. The method is synchronized on the class, so lookups run
 * one at a time.
 */
package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.db.DaoSession;

import de.greenrobot.dao.AbstractDao;

public class DaoManager {
	
	/**
	 * Looks up the Dao of the current session by the simple name of its class.
	 */
	@SuppressWarnings("unchecked")
	public synchronized static <T extends AbstractDao<?, ?>> T getDao(Class<T> clazz) {
		AbstractDao<?, ?> dataDao = null;
		// Matching uses the simple name only. A class from another package with a listed name maps
		// to the same dao, and a renamed dao class falls through to null.
		String clazzName = clazz.getSimpleName();
		// Fetched on each call rather than cached, so each lookup uses the session in place at
		// that moment.
		DaoSession daoSession = Application.getInstance().getDaoSession(null);
		if ("AppInfoDao".equals(clazzName)) {
			dataDao = daoSession.getAppInfoDao();
		} else if ("ChannelDao".equals(clazzName)) {
			dataDao = daoSession.getChannelDao();
		} else if ("EventDao".equals(clazzName)) {
			dataDao = daoSession.getEventDao();
		} else if ("FbMessageDao".equals(clazzName)) {
			dataDao = daoSession.getFbMessageDao();
		} else if ("FbMessageSessionDao".equals(clazzName)) {
			dataDao = daoSession.getFbMessageSessionDao();
		} else if ("FeedbackDao".equals(clazzName)) {
			dataDao = daoSession.getFeedbackDao();
		} else if ("HisVideoDao".equals(clazzName)) {
			dataDao = daoSession.getHisVideoDao();
		} else if ("KeepVideoDao".equals(clazzName)) {
			dataDao = daoSession.getKeepVideoDao();
		} else if ("LcwEventDao".equals(clazzName)) {
			dataDao = daoSession.getLcwEventDao();
		} else if ("LdwEventDao".equals(clazzName)) {
			dataDao = daoSession.getLdwEventDao();
		} else if ("LPlwEventDao".equals(clazzName)) {
			dataDao = daoSession.getLPlwEventDao();
		} else if ("LpwEventDao".equals(clazzName)) {
			dataDao = daoSession.getLpwEventDao();
		} else if ("MessageDao".equals(clazzName)) {
			dataDao = daoSession.getMessageDao();
		} else if ("PlaylistDao".equals(clazzName)) {
			// The name "PlaylistDao" maps to the getter getPlayListDao, whose capitalisation
			// differs.
			dataDao = daoSession.getPlayListDao();
		} else if ("ScanVideoDao".equals(clazzName)) {
			dataDao = daoSession.getScanVideoDao();
		} else if ("SearchHistoryDao".equals(clazzName)) {
			dataDao = daoSession.getSearchHistoryDao();
		} else if ("SearchTopicHistoryDao".equals(clazzName)) {
			dataDao = daoSession.getSearchTopicHistoryDao();
		} else if ("SongDao".equals(clazzName)) {
			dataDao = daoSession.getSongDao();
		} else if ("TopicDao".equals(clazzName)) {
			dataDao = daoSession.getTopicDao();
		} else if ("ZeromVideoDao".equals(clazzName)) {
			dataDao = daoSession.getZeromVideoDao();
		} else if ("AdvertisementDao".equals(clazzName)) {
			dataDao = daoSession.getAdvertisementDao();
		} else if ("LadEventDao".equals(clazzName)) {
			dataDao = daoSession.getLadEventDao();
		} else if ("CategoryDao".equals(clazzName)) {
			dataDao = daoSession.getCategoryDao();
		} else if ("UserInfoDao".equals(clazzName)) {
			dataDao = daoSession.getUserInfoDao();
		} else if ("MTDownloadSplitterDao".equals(clazzName)) {
			dataDao = daoSession.getMTDownloadSplitterDao();
		} else if ("AlbumDao".equals(clazzName)) {
			dataDao = daoSession.getAlbumDao();
		} else if ("LAbwEventDao".equals(clazzName)) {
			dataDao = daoSession.getLAbwEventDao();
		} else if ("OfflineVideoDao".equals(clazzName)) {
			dataDao = daoSession.getOfflineVideoDao();
		}
		// The cast is unchecked, so if a getter returned a type other than clazz, the error would
		// appear at the caller's assignment rather than here.
		if (dataDao != null) {
			return (T) dataDao;
		}
		return null;
	}
	
}
