/*
 * Maps ScanVideo objects to rows of the SQLite table s_video, keyed by the text column wid, and
 * adds save and query helpers on top. createTable and dropTable manage the schema. bindValues
 * writes an entity's thirty fields into statement slots 1 to 30 in column order, and the two
 * readEntity methods read columns offset+0 to offset+29 back, turning SQL NULL into empty strings,
 * zeros and false. The Properties ordinals, the CREATE TABLE column order, the bind slots (ordinal
 * plus one) and the cursor offsets must stay aligned, so adding or moving a column means editing
 * all four together. The save methods fill cid from topicids before writing, and each helper
 * catches exceptions instead of passing them to the caller.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The key type is String because the primary key wid is a TEXT column that the entity supplies
 * itself, rather than a row id assigned by SQLite.
 */
public class ScanVideoDao extends SimpleDao<ScanVideo, String> {
    /**
     * createTable and dropTable spell out 's_video' literally instead of reading this constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "s_video";

    /**
     * The first Property argument is the column ordinal matching the cursor offset and one less
     * than the bind slot; the fourth argument marks the primary key, and only wid sets it to true.
     */
    public static class Properties {
        public final static Property wid = new Property(0, String.class, "wid", true, "wid");
        public final static Property title = new Property(1, String.class, "title", false, "title");
        public final static Property url = new Property(2, String.class, "url", false, "url");
        public final static Property flashUrl = new Property(3, String.class, "flashUrl", false, "flashUrl");
        public final static Property imgUrl = new Property(4, String.class, "imgUrl", false, "imgUrl");
        public final static Property bigImgUrl = new Property(5, String.class, "bigImgUrl", false, "bigImgUrl");
        public final static Property watchCount = new Property(6, Integer.class, "watchCount", false, "watchCount");
        public final static Property createTime = new Property(7, String.class, "createTime", false, "createTime");
        public final static Property uploadTime = new Property(8, String.class, "uploadTime", false, "uploadTime");
        public final static Property favCount = new Property(9, Integer.class, "favCount", false, "favCount");
        public final static Property fileSize = new Property(10, Long.class, "fileSize", false, "fileSize");
        public final static Property duration = new Property(11, Long.class, "duration", false, "duration");
        public final static Property tags = new Property(12, String.class, "tags", false, "tags");
        public final static Property imdbScore = new Property(13, Float.class, "imdbScore", false, "imdbScore");
        public final static Property sourceType = new Property(14, Integer.class, "sourceType", false, "sourceType");
        public final static Property updateTime = new Property(15, Long.class, "updateTime", false, "updateTime");
        public final static Property preview = new Property(16, String.class, "preview", false, "preview");
        public final static Property download_url = new Property(17, String.class, "download_url", false, "download_url");
        public final static Property videoSize = new Property(18, String.class, "videoSize", false, "videoSize");
        public final static Property ctag = new Property(19, String.class, "ctag", false, "ctag");
        public final static Property predl = new Property(20, Boolean.class, "predl", false, "predl");
        public final static Property loop = new Property(21, Boolean.class, "loop", false, "loop");
        public final static Property slow = new Property(22, Boolean.class, "slow", false, "slow");
        public final static Property hotness = new Property(23, Float.class, "hotness", false, "hotness");
        public final static Property playlist = new Property(24, String.class, "playlist", false, "playlist");
        public final static Property cid = new Property(25, String.class, "cid", false, "cid");
        public final static Property playUrls = new Property(26, String.class, "playUrls", false, "playUrls");
        public final static Property downloadUrlStr = new Property(27, String.class, "downloadUrlStr", false, "downloadUrlStr");
        /**
         * saved is declared with primitive boolean.class, unlike the Boolean.class of predl, loop
         * and slow, but all four are stored the same way as INTEGER 0 or 1.
         */
        public final static Property saved = new Property(28, boolean.class, "saved", false, "saved");
        public final static Property albumId = new Property(29, String.class, "albumId", false, "albumId");
    }


    public ScanVideoDao(DaoConfig config) {
        super(config);
    }

    public ScanVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true lets this run against a database that already has the table without
        // failing; false makes execSQL throw if s_video exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER and floats as REAL; wid is the only NOT NULL column,
        // which is why the readers never null-check offset+0.
        db.execSQL("CREATE TABLE " + constraint + "'s_video' (" + //
                "'wid' TEXT PRIMARY KEY NOT NULL ," + // 0: wid
                "'title' TEXT," + // 1: title
                "'url' TEXT," + // 2: url
                "'flashUrl' TEXT," + // 3: flashUrl
                "'imgUrl' TEXT," + // 4: imgUrl
                "'bigImgUrl' TEXT," + // 5: bigImgUrl
                "'watchCount' INTEGER," + // 6: watchCount
                "'createTime' TEXT," + // 7: createTime
                "'uploadTime' TEXT," + // 8: uploadTime
                "'favCount' INTEGER," + // 9: favCount
                "'fileSize' INTEGER," + // 10: fileSize
                "'duration' INTEGER," + // 11: duration
                "'tags' TEXT," + // 12: tags
                "'imdbScore' REAL," + // 13: imdbScore
                "'sourceType' INTEGER," + // 14: sourceType
                "'updateTime' INTEGER," + // 15: updateTime
                "'preview' TEXT," + // 16: preview
                "'download_url' TEXT," + // 17: download_url
                "'videoSize' TEXT," + // 18: videoSize
                "'ctag' TEXT," + // 19: ctag
                "'predl' INTEGER," + // 20: predl
                "'loop' INTEGER," + // 21: loop
                "'slow' INTEGER," + // 22: slow
                "'hotness' REAL," + // 23: hotness
                "'playlist' TEXT," + // 24: playlist
                "'cid' TEXT," + // 25: cid
                "'playUrls' TEXT," + // 26: playUrls
                "'downloadUrlStr' TEXT," + // 27: downloadUrlStr
                "'saved' INTEGER," + // 28: saved
                "'albumId' TEXT);"); // 29: albumId
       
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'s_video'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScanVideo entity) {
        // Clearing first resets every slot to NULL, so a string skipped below by its null check is
        // written as NULL instead of keeping a value left bound from an earlier entity.
        stmt.clearBindings();
 
        // wid is bound without a null check; Android's bindString rejects null with
        // IllegalArgumentException, so an entity without a wid cannot be written, and the save
        // methods below silently drop it.
        stmt.bindString(1, entity.wid);
 
        String title = entity.title;
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.url;
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String flashUrl = entity.flashUrl;
        if (flashUrl != null) {
            stmt.bindString(4, flashUrl);
        }
 
        String imgUrl = entity.imgUrl;
        if (imgUrl != null) {
            stmt.bindString(5, imgUrl);
        }
 
        String bigImgUrl = entity.bigImgUrl;
        if (bigImgUrl != null) {
            stmt.bindString(6, bigImgUrl);
        }
 
        // Numeric and boolean fields are bound without null checks, so they are always written,
        // zero included, and never stored as NULL by this method.
        stmt.bindLong(7, entity.watchCount);
 
        String createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
 
        String uploadTime = entity.uploadTime;
        if (uploadTime != null) {
            stmt.bindString(9, uploadTime);
        }
 
        stmt.bindLong(10, entity.favCount);
 
        stmt.bindLong(11, entity.fileSize);

        stmt.bindLong(12, entity.duration);
 
        String tags = entity.tags;
        if (tags != null) {
            stmt.bindString(13, tags);
        }

        // The float score is widened to double for bindDouble and stored in the REAL column.
        stmt.bindDouble(14, entity.imdbScore);
 
        stmt.bindLong(15, entity.sourceType);
        
        // updateTime is read through its getter here and written through setUpdateTime in
        // readEntity; keep these paired if the accessors change.
        stmt.bindLong(16, entity.getUpdateTime());
 
        String preview = entity.preview;
        if (preview != null) {
            stmt.bindString(17, preview);
        }
 
        String download_url = entity.download_url;
        if (download_url != null) {
            stmt.bindString(18, download_url);
        }
 
        String videoSize = entity.videoSize;
        if (videoSize != null) {
            stmt.bindString(19, videoSize);
        }
 
        String ctag = entity.ctag;
        if (ctag != null) {
            stmt.bindString(20, ctag);
        }
 
        // Booleans become 1 or 0; readEntity treats any non-zero value as true.
        stmt.bindLong(21, entity.predl ? 1L: 0L);
 
        stmt.bindLong(22, entity.loop ? 1L: 0L);
 
        stmt.bindLong(23, entity.slow ? 1L: 0L);
 
        stmt.bindDouble(24, entity.hotness);
 
        String playlist = entity.playlist;
        if (playlist != null) {
            stmt.bindString(25, playlist);
        }
 
        String cid = entity.cid;
        if (cid != null) {
            stmt.bindString(26, cid);
        }
 
        // playUrls and downloadUrlStr go through accessors, matched by setPlayUrls and
        // setDownloadUrlStr in the refresh variant of readEntity.
        String playUrls = entity.getPlayUrls();
        if (playUrls != null) {
            stmt.bindString(27, playUrls);
        }
 
        String downloadUrlStr = entity.getDownloadUrlStr();
        if (downloadUrlStr != null) {
            stmt.bindString(28, downloadUrlStr);
        }
 
        stmt.bindLong(29, entity.saved ? 1L: 0L);
 
        String albumId = entity.albumId;
        if (albumId != null) {
            // Slot 30 is the last column; each slot is the Property ordinal plus one, so albumId
            // with ordinal 29 binds to 30.
            stmt.bindString(30, entity.albumId);
        }

    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the wid column at offset+0; the offset lets a query place this entity's
        // columns after other columns in the same cursor row.
        return cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public ScanVideo readEntity(Cursor cursor, int offset) {
        // NULL strings come back as "" rather than null, so the round trip is not symmetric: an
        // entity saved with title null reads back with title "". Booleans use getShort != 0, so a
        // stored 2 also reads as true.
        ScanVideo entity = new ScanVideo( //
                cursor.getString(offset + 0), // wid
                cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // flashUrl
                cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4), // imgUrl
                cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // bigImgUrl
                cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // watchCount
                cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7), // createTime
                cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8), // uploadTime
                cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9), // favCount
                cursor.isNull(offset + 10) ? 0L : cursor.getLong(offset + 10), // fileSize
                cursor.isNull(offset + 11) ? 0L : cursor.getLong(offset + 11), // duration
                cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12), // tags
                cursor.isNull(offset + 13) ? 0.0f : cursor.getFloat(offset + 13), // imdbScore
                cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14), // sourceType
                cursor.isNull(offset + 15) ? 0L : cursor.getLong(offset + 15), // updateTime
                cursor.isNull(offset + 16) ? "" : cursor.getString(offset + 16), // preview
                cursor.isNull(offset + 17) ? "" : cursor.getString(offset + 17), // download_url
                cursor.isNull(offset + 18) ? "" : cursor.getString(offset + 18), // videoSize
                cursor.isNull(offset + 19) ? "" : cursor.getString(offset + 19), // ctag
                cursor.isNull(offset + 20) ? false :(cursor.getShort(offset + 20) != 0), // predl
                cursor.isNull(offset + 21) ? false :(cursor.getShort(offset + 21) != 0), // loop
                cursor.isNull(offset + 22) ? false :(cursor.getShort(offset + 22) != 0), // slow
                cursor.isNull(offset + 23) ? 0.0f : cursor.getFloat(offset + 23), // hotness
                cursor.isNull(offset + 24) ? "" : cursor.getString(offset + 24), // playlist
                cursor.isNull(offset + 25) ? "" : cursor.getString(offset + 25), // cid
                cursor.isNull(offset + 26) ? "" : cursor.getString(offset + 26), // playUrls
                cursor.isNull(offset + 27) ? "" : cursor.getString(offset + 27), // downloadUrlStr
                cursor.isNull(offset + 28) ? false :(cursor.getShort(offset + 28) != 0), // saved
                cursor.isNull(offset + 29) ? "" : cursor.getString(offset + 29) // albumId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScanVideo entity, int offset) {
        // Refreshes an existing object in place with the same NULL defaults as the constructor
        // variant above; any column change must be mirrored in both.
        entity.wid = cursor.getString(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.url = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.flashUrl = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
        entity.imgUrl = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
        entity.bigImgUrl = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
        entity.watchCount = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        entity.createTime = cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7);
        entity.uploadTime = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
        entity.favCount = cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9);
        entity.fileSize = cursor.isNull(offset + 10) ? 0L : cursor.getLong(offset + 10);
        entity.duration = cursor.isNull(offset + 11) ? 0L : cursor.getLong(offset + 11);
        entity.tags = cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12);
        entity.imdbScore = cursor.isNull(offset + 13) ? 0.0f : cursor.getFloat(offset + 13);
        entity.sourceType = cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14);
        entity.setUpdateTime(cursor.isNull(offset + 15) ? 0L : cursor.getLong(offset + 15));
        entity.preview = cursor.isNull(offset + 16) ? "" : cursor.getString(offset + 16);
        entity.download_url = cursor.isNull(offset + 17) ? "" : cursor.getString(offset + 17);
        entity.videoSize = cursor.isNull(offset + 18) ? "" : cursor.getString(offset + 18);
        entity.ctag = cursor.isNull(offset + 19) ? "" : cursor.getString(offset + 19);
        entity.predl = cursor.isNull(offset + 20) ? false :(cursor.getShort(offset + 20) != 0);
        entity.loop = cursor.isNull(offset + 21) ? false :(cursor.getShort(offset + 21) != 0);
        entity.slow = cursor.isNull(offset + 22) ? false :(cursor.getShort(offset + 22) != 0);
        entity.hotness = cursor.isNull(offset + 23) ? 0.0f : cursor.getFloat(offset + 23);
        entity.playlist = cursor.isNull(offset + 24) ? "" : cursor.getString(offset + 24);
        entity.cid = cursor.isNull(offset + 25) ? "" : cursor.getString(offset + 25);
        entity.setPlayUrls(cursor.isNull(offset + 26) ? "" : cursor.getString(offset + 26));
        entity.setDownloadUrlStr(cursor.isNull(offset + 27) ? "" : cursor.getString(offset + 27));
        entity.saved = cursor.isNull(offset + 28) ? false :(cursor.getShort(offset + 28) != 0);
        entity.albumId = cursor.isNull(offset + 29) ? "" : cursor.getString(offset + 29);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ScanVideo entity, long rowId) {
        // The natural key wid is already on the entity, so rowId is ignored and nothing needs to
        // be written back after an insert.
        return entity.wid;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ScanVideo entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.wid : null;
    }

    /** @inheritdoc */    
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows rows to be updated in place through the entity's key.
        return true;
    }

    @Override
	public void save(ScanVideo obj) {
		if (obj != null) {
			try {
				// fill cid from the topic ids when it is missing
				if(TextUtils.isEmpty(obj.cid) && !CommonUtil.isEmpty(obj.topicids)) {
					// Mutates the caller's object: an empty cid is replaced by the topicids joined
					// with the "," separator, and an existing cid is left untouched.
					obj.cid = StringUtil.join(obj.topicids, ",");
				}
				insert(obj);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fills cid for each element and then writes the whole list in one transaction with
	 * insertOrReplaceInTx, so a row with a wid that is already stored is replaced. A null element
	 * throws at obj.cid before the write, and because that exception is caught, none of the batch
	 * is written.
	 */
	public void save(List<ScanVideo> objs) {
		// When CommonUtil.isEmpty reports the list empty, nothing is written and no transaction is
		// opened.
		if(!CommonUtil.isEmpty(objs)) {
			try {
				for (ScanVideo obj : objs) {
					if(TextUtils.isEmpty(obj.cid) && !CommonUtil.isEmpty(obj.topicids)) {
						obj.cid = StringUtil.join(obj.topicids, ",");
					}
				}
				insertOrReplaceInTx(objs);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the rows whose wid appears in wids, sorted by createTime ascending. Wids with no row
	 * are simply absent, so the result can be shorter than the input and is not in input order.
	 */
	public List<ScanVideo> getAllInValue(List<String> wids) {
		List<ScanVideo> list = null;
		try {
			QueryBuilder<ScanVideo> qb = queryBuilder();
			qb.where(Properties.wid.in(wids));
			// createTime is a TEXT column, so ordering compares strings character by character;
			// for example "9" sorts after "10".
			qb.orderAsc(Properties.createTime);
			list = qb.list();
		} catch (Exception e) {
			// Failure yields an empty list, never null.
			list = new ArrayList<ScanVideo>();
		}
		return list;
	}

	/**
	 * Loads each wid one by one, so the result keeps the input order and length; an element is
	 * whatever load returns for that wid, including null when no row is found.
	 */
	public ArrayList<ScanVideo> getPlVideos(List<String> wids) {
		ArrayList<ScanVideo> list = new ArrayList<ScanVideo>();
		if (!CommonUtil.isEmpty(wids)) {
			try {
				for (String wid : wids) {
					// An exception stops the loop but keeps the videos already added, so the
					// caller can receive a partial list without any sign of the error.
					list.add(load(wid));
				}
			} catch (Exception e) {
			}
		}
		return list;
	}


    /**
     * Pages through all rows, newest updateTime first; offset 20 with limit 10 returns the 21st to
     * 30th rows. Unlike the other query helpers, a failure returns null, so callers must
     * null-check the result.
     */
    public List<ScanVideo> getForLimit(int offset, int limit) {
        List<ScanVideo> list = null;
        try {
            QueryBuilder<ScanVideo> qb = queryBuilder();
            qb.orderDesc(Properties.updateTime);
            qb.limit(limit);
            // The offset is applied together with the limit set just above, so it always has a
            // page size to work with.
            qb.offset(offset);
            list = qb.list();
        } catch (Exception e) {
        }
        return list;
    }
    
    @SuppressWarnings("unused")
	public List<ScanVideo> getUnCopyScanVideos(String sdcardPath) {
		List<ScanVideo> list = null;
		try {
			QueryBuilder<ScanVideo> qb = queryBuilder();
			qb.orderDesc(Properties.updateTime);
			list = qb.list();
		} catch (Exception e) {
			// Errors are logged before falling back to an empty list, unlike the other helpers,
			// which discard them silently.
			LogUtil.e(e);
			list = new ArrayList<ScanVideo>();
		}
		return list;
	}
}
