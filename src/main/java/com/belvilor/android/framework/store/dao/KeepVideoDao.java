/*
 * Maps KeepVideo objects to the SQLite table v_keep and provides the queries behind the kept-video
 * lists and download queue. Columns are defined by position, and Properties, createTable,
 * bindValues and both readEntity methods must list them in the same order. The save, update and
 * saveOrUpdate overrides set hotness to 1 before writing, and the query and delete methods split
 * rows into hotness 0 and hotness non-zero groups. Many list methods run a query ordered newest
 * first and then keep or drop each row by whether FileHelper reports a local download for its wid.
 * Read methods log exceptions and return a fallback list rather than throwing.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keyed by the text column wid; the insert, update, list and delete calls used below come from
 * SimpleDao and greenDAO's QueryBuilder.
 */
public class KeepVideoDao extends SimpleDao<KeepVideo, String> {

	/**
	 * Used unchanged in the CREATE and DROP statements, so renaming it points every query at a
	 * new, empty table.
	 */
	public static final String TABLENAME = "v_keep";

	/**
	 * Properties of entity KeepVideo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The first argument is the column ordinal: it is the cursor offset in readEntity, and
		 * bindValues uses ordinal plus one. For example, title is ordinal 1, read at offset + 1
		 * and bound at index 2. The fourth argument marks wid as the only primary key.
		 */
		public final static Property wid = new Property(0, String.class, "wid", true, "wid");
		public final static Property title = new Property(1, String.class, "title", false, "title");
		public final static Property url = new Property(2, String.class, "url", false, "url");
		public final static Property flashUrl = new Property(3, String.class, "flashUrl", false, "flashUrl");
		public final static Property imgUrl = new Property(4, String.class, "imgUrl", false, "imgUrl");
		public final static Property bigImgUrl = new Property(5, String.class, "bigImgUrl", false, "bigImgUrl");
		public final static Property watchCount = new Property(6, Integer.class, "watchCount", false, "watchCount");
		public final static Property createTime = new Property(7, String.class, "createTime", false, "createTime");
		public final static Property uploadTime = new Property(8, String.class, "uploadTime", false, "uploadTime");
		public final static Property favCount = new Property(9, Integer.class, "favCount", false, "favCount");
		public final static Property fileSize = new Property(10, Long.class, "fileSize", false, "fileSize");
		public final static Property duration = new Property(11, Long.class, "duration", false, "duration");
		public final static Property tags = new Property(12, String.class, "tags", false, "tags");
		public final static Property imdbScore = new Property(13, Float.class, "imdbScore", false, "imdbScore");
		public final static Property sourceType = new Property(14, Integer.class, "sourceType", false, "sourceType");
		public final static Property updateTime = new Property(15, Long.class, "updateTime", false, "updateTime");
		public final static Property preview = new Property(16, String.class, "preview", false, "preview");
		public final static Property download_url = new Property(17, String.class, "download_url", false, "download_url");
		public final static Property videoSize = new Property(18, String.class, "videoSize", false, "videoSize");
		public final static Property ctag = new Property(19, String.class, "ctag", false, "ctag");
		public final static Property predl = new Property(20, Boolean.class, "predl", false, "predl");
		public final static Property loop = new Property(21, Boolean.class, "loop", false, "loop");
		public final static Property slow = new Property(22, Boolean.class, "slow", false, "slow");
		public final static Property hotness = new Property(23, Float.class, "hotness", false, "hotness");
		public final static Property playlist = new Property(24, String.class, "playlist", false, "playlist");
		public final static Property cid = new Property(25, String.class, "cid", false, "cid");
		public final static Property playUrls = new Property(26, String.class, "playUrls", false, "playUrls");
		public final static Property downloadStatus = new Property(27, Integer.class, "downloadStatus", false, "downloadStatus");
		public final static Property tryCount = new Property(28, Integer.class, "tryCount", false, "tryCount");
		public final static Property scaned = new Property(29, Integer.class, "scaned", false, "scaned");
		public final static Property keepDownload = new Property(30, Integer.class, "keepDownload", false, "keepDownload");
		public final static Property favtime = new Property(31, Long.class, "favtime", false, "favtime");
		public final static Property seqEvent = new Property(32, Long.class, "seqEvent", false, "seqEvent");
		public final static Property downloadUrlStr = new Property(33, String.class, "downloadUrlStr", false, "downloadUrlStr");
		public final static Property saved = new Property(34, boolean.class, "saved", false, "saved");
		public final static Property albumId = new Property(35, String.class, "albumId", false, "albumId");
	};

	public KeepVideoDao(DaoConfig config) {
		super(config);
	}
	
	public KeepVideoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'v_keep'", so it
		// does nothing when the table exists; with false, SQLite throws if the table is already
		// there.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Boolean fields are stored as INTEGER 0/1 and float fields as REAL. Only wid is NOT NULL,
		// and every other column accepts NULL.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'wid' TEXT PRIMARY KEY NOT NULL ," + // 0: wid
				"'title' TEXT," + // 1: title
				"'url' TEXT," + // 2: url
				"'flashUrl' TEXT," + // 3: flashUrl
				"'imgUrl' TEXT," + // 4: imgUrl
				"'bigImgUrl' TEXT," + // 5: bigImgUrl
				"'watchCount' INTEGER," + // 6: watchCount
				"'createTime' TEXT," + // 7: createTime
				"'uploadTime' TEXT," + // 8: uploadTime
				"'favCount' INTEGER," + // 9: favCount
				"'fileSize' INTEGER," + // 10: fileSize
				"'duration' INTEGER," + // 11: duration
				"'tags' TEXT," + // 12: tags
				"'imdbScore' REAL," + // 13: imdbScore
				"'sourceType' INTEGER," + // 14: sourceType
				"'updateTime' INTEGER," + // 15: updateTime
				"'preview' TEXT," + // 16: preview
				"'download_url' TEXT," + // 17: download_url
				"'videoSize' TEXT," + // 18: videoSize
				"'ctag' TEXT," + // 19: ctag
				"'predl' INTEGER," + // 20: predl
				"'loop' INTEGER," + // 21: loop
				"'slow' INTEGER," + // 22: slow
				"'hotness' REAL," + // 23: hotness
				"'playlist' TEXT," + // 24: playlist
				"'cid' TEXT," + // 25: cid
				"'playUrls' TEXT," + // 26: playUrls
				"'downloadStatus' INTEGER," + // 27: downloadStatus
				"'tryCount' INTEGER," + // 28: tryCount
				"'scaned' INTEGER," + // 29: scaned
				"'keepDownload' INTEGER," + // 30: keepDownload
				"'favtime' INTEGER," + // 31: favtime
				"'seqEvent' INTEGER," + // 32: seqEvent
				"'downloadUrlStr' TEXT," + // 33: downloadUrlStr
				"'saved' INTEGER," + // 34: saved
				"'albumId' TEXT);"); // 35: albumId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists false, dropping a table that does not exist makes execSQL throw.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, KeepVideo entity) {
		// The statement may be reused across entities, so old bindings must be cleared. Otherwise
		// a null string skipped below would keep the previous entity's value instead of being
		// written as NULL.
		stmt.clearBindings();
		// wid is bound without a null check; Android's bindString rejects null, so an entity must
		// have a wid before it is written.
		stmt.bindString(1, entity.wid);
 
		String title = entity.title;
		if (title != null) {
			stmt.bindString(2, title);
		}
 
		String url = entity.url;
		if (url != null) {
			stmt.bindString(3, url);
		}
 
		String flashUrl = entity.flashUrl;
		if (flashUrl != null) {
			stmt.bindString(4, flashUrl);
		}
 
		String imgUrl = entity.imgUrl;
		if (imgUrl != null) {
			stmt.bindString(5, imgUrl);
		}
 
		String bigImgUrl = entity.bigImgUrl;
		if (bigImgUrl != null) {
			stmt.bindString(6, bigImgUrl);
		}
		// Numeric fields are bound without a null check, so these columns always receive a number
		// rather than NULL.
		stmt.bindLong(7, entity.watchCount);
 
		String createTime = entity.createTime;
		if (createTime != null) {
			stmt.bindString(8, createTime);
		}
 
		String uploadTime = entity.uploadTime;
		if (uploadTime != null) {
			stmt.bindString(9, uploadTime);
		}
		stmt.bindLong(10, entity.favCount);
		stmt.bindLong(11, entity.fileSize);
		stmt.bindLong(12, entity.duration);
 
		String tags = entity.tags;
		if (tags != null) {
			stmt.bindString(13, tags);
		}
		stmt.bindDouble(14, entity.imdbScore);
		stmt.bindLong(15, entity.sourceType);
		// updateTime, playUrls and downloadUrlStr are read through accessors rather than the
		// fields, matching the setters used in the in-place readEntity.
		stmt.bindLong(16, entity.getUpdateTime());
 
		String preview = entity.preview;
		if (preview != null) {
			stmt.bindString(17, preview);
		}
 
		String download_url = entity.download_url;
		if (download_url != null) {
			stmt.bindString(18, download_url);
		}
 
		String videoSize = entity.videoSize;
		if (videoSize != null) {
			stmt.bindString(19, videoSize);
		}
 
		String ctag = entity.ctag;
		if (ctag != null) {
			stmt.bindString(20, ctag);
		}
 
		// Booleans are written as 1 or 0, and readEntity turns them back with getShort() != 0.
		stmt.bindLong(21, entity.predl ? 1L : 0L);
 
		stmt.bindLong(22, entity.loop ? 1L : 0L);
 
		stmt.bindLong(23, entity.slow ? 1L : 0L);
		stmt.bindDouble(24, entity.hotness);
 
		String playlist = entity.playlist;
		if (playlist != null) {
			stmt.bindString(25, playlist);
		}
 
		String cid = entity.cid;
		if (cid != null) {
			stmt.bindString(26, cid);
		}
 
		String playUrls = entity.getPlayUrls();
		if (playUrls != null) {
			stmt.bindString(27, playUrls);
		}
		stmt.bindLong(28, entity.downloadStatus);
		stmt.bindLong(29, entity.tryCount);
		stmt.bindLong(30, entity.scaned);
		stmt.bindLong(31, entity.keepDownload);
		stmt.bindLong(32, entity.favtime);
		stmt.bindLong(33, entity.seqEvent);
 
		String downloadUrlStr = entity.getDownloadUrlStr();
		if (downloadUrlStr != null) {
			stmt.bindString(34, downloadUrlStr);
		}
		// saved is written the same way as the other booleans, always as 1 or 0.
		stmt.bindLong(35, entity.saved ? 1l: 0l);
		
		String albumId = entity.albumId;
		if (albumId != null) {
			// Index 36 is the last placeholder and matches albumId at cursor offset 35.
			stmt.bindString(36, entity.albumId);
		}
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is the first column of the row, starting at the given offset, because wid is
		// column 0.
		return cursor.getString(offset + 0);
	}    
	 
	/** @inheritdoc */
	@Override
	public KeepVideo readEntity(Cursor cursor, int offset) {
		// Builds a new entity from the row with the arguments in column order. NULL strings become
		// "", NULL numbers become 0, and NULL booleans become false. A row stored with a NULL
		// title therefore comes back with title "", and saving that object again writes "" instead
		// of NULL.
		KeepVideo entity = new KeepVideo( //
			cursor.getString(offset + 0), // wid
			cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // title
			cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // url
			cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // flashUrl
			cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4), // imgUrl
			cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // bigImgUrl
			cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // watchCount
			cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7), // createTime
			cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8), // uploadTime
			cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9), // favCount
			cursor.isNull(offset + 10) ? 0L : cursor.getLong(offset + 10), // fileSize
			cursor.isNull(offset + 11) ? 0L : cursor.getLong(offset + 11), // duration
			cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12), // tags
			cursor.isNull(offset + 13) ? 0f : cursor.getFloat(offset + 13), // imdbScore
			cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14), // sourceType
			cursor.isNull(offset + 15) ? 0L : cursor.getLong(offset + 15), // updateTime
			cursor.isNull(offset + 16) ? "" : cursor.getString(offset + 16), // preview
			cursor.isNull(offset + 17) ? "" : cursor.getString(offset + 17), // download_url
			cursor.isNull(offset + 18) ? "" : cursor.getString(offset + 18), // videoSize
			cursor.isNull(offset + 19) ? "" : cursor.getString(offset + 19), // ctag
			cursor.isNull(offset + 20) ? false : cursor.getShort(offset + 20) != 0, // predl
			cursor.isNull(offset + 21) ? false : cursor.getShort(offset + 21) != 0, // loop
			cursor.isNull(offset + 22) ? false : cursor.getShort(offset + 22) != 0, // slow
			cursor.isNull(offset + 23) ? 0f : cursor.getFloat(offset + 23), // hotness
			cursor.isNull(offset + 24) ? "" : cursor.getString(offset + 24), // playlist
			cursor.isNull(offset + 25) ? "" : cursor.getString(offset + 25), // cid
			cursor.isNull(offset + 26) ? "" : cursor.getString(offset + 26), // playUrls
			cursor.isNull(offset + 27) ? 0 : cursor.getInt(offset + 27), // downloadStatus
			cursor.isNull(offset + 28) ? 0 : cursor.getInt(offset + 28), // tryCount
			cursor.isNull(offset + 29) ? 0 : cursor.getInt(offset + 29), // scaned
			cursor.isNull(offset + 30) ? 0 : cursor.getInt(offset + 30), // keepDownload
			cursor.isNull(offset + 31) ? 0L : cursor.getLong(offset + 31), // favtime
			cursor.isNull(offset + 32) ? 0L : cursor.getLong(offset + 32), // seqEvent
			cursor.isNull(offset + 33) ? "" : cursor.getString(offset + 33), // downloadUrlStr
			cursor.isNull(offset + 34) ? false : cursor.getShort(offset + 34) != 0, // saved
			cursor.isNull(offset + 35) ? "" : cursor.getString(offset + 35) // albumId
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, KeepVideo entity, int offset) {
		// Refreshes an existing object in place with the same NULL-to-default rules as the
		// constructor path, so both read paths give equal objects for the same row.
		entity.wid = cursor.getString(offset + 0);
		entity.title = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
		entity.url = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
		entity.flashUrl = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
		entity.imgUrl = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
		entity.bigImgUrl = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
		entity.watchCount = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
		entity.createTime = cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7);
		entity.uploadTime = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
		entity.favCount = cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9);
		entity.fileSize = cursor.isNull(offset + 10) ? 0L : cursor.getLong(offset + 10);
		entity.duration = cursor.isNull(offset + 11) ? 0L : cursor.getLong(offset + 11);
		entity.tags = cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12);
		entity.imdbScore = cursor.isNull(offset + 13) ? 0f : cursor.getFloat(offset + 13);
		entity.sourceType = cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14);
		entity.setUpdateTime(cursor.isNull(offset + 15) ? 0L : cursor.getLong(offset + 15));
		entity.preview = cursor.isNull(offset + 16) ? "" : cursor.getString(offset + 16);
		entity.download_url = cursor.isNull(offset + 17) ? "" : cursor.getString(offset + 17);
		entity.videoSize = cursor.isNull(offset + 18) ? "" : cursor.getString(offset + 18);
		entity.ctag = cursor.isNull(offset + 19) ? "" : cursor.getString(offset + 19);
		entity.predl = cursor.isNull(offset + 20) ? false : cursor.getShort(offset + 20) != 0;
		entity.loop = cursor.isNull(offset + 21) ? false : cursor.getShort(offset + 21) != 0;
		entity.slow = cursor.isNull(offset + 22) ? false : cursor.getShort(offset + 22) != 0;
		entity.hotness = cursor.isNull(offset + 23) ? 0f : cursor.getFloat(offset + 23);
		entity.playlist = cursor.isNull(offset + 24) ? "" : cursor.getString(offset + 24);
		entity.cid = cursor.isNull(offset + 25) ? "" : cursor.getString(offset + 25);
		entity.setPlayUrls(cursor.isNull(offset + 26) ? "" : cursor.getString(offset + 26));
		entity.downloadStatus = cursor.isNull(offset + 27) ? 0 : cursor.getInt(offset + 27);
		entity.tryCount = cursor.isNull(offset + 28) ? 0 : cursor.getInt(offset + 28);
		entity.scaned = cursor.isNull(offset + 29) ? 0 : cursor.getInt(offset + 29);
		entity.keepDownload = cursor.isNull(offset + 30) ? 0 : cursor.getInt(offset + 30);
		entity.favtime = cursor.isNull(offset + 31) ? 0L : cursor.getLong(offset + 31);
		entity.seqEvent = cursor.isNull(offset + 32) ? 0L : cursor.getLong(offset + 32);
		entity.setDownloadUrlStr(cursor.isNull(offset + 33) ? "" : cursor.getString(offset + 33));
		entity.saved = cursor.isNull(offset + 34) ? false : cursor.getShort(offset + 34) != 0;
		entity.albumId = cursor.isNull(offset + 35) ? "" : cursor.getString(offset + 35);
	}
	 
	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(KeepVideo entity, long rowId) {
		// rowId is ignored because the key is the text column wid and not SQLite's rowid, so the
		// entity's own wid is already its key.
		return entity.wid;
	}
	
	/** @inheritdoc */
	@Override
	public String getKey(KeepVideo entity) {
		// A null entity yields a null key instead of throwing.
		return entity != null ? entity.wid : null;
	}

	/** @inheritdoc */
	@Override    
	protected boolean isEntityUpdateable() {
		// Returning true lets the base class run updates by key on this table.
		return true;
	}

	/**
	 * Fills an empty cid by joining topicids with "," and forces hotness to 1 before inserting.
	 * Any exception from insert is logged and swallowed, so the caller gets no sign that the row
	 * was not written.
	 */
	@Override
	public void save(KeepVideo obj) {
		if (obj != null) {
			try {
				if (TextUtils.isEmpty(obj.cid) && !CommonUtil.isEmpty(obj.topicids)) {
					obj.cid = StringUtil.join(obj.topicids, ",");
				}
				obj.hotness = 1;
				insert(obj);
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}

	/**
	 * Prepares every item the same way single save does. With isBatch false, each item goes
	 * through save(), which has its own try/catch, so one failing item does not stop the rest.
	 * With isBatch true, the whole list is written by one insertInTx call, and an exception there
	 * lands in the outer catch with no per-item fallback. A null element makes the preparation
	 * loop throw, which skips every item after it.
	 */
	@Override
	public void save(List<KeepVideo> objs, boolean isBatch) {
		if (!CommonUtil.isEmpty(objs)) {
			try {
				for (KeepVideo keepvideo : objs) {
					if (TextUtils.isEmpty(keepvideo.cid) && !CommonUtil.isEmpty(keepvideo.topicids)) {
						keepvideo.cid = StringUtil.join(keepvideo.topicids, ",");
					}
					keepvideo.hotness = 1;
					if (!isBatch) {
						save(keepvideo);
					}
				}
				if (isBatch) {
					insertInTx(objs);
				}
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}
	
	/**
	 * Forces hotness to 1 so an updated row stays in the non-zero group. Exceptions from the base
	 * update are logged and not rethrown.
	 */
	@Override
	public void update(KeepVideo entity) {
		try {
			if (entity != null) {
				entity.hotness = 1;
			}
			super.update(entity);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * Also forces hotness to 1, but with no try/catch, so unlike update, failures from the base
	 * saveOrUpdate reach the caller.
	 */
	@Override
	public void saveOrUpdate(KeepVideo obj) {
		if (obj != null) {
			obj.hotness = 1;
		}
		super.saveOrUpdate(obj);
	}
	
	/**
	 * 获取热度为0的视频，根据updateTime排序
	 * @return
	 */
	public List<KeepVideo> getAllFilterVideos() {
		// Returns rows with hotness 0, newest updateTime first. The save, update and saveOrUpdate
		// overrides above never produce 0, because they set 1. On failure the method returns a
		// new, mutable empty list.
		List<KeepVideo> keepVideos = null;
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.where(KeepVideoDao.Properties.hotness.eq(0));
			qb.orderDesc(Properties.updateTime);
			keepVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			keepVideos = new ArrayList<KeepVideo>();
		}
		return keepVideos;
	}
	
	/**
	 * 获取所有收藏视频，根据updateTime排序
	 * @return
	 */
	public List<KeepVideo> getVideos() {
		// Returns every row, newest updateTime first, or a mutable empty list if the query fails.
		List<KeepVideo> keepVideos = null;
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			keepVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			keepVideos = new ArrayList<KeepVideo>();
		}
		return keepVideos;
	}
	
	/**
	 * Orders by newest updateTime and, when titleKey is not null or empty per StringUtil.isNull,
	 * filters with title LIKE '%key%'. The key is not escaped, so % or _ inside it act as
	 * wildcards; "cat" matches both "Black cat" and "Concatenate". When isDownload is true, only
	 * rows with a local download are kept, and their order is preserved. On failure the method
	 * returns Collections.emptyList(), which is immutable, so callers adding to it get
	 * UnsupportedOperationException.
	 */
	public List<KeepVideo> getVideosForTitleLike(String titleKey, boolean isDownload) {
		List<KeepVideo> keepVideos = null;
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			if(!StringUtil.isNull(titleKey)) {
				qb.where(Properties.title.like("%" + titleKey + "%"));
			}
			keepVideos = qb.list();
			if (isDownload) {
				List<KeepVideo> keepDownloadVideos = new ArrayList<KeepVideo>();
				for (KeepVideo k : keepVideos) {
					if (FileHelper.downloadVideo(k.wid)) {
						keepDownloadVideos.add(k);
					}
				}
				keepVideos.clear();
				keepVideos = keepDownloadVideos;
			}
		} catch (Exception e) {
			LogUtil.e(e);
			keepVideos = Collections.emptyList();
		}
		return keepVideos;
	}
	
	/**
	 * 已下载，
	 * @return
	 */
	public List<KeepVideo> getDownloadedStatusList() {
		// The two where conditions are combined with AND, so a row needs keepDownload 2 and
		// downloadStatus 3. No ordering is applied. Unlike its siblings, this method returns null
		// when the query throws.
		List<KeepVideo> keepVideos = null;
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.where(KeepVideoDao.Properties.keepDownload.eq(2), KeepVideoDao.Properties.downloadStatus.eq(3));
			keepVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return keepVideos;
	}
	
	/**
	 * 获取待下载且下载尝试次数<=3的视频（ignoreTrycount时不限次数），包括正在下载的
	 * @return
	 */
	public List<KeepVideo> getDownloadableVideos(boolean ignoreTrycount) {
		// Selects rows with keepDownload 2 and downloadStatus other than 2, adding tryCount <= 3
		// unless ignoreTrycount is set; a row with tryCount 3 is still included. If the query
		// returns nothing, that result is returned as is.
		List<KeepVideo> keepVideos = null;
		List<KeepVideo> kDownloadVideos = new ArrayList<KeepVideo>();
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			if(ignoreTrycount) {
				qb.where(KeepVideoDao.Properties.keepDownload.eq(2), 
						 KeepVideoDao.Properties.downloadStatus.notEq(2));
			}else {
				qb.where(KeepVideoDao.Properties.keepDownload.eq(2), 
						KeepVideoDao.Properties.tryCount.le(3),
						 KeepVideoDao.Properties.downloadStatus.notEq(2));
			}
			qb.orderDesc(Properties.updateTime);
			keepVideos = qb.list();
			if(CommonUtil.isEmpty(keepVideos)) {
				return keepVideos;
			}
			KeepVideo latestVideo = null;
			// The wid stored in the profile prefs under "latest_keep_vide_wid" marks the entry
			// that is moved to the head of the queue.
			UserInfo userInfo = Session.getInstance().getUserInfo();
			String wid = PrefsUtil.getProfileStringPrefs(userInfo, "latest_keep_vide_wid", "");
			List<KeepVideo> downloadingKv = new ArrayList<KeepVideo>();
			// Rows that already have a local download are skipped. Status 3 is reset to 0 only on
			// the in-memory object, not in the table. Rows with status 1 are collected apart so
			// they can go ahead of the rest.
			for(KeepVideo k : keepVideos) {
				if(!FileHelper.downloadVideo(k.wid)){
					if(k.downloadStatus == 3) {
						k.downloadStatus = 0;
					}
					if(k.wid.equals(wid)) {
						latestVideo = k;
					}else {
						if(k.downloadStatus == 1) {
							downloadingKv.add(k);
						}else {
							kDownloadVideos.add(k);
						}
					}
				}
			}
			// The final order is the latest wid first, then status-1 rows, then all others, each
			// group keeping the updateTime order. For example, A with status 1, B as the latest
			// wid and C with status 3, none downloaded, give [B, A, C] with C's status now 0. If
			// an exception occurs, whatever was gathered before it is returned.
			if(!CommonUtil.isEmpty(downloadingKv)) {
				kDownloadVideos.addAll(0, downloadingKv);
			}
			if(latestVideo != null) {
				kDownloadVideos.add(0, latestVideo);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return kDownloadVideos;
	}
	
	/**
	 * 获取收藏缓存库所有未下载视频，包括正在下载的
	 * @return
	 */
	public List<KeepVideo> getUnDownloadKeptVideos() {
		// Uses the same ordering as getDownloadableVideos but selects every row with keepDownload
		// not 0. It has no tryCount or status filter and leaves downloadStatus untouched.
		List<KeepVideo> keepVideos = null;
		List<KeepVideo> kDownloadVideos = new ArrayList<KeepVideo>();
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.where(KeepVideoDao.Properties.keepDownload.notEq(0));
			qb.orderDesc(Properties.updateTime);
			keepVideos = qb.list();
			if(CommonUtil.isEmpty(keepVideos)) {
				return keepVideos;
			}
			KeepVideo latestVideo = null;
			UserInfo userInfo = Session.getInstance().getUserInfo();
			String wid = PrefsUtil.getProfileStringPrefs(userInfo, "latest_keep_vide_wid", "");
			List<KeepVideo> downloadingKv = new ArrayList<KeepVideo>();
			for(KeepVideo k : keepVideos) {
				if(!FileHelper.downloadVideo(k.wid)){
					if(k.wid.equals(wid)) {
						latestVideo = k;
					}else {
						if(k.downloadStatus == 1) {
							downloadingKv.add(k);
						}else {
							kDownloadVideos.add(k);
						}
					}
				}
			}
			if(!CommonUtil.isEmpty(downloadingKv)) {
				kDownloadVideos.addAll(0, downloadingKv);
			}
			if(latestVideo != null) {
				kDownloadVideos.add(0, latestVideo);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return kDownloadVideos;
	}

	/**
	 * 获取keepDownload为0的视频列表
	 * @return
	 */
	public List<KeepVideo> getKeptLinkVideos() {
		// Returns rows with keepDownload 0, newest updateTime first. On failure it returns an
		// immutable empty list.
		List<KeepVideo> keepVideos = null;
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.where(KeepVideoDao.Properties.keepDownload.eq(0));
			qb.orderDesc(Properties.updateTime);
			keepVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			keepVideos = Collections.emptyList();
		}
		return keepVideos;
	}
	
	/**
	 * Filters getVideos down to rows with a local download, keeping updateTime order. An empty
	 * result from getVideos is returned unchanged.
	 */
	public List<KeepVideo> getDownloadedList() {
		List<KeepVideo> keepVideos = getVideos();
		if (!CommonUtil.isEmpty(keepVideos)) {
			List<KeepVideo> downVideos = new ArrayList<KeepVideo>(keepVideos.size());
			for (KeepVideo kDownloadVideo : keepVideos) {
				if (FileHelper.downloadVideo(kDownloadVideo.wid)) {
					downVideos.add(kDownloadVideo);
				}
			}
			keepVideos = downVideos;
		}
		return keepVideos;
	}
	
	/**
	 * Uses the same filter as getDownloadedList but starts from getVideosByFavorTime, so the
	 * result is ordered by newest favtime.
	 */
	public List<KeepVideo> getDownloadedListByFavorTime() {
		List<KeepVideo> keepVideos = getVideosByFavorTime();
		if (!CommonUtil.isEmpty(keepVideos)) {
			List<KeepVideo> downVideos = new ArrayList<KeepVideo>();
			for (KeepVideo kDownloadVideo : keepVideos) {
				if (FileHelper.downloadVideo(kDownloadVideo.wid)) {
					downVideos.add(kDownloadVideo);
				}
			}
			keepVideos = downVideos;
		}
		return keepVideos;
	}
	
	/**
	 * 获取所有收藏视频，根据收藏时间排序
	 * @return
	 */
	public List<KeepVideo> getVideosByFavorTime() {
		// Rows whose favtime column is NULL are ordered as NULLs by SQLite, even though readEntity
		// reports them as 0.
		List<KeepVideo> keepVideos = null;
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.orderDesc(Properties.favtime);
			keepVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			keepVideos = new ArrayList<KeepVideo>();
		}
		return keepVideos;
	}
	
	/**
	 * Unlike the no-argument overload, this one checks each wid with
	 * FileHelper.downloadRealDownVideo for the given user.
	 */
	public List<KeepVideo> getDownloadedList(UserInfo userInfo) {
		List<KeepVideo> keepVideos = getVideos();
		if (!CommonUtil.isEmpty(keepVideos)) {
			List<KeepVideo> downVideos = new ArrayList<KeepVideo>(keepVideos.size());
			for (KeepVideo kDownloadVideo : keepVideos) {
				if (FileHelper.downloadRealDownVideo(userInfo, kDownloadVideo.wid)) {
					downVideos.add(kDownloadVideo);
				}
			}
			keepVideos = downVideos;
		}
		return keepVideos;
	}
	
	/**
	 * 删除热度不为0的视频
	 */
	public void delHideKeepVideo() {
		// The string "0" is compared against the REAL column hotness, so SQLite applies the
		// column's numeric affinity and the test acts as hotness != 0. That covers rows as last
		// written by the save, update and saveOrUpdate overrides, which set 1. The matches are
		// deleted in one deleteInTx call, and exceptions are logged.
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.where(KeepVideoDao.Properties.hotness.notEq("0"));
			List<KeepVideo> keepVideoList = qb.list();
			if (!CommonUtil.isEmpty(keepVideoList)) {
				deleteInTx(keepVideoList);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * updateTime must be strictly below time, so a row equal to time is returned by neither this
	 * method nor getAfterVideos. If the query fails, the list stays empty and the loop does
	 * nothing.
	 */
	public List<KeepVideo> getBeforeVideos(long time) {
		List<KeepVideo> vList = new ArrayList<KeepVideo>();
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			qb.where(KeepVideoDao.Properties.updateTime.lt(time));
			vList.addAll(qb.list());
		} catch (Exception e) {
			LogUtil.e(e);
		}
		// After a removal, i-- re-checks the same index, because the next element has shifted into
		// it. For example, with [A not downloaded, B downloaded], A is removed, i goes back to 0,
		// and B is then checked and kept.
		for(int i = 0 ; i < vList.size(); i++) {
			KeepVideo k = vList.get(i);
			if(!FileHelper.downloadVideo(k.wid)){
				vList.remove(i);
				i--;
			}
		}
		return vList;
	}
	
	/**
	 * Mirrors getBeforeVideos with updateTime strictly greater than time, then keeps only locally
	 * downloaded rows.
	 */
	public List<KeepVideo> getAfterVideos(long time) {
		List<KeepVideo> vList = new ArrayList<KeepVideo>();
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			qb.where(KeepVideoDao.Properties.updateTime.gt(time));
			vList.addAll(qb.list());
		} catch (Exception e) {
			LogUtil.e(e);
		}
		for(int i = 0 ; i < vList.size(); i++) {
			KeepVideo k = vList.get(i);
			if(!FileHelper.downloadVideo(k.wid)){
				vList.remove(i);
				i--;
			}
		}
		return vList;
	}
	
	/**
	 * 获取暂时收藏被删除(hotness=0)的视频
	 * @return
	 */
	public List<KeepVideo> getUnCopyKeptVideos() {
		// Runs the same query as getAllFilterVideos: hotness 0, newest updateTime first, with a
		// mutable empty list on failure.
		List<KeepVideo> hideVList = null;
		try {
			QueryBuilder<KeepVideo> qb = queryBuilder();
			qb.where(KeepVideoDao.Properties.hotness.eq(0));
			qb.orderDesc(Properties.updateTime);
			hideVList = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			hideVList = new ArrayList<KeepVideo>();
		}
		return hideVList;
	}
	
	/**
	 * 删除热度为0且未真正下载到本地的视频
	 * @param userInfo
	 */
	public void delUnCopyKeptVideos(UserInfo userInfo) {
		// Deletes hotness-0 rows that downloadRealDownVideo says have no real download for this
		// user, leaving downloaded ones in place. There is no try/catch, so exceptions from
		// deleteInTx reach the caller.
		List<KeepVideo> unCopyList = getUnCopyKeptVideos();
		List<KeepVideo> linkList = new ArrayList<KeepVideo>();
		for (KeepVideo keepVideo : unCopyList) {
			if(!FileHelper.downloadRealDownVideo(userInfo, keepVideo.wid)) {
				linkList.add(keepVideo);
			}
		}
		deleteInTx(linkList);
	}
}
