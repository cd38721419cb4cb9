package com.belvilor.android.vertical_yinghunzhiren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import unnamed.StartupGuard;

/** The process start, the device id it takes and the database it opens, through WaquApplication as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class WaquApplicationTest {

    private WaquApplication app() {
        return (WaquApplication) RuntimeEnvironment.getApplication();
    }

    private static Set<String> rows(SQLiteDatabase db, String sql, int column) {
        Set<String> names = new HashSet<String>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(column));
        }
        cursor.close();
        return names;
    }

    @Test
    public void firstStartReadsConfigAndSavesProfileAndDatabaseName() {
        assertEquals("vertical_yinghunzhiren", Config.CLIENT_TAG);
        assertEquals("com.belvilor.android.vertical_yinghunzhiren.feedback.FeedbackPolling", Config.ALARM_POLLING_HANDLER);
        assertEquals("http://stat.videohub.example/m/log", Config.LOG_URL);
        assertEquals(500L * 1024 * 1024, Config.DEFLAUT_ZEROM_SPACE);
        assertEquals("0000", Config.PARTNER_ID);
        assertEquals("general_and", PrefsUtil.getProfile());
        assertEquals("sid_general_adult.db", PrefsUtil.getStoreName());
        assertTrue(PrefsUtil.getCommonBooleanPrefs(Config.APP_INITED, false));
    }

    @Test
    public void aBlacklistedPhoneIdIsNotTakenAsTheDeviceId() {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
        Host.mountStorage();
        PrefsUtil.saveCommonStringPrefs("mac", "");
        assertFalse("000000000000000".equals(DeviceUtil.getMacAddress()));
    }

    @Test
    public void laterStartWithoutDatabaseNameUpgradesUserData() throws Exception {
        File oldDb = app().getDatabasePath(Config.DEFAULT_DATABASE);
        oldDb.getParentFile().mkdirs();
        assertTrue(oldDb.createNewFile());
        PrefsUtil.saveStoreName("");

        app().onCreate();

        assertFalse(oldDb.exists());
        assertEquals("sid_general_adult.db", PrefsUtil.getStoreName());
    }

    @Test
    public void firstSessionCreatesEveryTableInTheProfileDatabase() {
        SQLiteDatabase db = app().getDaoSession(null).getDatabase();
        assertEquals(app().getDatabasePath("sid_general_adult.db").getPath(), db.getPath());
        Set<String> tables = rows(db, "SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name != 'android_metadata' AND name NOT LIKE 'sqlite_%'", 0);
        assertTrue(tables.toString(), tables.contains("v_topic"));
        assertEquals(28, tables.size());
    }

    @Test
    public void versionBumpAddsTheNewColumnsToOldTables() {
        app().closeDb();
        File file = app().getDatabasePath(PrefsUtil.getStoreName());
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE 'v_topic' ('cid' TEXT PRIMARY KEY NOT NULL, 'name' TEXT)");
        old.setVersion(1);
        old.close();

        StartupGuard.init();

        SQLiteDatabase db = app().getDaoSession(null).getDatabase();
        assertEquals(10, db.getVersion());
        assertTrue(rows(db, "PRAGMA table_info('v_topic')", 1).contains("likeCount"));
    }
}
