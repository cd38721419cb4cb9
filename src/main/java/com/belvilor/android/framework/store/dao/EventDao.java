/*
 * Stores Event rows in the "events" table through greenDAO, each with an autoincrement numeric id,
 * a time and an info string. Beyond the schema and the bind and read mappings, it offers batch
 * helpers. getEventsLimit2000 fetches the newest 2000 events by time and deleteEvents removes a
 * given list, while the deprecated methods select, find the latest or delete events by a time
 * bound. The helpers log and swallow failures instead of throwing, except that getMaxEventTime
 * catches only SQLException.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.Event;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EventDao extends SimpleDao<Event, Long> {

	public static final String TABLENAME = "events";

    public EventDao(DaoConfig config) {
        super(config);
    }
    
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign increasing ids that are not reused after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "'events' (" +
                "'id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'time' INTEGER," + // 1: time
                "'info' TEXT);"); // 2: info
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'events'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Event entity) {
        // A null id is left unbound so SQLite assigns one on insert. Clearing first stops a reused
        // statement from carrying over the previous id or info.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, entity.id);
        }
        stmt.bindLong(2, entity.time);
 
        // info is read through getInfo and written back through setInfo in readEntity, so the
        // column holds whatever form those accessors produce.
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
    }
 
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
     
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // A NULL time reads as 0 and NULL info as "", while a NULL id stays null.
        Event entity = new Event(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? 0 : cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2) // info
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.time = cursor.isNull(offset + 1) ? 0 : cursor.getLong(offset + 1);
        entity.setInfo(cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2));
    }
     
    @Override
    protected Long updateKeyAfterInsert(Event entity, long rowId) {
        // Copies the new rowid into the entity, so after insert the caller's object carries its
        // generated id.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Event entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * 获取不大于某个时间戳的所有事件
     * @param time 需要获取某个事件戳以前事件
     */
    @Deprecated
	public List<Event> getBelowTime(long time) {
		// The bound is inclusive, so events whose time equals the argument are returned. Any
		// failure yields an empty list rather than null.
		List<Event> infos;
		try {
			QueryBuilder<Event> qb = queryBuilder();
			qb.where(Properties.time.le(time));
			infos = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
			infos = new ArrayList<Event>();
		}
		return infos;
	}
	
	/**
	 * 获取最大的时间戳值,最新的一次事件
	 */
	@Deprecated
	public long getMaxEventTime(){
		// -1 is returned when the table is empty or the query throws SQLException.
		long maxTime = -1;
		try {
			QueryBuilder<Event> qb = queryBuilder();
			qb.orderDesc(Properties.time);
			// Descending order with limit 1 picks the row with the largest time.
			List<Event> infos = qb.limit(1).list();
			if (!CommonUtil.isEmpty(infos)) {
				maxTime = infos.get(0).time;
			}
		} catch (SQLException e) {
			LogUtil.e(e);
		}
		return maxTime;
	}
	
	/**
	 * 删除不大于某时间戳的数据
	 */
	@Deprecated
	public void deleteEventsFromMaxTime(long maxTime){
		try {
			// getBelowTime already turns failures into an empty list, in which case nothing is
			// deleted.
			List<Event> infos = getBelowTime(maxTime);
			if (!CommonUtil.isEmpty(infos)) {
				for (Event info : infos) {
					// Each event is detached from greenDAO's identity scope first. deleteInTx then
					// removes all rows in one transaction.
					this.detach(info);
				}
				this.deleteInTx(infos);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * 获取2000个事件
	 */
	public List<Event> getEventsLimit2000() {
		// Unlike getBelowTime, a failure leaves this null, so callers must check for null as well
		// as an empty list.
		List<Event> infos = null;
		try {
			QueryBuilder<Event> qb = queryBuilder();
			qb.orderDesc(Properties.time);
			// Newest first: with 2500 stored events, the 2000 with the largest times are returned
			// and the oldest 500 remain.
			infos = qb.limit(2000).list();
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return infos;
	}
	
	/**
	 * 删除infos中的事件
	 */
	public void deleteEvents(List<Event> infos) {
		try {
			// Lists that CommonUtil.isEmpty reports as empty are skipped, with the same
			// detach-then-transaction delete as above.
			if (!CommonUtil.isEmpty(infos)) {
				for (Event info : infos) {
					this.detach(info);
				}
				this.deleteInTx(infos);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
	
    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Indices 0 to 2 must match the CREATE TABLE order and the cursor offsets above. id is the
         * primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property time = new Property(1, Long.class, "time", false, "time");
        public final static Property info = new Property(2, String.class, "info", false, "info");
    }

}
