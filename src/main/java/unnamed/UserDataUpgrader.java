/*
 * Wipes old user data. It deletes the default database and its journal synchronously. Then, if any
 * of the old videos, real_downloads or images directories exists under the session root, it
 * deletes old directories on a background thread through OldDirCleaner.
 */
package unnamed;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.File;

public class UserDataUpgrader {
    public static void upgradeUserData() {
        logMessage("start upgrade user data", "");
        deleteDatabase();
        deleteOldDirs();
        logMessage("upgrade user is over","");
    }

    private static void deleteDatabase() {
        if(StringUtil.isNotNull(Config.DEFAULT_DATABASE)){
            File dbFile = Application.getInstance().getDatabasePath(Config.DEFAULT_DATABASE);
            if(dbFile != null){
                // The journal is looked up beside the database file as DEFAULT_DATABASE plus
                // .db-journal, and is deleted before the database itself.
                File journalFile = new File(dbFile.getParentFile(), Config.DEFAULT_DATABASE + ".db-journal");
                if(journalFile.exists()){
                    journalFile.delete();
                }
                if(dbFile.exists()){
                    dbFile.delete();
                }
            }
        }
    }

    private static void deleteOldDirs(){
        String root = Session.getInstance().getRootPath();
        File videosDir = new File(root, "/videos/");
        File downsDir = new File(root,"/real_downloads/");
        File imagesDir = new File(root,"/images/");
        // Only these three directories trigger the cleanup, but the cleaner then removes seven,
        // including app, preview, ad_preview and downloading.
        if(videosDir.exists() || downsDir.exists() || imagesDir.exists()){
            deleteOldDirsAsync(root);
        }
    }

    private static void deleteOldDirsAsync(String rootPath) {
        new Thread(new OldDirCleaner(rootPath)).start();
    }

    /**
     * Concatenates message and object after an arrow prefix; a null object prints as null.
     */
    static void logMessage(String message, Object object){
        LogUtil.d("----->" + message + object);
    }
}
