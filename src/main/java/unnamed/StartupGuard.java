package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.polling.AlarmSigner;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.UserInfoDao;
import com.belvilor.android.framework.store.db.DaoMaster;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.util.HashSet;
import java.util.Set;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 应用启动守护: 打开当前用户的数据库(带升级监听), 未登录时存入设备用户, 标记应用已初始化, 设置轮询闹钟.
 */
public class StartupGuard {

    public static void init() {
        WaquApplication.getInstance().getDaoSession(new DefaultDbUpgradeListener());
        UserInfoDao userDao = DaoManager.getDao(UserInfoDao.class);
        if (userDao.getUser() == null) {
            userDao.saveUser(UserInfoUtil.getCurrentUserInfo());
        }
        PrefsUtil.saveCommonBooleanPrefs(Config.APP_INITED, true);
        if (StringUtil.isNotNull(Config.ALARM_POLLING_HANDLER)) {
            AlarmSigner.getInstance(WaquApplication.getInstance()).setAlarmTimeForBroadcast(AlarmSigner.RA_ACTION,
                    System.currentTimeMillis() + Config.POLLING_INTERVAL, Config.POLLING_INTERVAL);
        }
    }

    /**
     * 升级数据库: 已有的表补上新版本增加的列.
     */
    public static void upgradeDatabase(final SQLiteDatabase db) {
        new DaoMaster(db, db.getVersion()) {
            {
                for (DaoConfig config : daoConfigMap.values()) {
                    addMissingColumns(db, config);
                }
            }
        };
    }

    private static void addMissingColumns(SQLiteDatabase db, DaoConfig config) {
        Set<String> columns = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(1));
        }
        cursor.close();
        for (Property property : config.properties) {
            if (!columns.contains(property.columnName)) {
                LogUtil.d("-----> upgrade db, add column " + config.tablename + "." + property.columnName);
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \"" + property.columnName + "\"");
            }
        }
    }
}
