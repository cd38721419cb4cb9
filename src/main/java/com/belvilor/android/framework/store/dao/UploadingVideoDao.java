/*
 * Maps UploadingVideo objects to rows of the uploading_video table through greenDAO, using the
 * text column uploadTime as the primary key. The Properties ordinals, the CREATE TABLE column
 * order, the bind positions and the cursor offsets all follow one order. A bind position is the
 * ordinal plus one, and a cursor column is the offset plus the ordinal. Writes leave null strings
 * unbound, while reads turn SQL NULL into an empty string, zero or false. A null string field that
 * is written and read back therefore returns as "".
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.UploadingVideo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "uploading_video".
*/
public class UploadingVideoDao extends AbstractDao<UploadingVideo, String> {

    public static final String TABLENAME = "uploading_video";

    /**
     * Properties of entity UploadingVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals must match the column order in createTable and the positions used in
         * bindValues and both readEntity methods. Changing one of them means changing all of them.
         */
        public final static Property uid = new Property(0, String.class, "uid", false, "uid");
        public final static Property wid = new Property(1, String.class, "wid", false, "wid");
        public final static Property title = new Property(2, String.class, "title", false, "title");
        public final static Property videoPath = new Property(3, String.class, "videoPath", false, "videoPath");
        public final static Property videoImgPath = new Property(4, String.class, "videoImgPath", false, "videoImgPath");
        public final static Property watchCount = new Property(5, int.class, "watchCount", false, "watchCount");
        public final static Property favCount = new Property(6, int.class, "favCount", false, "favCount");
        public final static Property size = new Property(7, long.class, "size", false, "size");
        public final static Property duration = new Property(8, long.class, "duration", false, "duration");
        /**
         * This is the only property flagged as primary key, and getKey, readKey and
         * updateKeyAfterInsert all use this field.
         */
        public final static Property uploadTime = new Property(9, String.class, "uploadTime", true, "uploadTime");
        public final static Property createTime = new Property(10, String.class, "createTime", false, "createTime");
        public final static Property status = new Property(11, int.class, "status", false, "status");
        public final static Property isLocal = new Property(12, boolean.class, "isLocal", false, "isLocal");
        public final static Property isHaveUploaded = new Property(13, boolean.class, "isHaveUploaded", false, "isHaveUploaded");
    };


    public UploadingVideoDao(DaoConfig config) {
        super(config);
    }
    
    public UploadingVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing if the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'uploading_video' (" + //
                "'uid' TEXT," + // 0: uid
                "'wid' TEXT," + // 1: wid
                "'title' TEXT," + // 2: title
                "'videoPath' TEXT," + // 3: videoPath
                "'videoImgPath' TEXT," + // 4: videoImgPath
                "'watchCount' INTEGER," + // 5: watchCount
                "'favCount' INTEGER," + // 6: favCount
                "'size' INTEGER," + // 7: size
                "'duration' INTEGER," + // 8: duration
                "'uploadTime' TEXT PRIMARY KEY NOT NULL ," + // 9: uploadTime
                "'createTime' TEXT," + // 10: createTime
                "'status' INTEGER," + // 11: status
                "'isLocal' INTEGER," + // 12: isLocal
                "'isHaveUploaded' INTEGER);"); // 13: isHaveUploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'uploading_video'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadingVideo entity) {
        // Bindings are reset first because the statement is reused, so an unbound null column must
        // not keep a value bound for the previous entity.
        stmt.clearBindings();
 
        String uid = entity.uid;
        if (uid != null) {
            // The position is the ordinal plus one, because SQLite bindings start at 1 while
            // Properties ordinals start at 0.
            stmt.bindString(1, entity.uid);
        }
 
        String wid = entity.wid;
        if (wid != null) {
            stmt.bindString(2, entity.wid);
        }
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, entity.title);
        }
 
        String videoPath = entity.videoPath;
        if (videoPath != null) {
            stmt.bindString(4, entity.videoPath);
        }
 
        String videoImgPath = entity.videoImgPath;
        if (videoImgPath != null) {
            stmt.bindString(5, entity.videoImgPath);
        }
        // Primitive fields are always bound, and int values widen to long.
        stmt.bindLong(6, entity.watchCount);
        stmt.bindLong(7, entity.favCount);
        stmt.bindLong(8, entity.size);
        stmt.bindLong(9, entity.duration);
 
        String uploadTime = entity.uploadTime;
        if (uploadTime != null) {
            // uploadTime must be non-null for a write to succeed. The column is a NOT NULL primary
            // key, and a null value here leaves it unbound.
            stmt.bindString(10, entity.uploadTime);
        }
 
        String createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindString(11, entity.createTime);
        }
        stmt.bindLong(12, entity.status);
        // Booleans are stored as 1 or 0 in an INTEGER column.
        stmt.bindLong(13, entity.isLocal ? 1L: 0L);
        stmt.bindLong(14, entity.isHaveUploaded ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 9 is uploadTime. The offset is where this entity's columns start in the cursor
        // row, so every column index shifts with it.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public UploadingVideo readEntity(Cursor cursor, int offset) {
        // NULL text columns become "" and NULL numbers become 0 or false, so an entity built here
        // never holds a null field.
        UploadingVideo entity = new UploadingVideo( //
            cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // wid
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // videoPath
            cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4), // videoImgPath
            cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5), // watchCount
            cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // favCount
            cursor.isNull(offset + 7) ? 0l : cursor.getLong(offset + 7), // size
            cursor.isNull(offset + 8) ? 0l : cursor.getLong(offset + 8), // duration
            cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9), // uploadTime
            cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10), // createTime
            cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? false : cursor.getShort(offset + 12) != 0, // isLocal
            cursor.isNull(offset + 13) ? false : cursor.getShort(offset + 13) != 0 // isHaveUploaded
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadingVideo entity, int offset) {
        // Refills an existing entity in place, applying the same NULL defaults as the
        // constructor-based read above.
        entity.uid = cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0);
        entity.wid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.videoPath = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
        entity.videoImgPath = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
        entity.watchCount = cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5);
        entity.favCount = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        entity.size = cursor.isNull(offset + 7) ? 0l : cursor.getLong(offset + 7);
        entity.duration = cursor.isNull(offset + 8) ? 0l : cursor.getLong(offset + 8);
        entity.uploadTime = cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9);
        entity.createTime = cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10);
        entity.status = cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11);
        // Any nonzero stored value reads as true, so the 1 written by bindValues gives true and
        // NULL gives false.
        entity.isLocal = cursor.isNull(offset + 12) ? false : cursor.getShort(offset + 12) != 0;
        entity.isHaveUploaded = cursor.isNull(offset + 13) ? false : cursor.getShort(offset + 13) != 0;
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UploadingVideo entity, long rowId) {
        // The key is the text uploadTime rather than the SQLite row id, so rowId is ignored and
        // the entity's own field is returned.
        return entity.uploadTime;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UploadingVideo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.uploadTime;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
