package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.Category;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "category".
 */
public class CategoryDao extends SimpleDao<Category, String> {

    public static final String TABLENAME = "category";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property cid = new Property(0, String.class, "cid", true, "cid");
        public final static Property name = new Property(1, String.class, "name", false, "name");
        public final static Property fav = new Property(2, int.class, "fav", false, "fav");
        public final static Property isEditable = new Property(3, boolean.class, "isEditable", false, "isEditable");
        public final static Property init_line = new Property(4, int.class, "init_line", false, "init_line");
    }


    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'category' (" + //
                "'cid' TEXT PRIMARY KEY NOT NULL ," + // 0: cid
                "'name' TEXT," + // 1: name
                "'fav' INTEGER," + // 2: fav
                "'isEditable' INTEGER," + // 3: isEditable
                "'init_line' INTEGER);"); // 4: init_line
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'category'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.cid);

        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.fav);
        stmt.bindLong(4, entity.isEditable ? 1L: 0L);
        stmt.bindLong(5, entity.init_line);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Category readEntity(Cursor cursor, int offset) {
        Category entity = new Category( //
            cursor.getString(offset + 0), // cid
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2), // fav
            cursor.isNull(offset + 3) ? false : cursor.getShort(offset + 3) != 0, // isEditable
            cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4) // init_line
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        entity.cid = cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.fav = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        entity.isEditable = cursor.isNull(offset + 3) ? false : cursor.getShort(offset + 3) != 0;
        entity.init_line = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Category entity, long rowId) {
        return entity.cid;
    }

    /** @inheritdoc */
    @Override
    public String getKey(Category entity) {
        return entity != null ? entity.cid : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
