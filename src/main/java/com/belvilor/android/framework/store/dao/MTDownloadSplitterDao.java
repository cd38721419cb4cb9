/*
 * Keeps per-thread progress rows for a split download in the SQLite table mt_downloadSplitter, all
 * grouped by download path, using greenDAO's entity mapping. createTable defines the columns.
 * bindValues writes an entity into statement slots 1 to 8, and readEntity reads a row back
 * starting at a cursor offset; both follow the ordinals in Properties. The helpers work with one
 * thread-id-to-length map per download. save adds one row per map entry. update reloads the rows
 * by path through getData and overwrites their lengths. delete also loads the rows through
 * getData, detaches them, and then removes them by path.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.MTDownloadSplitter;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** 
 * DAO for table "mt_downloadSplitter".
*/
public class MTDownloadSplitterDao extends SimpleDao<MTDownloadSplitter, Long> {

    public static final String TABLENAME = "mt_downloadSplitter";

    /**
     * Properties of entity MTDownloadSplitter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the column's position in createTable and its offset in readEntity,
         * and bindValues uses ordinal+1 as the statement index; the true flag marks id as the
         * primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property downloadPath = new Property(1, String.class, "downloadPath", false, "downloadPath");
        public final static Property wid = new Property(2, String.class, "wid", false, "wid");
        public final static Property threadId = new Property(3, int.class, "threadId", false, "threadId");
        public final static Property downloadLength = new Property(4, long.class, "downloadLength", false, "downloadLength");
        public final static Property updateTime = new Property(5, long.class, "updateTime", false, "updateTime");
        public final static Property pos = new Property(6, int.class, "pos", false, "pos");
        public final static Property fileSize = new Property(7, long.class, "fileSize", false, "fileSize");
    }


    public MTDownloadSplitterDao(DaoConfig config) {
        super(config);
    }
    
    public MTDownloadSplitterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this builds "CREATE TABLE IF NOT EXISTS 'mt_downloadSplitter'
        // (...)", so calling it again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is an INTEGER PRIMARY KEY AUTOINCREMENT, which makes it SQLite's rowid, so inserting
        // with a null id gets a fresh key; downloadPath is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "'mt_downloadSplitter' (" + //
                "'id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'downloadPath' TEXT NOT NULL ," + // 1: downloadPath
                "'wid' TEXT," + // 2: wid
                "'threadId' INTEGER," + // 3: threadId
                "'downloadLength' INTEGER," + // 4: downloadLength
                "'updateTime' INTEGER," + // 5: updateTime
                "'pos' INTEGER," + // 6: pos
                "'fileSize' INTEGER);"); // 7: fileSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'mt_downloadSplitter'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MTDownloadSplitter entity) {
        // The compiled statement is reused across entities, so clearing first makes any slot
        // skipped below, such as a null id or wid, bind as SQL NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // downloadPath is bound without a null check, in line with its NOT NULL column.
        stmt.bindString(2, entity.downloadPath);
 
        String wid = entity.wid;
        if (wid != null) {
            stmt.bindString(3, entity.wid);
        }
        stmt.bindLong(4, entity.threadId);
        stmt.bindLong(5, entity.downloadLength);
        stmt.bindLong(6, entity.updateTime);
        stmt.bindLong(7, entity.pos);
        stmt.bindLong(8, entity.fileSize);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, counted from offset; a NULL id gives null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MTDownloadSplitter readEntity(Cursor cursor, int offset) {
        // A NULL wid comes back as "" and NULL numeric columns as 0, so an entity saved with wid
        // null reloads with wid "". The offset lets this read from a cursor where this entity's
        // columns do not start at index 0.
        MTDownloadSplitter entity = new MTDownloadSplitter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // downloadPath
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // wid
            cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3), // threadId
            cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4), // downloadLength
            cursor.isNull(offset + 5) ? 0 : cursor.getLong(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // pos
            cursor.isNull(offset + 7) ? 0 : cursor.getLong(offset + 7) // fileSize
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MTDownloadSplitter entity, int offset) {
        // Fills an existing instance with the same NULL-to-default mapping as the constructor form
        // above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.downloadPath = cursor.getString(offset + 1);
        entity.wid = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.threadId = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.downloadLength = cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4);
        entity.updateTime = cursor.isNull(offset + 5) ? 0 : cursor.getLong(offset + 5);
        entity.pos = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        entity.fileSize = cursor.isNull(offset + 7) ? 0 : cursor.getLong(offset + 7);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MTDownloadSplitter entity, long rowId) {
        // The rowid returned by the insert is the AUTOINCREMENT id, so it is copied back onto the
        // entity; later updates and deletes locate the row by this id.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MTDownloadSplitter entity) {
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Returns every row whose downloadPath equals the argument. On any exception it logs and
     * returns Collections.emptyList(), which is immutable, so callers must not add to the result.
     */
    public List<MTDownloadSplitter> getData(String download){
    	List<MTDownloadSplitter> datas = null;
    	try{
    		QueryBuilder<MTDownloadSplitter> qb = this.queryBuilder();
			qb.where(Properties.downloadPath.eq(download));
			datas = qb.list();
    	}catch(Exception e){
    		LogUtil.e(e);
    		datas = Collections.emptyList();
    	}
    	
    	return datas;
    }
    
    /**
     * 记录下载分块信息
     * @param download
     * @param datas
     * @param fileSize
     */
    public void save(String download, Map<Integer, Long> datas, long fileSize){
    	// One row per map entry: {0=1024, 1=2048} with fileSize 4096 saves two rows, thread 0 with
    	// length 1024 and thread 1 with length 2048, both with fileSize 4096; wid, updateTime and
    	// pos are not set here.
    	for(Map.Entry<Integer, Long> data : datas.entrySet()){
    		MTDownloadSplitter mtd = new MTDownloadSplitter();
        	mtd.downloadPath = download;
        	mtd.downloadLength = data.getValue();
        	mtd.threadId = data.getKey();
        	mtd.fileSize = fileSize;
        	save(mtd);
    	}
    }
    /**
     * 更新分块下载进度
     * @param download
     * @param datas
     */
    public void update(String download, Map<Integer, Long> datas){
    	// Only rows already stored for this path are touched; a map key with no matching row is
    	// ignored rather than inserted.
    	List<MTDownloadSplitter> mtds = getData(download);
		if(!CommonUtil.isEmpty(mtds)){
			for(MTDownloadSplitter mtd : mtds){
				// The int threadId is boxed to Integer to match the map's key type. With map
				// {1=3000}, the row for thread 1 gets length 3000, and threads missing from the
				// map keep their stored length.
				Long val = datas.get(mtd.threadId);
				if(val != null){
					mtd.downloadLength = val;
				}
			}
			// All changed rows are written in one batch call after the loop, not one by one.
			update(mtds);
		}
    }
    
    public void delete(String download){
    	// Rows are loaded first so each cached instance can be detached;
    	// executeDeleteWithoutDetachingEntities removes rows without touching greenDAO's identity
    	// scope, so without this, later loads could hand back instances for rows that no longer
    	// exist.
    	List<MTDownloadSplitter> mtds = getData(download);
		if(!CommonUtil.isEmpty(mtds)){
			try{
				QueryBuilder<MTDownloadSplitter> qb = this.queryBuilder();
				for(MTDownloadSplitter mtd : mtds){
					detach(mtd);
				}
				DeleteQuery<MTDownloadSplitter> dq = qb.where(Properties.downloadPath.eq(download)).buildDelete();
				dq.executeDeleteWithoutDetachingEntities();
			}catch(SQLException e){
				LogUtil.e(e);
			}
		}

    }

}
