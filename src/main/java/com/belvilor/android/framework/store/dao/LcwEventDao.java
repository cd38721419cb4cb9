/*
 * Maps LcwEvent objects to rows of the SQLite table lcw through greenDAO. The Properties ordinals,
 * the column order in createTable, the bind indices in bindValues and the cursor offsets in
 * readEntity all follow one seven-column order, so a column that is added or moved must be changed
 * in all four places. Writes bind the entity onto a reused statement, and reads rebuild it from a
 * cursor, turning SQL NULL in every column but id into "" or 0. The key is the caller-supplied
 * text id, not the SQLite row id. Two helpers fetch rows with isSend 0 and delete rows with isSend
 * 1, and both log and absorb any exception.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.LcwEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LcwEventDao extends SimpleDao<LcwEvent, String> {

    /**
     * This constant and the quoted 'lcw' in createTable and dropTable are separate literals, so
     * they must stay equal.
     */
    public static final String TABLENAME = "lcw";

    /**
     * Each Property's first argument is its column index. It equals the offset used in readEntity
     * and is one less than the bind index in bindValues. Only id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property lid = new Property(1, String.class, "lid", false, "lid");
        public final static Property refer = new Property(2, String.class, "refer", false, "refer");
        public final static Property position = new Property(3, Integer.class, "position", false, "position");
        public final static Property isSend = new Property(4, Integer.class, "isSend", false, "isSend");
        public final static Property otherinfo = new Property(5, String.class, "otherinfo", false, "otherinfo");
        public final static Property rseq = new Property(6, Long.class, "rseq", false, "rseq");
    } ;


    public LcwEventDao(DaoConfig config) {
        super(config);
    }

    public LcwEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS 'lcw' and does
        // nothing when the table exists; with false, SQLite throws if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'lcw' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'lid' TEXT," + // 1: lid
                "'refer' TEXT," + // 2: refer
                "'position' INTEGER," + // 3: position
                "'isSend' INTEGER," + // 4: isSend
                "'otherinfo' TEXT," + // 5: otherinfo
                "'rseq' INTEGER);"); // 6: rseq
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'lcw'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LcwEvent entity) {
        // The statement is reused from one entity to the next, so clearing it first makes an
        // unbound slot hold SQL NULL rather than the previous entity's value.
        stmt.clearBindings();

        // id is bound with no null check: Android's bindString rejects null, and the column is NOT
        // NULL PRIMARY KEY, so every entity needs an id before it is written.
        stmt.bindString(1, entity.id);

        String lid = entity.lid;
        // A null lid leaves slot 2 unbound, which after clearBindings stores NULL.
        if (lid != null) {
            stmt.bindString(2, lid);
        }

        String refer = entity.refer;
        if (refer != null) {
            stmt.bindString(3, refer);
        }

        stmt.bindLong(4, entity.position);
        stmt.bindLong(5, entity.isSend);

        String otherinfo = entity.otherinfo;
        if (otherinfo != null) {
            stmt.bindString(6, otherinfo);
        }
        stmt.bindLong(7, entity.rseq);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset + 0 is the id column, the key.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public LcwEvent readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their Property ordinal; with offset 2, lid comes from
        // cursor column 3 and rseq from column 8. A field stored as NULL reads back as "" or 0, so
        // a null does not survive a save-and-load round trip.
        LcwEvent entity = new LcwEvent(
                cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // lid
                cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // refer
                cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3), // position
                cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4), // isSend
                cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // otherinfo
                cursor.isNull(offset + 6) ? 0L : cursor.getLong(offset + 6) // rseq
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LcwEvent entity, int offset) {
        // Uses the same mapping as the constructor form above, but overwrites the fields of an
        // existing entity in place.
        entity.id = cursor.getString(offset + 0);
        entity.lid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.refer = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.position = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.isSend = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.otherinfo = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
        entity.rseq = cursor.isNull(offset + 6) ? 0L : cursor.getLong(offset + 6);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LcwEvent entity, long rowId) {
        // The key is the caller's own id, so the rowId that SQLite assigns is ignored.
        return entity.id;
    }

    /** @inheritdoc */
    @Override
    public String getKey(LcwEvent entity) {
        // A null entity yields a null key instead of throwing.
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
    public List<LcwEvent> getBySend(){
        List<LcwEvent> list;
        try {
            QueryBuilder<LcwEvent> queryBuilder = queryBuilder();
            // Rows whose isSend is NULL do not match, because NULL = 0 is not true in SQL, even
            // though readEntity would map such a row to 0.
            queryBuilder.where(LcwEventDao.Properties.isSend.eq(0));
            list = queryBuilder.list();
        } catch (Exception e) {
            // On any exception the method logs it and returns an empty list, so callers see the
            // same result as when no row matches.
            LogUtil.e(e);
            list = new ArrayList<LcwEvent>();
        }
        return list;
    }

    /**
     * 清除已发送的记录 isSend = 1
     */
    public void cleanBySend(){
        try {
            QueryBuilder<LcwEvent> queryBuilder = queryBuilder();
            queryBuilder.where(LcwEventDao.Properties.isSend.eq(1));
            // Matching rows are loaded first and then deleted by entity in a single transaction.
            // The delete is skipped when nothing matched.
            List<LcwEvent> list = queryBuilder.list();
            if (!CommonUtil.isEmpty(list)) {
                deleteInTx(list);
            }
        } catch (Exception e) {
            // Failures are only logged, and the caller gets no sign that the rows were not
            // removed.
            LogUtil.e(e);
        }
    }
}
