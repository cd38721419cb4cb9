/*
 * Base DAO over greenDAO's AbstractDao that wraps inserts, updates, loads, deletes and counts in
 * try/catch, so none of these helpers throw. Failures are dropped, or logged in load, and the
 * results fall back to null, an empty list or zero.
 */
package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SimpleDao<T, K> extends AbstractDao<T, K> {

	public SimpleDao(DaoConfig config) {
		super(config);
	}

	public SimpleDao(DaoConfig config, AbstractDaoSession daoSession) {
		super(config, daoSession);
	}
	
	public void save(T t) {
		try {
			insert(t);
		} catch (Exception e) {
		}
	}
	
	/**
	 * With isTx true, the whole list is inserted in one transaction. With isTx false, each row
	 * goes through save(t) on its own, so a failing row is skipped and later rows are still
	 * inserted.
	 */
	public void save(List<T> tList, boolean isTx) {
		if(!CommonUtil.isEmpty(tList)) {
			try {
				if(isTx) {
					insertInTx(tList);
				} else {
					for(T t : tList) {
						// save is dispatched dynamically, so a subclass override such as
						// ScanVideoDao's cid filling runs for each row.
						save(t);
					}
				}
			} catch (Exception e) {
			}	
		}
	}
	
	public void saveOrUpdate(T t) {
		try {
			// load returns null both for a missing key and for a failed read, so a lookup failure
			// leads to an insert attempt.
			T tCheck = load(getKey(t));
			if(null == tCheck) {
				save(t);
			} else {
				update(t);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public T load(K key) {
		T result = null;
		try {
			result = super.load(key);
		} catch (Exception e) {
			// Logs the error and returns null, which callers cannot tell apart from a missing row.
			LogUtil.e(e);
		}
		return result;
	}
	
	public synchronized T getForEq(Class<T> clazz, String column, K key) {
		return load(key);
	}
	
	protected WhereCondition notLike(Property property, Object value) {
		// The value is bound as a parameter of a NOT LIKE condition on the property's column.
		return new WhereCondition.PropertyCondition(property, " NOT LIKE ?", value);
	}
	
	public synchronized List<T> getAll() {
		return getAll(null);
	}
	
	public synchronized List<T> getAll(Class<T> clazz) {
		List<T> list = null;
		try {
			list = loadAll();
		} catch (Exception e) {
			list = new ArrayList<T>();
		}
		return list;
	}
	
	public void deleteIds(Collection<K> ids, Class<T> clazz) {
		try {
			// All keys are deleted in one transaction, and any failure is dropped.
			deleteByKeyInTx(ids);
		} catch (Exception e) {
		}
	}

	@Override
	public void deleteAll() {
		try {
			super.deleteAll();
		} catch (Exception e) {
		}
	}

	public void update(List<T> tList) {
		if(!CommonUtil.isEmpty(tList)) {
			try {
				updateInTx(tList);
			} catch (Exception e) {
			}	
		}
	}
	
	@Override
	public synchronized long count() {
		long count = 0;
		try {
			// A failure yields 0, which looks the same as an empty table.
			count = super.count();
		} catch (Exception e) {
		}
		return count;
	}
}
