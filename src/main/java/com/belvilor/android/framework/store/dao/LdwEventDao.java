/*
 * Maps LdwEvent objects to the fourteen-column SQLite table ldw through greenDAO. The Properties
 * ordinals, the createTable column order, the bindValues indices and the readEntity offsets all
 * follow that one order, so a column change must touch all four. Every field besides id is checked
 * for null before binding, so unset fields are stored as SQL NULL, and both readEntity methods
 * turn NULL back into "" or 0. The key is the caller-supplied text id. Three helpers read rows
 * with isSend 0, either filtered by a refer value or one row per refer value, and delete rows with
 * isSend 1; each logs and absorbs any exception.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.LdwEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LdwEventDao extends SimpleDao<LdwEvent, String> {

    /**
     * getBySendGroupByRefer builds its raw SQL from this constant, while createTable and dropTable
     * spell 'ldw' themselves. The two must match.
     */
    public static final String TABLENAME = "ldw";

    /**
     * Column indices run from 0 (id, the only primary key) to 13. Each index equals a readEntity
     * offset and is one less than its bind index in bindValues.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property wid = new Property(1, String.class, "wid", false, "wid");
        public final static Property ctag = new Property(2, String.class, "ctag", false, "ctag");
        public final static Property refer = new Property(3, String.class, "refer", false, "refer");
        public final static Property cid = new Property(4, String.class, "cid", false, "cid");
        public final static Property referWid = new Property(5, String.class, "referWid", false, "referWid");
        public final static Property referCid = new Property(6, String.class, "referCid", false, "referCid");
        public final static Property rseq = new Property(7, Long.class, "rseq", false, "rseq");
        public final static Property query = new Property(8, String.class, "query", false, "query");
        public final static Property isSend = new Property(9, Integer.class, "isSend", false, "isSend");
        public final static Property position = new Property(10, Integer.class, "position", false, "position");
        public final static Property offlineable = new Property(11, Integer.class, "offlineable", false, "offlineable");
        public final static Property keepable = new Property(12, Integer.class, "keepable", false, "keepable");
        public final static Property autoOffline = new Property(13, Integer.class, "autoOffline", false, "autoOffline");
    } ;


    public LdwEventDao(DaoConfig config) {
        super(config);
    }

    public LdwEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS 'ldw' and
        // does nothing on an existing table; when it is false, SQLite throws if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ldw' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'wid' TEXT," + // 1: wid
                "'ctag' TEXT," + // 2: ctag
                "'refer' TEXT," + // 3: refer
                "'cid' TEXT," + // 4: cid
                "'referWid' TEXT," + // 5: referWid
                "'referCid' TEXT," + // 6: referCid
                "'rseq' INTEGER," + // 7: rseq
                "'query' TEXT," + // 8: query
                "'isSend' INTEGER," + // 9: isSend
                "'position' INTEGER," + // 10: position
                "'offlineable' INTEGER," + // 11: offlineable
                "'keepable' INTEGER," + // 12: keepable
                "'autoOffline' INTEGER);"); // 13: autoOffline
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ldw'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LdwEvent entity) {
        // The statement is reused across entities, so clearing first makes every skipped slot
        // below bind SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        // id has no null check: Android's bindString rejects null, and the column is NOT NULL
        // PRIMARY KEY, so every entity needs an id before it is written.
        stmt.bindString(1, entity.id);

        // Each nullable field is read into a local, checked, and only then bound. A null wid
        // leaves slot 2 unbound, which stores NULL.
        String wid = entity.wid;
        if (wid != null) {
            stmt.bindString(2, wid);
        }

        String ctag = entity.ctag;
        if (ctag != null) {
            stmt.bindString(3, ctag);
        }

        String refer = entity.refer;
        if (refer != null) {
            stmt.bindString(4, refer);
        }

        String cid = entity.cid;
        if (cid != null) {
            stmt.bindString(5, cid);
        }

        String referWid = entity.referWid;
        if (referWid != null) {
            stmt.bindString(6, referWid);
        }

        String referCid = entity.referCid;
        if (referCid != null) {
            stmt.bindString(7, referCid);
        }

        // bindLong unboxes the value only after the null check, so a null rseq, or a null in any
        // of the Integer fields below, binds NULL instead of throwing.
        Long rseq = entity.rseq;
        if (rseq != null) {
            stmt.bindLong(8, rseq);
        }

        String query = entity.query;
        if (query != null) {
            stmt.bindString(9, query);
        }

        // isSend is stored as NULL when unset, and the isSend = 0 queries below do not match such
        // rows.
        Integer isSend = entity.isSend;
        if (isSend != null) {
            stmt.bindLong(10, isSend);
        }

        Integer position = entity.position;
        if (position != null) {
            stmt.bindLong(11, position);
        }

        Integer offlineable = entity.offlineable;
        if (offlineable != null) {
            stmt.bindLong(12, offlineable);
        }

        Integer keepable = entity.keepable;
        if (keepable != null) {
            stmt.bindLong(13, keepable);
        }

        Integer autoOffline = entity.autoOffline;
        if (autoOffline != null) {
            stmt.bindLong(14, autoOffline);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset + 0 is the id column, the key.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public LdwEvent readEntity(Cursor cursor, int offset) {
        // With offset 0, a row saved with a null ctag and a null keepable reads back with ctag ""
        // and keepable 0. Stored NULLs therefore come back as empty values, not as null.
        LdwEvent entity = new LdwEvent(
                cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // wid
                cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // ctag
                cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // refer
                cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4), // cid
                cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // referWid
                cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6), // referCid
                cursor.isNull(offset + 7) ? 0L : cursor.getLong(offset + 7), // rseq
                cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8), // query
                cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9), // isSend
                cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10), // position
                cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11), // offlineable
                cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12), // keepable
                cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13) // autoOffline
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LdwEvent entity, int offset) {
        // Uses the same column mapping as the constructor form, but fills an existing entity in
        // place.
        entity.id = cursor.getString(offset + 0);
        entity.wid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.ctag = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.refer = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
        entity.cid = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
        entity.referWid = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
        entity.referCid = cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6);
        entity.rseq = cursor.isNull(offset + 7) ? 0L : cursor.getLong(offset + 7);
        entity.query = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
        entity.isSend = cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9);
        entity.position = cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10);
        entity.offlineable = cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11);
        entity.keepable = cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12);
        entity.autoOffline = cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LdwEvent entity, long rowId) {
        // The key is the caller's id, so the rowId from SQLite is ignored.
        return entity.id;
    }

    /** @inheritdoc */
    @Override
    public String getKey(LdwEvent entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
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
     * 获取未发送的记录 isSend = 0
     */
    public List<LdwEvent> getBySend(String refer){
        List<LdwEvent> list;
        try {
            QueryBuilder<LdwEvent> queryBuilder = queryBuilder();
            // where() joins both conditions with AND. Rows whose refer column is NULL never match,
            // even when refer is "" and such rows would read back as "".
            queryBuilder.where(LdwEventDao.Properties.isSend.eq(0), LdwEventDao.Properties.refer.eq(refer));
            list = queryBuilder.list();
        } catch (Exception e) {
            // Any exception is logged and turned into an empty list, so a failure looks the same
            // as having no matching rows.
            LogUtil.e(e);
            list = new ArrayList<LdwEvent>();
        }
        return list;
    }

    /**
     * 获取未发送的记录 按 refer 分组
     */
    public List<LdwEvent> getBySendGroupByRefer(){
        List<LdwEvent> list;
        try {
            // The assembled statement is SELECT * FROM ldw WHERE isSend = ? GROUP BY refer, with
            // "0" bound to the placeholder.
            String groupby = "GROUP BY "+LdwEventDao.Properties.refer.columnName;
            String where = LdwEventDao.Properties.isSend.columnName+" = ?";
            String sql = "SELECT * FROM "+LdwEventDao.TABLENAME+" WHERE "+ where  +" "+groupby;
            // SELECT * returns columns in table order, which the readEntity offsets rely on. For
            // unsent rows with refer values A, A and B, the query yields two rows, one for A and
            // one for B, and SQLite chooses which A row is returned.
            Cursor cursor = db.rawQuery(sql,new String[]{"0"});
            // Reads every row into an entity through readEntity and then closes the cursor.
            list = loadAllAndCloseCursor(cursor);
        } catch (Exception e) {
            LogUtil.e(e);
            list = new ArrayList<LdwEvent>();
        }
        return list;
    }

    /**
     * 清除已发送的记录 isSend = 1
     */
    public void cleanBySend(){
        try {
            QueryBuilder<LdwEvent> queryBuilder = queryBuilder();
            // Matching rows are loaded first and then deleted by entity in one transaction.
            queryBuilder.where(LdwEventDao.Properties.isSend.eq(1));
            List<LdwEvent> list = queryBuilder.list();
            // The delete is skipped when no row has isSend 1.
            if (!CommonUtil.isEmpty(list)) {
                deleteInTx(list);
            }
        } catch (Exception e) {
            // A failed delete is only logged, so the caller cannot tell whether the rows were
            // removed.
            LogUtil.e(e);
        }
    }
}
