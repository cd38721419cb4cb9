/*
 * Sends schema upgrades of the child-profile database, registered by
 * UserDbManager.initChildSession, to StartupGuard.upgradeDatabase.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.store.db.DaoMaster;

final class ChildDbUpgradeListener implements DaoMaster.DatabaseOnUpgradeListener {
    ChildDbUpgradeListener() {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        StartupGuard.upgradeDatabase(db);
    }
}
