/*
 * Stores playlists in the SQLite table "playlist" through greenDAO, keyed by a caller-supplied
 * string id. The binding and reading methods translate between the table's 18 columns and PlayList
 * fields, turning NULLs into "" or 0 on read. saveOrUpdate fills cid and orderby when they are
 * empty and then replaces any row with the same id. liked reports whether a row exists for an id.
 * getLikedPlaylists lists rows with newest createTime first. Presence of a row is therefore what
 * liked treats as liked.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "playlist".
*/
public class PlaylistDao extends SimpleDao<PlayList, String> {

    public static final String TABLENAME = "playlist";

    /**
     * Properties of entity PlayList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is the String primary key. The ordinals 0 to 17 give each field's cursor offset in
         * readEntity, and ordinal+1 gives its statement index in bindValues.
         */
        public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property name = new Property(1, String.class, "name", false, "name");
        public final static Property image = new Property(2, String.class, "image", false, "image");
        public final static Property total = new Property(3, Integer.class, "total", false, "total");
        /**
         * The column named update is an SQL keyword; the single quotes around every column name in
         * createTable let it be used as an identifier.
         */
        public final static Property update = new Property(4, Long.class, "update", false, "update");
        public final static Property update_count = new Property(5, Long.class, "update_count", false, "update_count");
        public final static Property favCount = new Property(6, Integer.class, "favCount", false, "favCount");
        public final static Property watchCount = new Property(7, Long.class, "watchCount", false, "watchCount");
        public final static Property createTime = new Property(8, Long.class, "createTime", false, "createTime");
        public final static Property lastVideoWid = new Property(9, String.class, "lastVideoWid", false, "lastVideoWid");
        public final static Property wids = new Property(10, String.class, "wids", false, "wids");
        public final static Property favtime = new Property(11, Long.class, "favtime", false, "favtime");
        public final static Property cid = new Property(12, String.class, "cid", false, "cid");
        public final static Property status = new Property(13, Integer.class, "status", false, "status");
        public final static Property orderby = new Property(14, String.class, "orderby", false, "orderby");
        public final static Property type = new Property(15, Integer.class, "type", false, "type");
        public final static Property ctag = new Property(16, String.class, "ctag", false, "ctag");
        /**
         * liked is stored in an INTEGER column as 1 or 0.
         */
        public final static Property liked = new Property(17, boolean.class, "liked", false, "liked");
    }


    public PlaylistDao(DaoConfig config) {
        super(config);
    }
    
    public PlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is TEXT PRIMARY KEY NOT NULL with no autoincrement, so every insert must already
        // carry an id.
        db.execSQL("CREATE TABLE " + constraint + "'playlist' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'name' TEXT," + // 1: name
                "'image' TEXT," + // 2: image
                "'total' INTEGER," + // 3: total
                "'update' INTEGER," + // 4: update
                "'update_count' INTEGER," + // 5: update_count
                "'favCount' INTEGER," + // 6: favCount
                "'watchCount' INTEGER," + // 7: watchCount
                "'createTime' INTEGER," + // 8: createTime
                "'lastVideoWid' TEXT," + // 9: lastVideoWid
                "'wids' TEXT," + // 10: wids
                "'favtime' INTEGER," + // 11: favtime
                "'cid' TEXT," + // 12: cid
                "'status' INTEGER," + // 13: status
                "'orderby' TEXT," + // 14: orderby
                "'type' INTEGER," + // 15: type
                "'ctag' TEXT," + // 16: ctag
                "'liked' INTEGER);"); // 17: liked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'playlist'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PlayList entity) {
        // The statement is reused, so clearing makes each null string skipped below bind as SQL
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.id;
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String image = entity.image;
        if (image != null) {
            stmt.bindString(3, image);
        }
        stmt.bindLong(4, entity.total);
        stmt.bindLong(5, entity.update);
        stmt.bindLong(6, entity.update_count);
        stmt.bindLong(7, entity.favCount);
        stmt.bindLong(8, entity.watchCount);
        // createTime is read through its getter here and written through setCreateTime in
        // readEntity, unlike the other fields, which are accessed directly.
        stmt.bindLong(9, entity.getCreateTime());
 
        String lastVideoWid = entity.lastVideoWid;
        if (lastVideoWid != null) {
            stmt.bindString(10, lastVideoWid);
        }
 
        String wids = entity.wids;
        if (wids != null) {
            stmt.bindString(11, wids);
        }
        stmt.bindLong(12, entity.favtime);
 
        String cid = entity.cid;
        if (cid != null) {
            stmt.bindString(13, cid);
        }
        stmt.bindLong(14, entity.status);
 
        String orderby = entity.orderby;
        if (orderby != null) {
            stmt.bindString(15, orderby);
        }
        stmt.bindLong(16, entity.type);
 
        String ctag = entity.ctag;
        if (ctag != null) {
            stmt.bindString(17, entity.ctag);
        }
        // true is written as 1 and false as 0; on read, any nonzero value becomes true.
        stmt.bindLong(18, entity.liked ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL id yields null here, whereas both readEntity forms turn a NULL id into "".
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlayList readEntity(Cursor cursor, int offset) {
        // Each NULL string column becomes "" and each NULL number becomes 0 or false, so a row
        // with name NULL and total NULL loads with name "" and total 0, and these fields are never
        // null after loading.
        PlayList entity = new PlayList( //
            cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3), // total
            cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4), // update
            cursor.isNull(offset + 5) ? 0 : cursor.getLong(offset + 5), // update_count
            cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // favCount
            cursor.isNull(offset + 7) ? 0 : cursor.getLong(offset + 7), // watchCount
            cursor.isNull(offset + 8) ? 0 : cursor.getLong(offset + 8), // createTime
            cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9), // lastVideoWid
            cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10), // wids
            cursor.isNull(offset + 11) ? 0 : cursor.getLong(offset + 11), // favtime
            cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12), // cid
            cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? "" : cursor.getString(offset + 14), // orderby
            cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15), // type
            cursor.isNull(offset + 16) ? "" : cursor.getString(offset + 16), // ctag
            cursor.isNull(offset + 17) ? false : cursor.getShort(offset + 17) != 0 // liked
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayList entity, int offset) {
        // Applies the same NULL-to-default mapping to an existing instance, setting createTime
        // through its setter.
        entity.id = cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.image = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.total = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.update = cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4);
        entity.update_count = cursor.isNull(offset + 5) ? 0 : cursor.getLong(offset + 5);
        entity.favCount = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        entity.watchCount = cursor.isNull(offset + 7) ? 0 : cursor.getLong(offset + 7);
        entity.setCreateTime(cursor.isNull(offset + 8) ? 0 : cursor.getLong(offset + 8));
        entity.lastVideoWid = cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9);
        entity.wids = cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10);
        entity.favtime = cursor.isNull(offset + 11) ? 0 : cursor.getLong(offset + 11);
        entity.cid = cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12);
        entity.status = cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13);
        entity.orderby = cursor.isNull(offset + 14) ? "" : cursor.getString(offset + 14);
        entity.type = cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15);
        entity.ctag = cursor.isNull(offset + 16) ? "" : cursor.getString(offset + 16);
        entity.liked = cursor.isNull(offset + 17) ? false : cursor.getShort(offset + 17) != 0;
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PlayList entity, long rowId) {
        // Unchanged, entity already has key
        return entity.id;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PlayList entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Both defaults are applied before the write. cid is built from topicids with a "," separator
     * only when StringUtil reports cid as null and topicids is not empty. An orderby reported as
     * null becomes "1".
     */
    @Override
	public void saveOrUpdate(PlayList playlist) {
		try {
			if (StringUtil.isNull(playlist.cid) && !CommonUtil.isEmpty(playlist.topicids)) {
				playlist.cid = StringUtil.join(playlist.topicids, ",");
			}
			if(StringUtil.isNull(playlist.orderby)){
				playlist.orderby = "1";
			}
			// insertOrReplace replaces the whole row with the same id, so every column is
			// overwritten with this object's values. Any exception is logged and swallowed, so the
			// caller gets no signal that the save failed.
			insertOrReplace(playlist);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
    
    /**
     * Returns true only when load finds a row, or a cached instance, for this primary key; an
     * exception during the lookup is logged and gives false.
     */
    public boolean liked(String id) {
		boolean liked = false;
		try {
			if (load(id) != null) {
				liked = true;
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return liked;
	}
    
    public List<PlayList> getLikedPlaylists() {
		List<PlayList> datas = null;
		try {
			QueryBuilder<PlayList> qb = queryBuilder();
			// Rows are sorted by createTime descending, so the most recently created playlist
			// comes first.
			qb.orderDesc(Properties.createTime);
			// Inside each whereOr the two conditions are ORed. Separate whereOr calls are combined
			// with AND, so a row must pass both the id group and the name group.
			qb.whereOr(Properties.id.isNotNull(), Properties.id.notEq(""));
			qb.whereOr(Properties.name.isNotNull(), Properties.name.notEq(""));
			datas = qb.list();
		} catch (SQLException e) {
			LogUtil.e(e);
			datas = new ArrayList<PlayList>();
		}
		return datas;
	}

}
