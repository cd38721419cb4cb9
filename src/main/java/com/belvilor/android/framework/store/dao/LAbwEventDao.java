/*
 * Maps LAbwEvent objects to and from the SQLite table labw through greenDAO, and adds queries
 * keyed on the isSend flag. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a statement in column order, and the two readEntity methods rebuild an
 * entity from a cursor row, turning SQL NULL into an empty string or zero. The primary key is the
 * text id carried by the entity, not a SQLite row id. getBySend, saveCountOf and
 * getBySendGroupByRefer read rows whose isSend is 0, while cleanBySend deletes rows whose isSend
 * is 1.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.LAbwEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "labw".
 */
public class LAbwEventDao extends SimpleDao<LAbwEvent, String> {

    /**
     * createTable and dropTable embed this name literally, and so does the raw SQL in
     * getBySendGroupByRefer, so renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "labw";

    /**
     * Properties of entity LAbwEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    	/**
    	 * The first Property argument is the column ordinal. It matches the column order in
    	 * createTable and the offset added in readEntity, and it is one less than the 1-based bind
    	 * index in bindValues. For example, syb at ordinal 4 is bound at slot 5 and read from
    	 * offset + 4.
    	 */
    	public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property zid = new Property(1, String.class, "zid", false, "zid");
        public final static Property refer = new Property(2, String.class, "refer", false, "refer");
        public final static Property cid = new Property(3, String.class, "cid", false, "cid");
        public final static Property syb = new Property(4, Long.class, "syb", false, "syb");
        public final static Property wids = new Property(5, String.class, "wids", false, "wids");
        public final static Property referWid = new Property(6, String.class, "referWid", false, "referWid");
        public final static Property referCid = new Property(7, String.class, "referCid", false, "referCid");
        public final static Property rseq = new Property(8, Long.class, "rseq", false, "rseq");
        public final static Property query = new Property(9, String.class, "query", false, "query");
        public final static Property isSend = new Property(10, Integer.class, "isSend", false, "isSend");
        public final static Property position = new Property(11, Integer.class, "position", false, "position");
        public final static Property isUserMake = new Property(12, String.class, "isUserMake", false, "isUserMake");
        public final static Property ctag = new Property(13, String.class, "ctag", false, "ctag");
    }

    public LAbwEventDao(DaoConfig config) {
        super(config);
    }
    
    public LAbwEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'labw' (" +
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'zid' TEXT," + // 1: zid
                "'refer' TEXT," + // 2: refer
                "'cid' TEXT," + // 3: cid
                "'syb' INTEGER," + // 4: syb
                "'wids' TEXT," + // 5: wids
                "'referWid' TEXT," + // 6: referWid
                "'referCid' TEXT," + // 7: referCid
                "'rseq' INTEGER," + // 8: rseq
                "'query' TEXT," + // 9: query
                "'isSend' INTEGER," + // 10: isSend
                "'position' INTEGER," + // 11: position
                "'isUserMake' INTEGER," + // 12: isUserMake
                "'ctag' TEXT);"); // 13: ctag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'labw'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LAbwEvent entity) {
        // Clearing is needed because a null text field below is simply left unbound. Without the
        // clear, a reused statement would keep the previous entity's value in that slot instead of
        // storing NULL.
        stmt.clearBindings();
        // id is bound without a null check, and Android's bindString rejects null, so every entity
        // written here must have an id.
        stmt.bindString(1, entity.id);

        String zid = entity.zid;
		if (zid != null) {
            stmt.bindString(2, zid);
        }
 
        String refer = entity.refer;
        if (refer != null) {
            stmt.bindString(3, refer);
        }
 
        String cid = entity.cid;
        if (cid != null) {
            stmt.bindString(4, cid);
        }
 
        // syb, rseq, isSend, position and isUserMake are always bound as integers, so this method
        // never writes NULL to those columns.
        stmt.bindLong(5, entity.syb);
 
        String wids = entity.wids;
        if (wids != null) {
            stmt.bindString(6, wids);
        }
 
        String referWid = entity.referWid;
        if (referWid != null) {
            stmt.bindString(7, referWid);
        }
 
        String referCid = entity.referCid;
        if (referCid != null) {
            stmt.bindString(8, referCid);
        }
 
        stmt.bindLong(9, entity.rseq);
 
        String query = entity.query;
        if (query != null) {
            stmt.bindString(10, query);
        }
 
        stmt.bindLong(11, entity.isSend);
        stmt.bindLong(12, entity.position);
        
        stmt.bindLong(13, entity.isUserMake);
        
        String ctag = entity.ctag;
        if (ctag != null) {
        	stmt.bindString(14, entity.ctag);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LAbwEvent readEntity(Cursor cursor, int offset) {
        // Each nullable column reads NULL as "" for text or 0 for numbers, so a field saved as
        // null comes back as an empty string. The offset shifts every column: with offset 3, ctag
        // is read from cursor column 16.
        LAbwEvent entity = new LAbwEvent( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // zid
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // refer
            cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // cid
            cursor.isNull(offset + 4) ? 0L : cursor.getLong(offset + 4), // syb
            cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // wids
            cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6), // referWid
            cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7), // referCid
            cursor.isNull(offset + 8) ? 0L : cursor.getLong(offset + 8), // rseq
            cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9), // query
            cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10), // isSend
            cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11), // position
            cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12), // isUserMake
            cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13) // ctag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LAbwEvent entity, int offset) {
        // Refills an existing entity with the same column order and NULL defaults as the
        // constructor form above, so a new column must be added to both.
        entity.id = cursor.getString(offset + 0);
        entity.zid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.refer = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.cid = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
        entity.syb = cursor.isNull(offset + 4) ? 0L : cursor.getLong(offset + 4);
        entity.wids = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
        entity.referWid = cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6);
        entity.referCid = cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7);
        entity.rseq = cursor.isNull(offset + 8) ? 0L : cursor.getLong(offset + 8);
        entity.query = cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9);
        entity.isSend = cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10);
        entity.position = cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11);
        entity.isUserMake = cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12);
        entity.ctag = cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LAbwEvent entity, long rowId) {
        // The key is the caller-supplied text id, so the SQLite rowId is ignored and the entity's
        // own id is returned unchanged.
        return entity.id;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LAbwEvent entity) {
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
     * Saves labw first, then returns the rows whose isSend is 0 and whose refer equals labw.refer.
     * Because the query runs after save, it sees the table as save left it. save sits outside any
     * try, so its exceptions reach the caller.
     */
    public List<LAbwEvent> saveCountOf(LAbwEvent labw) {
    	this.save(labw);
    	return this.getBySend(labw.refer);
    }
    
    public List<LAbwEvent> getBySend(String refer) {
    	List<LAbwEvent> list;
    	try {
	    	QueryBuilder<LAbwEvent> builder = this.queryBuilder();
	    	// where ANDs both conditions. On any exception the method logs it and returns a new
	    	// empty list, so a caller cannot tell a failure from having no matching rows.
	    	builder.where(Properties.isSend.eq(0), Properties.refer.eq(refer));
	    	list = builder.list();
    	} catch (Exception e) {
    		LogUtil.e(e);
    		list = new ArrayList<LAbwEvent>();
    	}
		return list;
    }

    public List<LAbwEvent> getBySendGroupByRefer() {
    	List<LAbwEvent> list;
    	try {
	    	// GROUP BY refer with SELECT * gives one row per distinct refer among rows whose
	    	// isSend is 0. SQLite fills the remaining columns from one row of each group, so this
	    	// query does not fix which event stands for a refer. All NULL refers fall into a
	    	// single group.
	    	String sql = "SELECT * FROM labw WHERE isSend = ? GROUP BY refer";
	    	// loadAllAndCloseCursor turns every row into an entity through readEntity and then
	    	// closes the cursor.
	    	Cursor cursor = this.db.rawQuery(sql, new String[]{String.valueOf(0)});
	    	list = this.loadAllAndCloseCursor(cursor);
    	} catch (Exception e) {
    		LogUtil.e(e);
    		list = new ArrayList<LAbwEvent>();
    	}
		return list;
    }
    
    public void cleanBySend() {
    	try {
    		QueryBuilder<LAbwEvent> builder = this.queryBuilder();
	    	// Only rows with isSend exactly 1 are deleted, and rows holding any other value are
	    	// kept.
	    	builder.where(Properties.isSend.eq(1));
	    	List<LAbwEvent> cleanList = builder.list();
	    	if (!CommonUtil.isEmpty(cleanList)) {
	    		// deleteInTx removes the whole list in one transaction. The empty check avoids
	    		// starting a transaction when there is nothing to delete.
	    		deleteInTx(cleanList);
	    	}
    	} catch (Exception e) {
    		// Errors are logged and swallowed, so the caller gets no sign of whether the delete
    		// happened.
    		LogUtil.e(e);
    	}
    }
}
