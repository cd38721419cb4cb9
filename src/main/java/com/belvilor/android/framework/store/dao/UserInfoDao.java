/*
 * Maps UserInfo objects to rows of the user SQLite table, whose integer id is an AUTOINCREMENT key
 * assigned on insert. bindValues writes an entity into parameters 1 to 20, and both readEntity
 * methods read the same columns from a cursor offset. All of them follow the column order of
 * createTable, which the Properties indexes repeat, so adding or moving a column means editing all
 * four in step. After an insert, updateKeyAfterInsert copies the new row id into the entity.
 * getUser and saveUser treat the table as holding one current user: saving clears every row before
 * writing the new one.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.StringUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

public class UserInfoDao extends SimpleDao<UserInfo, Long> {

    /**
     * Table name for this DAO; createTable and dropTable write the name out themselves, so
     * changing it here alone does not rename the table.
     */
    public static final String TABLENAME = "user";
    
    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks the id for a row inserted with
        // a NULL id and does not reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "'user' (" + //
                "'id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'sid' TEXT," + // 1: sid
                "'uid' TEXT," + // 2: uid
                "'profile' TEXT," + // 3: profile
                "'qqNumber' INTEGER," + // 4: qqNumber
                "'token' TEXT," + // 5: token
                "'source' TEXT," + // 6: source
                "'createTime' INTEGER," + // 7: createTime
                "'myProfiles' TEXT," + // 8: myProfiles
                "'firstAccess' INTEGER," + // 9: firstAccess
                "'snsId' TEXT," + // 10: snsId
                "'picAddress' TEXT," + // 11: picAddress
                "'nickName' TEXT," + // 12: nickName
                "'signature' TEXT," + // 13: signature
                "'secret' TEXT," + // 14: secret
                "'accessToken' TEXT," + // 15: accessToken
                "'expiresIn' INTEGER," + // 16: expiresIn
				"'last_profile' TEXT," + // 17: last_profile
				"'availableTime' INTEGER," + // 18: availableTime
                "'scope' INTEGER);"); // 19: scope
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a table that is not there is not an error;
        // dropping removes every stored user row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Clears earlier bindings so that any field skipped below as null is written as NULL
        // rather than as a value left from a previous entity.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves parameter 1 unbound, so an insert passes NULL and SQLite assigns the
        // next id.
        if (id != null) {
            stmt.bindLong(1, entity.id);
        }
 
        String sid = entity.sid;
        if (sid != null) {
            stmt.bindString(2, entity.sid);
        }
 
        String uid = entity.uid;
        if (uid != null) {
            stmt.bindString(3, entity.uid);
        }
 
        String profile = entity.profile;
        if (profile != null) {
            stmt.bindString(4, entity.profile);
        }
        // Fields bound without a null check always store a number, never NULL, so the 0 that
        // readEntity uses for NULL only appears for rows written some other way.
        stmt.bindLong(5, entity.qqNumber);
 
        String token = entity.token;
        if (token != null) {
            stmt.bindString(6, entity.token);
        }
 
        String source = entity.source;
        if (source != null) {
            stmt.bindString(7, entity.source);
        }
        stmt.bindLong(8, entity.createTime);
 
        String myProfiles = entity.myProfiles;
        if (myProfiles != null) {
            stmt.bindString(9, entity.myProfiles);
        }
        // firstAccess is stored as 1 or 0 and read back as true for any non-zero value.
        stmt.bindLong(10, entity.firstAccess ? 1l: 0l);
 
        // The snsId column is filled from the entity's thirdPratyId field, and readEntity writes
        // column 10 back into that same field.
        String snsId = entity.thirdPratyId;
        if (snsId != null) {
            stmt.bindString(11, entity.thirdPratyId);
        }
 
        String picAddress = entity.picAddress;
        if (picAddress != null) {
            stmt.bindString(12, entity.picAddress);
        }
 
        String nickName = entity.nickName;
        if (nickName != null) {
            stmt.bindString(13, entity.nickName);
        }
 
        String signature = entity.signature;
        if (signature != null) {
            stmt.bindString(14, entity.signature);
        }
 
        String secret = entity.secret;
        if (secret != null) {
            stmt.bindString(15, entity.secret);
        }
 
        String accessToken = entity.accessToken;
        if (accessToken != null) {
            stmt.bindString(16, entity.accessToken);
        }
        // Parameters are 1-based while cursor offsets are 0-based, so parameter 17 here is the
        // column that readEntity reads at offset + 16.
        stmt.bindLong(17, entity.expiresIn);
        
        String last_profile = entity.last_profile;
        if (last_profile != null) {
            stmt.bindString(18, entity.last_profile);
        }
        stmt.bindLong(19, entity.availableTime);
        // scope is the twentieth and last parameter, matching the twenty columns of createTable;
        // readEntity reads it at offset + 19.
        stmt.bindLong(20, entity.scope);
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike the text columns, a NULL id comes back as null rather than a default, which keeps
        // a row without an id distinct from a real id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // NULL text columns become empty strings and NULL numeric ones become 0 or false, so a
        // loaded entity has no null strings even when the row stored NULL; only id may be null.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // sid
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // profile
            cursor.isNull(offset + 4) ? 0l : cursor.getLong(offset + 4), // qqNumber
            cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // token
            cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6), // source
            cursor.isNull(offset + 7) ? 0l : cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8), // myProfiles
            cursor.isNull(offset + 9) ? false : cursor.getShort(offset + 9) == 0? false: true, // firstAccess
            cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10), // snsId
            cursor.isNull(offset + 11) ? "" : cursor.getString(offset + 11), // picAddress
            cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12), // nickName
            cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13), // signature
            cursor.isNull(offset + 14) ? "" : cursor.getString(offset + 14), // secret
            cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15), // accessToken
            cursor.isNull(offset + 16) ? 0l : cursor.getLong(offset + 16), // expiresIn
            cursor.isNull(offset + 17) ? "" : cursor.getString(offset + 17), // last_profile
            cursor.isNull(offset + 18) ? 0l : cursor.getLong(offset + 18), // availableTime
            cursor.isNull(offset + 19) ? 0 : cursor.getInt(offset + 19) // scope
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an existing entity in place, with the same NULL defaults as
        // the constructor path, so no value from its previous state survives.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.sid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.uid = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.profile = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
        entity.qqNumber = cursor.isNull(offset + 4) ? 0l : cursor.getLong(offset + 4);
        entity.token = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
        entity.source = cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6);
        entity.createTime = cursor.isNull(offset + 7) ? 0l : cursor.getLong(offset + 7);
        entity.myProfiles = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
        entity.firstAccess = cursor.isNull(offset + 9) ? false : cursor.getShort(offset + 9) == 0? false: true;
        entity.thirdPratyId = cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10);
        entity.picAddress = cursor.isNull(offset + 11) ? "" : cursor.getString(offset + 11);
        entity.nickName = cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12);
        entity.signature = cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13);
        entity.secret = cursor.isNull(offset + 14) ? "" : cursor.getString(offset + 14);
        entity.accessToken = cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15);
        entity.expiresIn = cursor.isNull(offset + 16) ? 0l : cursor.getLong(offset + 16);
        entity.last_profile = cursor.isNull(offset + 17) ? "" : cursor.getString(offset + 17);
        entity.availableTime = cursor.isNull(offset + 18) ? 0l : cursor.getLong(offset + 18);
        entity.scope = cursor.isNull(offset + 19) ? 0 : cursor.getInt(offset + 19);
    }
    
    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
    	// Writes the id that SQLite assigned back into the entity, so later updates and deletes,
    	// which find the row through getKey, target this row.
    	entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null? entity.id: null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    public UserInfo getUser(){
    	// Loads every row and returns the first, or null when the table is empty; since saveUser
    	// clears the table before each write, that path leaves only one row to return.
    	List<UserInfo> users = loadAll();
    	return CommonUtil.isEmpty(users) ? null : users.get(0);
    }
    
    public void saveUser(UserInfo userInfo){
    	// A null user, or one whose profile StringUtil.isNull rejects, is ignored, and the stored
    	// user is kept.
    	if(userInfo == null || StringUtil.isNull(userInfo.profile)){
    		return;
    	}
    	// deleteAll runs before save, so once both succeed the new user is the only row and
    	// getUser returns it.
    	deleteAll();
    	save(userInfo);
    }
    
    
    /** Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties{
        /**
         * Column indexes here must match createTable, the bindValues parameters (index + 1) and
         * the readEntity offsets; the true flag marks id as the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property sid = new Property(1, String.class, "sid", false, "sid");
        public final static Property uid = new Property(2, String.class, "uid", false, "uid");
        public final static Property profile = new Property(3, String.class, "profile", false, "profile");
        public final static Property qqNumber = new Property(4, long.class, "qqNumber", false, "qqNumber");
        public final static Property token = new Property(5, String.class, "token", false, "token");
        public final static Property source = new Property(6, String.class, "source", false, "source");
        public final static Property createTime = new Property(7, long.class, "createTime", false, "createTime");
        public final static Property myProfiles = new Property(8, String.class, "myProfiles", false, "myProfiles");
        public final static Property firstAccess = new Property(9, boolean.class, "firstAccess", false, "firstAccess");
        /**
         * The property is named snsId after its column, while the entity field it maps to is
         * thirdPratyId.
         */
        public final static Property snsId = new Property(10, String.class, "snsId", false, "snsId");
        public final static Property picAddress = new Property(11, String.class, "picAddress", false, "picAddress");
        public final static Property nickName = new Property(12, String.class, "nickName", false, "nickName");
        public final static Property signature = new Property(13, String.class, "signature", false, "signature");
        public final static Property secret = new Property(14, String.class, "secret", false, "secret");
        public final static Property accessToken = new Property(15, String.class, "accessToken", false, "accessToken");
        public final static Property expiresIn = new Property(16, long.class, "expiresIn", false, "expiresIn");
		public final static Property last_profile = new Property(17, String.class, "last_profile", false, "last_profile");
		public final static Property availableTime = new Property(18, long.class, "availableTime", false, "availableTime");
		public final static Property scope = new Property(19, int.class, "scope", false, "scope");
      }

}
