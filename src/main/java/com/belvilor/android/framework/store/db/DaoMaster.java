/*
 * Holds the greenDAO schema for this store: static helpers create or drop every entity table
 * through each DAO class's own static methods, and the constructor registers the same DAO classes
 * so sessions can reach them. OpenHelper builds the tables when Android first creates the database
 * file, and on a version bump it only adds missing tables before handing the database to an
 * optional listener. A caller typically opens a SQLiteDatabase through OpenHelper, wraps it in a
 * DaoMaster, then asks for a DaoSession. All three lists name the same 28 DAO classes, so a new
 * entity must be added to each.
 */
package com.belvilor.android.framework.store.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belvilor.android.framework.store.dao.AdvertisementDao;
import com.belvilor.android.framework.store.dao.AlbumDao;
import com.belvilor.android.framework.store.dao.AppInfoDao;
import com.belvilor.android.framework.store.dao.CategoryDao;
import com.belvilor.android.framework.store.dao.ChannelDao;
import com.belvilor.android.framework.store.dao.EventDao;
import com.belvilor.android.framework.store.dao.FbMessageDao;
import com.belvilor.android.framework.store.dao.FbMessageSessionDao;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.LAbwEventDao;
import com.belvilor.android.framework.store.dao.LPlwEventDao;
import com.belvilor.android.framework.store.dao.LadEventDao;
import com.belvilor.android.framework.store.dao.LcwEventDao;
import com.belvilor.android.framework.store.dao.LdwEventDao;
import com.belvilor.android.framework.store.dao.LpwEventDao;
import com.belvilor.android.framework.store.dao.MTDownloadSplitterDao;
import com.belvilor.android.framework.store.dao.MessageDao;
import com.belvilor.android.framework.store.dao.OfflineVideoDao;
import com.belvilor.android.framework.store.dao.PlaylistDao;
import com.belvilor.android.framework.store.dao.ScanVideoDao;
import com.belvilor.android.framework.store.dao.SearchHistoryDao;
import com.belvilor.android.framework.store.dao.SearchTopicHistoryDao;
import com.belvilor.android.framework.store.dao.SongDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.dao.ZeromVideoDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

	private OpenHelper ormSQLiteHelper;

	/**
	 * Passes the flag through to every DAO's createTable, so with true a second run leaves
	 * existing tables and their rows alone; a DAO left out of this list gets no table even if it
	 * is registered below.
	 */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		AppInfoDao.createTable(db, ifNotExists);
		ChannelDao.createTable(db, ifNotExists);
		EventDao.createTable(db, ifNotExists);
		HisVideoDao.createTable(db, ifNotExists);
		KeepVideoDao.createTable(db, ifNotExists);
		LcwEventDao.createTable(db, ifNotExists);
		LdwEventDao.createTable(db, ifNotExists);
		LPlwEventDao.createTable(db, ifNotExists);
		LpwEventDao.createTable(db, ifNotExists);
		MessageDao.createTable(db, ifNotExists);
		PlaylistDao.createTable(db, ifNotExists);
		AlbumDao.createTable(db, ifNotExists);
		ScanVideoDao.createTable(db, ifNotExists);
		SearchHistoryDao.createTable(db, ifNotExists);
		SearchTopicHistoryDao.createTable(db, ifNotExists);
		SongDao.createTable(db, ifNotExists);
		TopicDao.createTable(db, ifNotExists);
		ZeromVideoDao.createTable(db, ifNotExists);
		FbMessageDao.createTable(db, ifNotExists);
		FbMessageSessionDao.createTable(db, ifNotExists);
		FeedbackDao.createTable(db, ifNotExists);
		AdvertisementDao.createTable(db, ifNotExists);
		LadEventDao.createTable(db, ifNotExists);
		CategoryDao.createTable(db, ifNotExists);
		UserInfoDao.createTable(db, ifNotExists);
		MTDownloadSplitterDao.createTable(db, ifNotExists);
		LAbwEventDao.createTable(db, ifNotExists);
		OfflineVideoDao.createTable(db, ifNotExists);
	}

	/**
	 * Drops each table in turn, passing ifExists through to each DAO, so with true a table that
	 * was never created does not stop the later drops.
	 */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		AppInfoDao.dropTable(db, ifExists);
		ChannelDao.dropTable(db, ifExists);
		EventDao.dropTable(db, ifExists);
		HisVideoDao.dropTable(db, ifExists);
		KeepVideoDao.dropTable(db, ifExists);
		LcwEventDao.dropTable(db, ifExists);
		LdwEventDao.dropTable(db, ifExists);
		LPlwEventDao.dropTable(db, ifExists);
		LpwEventDao.dropTable(db, ifExists);
		MessageDao.dropTable(db, ifExists);
		PlaylistDao.dropTable(db, ifExists);
		AlbumDao.dropTable(db, ifExists);
		ScanVideoDao.dropTable(db, ifExists);
		SearchHistoryDao.dropTable(db, ifExists);
		SearchTopicHistoryDao.dropTable(db, ifExists);
		SongDao.dropTable(db, ifExists);
		TopicDao.dropTable(db, ifExists);
		ZeromVideoDao.dropTable(db, ifExists);
		FeedbackDao.dropTable(db, ifExists);
		FbMessageDao.dropTable(db, ifExists);
		FbMessageSessionDao.dropTable(db, ifExists);
		AdvertisementDao.dropTable(db, ifExists);
		LadEventDao.dropTable(db, ifExists);
		CategoryDao.dropTable(db, ifExists);
		UserInfoDao.dropTable(db, ifExists);
		MTDownloadSplitterDao.dropTable(db, ifExists);
		LAbwEventDao.dropTable(db, ifExists);
		OfflineVideoDao.dropTable(db, ifExists);
	}
	
	/**
	 * Hook for schema changes that adding missing tables cannot cover, such as new columns on an
	 * existing table; it receives the open database during the upgrade.
	 */
	public static interface DatabaseOnUpgradeListener {
		public void onUpgrade(SQLiteDatabase db);
	}

	/**
	 * The base class keeps db and the schema version, and registerDao must run here so that
	 * daoConfigMap is filled before any session is created.
	 */
	public DaoMaster(SQLiteDatabase db, int databaseVersion) {
		super(db, databaseVersion);
		registerDao();
	}

	/**
	 * Each registerDaoClass call adds a config for that DAO class to daoConfigMap, keyed by class;
	 * a DAO missing here is absent from every session built below.
	 */
	private void registerDao() {
		registerDaoClass(AppInfoDao.class);
		registerDaoClass(ChannelDao.class);
		registerDaoClass(EventDao.class);
		registerDaoClass(HisVideoDao.class);
		registerDaoClass(KeepVideoDao.class);
		registerDaoClass(LcwEventDao.class);
		registerDaoClass(LdwEventDao.class);
		registerDaoClass(LPlwEventDao.class);
		registerDaoClass(LpwEventDao.class);
		registerDaoClass(MessageDao.class);
		registerDaoClass(PlaylistDao.class);
		registerDaoClass(AlbumDao.class);
		registerDaoClass(ScanVideoDao.class);
		registerDaoClass(SearchHistoryDao.class);
		registerDaoClass(SearchTopicHistoryDao.class);
		registerDaoClass(SongDao.class);
		registerDaoClass(TopicDao.class);
		registerDaoClass(ZeromVideoDao.class);
		registerDaoClass(FbMessageDao.class);
		registerDaoClass(FbMessageSessionDao.class);
		registerDaoClass(FeedbackDao.class);
		registerDaoClass(AdvertisementDao.class);
		registerDaoClass(LadEventDao.class);
		registerDaoClass(CategoryDao.class);
		registerDaoClass(UserInfoDao.class);
		registerDaoClass(MTDownloadSplitterDao.class);
		registerDaoClass(LAbwEventDao.class);
		registerDaoClass(OfflineVideoDao.class);
	}

	@Override
	public DaoSession newSession() {
		// Uses a session-wide identity scope, so within one session loading the same row twice
		// yields the same entity object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		// Lets the caller pick the identity scope, for example IdentityScopeType.None to skip
		// entity caching.
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}.
	 */
	public static class OpenHelper extends SQLiteOpenHelper {
		
		/**
		 * Stays null unless setOnUpgradeListener is called, and then onUpgrade only adds tables.
		 */
		private DatabaseOnUpgradeListener listener;

		public OpenHelper(Context context, String name, int databaseVersion) {
			// Passing null as the cursor factory makes Android use its default cursors.
			super(context, name,  null, databaseVersion);
		}
		
		/**
		 * Must be called before the first getReadableDatabase or getWritableDatabase call that
		 * triggers the version change, since onUpgrade runs during that open.
		 */
		public void setOnUpgradeListener(DatabaseOnUpgradeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + db.getVersion());
			// With true, creation is idempotent, matching the path that onUpgrade takes.
			createAllTables(db, true);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion 
					+ " by dropping all tables");
			// Only missing tables are created; existing tables are kept
			createAllTables(sqLiteDatabase, true);
			// Example: moving from version 3 to 4 first creates any table absent in version 3,
			// then calls the listener; with no listener set, only the new tables appear.
			if (newVersion > oldVersion && listener != null) {
				listener.onUpgrade(sqLiteDatabase);
			}
		}
	}
	
}
