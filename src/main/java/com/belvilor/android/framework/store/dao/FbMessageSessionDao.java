package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.FbMessageSession;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "fb_msg_session".
 * 反馈会话表
 */
public class FbMessageSessionDao extends SimpleDao<FbMessageSession, String> {

    public static final String TABLENAME = "fb_msg_session";

    /**
     * Properties of entity FbMessageSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property sessId = new Property(0, String.class, "sessId", true, "sessId");
        public final static Property messageId = new Property(1, String.class, "messageId", false, "messageId");
        public final static Property type = new Property(2, int.class, "type", false, "type");
    }


    public FbMessageSessionDao(DaoConfig config) {
        super(config);
    }

    public FbMessageSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'fb_msg_session' (" + //
                "'sessId' TEXT PRIMARY KEY NOT NULL ," + // 0: sessId
                "'messageId' TEXT," + // 1: messageId
                "'type' INTEGER);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fb_msg_session'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FbMessageSession entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.sessId);

        String messageId = entity.messageId;
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        stmt.bindLong(3, entity.type);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public FbMessageSession readEntity(Cursor cursor, int offset) {
        FbMessageSession entity = new FbMessageSession( //
            cursor.getString(offset + 0), // sessId
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // messageId
            cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2) // type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FbMessageSession entity, int offset) {
        entity.sessId = cursor.getString(offset + 0);
        entity.messageId = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FbMessageSession entity, long rowId) {
        return entity.sessId;
    }

    /** @inheritdoc */
    @Override
    public String getKey(FbMessageSession entity) {
        return entity != null ? entity.sessId : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
