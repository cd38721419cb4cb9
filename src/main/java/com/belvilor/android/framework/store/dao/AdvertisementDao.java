package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "advertisement".
 */
public class AdvertisementDao extends SimpleDao<Advertisement, String> {

    public static final String TABLENAME = "advertisement";

    /**
     * Properties of entity Advertisement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property adid = new Property(0, String.class, "adid", true, "adid");
        public final static Property dataType = new Property(1, String.class, "dataType", false, "dataType");
        public final static Property pos = new Property(2, int.class, "pos", false, "pos");
        public final static Property image = new Property(3, String.class, "image", false, "image");
        public final static Property bannerUrl = new Property(4, String.class, "bannerUrl", false, "bannerUrl");
        public final static Property desc = new Property(5, String.class, "desc", false, "desc");
        public final static Property video = new Property(6, String.class, "video", false, "video");
        public final static Property duration = new Property(7, long.class, "duration", false, "duration");
        public final static Property openUrl = new Property(8, String.class, "openUrl", false, "openUrl");
        public final static Property close_desc = new Property(9, String.class, "close_desc", false, "close_desc");
        public final static Property confirm_bg = new Property(10, String.class, "confirm_bg", false, "confirm_bg");
        public final static Property confirm_icon = new Property(11, String.class, "confirm_icon", false, "confirm_icon");
        public final static Property download_appname = new Property(12, String.class, "download_appname", false, "download_appname");
        public final static Property download_pkgname = new Property(13, String.class, "download_pkgname", false, "download_pkgname");
        public final static Property download_url = new Property(14, String.class, "download_url", false, "download_url");
        public final static Property download_desc = new Property(15, String.class, "download_desc", false, "download_desc");
    }


    public AdvertisementDao(DaoConfig config) {
        super(config);
    }

    public AdvertisementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'advertisement' (" + //
                "'adid' TEXT PRIMARY KEY NOT NULL ," + // 0: adid
                "'dataType' TEXT," + // 1: dataType
                "'pos' INTEGER," + // 2: pos
                "'image' TEXT," + // 3: image
                "'bannerUrl' TEXT," + // 4: bannerUrl
                "'desc' TEXT," + // 5: desc
                "'video' TEXT," + // 6: video
                "'duration' INTEGER," + // 7: duration
                "'openUrl' TEXT," + // 8: openUrl
                "'close_desc' TEXT," + // 9: close_desc
                "'confirm_bg' TEXT," + // 10: confirm_bg
                "'confirm_icon' TEXT," + // 11: confirm_icon
                "'download_appname' TEXT," + // 12: download_appname
                "'download_pkgname' TEXT," + // 13: download_pkgname
                "'download_url' TEXT," + // 14: download_url
                "'download_desc' TEXT);"); // 15: download_desc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'advertisement'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Advertisement entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.adid);

        String dataType = entity.dataType;
        if (dataType != null) {
            stmt.bindString(2, dataType);
        }
        stmt.bindLong(3, entity.pos);

        String image = entity.image;
        if (image != null) {
            stmt.bindString(4, image);
        }

        String bannerUrl = entity.bannerUrl;
        if (bannerUrl != null) {
            stmt.bindString(5, bannerUrl);
        }

        String desc = entity.desc;
        if (desc != null) {
            stmt.bindString(6, desc);
        }

        String video = entity.video;
        if (video != null) {
            stmt.bindString(7, video);
        }
        stmt.bindLong(8, entity.duration);

        String openUrl = entity.openUrl;
        if (openUrl != null) {
            stmt.bindString(9, openUrl);
        }

        String close_desc = entity.close_desc;
        if (close_desc != null) {
            stmt.bindString(10, close_desc);
        }

        String confirm_bg = entity.confirm_bg;
        if (confirm_bg != null) {
            stmt.bindString(11, confirm_bg);
        }

        String confirm_icon = entity.confirm_icon;
        if (confirm_icon != null) {
            stmt.bindString(12, confirm_icon);
        }

        String download_appname = entity.download_appname;
        if (download_appname != null) {
            stmt.bindString(13, download_appname);
        }

        String download_pkgname = entity.download_pkgname;
        if (download_pkgname != null) {
            stmt.bindString(14, download_pkgname);
        }

        String download_url = entity.download_url;
        if (download_url != null) {
            stmt.bindString(15, download_url);
        }

        String download_desc = entity.download_desc;
        if (download_desc != null) {
            stmt.bindString(16, download_desc);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Advertisement readEntity(Cursor cursor, int offset) {
        Advertisement entity = new Advertisement( //
            cursor.getString(offset + 0), // adid
            cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // dataType
            cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2), // pos
            cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4), // bannerUrl
            cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6), // video
            cursor.isNull(offset + 7) ? 0L : cursor.getLong(offset + 7), // duration
            cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8), // openUrl
            cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9), // close_desc
            cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10), // confirm_bg
            cursor.isNull(offset + 11) ? "" : cursor.getString(offset + 11), // confirm_icon
            cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12), // download_appname
            cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13), // download_pkgname
            cursor.isNull(offset + 14) ? "" : cursor.getString(offset + 14), // download_url
            cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15) // download_desc
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Advertisement entity, int offset) {
        entity.adid = cursor.getString(offset + 0);
        entity.dataType = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.pos = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        entity.image = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
        entity.bannerUrl = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
        entity.desc = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
        entity.video = cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6);
        entity.duration = cursor.isNull(offset + 7) ? 0L : cursor.getLong(offset + 7);
        entity.openUrl = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
        entity.close_desc = cursor.isNull(offset + 9) ? "" : cursor.getString(offset + 9);
        entity.confirm_bg = cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10);
        entity.confirm_icon = cursor.isNull(offset + 11) ? "" : cursor.getString(offset + 11);
        entity.download_appname = cursor.isNull(offset + 12) ? "" : cursor.getString(offset + 12);
        entity.download_pkgname = cursor.isNull(offset + 13) ? "" : cursor.getString(offset + 13);
        entity.download_url = cursor.isNull(offset + 14) ? "" : cursor.getString(offset + 14);
        entity.download_desc = cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Advertisement entity, long rowId) {
        return entity.adid;
    }

    /** @inheritdoc */
    @Override
    public String getKey(Advertisement entity) {
        return entity != null ? entity.adid : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 所有广告, 按位置排序
     */
    public List<Advertisement> getAdList() {
        List<Advertisement> list;
        try {
            QueryBuilder<Advertisement> qb = queryBuilder();
            qb.orderAsc(Properties.pos);
            list = qb.list();
        } catch (Exception e) {
            LogUtil.e(e);
            list = new ArrayList<Advertisement>();
        }
        return list;
    }

    /**
     * 某类数据中的广告, 按位置排序
     */
    public List<Advertisement> getAdsByDataType(String dataType) {
        List<Advertisement> list;
        try {
            QueryBuilder<Advertisement> qb = queryBuilder();
            qb.where(Properties.dataType.eq(dataType));
            qb.orderAsc(Properties.pos);
            list = qb.list();
        } catch (Exception e) {
            LogUtil.e(e);
            list = new ArrayList<Advertisement>();
        }
        return list;
    }

    /**
     * 某类数据中插在 pos 位置的广告
     */
    public List<Advertisement> getAdsByDataTypePos(String dataType, int pos) {
        List<Advertisement> list;
        try {
            QueryBuilder<Advertisement> qb = queryBuilder();
            qb.where(Properties.dataType.eq(dataType), Properties.pos.eq(pos));
            list = qb.list();
        } catch (Exception e) {
            LogUtil.e(e);
            list = new ArrayList<Advertisement>();
        }
        return list;
    }

}
