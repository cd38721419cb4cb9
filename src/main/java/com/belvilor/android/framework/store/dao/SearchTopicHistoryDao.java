package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.SearchTopicHistory;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for table "search_topic_history".
 */
public class SearchTopicHistoryDao extends SimpleDao<SearchTopicHistory, String> {

	public static final String TABLENAME = "search_topic_history";

	/**
	 * Properties of entity SearchTopicHistory.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property keyword = new Property(0, String.class,
				"keyword", true, "keyword");
		public final static Property frequency = new Property(1, Integer.class,
				"frequency", false, "frequency");
		public final static Property updateTime = new Property(2, Long.class,
				"updateTime", false, "updateTime");
	}


	public SearchTopicHistoryDao(DaoConfig config) {
		super(config);
	}

	public SearchTopicHistoryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'search_topic_history' (" + //
				"'keyword' TEXT PRIMARY KEY NOT NULL ," + // 0: keyword
				"'frequency' INTEGER," + // 1: frequency
				"'updateTime' INTEGER);"); // 2: updateTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'search_topic_history'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, SearchTopicHistory entity) {
		stmt.clearBindings();

		String keyword = entity.keyword;
		if (keyword != null) {
			stmt.bindString(1, keyword);
		}

		stmt.bindLong(2, entity.frequency.intValue());
		stmt.bindLong(3, entity.updateTime);
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public SearchTopicHistory readEntity(Cursor cursor, int offset) {
		SearchTopicHistory entity = new SearchTopicHistory( //
				cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0), // keyword
				cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1), // frequency
				cursor.isNull(offset + 2) ? 0 : cursor.getLong(offset + 2) // updateTime
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, SearchTopicHistory entity, int offset) {
		entity.keyword = cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0);
		entity.frequency = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
		entity.updateTime = cursor.isNull(offset + 2) ? 0 : cursor.getLong(offset + 2);
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(SearchTopicHistory entity, long rowId) {
		return entity.keyword;
	}

	/** @inheritdoc */
	@Override
	public String getKey(SearchTopicHistory entity) {
		return entity != null ? entity.keyword : null;
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	public void save(String keyword) {
		try {
			SearchTopicHistory his = load(keyword);
			if(null == his) {
				his = new SearchTopicHistory();
				his.frequency = 0;
			}
			his.keyword = keyword;
			his.updateTime = System.currentTimeMillis();
			his.frequency += 1;
			insertOrReplace(his);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	@Override
	public List<SearchTopicHistory> getAll() {
		List<SearchTopicHistory> list = null;
		try {
			QueryBuilder<SearchTopicHistory> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			list = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			list = new ArrayList<SearchTopicHistory>();
		}
		return list;
	}

	public List<SearchTopicHistory> like(String keyword) {
		List<SearchTopicHistory> list = null;
		try {
			QueryBuilder<SearchTopicHistory> qb = queryBuilder();
			qb.where(Properties.keyword.like(keyword + "%"));
			list = qb.list();
			Collections.sort(list);
		} catch (Exception e) {
			LogUtil.e(e);
			list = new ArrayList<SearchTopicHistory>();
		}
		return list;
	}

}
