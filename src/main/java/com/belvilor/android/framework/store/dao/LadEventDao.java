/*
 * Stores LadEvent objects in the nine-column SQLite table lad through greenDAO and queries them by
 * the isSend flag. bindValues fills statement slots 1 to 9 from the entity. The two readEntity
 * methods read the same columns back and map SQL NULL to "" or 0. The text id supplied with each
 * entity is the primary key. Two getBySend overloads and getBySendGroupByRefer read rows whose
 * isSend is 0, and cleanBySend deletes rows whose isSend is 1. Each of these catches and logs
 * exceptions instead of throwing them.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.LadEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "lad".
 */
public class LadEventDao extends SimpleDao<LadEvent, String> {

    /**
     * getBySendGroupByRefer's SQL and the schema methods spell out "lad" literally rather than
     * using this constant.
     */
    public static final String TABLENAME = "lad";

    /**
     * Properties of entity LadEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    	/**
    	 * The ordinals 0 to 8 follow the createTable column order. A column with ordinal n is read
    	 * at offset + n and bound at slot n + 1, so rseq at ordinal 6 binds to slot 7.
    	 */
    	public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property adid = new Property(1, String.class, "adid", false, "adid");
        public final static Property refer = new Property(2, String.class, "refer", false, "refer");
        public final static Property position = new Property(3, int.class, "position", false, "position");
        public final static Property isSend = new Property(4, int.class, "isSend", false, "isSend");
        public final static Property type = new Property(5, String.class, "type", false, "type");
        public final static Property rseq = new Property(6, Long.class, "rseq", false, "rseq");
        public final static Property title = new Property(7, Long.class, "title", false, "title");
        public final static Property otherinfo = new Property(8, Long.class, "otherinfo", false, "otherinfo");
    }

    public LadEventDao(DaoConfig config) {
        super(config);
    }
    
    public LadEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'lad' (" +
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'adid' TEXT," + // 1: adid
                "'refer' TEXT," + // 2: refer
                "'position' INTEGER," + // 3: position
                "'isSend' INTEGER," + // 4: isSend
                "'type' TEXT," + // 5: type
                "'rseq' INTEGER," + // 6: rseq
                "'title' TEXT," + // 7: title
                "'otherinfo' TEXT);"); // 8: otherinfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'lad'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LadEvent entity) {
        // A null adid, refer, type, title or otherinfo is not bound at all. Clearing first makes
        // those slots NULL instead of leaving values from an earlier bind.
        stmt.clearBindings();
        // Android's bindString throws on null, so id must be set before the entity is written.
        stmt.bindString(1, entity.id);

        String adid = entity.adid;
		if (adid != null) {
            stmt.bindString(2, entity.adid);
        }
        String refer = entity.refer;
        if (refer != null) {
        	stmt.bindString(3, entity.refer);
        }
        // position, isSend and rseq are bound unconditionally, so those columns always receive a
        // number from this method.
        stmt.bindLong(4, entity.position );
        stmt.bindLong(5, entity.isSend);
        String type = entity.type;
        if (type != null) {
        	stmt.bindString(6, entity.type);
        }
        stmt.bindLong(7, entity.rseq );
        String title = entity.title;
        if (title != null) {
        	stmt.bindString(8, entity.title );
        }
        String otherinfo = entity.otherinfo;
        if (otherinfo != null) {
        	stmt.bindString(9, entity.otherinfo );
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LadEvent readEntity(Cursor cursor, int offset) {
        // NULL text columns become "" and NULL numeric columns become 0, so a title saved as null
        // reads back as an empty string. With offset 4, otherinfo is read from cursor column 12.
        LadEvent entity = new LadEvent( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // adid
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // refer
            cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4), // isSend
            cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? 0L : cursor.getLong(offset + 6), // rseq
            cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8) // otherinfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LadEvent entity, int offset) {
        // Uses the same order and defaults as the constructor call above, so any column change
        // must be made in both methods and in bindValues.
        entity.id = cursor.getString(offset + 0);
        entity.adid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.refer = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.position = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.isSend = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.type = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
        entity.rseq = cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6);
        entity.title = cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7);
        entity.otherinfo = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LadEvent entity, long rowId) {
        // The key is the caller's text id, so the rowId SQLite assigns is not used.
        return entity.id;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LadEvent entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Returns every row whose isSend is 0, whatever its refer. A query error is logged and gives
     * an empty list.
     */
    public List<LadEvent> getBySend() {
    	List<LadEvent> list;
    	try {
    		QueryBuilder<LadEvent> builder = this.queryBuilder();
	    	builder.where(Properties.isSend.eq(0));
	    	list = builder.list();
    	} catch (Exception e) {
    		LogUtil.e(e);
    		list = new ArrayList<LadEvent>();
    	}
		return list;
    }
    
    public List<LadEvent> getBySend(String refer) {
    	List<LadEvent> list;
    	try {
	    	QueryBuilder<LadEvent> builder = this.queryBuilder();
	    	// This overload adds an AND on refer to the isSend 0 filter. On failure it also
	    	// returns an empty list after logging.
	    	builder.where(Properties.isSend.eq(0), Properties.refer.eq(refer));
	    	list = builder.list();
    	} catch (Exception e) {
    		LogUtil.e(e);
    		list = new ArrayList<LadEvent>();
    	}
		return list;
    }
    
    public List<LadEvent> getBySendGroupByRefer() {
    	List<LadEvent> list;
    	try {
	    	// One row is returned per distinct refer among rows whose isSend is 0. SQLite fills
	    	// the non-grouped columns from one row of each group, and all NULL refers count as a
	    	// single group.
	    	String sql = "SELECT * FROM lad WHERE isSend = ? GROUP BY refer";
	    	Cursor cursor = this.db.rawQuery(sql, new String[]{String.valueOf(0)});
	    	list = this.loadAllAndCloseCursor(cursor);
    	} catch (Exception e) {
    		LogUtil.e(e);
    		list = new ArrayList<LadEvent>();
    	}
		return list;
    }
    
    public void cleanBySend() {
    	try {
    		QueryBuilder<LadEvent> builder = this.queryBuilder();
	    	// Only rows whose isSend is exactly 1 are selected for removal.
	    	builder.where(Properties.isSend.eq(1));
	    	List<LadEvent> cleanList = builder.list();
	    	if (!CommonUtil.isEmpty(cleanList)) {
	    		// All selected rows are deleted in a single transaction, and the call is skipped
	    		// when the list is empty. Errors are logged and swallowed.
	    		deleteInTx(cleanList);
	    	}
    	} catch (Exception e) {
    		LogUtil.e(e);
    	}
    }
}
