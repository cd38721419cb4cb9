/*
 * Sends schema upgrades of the parent-profile database, registered by
 * UserDbManager.initParentSession, to StartupGuard.upgradeDatabase.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.store.db.DaoMaster;

final class ParentDbUpgradeListener implements DaoMaster.DatabaseOnUpgradeListener {
    ParentDbUpgradeListener() {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        StartupGuard.upgradeDatabase(db);
    }
}
