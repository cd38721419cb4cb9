package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.OfflineVideo;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "offline_video".
 * 离线视频表
*/
public class OfflineVideoDao extends SimpleDao<OfflineVideo, String> {

	public static final String TABLENAME = "offline_video";

	/**
	 * Properties of entity OfflineVideo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property wid = new Property(0, String.class, "wid", true, "wid");
		public final static Property title = new Property(1, String.class, "title", false, "title");
		public final static Property imgUrl = new Property(2, String.class, "imgUrl", false, "imgUrl");
		public final static Property watchCount = new Property(3, Integer.class, "watchCount", false, "watchCount");
		public final static Property createTime = new Property(4, String.class, "createTime", false, "createTime");
		public final static Property favCount = new Property(5, Integer.class, "favCount", false, "favCount");
		public final static Property duration = new Property(6, Long.class, "duration", false, "duration");
		public final static Property ctag = new Property(7, String.class, "ctag", false, "ctag");
		public final static Property cid = new Property(8, String.class, "cid", false, "cid");
		public final static Property updateTime = new Property(9, Long.class, "updateTime", false, "updateTime");
		public final static Property playUrls = new Property(10, String.class, "playUrls", false, "playUrls");
		public final static Property downloadUrlStr = new Property(11, String.class, "downloadUrlStr", false, "downloadUrlStr");
		public final static Property downloadStatus = new Property(12, Integer.class, "downloadStatus", false, "downloadStatus");
		public final static Property tryCount = new Property(13, Integer.class, "tryCount", false, "tryCount");
		public final static Property scaned = new Property(14, Integer.class, "scaned", false, "scaned");
	}

	public OfflineVideoDao(DaoConfig config) {
		super(config);
	}

	public OfflineVideoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'offline_video' (" + //
				"'wid' TEXT PRIMARY KEY NOT NULL ," + // 0: wid
				"'title' TEXT," + // 1: title
				"'imgUrl' TEXT," + // 2: imgUrl
				"'watchCount' INTEGER," + // 3: watchCount
				"'createTime' TEXT," + // 4: createTime
				"'favCount' INTEGER," + // 5: favCount
				"'duration' INTEGER," + // 6: duration
				"'ctag' TEXT," + // 7: ctag
				"'cid' TEXT," + // 8: cid
				"'updateTime' INTEGER," + // 9: updateTime
				"'playUrls' TEXT," + // 10: playUrls
				"'downloadUrlStr' TEXT," + // 11: downloadUrlStr
				"'downloadStatus' INTEGER," + // 12: downloadStatus
				"'tryCount' INTEGER," + // 13: tryCount
				"'scaned' INTEGER);"); // 14: scaned
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'offline_video'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, OfflineVideo entity) {
		stmt.clearBindings();
		stmt.bindString(1, entity.wid);

		String title = entity.title;
		if (title != null) {
			stmt.bindString(2, title);
		}

		String imgUrl = entity.imgUrl;
		if (imgUrl != null) {
			stmt.bindString(3, imgUrl);
		}
		stmt.bindLong(4, entity.watchCount);

		String createTime = entity.createTime;
		if (createTime != null) {
			stmt.bindString(5, createTime);
		}
		stmt.bindLong(6, entity.favCount);
		stmt.bindLong(7, entity.duration);

		String ctag = entity.ctag;
		if (ctag != null) {
			stmt.bindString(8, ctag);
		}

		String cid = entity.cid;
		if (cid != null) {
			stmt.bindString(9, cid);
		}
		stmt.bindLong(10, entity.getUpdateTime());

		String playUrls = entity.getPlayUrls();
		if (playUrls != null) {
			stmt.bindString(11, playUrls);
		}

		String downloadUrlStr = entity.getDownloadUrlStr();
		if (downloadUrlStr != null) {
			stmt.bindString(12, downloadUrlStr);
		}
		stmt.bindLong(13, entity.downloadStatus);
		stmt.bindLong(14, entity.tryCount);
		stmt.bindLong(15, entity.scaned);
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public OfflineVideo readEntity(Cursor cursor, int offset) {
		OfflineVideo entity = new OfflineVideo(
			cursor.getString(offset + 0), // wid
			cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // title
			cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // imgUrl
			cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3), // watchCount
			cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4), // createTime
			cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5), // favCount
			cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6), // duration
			cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7), // ctag
			cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8), // cid
			cursor.isNull(offset + 9) ? 0 : cursor.getLong(offset + 9), // updateTime
			cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10), // playUrls
			cursor.isNull(offset + 11) ? "" : cursor.getString(offset + 11), // downloadUrlStr
			cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12), // downloadStatus
			cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13), // tryCount
			cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14) // scaned
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, OfflineVideo entity, int offset) {
		entity.wid = cursor.getString(offset + 0);
		entity.title = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
		entity.imgUrl = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
		entity.watchCount = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
		entity.createTime = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
		entity.favCount = cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5);
		entity.duration = cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6);
		entity.ctag = cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7);
		entity.cid = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
		entity.setUpdateTime(cursor.isNull(offset + 9) ? 0 : cursor.getLong(offset + 9));
		entity.setPlayUrls(cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10));
		entity.setDownloadUrlStr(cursor.isNull(offset + 11) ? "" : cursor.getString(offset + 11));
		entity.downloadStatus = cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12);
		entity.tryCount = cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13);
		entity.scaned = cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14);
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(OfflineVideo entity, long rowId) {
		return entity.wid;
	}

	/** @inheritdoc */
	@Override
	public String getKey(OfflineVideo entity) {
		return entity != null ? entity.wid : null;
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * 获取已下载完成的离线视频   按照时间降序
	 */
	public List<OfflineVideo> getDownloadVideos() {
		List<OfflineVideo> videos;
		try {
			QueryBuilder<OfflineVideo> qb = queryBuilder();
			qb.where(Properties.downloadStatus.eq(3));
			qb.orderDesc(Properties.updateTime);
			videos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			videos = new ArrayList<OfflineVideo>();
		}
		return videos;
	}

}
