/*
 * Stores watch-history video records in the SQLite table v_his through a greenDAO-style DAO, keyed
 * by the text column wid. The 34 columns must line up in four places: createTable, the Properties
 * ordinals, the bind positions in bindValues (ordinal plus one) and the cursor offsets in both
 * readEntity methods. Both save overloads fill cid from topicids when cid is empty, write the
 * rows, then call deleteSurplusHis so that only the LIMIT_COUNT most recently updated rows remain.
 * Query methods sort newest first by updateTime and return an empty list instead of throwing when
 * anything fails. save and deleteSurplusHis log errors and return normally.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class HisVideoDao extends SimpleDao<HisVideo, String> {

	/**
	 * Table name shared by createTable, dropTable and every generated query.
	 */
	public static final String TABLENAME = "v_his";
	/**
	 * Most rows deleteSurplusHis keeps. The same number is used as the query offset, so the 30
	 * newest rows by updateTime survive each trim.
	 */
	public static final int LIMIT_COUNT = 30;

	/**
	 * Properties of entity HisVideo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The first argument is the column ordinal, and it must match the column's position in
		 * createTable, its bind index in bindValues (ordinal + 1) and its readEntity offset. The
		 * fourth argument marks wid as the primary key.
		 */
		public final static Property wid = new Property(0, String.class,
				"wid", true, "wid");
		public final static Property title = new Property(1, String.class,
				"title", false, "title");
		public final static Property url = new Property(2, String.class, "url",
				false, "url");
		public final static Property flashUrl = new Property(3, String.class,
				"flashUrl", false, "flashUrl");
		public final static Property imgUrl = new Property(4, String.class,
				"imgUrl", false, "imgUrl");
		public final static Property bigImgUrl = new Property(5, String.class,
				"bigImgUrl", false, "bigImgUrl");
		public final static Property watchCount = new Property(6,
				Integer.class, "watchCount", false, "watchCount");
		public final static Property createTime = new Property(7, String.class,
				"createTime", false, "createTime");
		public final static Property uploadTime = new Property(8, String.class,
				"uploadTime", false, "uploadTime");
		public final static Property favCount = new Property(9, Integer.class,
				"favCount", false, "favCount");
		public final static Property fileSize = new Property(10, Long.class,
				"fileSize", false, "fileSize");
		public final static Property duration = new Property(11, Long.class,
				"duration", false, "duration");
		public final static Property tags = new Property(12, String.class,
				"tags", false, "tags");
		public final static Property imdbScore = new Property(13, Float.class,
				"imdbScore", false, "imdbScore");
		public final static Property sourceType = new Property(14,
				Integer.class, "sourceType", false, "sourceType");
		public final static Property updateTime = new Property(15, Long.class,
				"updateTime", false, "updateTime");
		public final static Property preview = new Property(16, String.class,
				"preview", false, "preview");
		public final static Property download_url = new Property(17,
				String.class, "download_url", false, "download_url");
		public final static Property videoSize = new Property(18, String.class,
				"videoSize", false, "videoSize");
		public final static Property ctag = new Property(19, String.class,
				"ctag", false, "ctag");
		public final static Property predl = new Property(20, Boolean.class,
				"predl", false, "predl");
		public final static Property loop = new Property(21, Boolean.class,
				"loop", false, "loop");
		public final static Property slow = new Property(22, Boolean.class,
				"slow", false, "slow");
		public final static Property hotness = new Property(23, Float.class,
				"hotness", false, "hotness");
		public final static Property playlist = new Property(24, String.class,
				"playlist", false, "playlist");
		public final static Property cid = new Property(25, String.class, "cid",
				false, "cid");
		public final static Property playUrls = new Property(26, String.class,
				"playUrls", false, "playUrls");
		public final static Property localWatch = new Property(27,
				Integer.class, "localWatch", false, "localWatch");
		public final static Property msec = new Property(28, Long.class,
				"msec", false, "msec");
		public final static Property maxWatchDuration = new Property(29,
				Long.class, "maxWatchDuration", false, "maxWatchDuration");
		public final static Property favtime = new Property(30, Long.class, "favtime", false, "favtime");
		public static final Property downloadUrlStr = new Property(31, String.class, "downloadUrlStr", false, "downloadUrlStr");
		/**
		 * Stored as INTEGER 0 or 1, like predl, loop and slow, even though it is declared with the
		 * primitive boolean class.
		 */
		public static final Property saved = new Property(32, boolean.class, "saved", false, "saved");
		public static final Property albumId = new Property(33, String.class, "albumId", false, "albumId");
	}

	public HisVideoDao(DaoConfig config) {
		super(config);
	}

	public HisVideoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement can run against a database that already has the
		// table without raising an error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here is the contract for the whole class. wid is TEXT PRIMARY KEY NOT NULL,
		// booleans are INTEGER and floats are REAL. A new column has to be appended here and, with
		// the same index, in Properties, bindValues and both readEntity methods.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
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
				"'cid' TEXT," + //25:cid
				"'playUrls' TEXT," +// 26: playUrls
				"'localWatch' INTEGER," + // 27: localWatch
				"'msec' INTEGER," + // 28: msec
				"'maxWatchDuration' INTEGER," + // 29: maxWatchDuration
				"'favtime' INTEGER," +
				"'downloadUrlStr' TEXT," +
				"'saved' INTEGER," +
				"'albumId' TEXT);"); // 33: albumId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without IF EXISTS, execSQL throws an SQLiteException when the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, HisVideo entity) {
		// Clearing first matters because the statement can be reused. Any column skipped below
		// because its value is null then stays NULL instead of keeping the previous entity's
		// value.
		stmt.clearBindings();
		// wid is bound without a null check, and Android's bindString rejects null with
		// IllegalArgumentException, so every saved entity needs a wid.
		stmt.bindString(1, entity.wid);

		String title = entity.title;
		if (title != null) {
			stmt.bindString(2, title);
		}

		String url = entity.url;
		if (url != null) {
			stmt.bindString(3, url);
		}

		String flash_url = entity.flashUrl;
		if (flash_url != null) {
			stmt.bindString(4, flash_url);
		}

		String img_url = entity.imgUrl;
		if (img_url != null) {
			stmt.bindString(5, img_url);
		}

		String big_img_url = entity.bigImgUrl;
		if (big_img_url != null) {
			stmt.bindString(6, big_img_url);
		}

		// Numeric fields are bound without null checks, so they are always written as numbers. A
		// watchCount of 0 is stored as 0, not NULL.
		stmt.bindLong(7, entity.watchCount);

		String create_time = entity.createTime;
		if (create_time != null) {
			stmt.bindString(8, create_time);
		}

		String upload_time = entity.uploadTime;
		if (upload_time != null) {
			stmt.bindString(9, upload_time);
		}

		stmt.bindLong(10, entity.favCount);
		stmt.bindLong(11, entity.fileSize);
		stmt.bindLong(12, entity.duration);

		String tags = entity.tags;
		if (tags != null) {
			stmt.bindString(13, tags);
		}

		// The float score is widened to double for bindDouble. readEntity narrows it back with
		// getFloat.
		stmt.bindDouble(14, entity.imdbScore);
		stmt.bindLong(15, entity.sourceType);

		stmt.bindLong(16, entity.getUpdateTime());
		String preview = entity.preview;
		if (preview != null) {
			stmt.bindString(17, preview);
		}

		String download_url = entity.download_url;
		if (download_url != null) {
			stmt.bindString(18, download_url);
		}

		String video_size = entity.videoSize;
		if (video_size != null) {
			stmt.bindString(19, video_size);
		}

		String ctag = entity.ctag;
		if (ctag != null) {
			stmt.bindString(20, ctag);
		}

		// Booleans are written as 1 or 0. readEntity maps any nonzero value back to true and NULL
		// to false.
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

		// playUrls is read through its getter and goes to bind position 27, which is ordinal 26.
		String playUrls = entity.getPlayUrls();
		if (playUrls != null) {
			stmt.bindString(27, playUrls);
		}

		stmt.bindLong(28, entity.getLocalWatch());
		stmt.bindLong(29, entity.msec);
		stmt.bindLong(30, entity.maxWatchDuration);
		stmt.bindLong(31, entity.favtime);
		String downloadUrlStr = entity.getDownloadUrlStr();
		if (downloadUrlStr != null) {
			stmt.bindString(32, downloadUrlStr);
		}
		stmt.bindLong(33, entity.saved ? 1L : 0L);
		String albumId = entity.albumId;
		if (albumId != null) {
			// albumId is the last column, ordinal 33, so its bind position is 34. The 34 parameter
			// indexes run from 1 to 34 with no gaps.
			stmt.bindString(34, entity.albumId);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is the first column of the row, counted from offset, which the base class uses
		// when a query joins extra columns in front.
		return cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public HisVideo readEntity(Cursor cursor, int offset) {
		// Every NULL column is turned into "" for text, 0 for numbers and false for flags. An
		// entity saved with a null title therefore comes back with "" rather than null.
		HisVideo entity = new HisVideo( //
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
				cursor.isNull(offset + 27) ? 0 : cursor.getInt(offset + 27),
				cursor.isNull(offset + 28) ? 0 : cursor.getLong(offset + 28),
				cursor.isNull(offset + 29) ? 0 : cursor.getLong(offset + 29),
				cursor.isNull(offset + 30) ? 0 : cursor.getLong(offset + 30),
				cursor.isNull(offset + 31) ? "" : cursor.getString(offset + 31),
				cursor.isNull(offset + 32) ? false : cursor.getShort(offset + 32) != 0,
				cursor.isNull(offset + 33) ? "" : cursor.getString(offset + 33)
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, HisVideo entity, int offset) {
		// Refreshes an existing instance in place with the same column-to-field mapping and NULL
		// defaults as the constructor-based readEntity.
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
		entity.setLocalWatch(cursor.isNull(offset + 27) ? 0 : cursor.getInt(offset + 27));
		entity.msec = cursor.isNull(offset + 28) ? 0L : cursor.getLong(offset + 28);
		entity.maxWatchDuration = cursor.isNull(offset + 29) ? 0L : cursor.getLong(offset + 29);
		entity.favtime = cursor.isNull(offset + 30) ? 0L : cursor.getLong(offset + 30);
		entity.setDownloadUrlStr(cursor.isNull(offset + 31) ? "" : cursor.getString(offset + 31));
		entity.saved = cursor.isNull(offset + 32) ? false : cursor.getShort(offset + 32) != 0;
		entity.albumId = cursor.isNull(offset + 33) ? "" : cursor.getString(offset + 33);
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(HisVideo entity, long rowId) {
		// The key is the caller-supplied wid, so the SQLite rowId is ignored. The entity must
		// already carry its wid before insertion.
		return entity.wid;
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public String getKey(HisVideo entity) {
		// A null entity yields a null key instead of throwing.
		if (entity != null) {
			return entity.wid;
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public void save(HisVideo obj) {
		try {
			if (obj != null) {
				// cid is only derived when it is empty and topicids has content, and then it is
				// set to topicids joined with commas. A non-empty cid is left as it is.
				if (TextUtils.isEmpty(obj.cid) && !CommonUtil.isEmpty(obj.topicids)) {
					obj.cid = StringUtil.join(obj.topicids, ",");
				}
				// The row is written first and the table is trimmed afterwards. The trim then
				// counts this row, and because it is ordered by updateTime, a row with an old
				// updateTime can be removed straight after being saved.
				super.save(obj);
				deleteSurplusHis();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * Writes the whole list in one transaction. A null element makes the loop throw before
	 * anything is written, and the exception is only logged.
	 */
	public void save(List<HisVideo> objs) {
		try {
			if (!CommonUtil.isEmpty(objs)) {
				for (HisVideo obj : objs) {
					if (TextUtils.isEmpty(obj.cid) && !CommonUtil.isEmpty(obj.topicids)) {
						obj.cid = StringUtil.join(obj.topicids, ",");
					}
				}
				// Rows whose wid already exists are replaced whole, not merged. A later copy of
				// the same wid in the list wins.
				insertOrReplaceInTx(objs);
				deleteSurplusHis();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 删除多余历史
	 */
	public void deleteSurplusHis() {
		try {
			// count() returns a long, which is cast to int here for the comparison and the limit
			// arithmetic.
			int recordCount = (int) count();
			// Example: with 35 rows, the query orders by updateTime descending, skips the first 30
			// and takes the remaining 5, which are the oldest. Those 5 are deleted in one
			// transaction. With 30 or fewer rows nothing happens.
			if (recordCount > LIMIT_COUNT) {
				QueryBuilder<HisVideo> qb = queryBuilder();
				qb.orderDesc(Properties.updateTime);
				// greenDAO only accepts an offset when a limit is also set, so both are needed.
				// The limit count - 30 is exactly the number of rows past the cutoff.
				qb.limit(recordCount - LIMIT_COUNT);
				qb.offset(LIMIT_COUNT);
				List<HisVideo> hisVideoList = qb.list();
				deleteInTx(hisVideoList);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 获取所有历史视频
	 * @return
	 */
	public List<HisVideo> getVideos() {
		// Returns every stored row, newest update first. Because of the trim in save this is
		// normally at most LIMIT_COUNT rows.
		List<HisVideo> hisVideos = null;
		try {
			QueryBuilder<HisVideo> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			hisVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			hisVideos = new ArrayList<HisVideo>();
		}
		return hisVideos;
	}

	/**
	 * 获取所有历史视频
	 * @param limitCount : 最多取多少个
	 * @return
	 */
	public List<HisVideo> getVideos(int limitCount) {
		List<HisVideo> hisVideos = null;
		try {
			QueryBuilder<HisVideo> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			// Example: a limitCount of 10 yields the 10 rows with the largest updateTime.
			qb.limit(limitCount);
			hisVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			hisVideos = new ArrayList<HisVideo>();
		}
		return hisVideos;
	}

	/**
	 * Returns rows updated strictly after afterTime, newest first. A row whose updateTime equals
	 * afterTime is excluded.
	 */
	public List<HisVideo> getAfterVideos(long afterTime) {
		List<HisVideo> hisVideos = null;
		try {
			QueryBuilder<HisVideo> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			qb.where(Properties.updateTime.gt(afterTime));
			hisVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			hisVideos = new ArrayList<HisVideo>();
		}
		return hisVideos;
	}

	/**
	 * 获取所有本地观看视频
	 * @return
	 */
	public List<HisVideo> getLocalWatchVideos() {
		List<HisVideo> hisVideos = null;
		try {
			QueryBuilder<HisVideo> qb = queryBuilder();
			// Only rows whose localWatch is exactly 1 match. 0, NULL and any other value are left
			// out.
			qb.where(Properties.localWatch.eq(1));
			qb.orderDesc(Properties.updateTime);
			hisVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			hisVideos = new ArrayList<HisVideo>();
		}
		return hisVideos;
	}

	/**
	 * 模糊匹配搜索(观看历史)
	 * @param titleKey
	 *        title中匹配的字符串
	 * @return
	 */
	public List<HisVideo> getVideosForTitleLike(String titleKey, boolean setDown) {
		List<HisVideo> hisVideos = null;
		try {
			QueryBuilder<HisVideo> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			// When StringUtil.isNull reports the key as absent, no filter is added and all rows
			// are returned. Otherwise the key is wrapped in % on both sides, so any % or _ it
			// contains also act as LIKE wildcards.
			if (!StringUtil.isNull(titleKey)) {
				qb.where(Properties.title.like("%" + titleKey + "%"));
			}
			hisVideos = qb.list();
			// With setDown, only rows whose wid FileHelper.downloadVideo accepts are kept, and the
			// newest-first order is preserved.
			if (setDown) {
				List<HisVideo> hisDownloadVideos = new ArrayList<HisVideo>();
				for (HisVideo hv : hisVideos) {
					// 已下载
					if (FileHelper.downloadVideo(hv.wid)) {
						hisDownloadVideos.add(hv);
					}
				}
				// The query result is emptied and then replaced by the filtered list, so the
				// returned list holds only the matching rows.
				hisVideos.clear();
				hisVideos = hisDownloadVideos;
			}
		} catch (Exception e) {
			LogUtil.e(e);
			hisVideos = new ArrayList<HisVideo>();
		}
		return hisVideos;
	}

	/**
	 * 获取所有未搬家的历史视频
	 * @param limitCount : 最多取多少个
	 * @return
	 */
	public List<HisVideo> getUnCopyHisVideos(int limitCount) {
		List<HisVideo> hisVideos = null;
		try {
			QueryBuilder<HisVideo> qb = queryBuilder();
			// Same result as getVideos(int). greenDAO builds the SQL only when list() runs, so
			// calling limit before orderDesc does not change the query.
			qb.limit(limitCount);
			qb.orderDesc(Properties.updateTime);
			hisVideos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			hisVideos = new ArrayList<HisVideo>();
		}
		return hisVideos;
	}
}
