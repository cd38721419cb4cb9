/*
 * Maps LpwEvent objects to the six-column SQLite table lpw through greenDAO. The Properties
 * ordinals, the createTable column order, the bindValues indices and the readEntity offsets share
 * one order and must change together. Reads turn NULL in every column but id into "" or 0, and the
 * key is the caller-supplied text id. Three helpers read rows with isSend 0, either by refer or
 * one row per refer value, and delete rows with isSend 1; each logs and absorbs any exception.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.LpwEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LpwEventDao extends SimpleDao<LpwEvent, String> {

    /**
     * The raw query in getBySendGroupByRefer uses this constant, while createTable and dropTable
     * hard-code 'lpw'. They must stay equal.
     */
    public static final String TABLENAME = "lpw";

    /**
     * Each first argument is the column index. It equals the readEntity offset and is one less
     * than the bind index. Only id is the primary key.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property cid = new Property(1, String.class, "cid", false, "cid");
        public final static Property refer = new Property(2, String.class, "refer", false, "refer");
        public final static Property position = new Property(3, Integer.class, "position", false, "position");
        public final static Property isSend = new Property(4, Integer.class, "isSend", false, "isSend");
        public final static Property rseq = new Property(5, Long.class, "rseq", false, "rseq");
    } ;


    public LpwEventDao(DaoConfig config) {
        super(config);
    }

    public LpwEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, CREATE TABLE IF NOT EXISTS 'lpw' leaves an existing table
        // alone; when it is false, SQLite throws if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'lpw' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'cid' TEXT," + // 1: cid
                "'refer' TEXT," + // 2: refer
                "'position' INTEGER," + // 3: position
                "'isSend' INTEGER," + // 4: isSend
                "'rseq' INTEGER);"); // 5: rseq
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'lpw'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LpwEvent entity) {
        // Clearing the reused statement makes skipped slots bind SQL NULL instead of the prior
        // entity's values.
        stmt.clearBindings();

        // Android's bindString rejects a null id, and the column is NOT NULL PRIMARY KEY, so an id
        // is required before the entity is written.
        stmt.bindString(1, entity.id);

        String cid = entity.cid;
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String refer = entity.refer;
        if (refer != null) {
            stmt.bindString(3, refer);
        }

        stmt.bindLong(4, entity.position);
        stmt.bindLong(5, entity.isSend);
        stmt.bindLong(6, entity.rseq);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public LpwEvent readEntity(Cursor cursor, int offset) {
        // With offset 1, cid comes from cursor column 2 and rseq from column 6. Stored NULLs come
        // back as "" or 0.
        LpwEvent entity = new LpwEvent(
                cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // cid
                cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // refer
                cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3), // position
                cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4), // isSend
                cursor.isNull(offset + 5) ? 0L : cursor.getLong(offset + 5) // rseq
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LpwEvent entity, int offset) {
        // Uses the same mapping as above, applied to an existing entity in place.
        entity.id = cursor.getString(offset + 0);
        entity.cid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.refer = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.position = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.isSend = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.rseq = cursor.isNull(offset + 5) ? 0L : cursor.getLong(offset + 5);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LpwEvent entity, long rowId) {
        // The rowId is ignored because the caller's id is the key.
        return entity.id;
    }

    /** @inheritdoc */
    @Override
    public String getKey(LpwEvent entity) {
        // A null entity gives a null key.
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
    public List<LpwEvent> getBySend(String refer){
        List<LpwEvent> list;
        try {
            QueryBuilder<LpwEvent> queryBuilder = queryBuilder();
            // Both conditions must hold. Rows with a NULL refer or NULL isSend never match.
            queryBuilder.where(LpwEventDao.Properties.isSend.eq(0), LpwEventDao.Properties.refer.eq(refer));
            list = queryBuilder.list();
        } catch (Exception e) {
            // Errors are logged and returned as an empty list, which callers cannot tell apart
            // from having no matches.
            LogUtil.e(e);
            list = new ArrayList<LpwEvent>();
        }
        return list;
    }

    /**
     * 获取未发送的记录 按 refer 分组
     */
    public List<LpwEvent> getBySendGroupByRefer(){
        List<LpwEvent> list;
        try {
            String groupby = "GROUP BY "+LpwEventDao.Properties.refer.columnName;
            String where = LpwEventDao.Properties.isSend.columnName+" = ?";
            // This builds SELECT * FROM lpw WHERE isSend = ? GROUP BY refer, with "0" bound below.
            String sql = "SELECT * FROM "+LpwEventDao.TABLENAME+" WHERE "+ where  +" "+groupby;
            // SELECT * keeps the table's column order, which matches the readEntity offsets.
            // Unsent rows with refer values A, A and B yield one A row and one B row, and SQLite
            // chooses which A row is returned.
            Cursor cursor = db.rawQuery(sql,new String[]{"0"});
            list = loadAllAndCloseCursor(cursor);
        } catch (Exception e) {
            LogUtil.e(e);
            list = new ArrayList<LpwEvent>();
        }
        return list;
    }

    /**
     * 清除已发送的记录 isSend = 1
     */
    public void cleanBySend(){
        try {
            QueryBuilder<LpwEvent> queryBuilder = queryBuilder();
            // Matching rows are loaded, then deleted by entity in one transaction if there are
            // any.
            queryBuilder.where(LpwEventDao.Properties.isSend.eq(1));
            List<LpwEvent> list = queryBuilder.list();
            if (!CommonUtil.isEmpty(list)) {
                deleteInTx(list);
            }
        } catch (Exception e) {
            // Failures are only logged, so the rows may remain without the caller knowing.
            LogUtil.e(e);
        }
    }
}
