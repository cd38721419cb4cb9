/*
 * Opens and caches DAO sessions for three SQLite databases: one for the child profile, one for
 * every other profile, and a default one chosen by database name. Each open asks Session for the
 * database name and opens it through DaoMaster.OpenHelper, using the app's version code as the
 * schema version. Each open also registers a listener that sends upgrades to StartupGuard. Most
 * public methods rebuild a UserInfo from the profile alone and skip work when the database file is
 * absent. The *FromDefault methods use the default session instead, which is closed and reopened
 * whenever the requested name changes. closeAllSessions and closeDefaultSession drop the cached
 * state so that the next call reopens the database.
 */
package unnamed;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.db.DaoMaster;
import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.framework.store.model.ZeromVideo;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserDbManager {
    /**
     * Default-database state. currentDbName is the name the open default session belongs to, or
     * null when none is open.
     */
    private static DaoMaster defaultMaster;
    private static DaoSession defaultSession;
    private static String currentDbName;
    /**
     * The child and parent connections are opened once and then reused by every caller until
     * closeAllSessions clears them. Unlike the default pair, they are not tied to a database name.
     */
    private static DaoMaster parentMaster;
    private static DaoSession parentSession;
    private static DaoMaster childMaster;
    private static DaoSession childSession;

    // The child profile and the parent profile each keep their own database.
    private static DaoSession getSession(UserInfo userInfo) {
        // Only the exact string "general_child" selects the child database. Any other profile,
        // null included, goes to the parent database.
        if ("general_child".equals(userInfo.profile)) {
            initChildSession(userInfo);
            return childSession;
        }
        initParentSession(userInfo);
        return parentSession;
    }

    private static void initChildSession(UserInfo userInfo) {
        // The database name is computed only on the first open, so a later UserInfo that would map
        // to a different name still gets this cached session.
        if (childSession == null) {
            if (childMaster == null) {
                String dbName = Session.getInstance().getDbName(userInfo);
                LogUtil.d("-----> \u8fde\u7ed3\u5230\u6570\u636e\u5e93 db name = " + dbName);
                int dbVersion = WaquApplication.getInstance().getVersionCode();
                // The app's version code is passed as the schema version, both to the helper and
                // to the DaoMaster.
                DaoMaster.OpenHelper childHelper = new DaoMaster.OpenHelper(WaquApplication.getInstance(), dbName, dbVersion);
                childHelper.setOnUpgradeListener(new ChildDbUpgradeListener());
                childMaster = new DaoMaster(childHelper.getWritableDatabase(), dbVersion);
            }
            childSession = childMaster.newSession();
        }
    }

    private static void initParentSession(UserInfo userInfo) {
        if (parentSession == null) {
            if (parentMaster == null) {
                String dbName = Session.getInstance().getDbName(userInfo);
                LogUtil.d("-----> \u8fde\u7ed3\u5230\u5bb6\u957f\u7248\u6570\u636e\u5e93 db name = " + dbName);
                int dbVersion = WaquApplication.getInstance().getVersionCode();
                DaoMaster.OpenHelper parentHelper = new DaoMaster.OpenHelper(WaquApplication.getInstance(), dbName, dbVersion);
                parentHelper.setOnUpgradeListener(new ParentDbUpgradeListener());
                parentMaster = new DaoMaster(parentHelper.getWritableDatabase(), dbVersion);
            }
            parentSession = parentMaster.newSession();
        }
    }

    /**
     * Any open transaction is ended first, and endTransaction without a success mark rolls it
     * back, so the connection can close even if a caller left a transaction running. Nulling each
     * master forces the next getSession to reopen the file, possibly under a new name.
     */
    public static void closeAllSessions() {
        parentMaster = null;
        if (parentSession != null) {
            if (parentSession.getDatabase().inTransaction()) {
                parentSession.getDatabase().endTransaction();
            }
            parentSession.getDatabase().close();
            parentSession = null;
        }
        childMaster = null;
        if (childSession != null) {
            if (childSession.getDatabase().inTransaction()) {
                childSession.getDatabase().endTransaction();
            }
            childSession.getDatabase().close();
            childSession = null;
        }
    }

    /**
     * Checks that the named database exists as a regular file. The readers and deleters use this
     * check to return empty results instead of opening a database that isn't on disk.
     */
    private static boolean isDbFileExists(UserInfo userInfo) {
        String dbName = Session.getInstance().getDbName(userInfo);
        File dbFile = Application.getInstance().getDatabasePath(dbName);
        return dbFile.exists() && !dbFile.isDirectory();
    }

    public static List<HisVideo> getUnCopyHisVideos(UserInfo userInfo) {
        List<HisVideo> hisVideos = new ArrayList<>();
        // Returns an empty list, never null, when the user is null, isSidUser() is true, or the
        // file is missing. The database name comes from a fresh UserInfo that carries only the
        // profile, not from the caller's own fields.
        if (userInfo != null && !userInfo.isSidUser()) {
            UserInfo tmpUserInfo = UserInfoUtil.createUserInfoForProfile(userInfo.profile);
            if (isDbFileExists(tmpUserInfo)) {
                return getSession(tmpUserInfo).getHisVideoDao().getUnCopyHisVideos(30);
            }
        }
        return hisVideos;
    }

    public static List<KeepVideo> getUnCopyKeptVideos(UserInfo userInfo) {
        List<KeepVideo> keptVideos = new ArrayList<>();
        if (userInfo != null && !userInfo.isSidUser()) {
            UserInfo tmpUserInfo = UserInfoUtil.createUserInfoForProfile(userInfo.profile);
            if (isDbFileExists(tmpUserInfo)) {
                return getSession(tmpUserInfo).getKeepVideoDao().getUnCopyKeptVideos();
            }
        }
        return keptVideos;
    }

    public static List<Topic> getLikedTopics(UserInfo userInfo) {
        List<Topic> topics = new ArrayList<>();
        if (userInfo != null && !userInfo.isSidUser()) {
            UserInfo tmpUserInfo = UserInfoUtil.createUserInfoForProfile(userInfo.profile);
            if (isDbFileExists(tmpUserInfo)) {
                return getSession(tmpUserInfo).getTopicDao().getLikedTopics();
            }
        }
        return topics;
    }

    public static List<ZeromVideo> getDownloadedZeromVideos(UserInfo userInfo) {
        List<ZeromVideo> zeromVideos = new ArrayList<>();
        if (userInfo != null && !userInfo.isSidUser()) {
            UserInfo tmpUserInfo = UserInfoUtil.createUserInfoForProfile(userInfo.profile);
            if (isDbFileExists(tmpUserInfo)) {
                // The rebuilt profile-only UserInfo, not the caller's object, is passed to the DAO
                // here.
                return getSession(tmpUserInfo).getZeromVideoDao().getDownloadedList(tmpUserInfo, true);
            }
        }
        return zeromVideos;
    }

    /**
     * Calls getDownloadedZeromVideos with the original user, which rebuilds the same profile-only
     * UserInfo, then deletes those rows in one transaction on the same cached session. Any
     * exception is logged and swallowed, so callers can't tell whether rows were removed.
     */
    public static void deleteDownloadedZeromVideos(UserInfo srcUserInfo) {
        try {
            if (srcUserInfo != null && !srcUserInfo.isSidUser()) {
                UserInfo userInfo = UserInfoUtil.createUserInfoForProfile(srcUserInfo.profile);
                if (isDbFileExists(userInfo)) {
                    List<ZeromVideo> zeromVideos = getDownloadedZeromVideos(srcUserInfo);
                    getSession(userInfo).getZeromVideoDao().deleteInTx(zeromVideos);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static List<KeepVideo> getDownloadedKeepVideos(UserInfo userInfo) {
        List<KeepVideo> keepVideos = new ArrayList<>();
        if (userInfo != null && !userInfo.isSidUser()) {
            UserInfo tmpUserInfo = UserInfoUtil.createUserInfoForProfile(userInfo.profile);
            if (isDbFileExists(tmpUserInfo)) {
                return getSession(tmpUserInfo).getKeepVideoDao().getDownloadedList(tmpUserInfo);
            }
        }
        return keepVideos;
    }

    public static void deleteUnCopyKeptVideos(UserInfo userInfo) {
        if (userInfo != null) {
            try {
                // Unlike the other methods, a user whose isSidUser() is true keeps its own
                // UserInfo here, so both the file check and the DAO see the original object. Every
                // other user is replaced by the profile-only one.
                if (!userInfo.isSidUser()) {
                    userInfo = UserInfoUtil.createUserInfoForProfile(userInfo.profile);
                }
                if (isDbFileExists(userInfo)) {
                    getSession(userInfo).getKeepVideoDao().delUnCopyKeptVideos(userInfo);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    public static void deleteAllKeptVideos(UserInfo srcUserInfo) {
        try {
            if (srcUserInfo != null && !srcUserInfo.isSidUser()) {
                UserInfo userInfo = UserInfoUtil.createUserInfoForProfile(srcUserInfo.profile);
                if (isDbFileExists(userInfo)) {
                    getSession(userInfo).getKeepVideoDao().deleteAll();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * There is no isSidUser() check here, nor in deleteAllPlayLists or deleteLikedTopics. These
     * methods therefore clear the profile's database for every non-null user. Failures are logged,
     * not thrown.
     */
    public static void deleteAllHisVideos(UserInfo srcUserInfo) {
        if (srcUserInfo != null) {
            try {
                UserInfo userInfo = UserInfoUtil.createUserInfoForProfile(srcUserInfo.profile);
                if (isDbFileExists(userInfo)) {
                    getSession(userInfo).getHisVideoDao().deleteAll();
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    public static void deleteAllPlayLists(UserInfo srcUserInfo) {
        if (srcUserInfo != null) {
            try {
                UserInfo userInfo = UserInfoUtil.createUserInfoForProfile(srcUserInfo.profile);
                if (isDbFileExists(userInfo)) {
                    getSession(userInfo).getPlayListDao().deleteAll();
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    public static void deleteLikedTopics(UserInfo srcUserInfo) {
        if (srcUserInfo != null) {
            try {
                UserInfo userInfo = UserInfoUtil.createUserInfoForProfile(srcUserInfo.profile);
                if (isDbFileExists(userInfo)) {
                    // Both getSession calls return the same cached session, so the loaded topics
                    // are deleted from the database they were read from.
                    List<Topic> topics = getSession(userInfo).getTopicDao().getLikedTopics();
                    getSession(userInfo).getTopicDao().deleteInTx(topics);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * The opposite of the readers above: only users whose isSidUser() is true are served. The
     * UserInfo is used as given and there is no file check, so the call opens the database on
     * demand. Every other user gets an empty list.
     */
    public static List<KeepVideo> getAllFilterKeepVideos(UserInfo userInfo) {
        List<KeepVideo> videos = new ArrayList<>();
        if (userInfo != null && userInfo.isSidUser()) {
            videos = getSession(userInfo).getKeepVideoDao().getAllFilterVideos();
        }
        return videos;
    }

    /**
     * Follows the same rule as getAllFilterKeepVideos: for any other user, the list is ignored
     * without notice. The true flag is passed unchanged to the DAO's save.
     */
    public static void saveKeepVideos(UserInfo userInfo, List<KeepVideo> keepVideos) {
        if (userInfo != null && userInfo.isSidUser()) {
            getSession(userInfo).getKeepVideoDao().save(keepVideos, true);
        }
    }

    /**
     * A change of name closes the previous default database before the new one opens. For example,
     * name A opens A; a call that resolves to B closes A and opens B; a later call that resolves
     * to A closes B and reopens A. A null currentDbName means nothing is open, so nothing is
     * closed.
     */
    private static DaoSession getDefaultSession(UserInfo userInfo) {
        String dbName = Session.getInstance().getDbName(userInfo);
        if (!(currentDbName == null || currentDbName.equals(dbName))) {
            closeDefaultSession();
        }
        currentDbName = dbName;
        if (defaultSession == null) {
            if (defaultMaster == null) {
                int dbVersion = WaquApplication.getInstance().getVersionCode();
                DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(WaquApplication.getInstance(), currentDbName, dbVersion);
                helper.setOnUpgradeListener(new DefaultDbUpgradeListener());
                defaultMaster = new DaoMaster(helper.getWritableDatabase(), dbVersion);
            }
            defaultSession = defaultMaster.newSession();
        }
        return defaultSession;
    }

    /**
     * Rolls back any pending transaction, closes the connection, and resets the name and master,
     * so the next getDefaultSession opens afresh for whatever name it is given.
     */
    public static void closeDefaultSession() {
        if (defaultSession != null) {
            if (defaultSession.getDatabase().inTransaction()) {
                defaultSession.getDatabase().endTransaction();
            }
            defaultSession.getDatabase().close();
            defaultSession = null;
        }
        currentDbName = null;
        defaultMaster = null;
    }

    /**
     * The *FromDefault methods dereference userInfo with no null check. When isSidUser() is true
     * they return null or do nothing, unlike the empty lists of the profile-based readers. They
     * use the caller's UserInfo as given and skip the file check.
     */
    public static List<KeepVideo> getUnCopyKeptVideosFromDefault(UserInfo userInfo) {
        return userInfo.isSidUser() ? null : getDefaultSession(userInfo).getKeepVideoDao().getUnCopyKeptVideos();
    }

    public static List<HisVideo> getUnCopyHisVideosFromDefault(UserInfo userInfo) {
        return userInfo.isSidUser() ? null : getDefaultSession(userInfo).getHisVideoDao().getUnCopyHisVideos(30);
    }

    public static List<Topic> getLikedTopicsFromDefault(UserInfo userInfo) {
        if (userInfo.isSidUser()) {
            return null;
        }
        return getDefaultSession(userInfo).getTopicDao().getLikedTopics();
    }

    public static void saveKeepVideo(UserInfo userInfo, KeepVideo keepVideo) {
        if (!userInfo.isSidUser()) {
            getDefaultSession(userInfo).getKeepVideoDao().save(keepVideo);
        }
    }

    public static void deleteUnCopyKeptVideosFromDefault(UserInfo userInfo) {
        if (!userInfo.isSidUser()) {
            getDefaultSession(userInfo).getKeepVideoDao().delUnCopyKeptVideos(userInfo);
        }
    }
}
