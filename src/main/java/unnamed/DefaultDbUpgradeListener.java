/*
 * Sends schema upgrades of the default database, registered by UserDbManager.getDefaultSession, to
 * StartupGuard.upgradeDatabase.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.store.db.DaoMaster;

final class DefaultDbUpgradeListener implements DaoMaster.DatabaseOnUpgradeListener {
    DefaultDbUpgradeListener() {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        StartupGuard.upgradeDatabase(db);
    }
}
