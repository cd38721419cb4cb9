/*
 * Maps Album objects to rows of the "album" table for greenDAO, keyed by a text id. createTable
 * and dropTable manage the schema. bindValues writes an entity's fields into the statement's
 * eleven placeholders, and the readEntity methods read them back from a cursor starting at an
 * offset. The Properties indices, the CREATE TABLE column order, the bind positions and the cursor
 * offsets all describe the same layout, so adding or reordering a column means changing all four
 * together.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.Album;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AlbumDao extends SimpleDao<Album, String> {

	public static final String TABLENAME = "album";

    public AlbumDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS 'album' (...), so running
        // it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'album' (" +
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'name' TEXT," + // 1: name
                "'image' TEXT," + // 2: image
                "'total' INTEGER," + // 3: total
                "'watchCount' INTEGER," + // 4: watchCount
                "'favCount' INTEGER," + // 5: favCount
                "'type' INTEGER," + // 6: type
                "'update' INTEGER," + // 7: update
                "'isUserMake' INTEGER," + // 8: isUserMake
                "'ctag' TEXT," + // 9: ctag
                "'saved' INTEGER);"); // 10: saved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'album'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Album entity) {
        // The statement is reused, and null string fields are skipped rather than bound. Without
        // this clear, a skipped column would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String id = entity.id;
        if (id != null) {
            stmt.bindString(1, entity.id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, entity.name);
        }
 
        String image = entity.image;
        if (image != null) {
            stmt.bindString(3, entity.image);
        }
        // Bind positions are one-based, so the column at Properties index n binds at n+1. Numeric
        // fields are always bound.
        stmt.bindLong(4, entity.total);
        stmt.bindLong(5, entity.watchCount);
        stmt.bindLong(6, entity.favCount);
        stmt.bindLong(7, entity.type);
        stmt.bindLong(8, entity.update);
        stmt.bindLong(9, entity.isUserMake);
 
        String ctag = entity.ctag;
        if (ctag != null) {
            stmt.bindString(10, entity.ctag);
        }
        // SQLite has no boolean type, so saved is stored as 1 or 0.
        stmt.bindLong(11, entity.saved ? 1l: 0l);
    }
 
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row that starts at offset. A NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
     
    @Override
    public Album readEntity(Cursor cursor, int offset) {
        // NULL text becomes "" and NULL numbers become 0, so a loaded Album carries no null fields
        // even when its row does. saved is true only for a non-NULL, nonzero value.
        Album entity = new Album(
            cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3), // total
            cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4), // watchCount
            cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5), // favCount
            cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? 0 : cursor.getLong(offset + 7), // update
            cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8), // isUserMake
            cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9), // ctag
            !cursor.isNull(offset + 10) && cursor.getShort(offset + 10) != 0 // saved
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Album entity, int offset) {
        // Fills an existing entity using the same defaults as the constructor path.
        entity.id = cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.image = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.total = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.watchCount = cursor.isNull(offset + 4) ? 0l : cursor.getLong(offset + 4);
        entity.favCount = cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5);
        entity.type = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        entity.update = cursor.isNull(offset + 7) ? 0l : cursor.getLong(offset + 7);
        entity.isUserMake = cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8);
        entity.ctag = cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9);
        entity.saved = cursor.isNull(offset + 10) ? false : cursor.getShort(offset + 10) != 0;
    }
     
    @Override
    protected String updateKeyAfterInsert(Album entity, long rowId) {
        // The caller supplies the text primary key, so the SQLite rowid is not copied into the
        // entity.
        return entity.id;
    }
    
    @Override
    public String getKey(Album entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Tells greenDAO an existing entity may be overwritten in place, as the three-argument
     * readEntity does.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    public boolean hasSaved(String albumId) {
    	// Checks existence by loading the row by primary key, which also builds the whole entity.
    	return load(albumId) != null;
    }
    
    /**
     * Properties of entity Album.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, and the fourth marks the primary
         * key; only id is marked.
         */
        public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property name = new Property(1, String.class, "name", false, "name");
        public final static Property image = new Property(2, String.class, "image", false, "image");
        public final static Property total = new Property(3, int.class, "total", false, "total");
        public final static Property watchCount = new Property(4, long.class, "watchCount", false, "watchCount");
        public final static Property favCount = new Property(5, int.class, "favCount", false, "favCount");
        public final static Property type = new Property(6, int.class, "type", false, "type");
        public final static Property update = new Property(7, long.class, "update", false, "update");
        public final static Property isUserMake = new Property(8, int.class, "isUserMake", false, "isUserMake");
        public final static Property ctag = new Property(9, String.class, "ctag", false, "ctag");
        public final static Property saved = new Property(10, boolean.class, "saved", false, "saved");
    }
}
