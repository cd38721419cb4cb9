/*
 * Adds a home-screen shortcut for the app through the launcher's install-shortcut broadcast,
 * guarded by a stored common preference flag. Before sending, it checks the flag and then queries
 * the launcher's favorites provider. It finds that provider's authority by scanning installed
 * packages for one guarded by the launcher READ_SETTINGS permission.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

import java.util.List;

public class ShortcutHelper {

    public static void addShortcut(Activity activity) {
        try {
            // Skips when the flag is set or the launcher already lists a favorite titled with the
            // app name; any exception is logged and skips the rest.
            if (isShortcutCreated() || hasShortcut(activity)) {
                return;
            }
            // An uninstall broadcast for the same name and launch intent goes out first, and the
            // install broadcast carries duplicate=false, asking the launcher not to add a second
            // copy.
            removeShortcut(activity);
            Intent.ShortcutIconResource icon =
                    Intent.ShortcutIconResource.fromContext(activity, R.drawable.app_icon);
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra("duplicate", false);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, activity.getPackageManager()
                    .getLaunchIntentForPackage(activity.getPackageName()));
            activity.sendBroadcast(intent);
            // The flag is set right after broadcasting, without confirming that the launcher added
            // the shortcut.
            markShortcutCreated();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private static void removeShortcut(Activity activity) {
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()));
        activity.sendBroadcast(intent);
    }

    /**
     * Queries the favorites table at the found authority for rows whose title equals the app name;
     * any row means true.
     */
    private static boolean hasShortcut(Activity activity) {
        String uriStr = "content://" + findLauncherAuthority(activity,
                "com.android.launcher.permission.READ_SETTINGS") + "/favorites?notify=true";
        final Uri CONTENT_URI = Uri.parse(uriStr);
        final String selection = "title=?";
        Cursor cursor = activity.getContentResolver().query(CONTENT_URI,
                new String[]{"title"}, selection, new String[]{activity.getString(R.string.app_name)}, null);
        boolean ret = false;
        if (cursor != null && cursor.moveToNext()) {
            cursor.close();
            ret = true;
        }
        return ret;
    }

    /**
     * Returns the authority of the first provider, in installed-package order, whose read or write
     * permission equals permissionName and whose authority contains "launcher"; returns null for
     * an empty permission, no packages or no match.
     */
    private static String findLauncherAuthority(Activity activity, String permissionName) {
        if (TextUtils.isEmpty(permissionName)) {
            return null;
        }
        List<PackageInfo> packages =
                activity.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (CommonUtil.isEmpty(packages)) {
            return null;
        }
        for (PackageInfo pack : packages) {
            ProviderInfo[] providers = pack.providers;
            if (providers == null) {
                continue;
            }
            for (ProviderInfo provider : providers) {
                if (permissionName.equals(provider.readPermission)
                        || permissionName.equals(provider.writePermission)) {
                    if (provider.authority.contains("launcher")) {
                        return provider.authority;
                    }
                }
            }
        }
        return null;
    }

    private static boolean isShortcutCreated() {
        return PrefsUtil.getCommonBooleanPrefs("create_shortcuts", false);
    }

    private static void markShortcutCreated() {
        PrefsUtil.saveCommonBooleanPrefs("create_shortcuts",true);
    }
}
