/*
 * Maps FbMessage entities to rows of the SQLite table "fb_msg" for the greenDAO framework, through
 * the SimpleDao base class. createTable and dropTable manage the schema. bindValues writes an
 * entity into a prepared statement, the readEntity overloads rebuild it from a cursor, and
 * updateKeyAfterInsert and getKey keep the entity's id in step with the row id. getAll lists every
 * message ordered by creation time.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.FbMessage;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "fb_msg".
 * 反馈消息表
 */
public class FbMessageDao extends SimpleDao<FbMessage, Long> {

    /**
     * The same name is written out as a literal in createTable and dropTable, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "fb_msg";

    /**
     * Properties of entity FbMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order in createTable and the cursor offsets in
         * readEntity, and each bind index in bindValues is the ordinal plus one; the true flag
         * marks id as the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property title = new Property(1, String.class, "title", false, "title");
        public final static Property message = new Property(2, String.class, "message", false, "message");
        public final static Property createTime = new Property(3, Long.class, "createTime", false, "createTime");
        public final static Property owner = new Property(4, Integer.class, "owner", false, "owner");
        public final static Property imgUrl = new Property(5, String.class, "imgUrl", false, "imgUrl");
        public final static Property url = new Property(6, String.class, "url", false, "url");
    }


    public FbMessageDao(DaoConfig config) {
        super(config);
    }

    public FbMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite hands out ids that rise and are not reused after deletes, and
        // it does so whenever the id is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'fb_msg' (" + //
                "'id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'title' TEXT," + // 1: title
                "'message' TEXT," + // 2: message
                "'createTime' INTEGER," + // 3: createTime
                "'owner' INTEGER," + // 4: owner
                "'imgUrl' TEXT," + // 5: imgUrl
                "'url' TEXT);"); // 6: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fb_msg'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FbMessage entity) {
        // Null fields are skipped below, so without this clear a value bound for an earlier entity
        // would remain in that slot and be written again.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id is left unbound and so inserted as NULL, which makes SQLite assign a fresh row
        // id.
        if (id != null) {
            stmt.bindLong(1, entity.id);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(2, title);
        }

        String message = entity.message;
        if (message != null) {
            stmt.bindString(3, message);
        }

        // Unlike the text fields, createTime and owner have no null check and always fill slots 4
        // and 5.
        stmt.bindLong(4, entity.createTime);
        stmt.bindLong(5, entity.owner);

        String imgUrl = entity.imgUrl;
        if (imgUrl != null) {
            stmt.bindString(6, imgUrl);
        }

        String url = entity.url;
        if (url != null) {
            stmt.bindString(7, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the index of this entity's first column in the cursor, so the key is read from
        // offset + 0, and a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FbMessage readEntity(Cursor cursor, int offset) {
        // Null text columns become "" and null numbers become 0, so only id can come back as null;
        // for example, a message saved with title null reads back with title "".
        FbMessage entity = new FbMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? 0l : cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4), // owner
            cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // imgUrl
            cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FbMessage entity, int offset) {
        // Same column mapping as the constructor-based overload, but it overwrites the fields of
        // an existing entity in place.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.message = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.createTime = cursor.isNull(offset + 3) ? 0l : cursor.getLong(offset + 3);
        entity.owner = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.imgUrl = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
        entity.url = cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FbMessage entity, long rowId) {
        // Copies the row id from the insert into the entity, so getKey returns the real key
        // afterwards.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FbMessage entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the greenDAO base that entity fields may be written back, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
    /**
	 * 查询所有Message
	 */
	@Override
	public List<FbMessage> getAll() {
		try {
			// Oldest message first; any exception is logged and an empty list is returned, so
			// callers never receive null.
			QueryBuilder<FbMessage> qb = queryBuilder();
			qb.orderAsc(Properties.createTime);
			return qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return new ArrayList<FbMessage>();
	}

}
