/*
 * Maps Feedback entities to rows of the SQLite table "feedback" for the greenDAO framework,
 * through the SimpleDao base class. The eleven columns are kept in one order across the Properties
 * ordinals, the CREATE TABLE statement, the bind indexes in bindValues and the cursor offsets in
 * both readEntity overloads, so adding or moving a column means changing all four together.
 * Inserts leave a null id unbound so SQLite assigns one, and updateKeyAfterInsert then copies it
 * back into the entity.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.Feedback;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "feedback".
 */
public class FeedbackDao extends SimpleDao<Feedback, Long> {

    /**
     * The same name is written out as a literal in createTable and dropTable, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "feedback";

    /**
     * Properties of entity Feedback.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 are the column positions: bindValues binds each property at ordinal +
         * 1, and readEntity reads it at offset + ordinal; only id is flagged as the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property info = new Property(1, String.class, "info", false, "info");
        public final static Property contact = new Property(2, String.class, "contact", false, "contact");
        public final static Property preInfoIds = new Property(3, String.class, "preInfoIds", false, "preInfoIds");
        public final static Property videoWid = new Property(4, String.class, "videoWid", false, "videoWid");
        public final static Property videoTitle = new Property(5, String.class, "videoTitle", false, "videoTitle");
        public final static Property videoUrl = new Property(6, String.class, "videoUrl", false, "videoUrl");
        public final static Property sessId = new Property(7, String.class, "sessId", false, "sessId");
        public final static Property messageId = new Property(8, String.class, "messageId", false, "messageId");
        /**
         * feedbackType is the one numeric column besides id; every other column is TEXT.
         */
        public final static Property feedbackType = new Property(9, Integer.class, "feedbackType", false, "feedbackType");
        public final static Property pageSource = new Property(10, String.class, "pageSource", false, "pageSource");
    }


    public FeedbackDao(DaoConfig config) {
        super(config);
    }

    public FeedbackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise the statement fails if
        // the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "'feedback' (" + //
                "'id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'info' TEXT," + // 1: info
                "'contact' TEXT," + // 2: contact
                "'preInfoIds' TEXT," + // 3: preInfoIds
                "'videoWid' TEXT," + // 4: videoWid
                "'videoTitle' TEXT," + // 5: videoTitle
                "'videoUrl' TEXT," + // 6: videoUrl
                "'sessId' TEXT," + // 7: sessId
                "'messageId' TEXT," + // 8: messageId
                "'feedbackType' INTEGER," + // 9: feedbackType
                "'pageSource' TEXT);"); // 10: pageSource
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'feedback'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Feedback entity) {
        // Null fields are skipped below, so without this clear a value left from binding an
        // earlier entity would be written in that slot.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id is left unbound and so inserted as NULL, which makes SQLite assign a new
        // AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, entity.id);
        }

        // Each null text field is simply not bound, which stores NULL in its column because the
        // bindings were cleared above.
        String info = entity.info;
        if (info != null) {
            stmt.bindString(2, info);
        }

        String contact = entity.contact;
        if (contact != null) {
            stmt.bindString(3, contact);
        }

        String preInfoIds = entity.preInfoIds;
        if (preInfoIds != null) {
            stmt.bindString(4, preInfoIds);
        }

        String videoWid = entity.videoWid;
        if (videoWid != null) {
            stmt.bindString(5, videoWid);
        }

        String videoTitle = entity.videoTitle;
        if (videoTitle != null) {
            stmt.bindString(6, videoTitle);
        }

        String videoUrl = entity.videoUrl;
        if (videoUrl != null) {
            stmt.bindString(7, videoUrl);
        }

        String sessId = entity.sessId;
        if (sessId != null) {
            stmt.bindString(8, sessId);
        }

        String messageId = entity.messageId;
        if (messageId != null) {
            stmt.bindString(9, messageId);
        }

        // feedbackType has no null check and always fills slot 10; for example, a feedbackType of
        // 2 with all text fields null still writes 2 there.
        stmt.bindLong(10, entity.feedbackType);

        String pageSource = entity.pageSource;
        if (pageSource != null) {
            // pageSource goes to slot 11, the last column of the table.
            stmt.bindString(11, entity.pageSource);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0, and a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Feedback readEntity(Cursor cursor, int offset) {
        // Null text columns become "" and a null feedbackType becomes 0, so only id can come back
        // as null; for example, a row whose contact is NULL produces contact "". As a result,
        // saving a null field and reading it back does not give null again.
        Feedback entity = new Feedback( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // info
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // contact
            cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // preInfoIds
            cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4), // videoWid
            cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // videoTitle
            cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6), // videoUrl
            cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7), // sessId
            cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8), // messageId
            cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9), // feedbackType
            cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10) // pageSource
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Feedback entity, int offset) {
        // Same column mapping as the constructor-based overload, but it overwrites the fields of
        // an existing entity in place.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.info = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.contact = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.preInfoIds = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
        entity.videoWid = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
        entity.videoTitle = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
        entity.videoUrl = cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6);
        entity.sessId = cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7);
        entity.messageId = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
        entity.feedbackType = cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9);
        entity.pageSource = cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Feedback entity, long rowId) {
        // Copies the row id from the insert into the entity, so getKey returns the stored key
        // afterwards.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Feedback entity) {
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
    
}
