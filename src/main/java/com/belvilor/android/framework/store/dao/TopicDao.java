/*
 * Maps Topic objects to rows of the v_topic SQLite table through a greenDAO-style DAO keyed by the
 * text column cid, and adds topic queries on the status column. bindValues writes an entity into
 * statement parameters 1 to 11, and both readEntity methods read columns back from a cursor
 * offset. All three follow the column order that createTable declares and the Properties indexes
 * repeat, so they must change together. save merges incoming topics with stored rows, and the
 * query helpers turn failures into empty lists or false instead of throwing.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TopicDao extends SimpleDao<Topic, String> {

	/**
	 * Table name for this DAO; the CREATE and DROP statements below spell it out rather than
	 * reading this constant, so a rename must touch all three.
	 */
	public static final String TABLENAME = "v_topic";
	public TopicDao(DaoConfig config) {
        super(config);
    }
    
    public TopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'v_topic' (...),
        // so calling it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'v_topic' (" + //
                "'cid' TEXT PRIMARY KEY NOT NULL ," + // 0: cid
                "'name' TEXT," + // 1: name
                "'lastUpdate' INTEGER," + // 2: lastUpdate
				"'videoCount' INTEGER," + // 3: videoCount
				"'likeCount' INTEGER," + // 4: likeCount
				"'liked' INTEGER," + // 5: liked
				"'headline' INTEGER," + // 6: headline
				"'status' INTEGER," + // 7: status
				"'ver' INTEGER," + // 8: ver
				"'seq' INTEGER," + // 9: seq
				"'cf' TEXT);"); // 10: cf
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'v_topic'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Topic entity) {
        // Clearing first matters because a null cid, name or cf below is skipped rather than
        // bound, and only a cleared slot stores NULL instead of a value left from an earlier
        // binding.
        stmt.clearBindings();
 
        String cid = entity.cid;
        if (cid != null) {
            stmt.bindString(1, cid);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Statement parameters are 1-based, so parameter n holds the column that readEntity reads
        // at offset + n - 1.
        stmt.bindLong(3, entity.lastUpdate);
		stmt.bindLong(4, entity.videoCount);
		stmt.bindLong(5, entity.likeCount);
		// Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
		stmt.bindLong(6, entity.liked ? 1l: 0l);
		stmt.bindLong(7, entity.headline ? 1l: 0l);
		stmt.bindLong(8, entity.status);
		stmt.bindLong(9, entity.ver);
		stmt.bindLong(10, entity.seq);
		String cf = entity.cf;
		if (cf != null) {
			stmt.bindString(11, cf);
		}
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL cid yields a null key here, while readEntity turns the same NULL into an empty
        // string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public Topic readEntity(Cursor cursor, int offset) {
        // Builds a new Topic from the eleven columns starting at offset; each NULL becomes a
        // default (empty string for text, 0 for numbers, false for the two flags).
        Topic entity = new Topic( //
            cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0), // cid
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? 0l : cursor.getLong(offset + 2), // lastUpdate
			cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3), // videoCount
			cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4), // likeCount
			cursor.isNull(offset + 5) ? false : cursor.getShort(offset + 5) == 0? false: true, // liked
			cursor.isNull(offset + 6) ? false : cursor.getShort(offset + 6) == 0? false: true, // headline
			cursor.isNull(offset + 7)? 0: cursor.getInt(offset + 7), // status
			cursor.isNull(offset + 8)? 0: cursor.getInt(offset + 8), // ver
			cursor.isNull(offset + 9)? 0: cursor.getInt(offset + 9), // seq
			cursor.isNull(offset + 10)? "": cursor.getString(offset + 10) // cf
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Topic entity, int offset) {
        // Overwrites every field of an existing Topic in place, with the same NULL defaults as the
        // constructor path, so nothing from its earlier state survives.
        entity.cid = cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.lastUpdate = cursor.isNull(offset + 2) ? 0l : cursor.getLong(offset + 2);
		entity.videoCount = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
		entity.likeCount = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
		entity.liked = cursor.isNull(offset + 5) ? false : cursor.getShort(offset + 5) == 0? false: true;
		entity.headline = cursor.isNull(offset + 6) ? false : cursor.getShort(offset + 6) == 0? false: true;
		entity.status = cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7);
		entity.ver = cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8);
		entity.seq = cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9);
		entity.cf = cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10);
    }
    
    @Override
    protected String updateKeyAfterInsert(Topic entity, long rowId) {
        // cid is supplied by the caller rather than generated, so the SQLite rowId is ignored and
        // the entity's own cid stays its key.
        return entity.cid;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Topic entity) {
        return entity != null? entity.cid: null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * 得到所有收藏的 专辑
     */
    public List<Topic> getLikedTopics() {
    	// Returns the rows whose status is 1, ordered by seq ascending; any exception from
    	// building or running the query yields an empty list rather than propagating.
    	List<Topic> topics = null;
    	try {
			QueryBuilder<Topic> qb = queryBuilder();
			qb.orderAsc(Properties.seq);
			qb.where(Properties.status.eq(1));
			topics = qb.list();
		} catch (Exception e) {
			topics = new ArrayList<Topic>();
		}
    	return topics;
    }
    
    public List<Topic> getActionTopics() {
    	// Selects every row whose status is anything but 0, in no set order; on failure returns an
    	// empty list.
    	List<Topic> topics = null;
    	try {
			QueryBuilder<Topic> qb = queryBuilder();
			qb.where(Properties.status.notEq(0));
			topics = qb.list();
		} catch (Exception e) {
			topics = new ArrayList<Topic>();
		}
    	return topics;
    }
    
    /**
     * @Description: 当前专辑是否已收藏
     */
    public boolean liked(String cid) {
    	try {
    		QueryBuilder<Topic> qb = queryBuilder();
    		// Both conditions are ANDed, so the result is true only when a row with this cid
    		// exists and its status is 1; a missing row or a query failure gives false.
    		qb.where(Properties.cid.eq(cid), Properties.status.eq(1));
    		return qb.list().size() > 0 ? true : false;
		} catch (Exception e) {
			return false;
		}
    }
    
    /**
     * Returns the topics whose cid is in values. The method is synchronized on this DAO, and only
     * android.database.SQLException becomes an empty list; other exceptions propagate.
     */
    public synchronized List<Topic> getAllInValue(Class<Topic> c, String columnName, Collection<String> values) {
	    List<Topic> topics = null;
	    try {
	    	QueryBuilder<Topic> builder = queryBuilder();
	    	builder.where(Properties.cid.in(values));
	    	topics = builder.list();
	    } catch (SQLException e) {
	    	topics = new ArrayList<Topic>();
	    }
	    return topics;
    }
    
    @Override
    public void save(List<Topic> results, boolean update) {
    	// A null or empty list, as CommonUtil.isEmpty judges it, writes nothing.
    	if(CommonUtil.isEmpty(results)) {
    		return;
    	}
    	
    	try {
			for(Topic r : results) {
				if(r == null)
					continue;
				// Loads the stored row by cid to choose between update and insert. When a row
				// exists, its status, ver, seq and cf overwrite the incoming values, so a fresh
				// copy of a topic keeps those locally held fields; for example, a stored status 1
				// and seq 3 survive an incoming topic with status 0.
				Topic tempTopic = load(r.cid);
				if(null != tempTopic) {
					r.status = tempTopic.status;
					r.ver = tempTopic.ver;
					r.seq = tempTopic.seq;
					r.cf = tempTopic.cf;
					update(r);
				} else {
					insert(r);
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
    }
    
    public void deleteLikedTopics() {
    	try {
			// Deletes exactly the rows getLikedTopics selects (status 1) in one transaction; if
			// that query failed it returns an empty list and nothing is deleted.
			deleteInTx(getLikedTopics());
		} catch (Exception e) {
			LogUtil.e(e);
		}
    }
    
    
    /** Properties of entity Topic.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties{
        /**
         * Each Property's first argument is its column index and must match createTable's order
         * and the cursor offsets; the true flag marks cid as the primary key.
         */
        public final static Property cid = new Property(0, String.class, "cid", true, "cid");
        public final static Property name = new Property(1, String.class, "name", false, "name");
		public final static Property lastUpdate = new Property(2, Long.class, "lastUpdate", false, "lastUpdate");
		public final static Property videoCount = new Property(3, Integer.class, "videoCount", false, "videoCount");
		public final static Property likeCount = new Property(4, Integer.class, "likeCount", false, "likeCount");
		public final static Property liked = new Property(5, Boolean.class, "liked", false, "liked");
		public final static Property headline = new Property(6, Boolean.class, "headline", false, "headline");
		public final static Property status = new Property(7, Integer.class, "status", false, "status");
		public final static Property ver = new Property(8, Integer.class, "ver", false, "ver");
		public final static Property seq = new Property(9, Integer.class, "seq", false, "seq");
		public final static Property cf = new Property(10, String.class, "cf", false, "cf");
      }

}
