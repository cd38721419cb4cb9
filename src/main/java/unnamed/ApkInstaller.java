package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ApkInstaller {

	/***
	 * 安装apk
	 */
	public static void installApk(Context ctx, String filePath) {
		// The name is fixed, so each install overwrites the copy left by the previous one.
		String cacheDir = ctx.getCacheDir().getAbsolutePath()
				+ "/temp.apk";
		// The order matters: the file is copied first, then made readable (mode 644), and only
		// then offered to the installer, which runs outside this app and cannot read a file in the
		// private cache directory without that mode.
		copyFile(filePath, cacheDir);
		runChmod("644", cacheDir);
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_VIEW);
			// Needed when ctx is not an Activity, because starting an activity from any other kind
			// of context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(
					Uri.parse("file://" + cacheDir),
					"application/vnd.android.package-archive");
			ctx.startActivity(intent);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/***
	 * 卸载apk
	 */
	public static void uninstallApk(Context ctx, String pkg_name) {
		Intent intent;
		try {
			intent = new Intent();
			intent.setAction(Intent.ACTION_DELETE);
			// The "package:" URI names the package that the system should offer to remove.
			intent.setData(Uri.parse("package:" + pkg_name));
			ctx.startActivity(intent);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
	
	/**
	 * 授权
	 */
	private static void runChmod(String pAuthor, String pPath) {
		Runtime runtime = Runtime.getRuntime();
		try {
			// Builds a single command string with the mode and the path separated by spaces, then
			// runs it as a separate process.
			String cmd = "chmod " + pAuthor + " " + pPath;
			runtime.exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 复制文件
	 */
	private static void copyFile(String src, String dst) {
		// Overwrites dst with the bytes of src. Errors are only printed, so installApk goes on to
		// chmod and launch even when the copy fails.
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			// The output is opened before the input, so if src cannot be read, dst has already
			// been created or truncated to empty.
			out = new FileOutputStream(dst);
			in = new FileInputStream(src);
			byte[] b = new byte[1024];
			int i = 0;
			while ((i = in.read(b)) != -1) {
				out.write(b, 0, i);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isPackageInstalled(Context ctx,String pkgName) {
		boolean isInstall = false;

		// A null or empty name counts as not installed.
		if (TextUtils.isEmpty(pkgName)) {
			isInstall = false;
		} else {
			try {
				// getApplicationInfo throws NameNotFoundException for an unknown package. The
				// GET_UNINSTALLED_PACKAGES flag also accepts apps that were removed but kept their
				// data. The match is case-sensitive.
				ctx.getPackageManager()
				.getApplicationInfo(pkgName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				isInstall = true;
			} catch (PackageManager.NameNotFoundException e) {
				isInstall = false;
			}
		}

		return isInstall;
	}

	/***判断应用版本是否大于 or 等于*/
	public static boolean isInstalledAtLeast(Context ctx,
			String pkgName, int version) {
		// Scans every installed package, ignoring case, and the first match decides the answer.
		// Example: an installed versionCode of 12 with version 10 gives true, while 9 gives false.
		// No match, an empty name or any exception gives false.
		boolean isInstall = false;

		if (TextUtils.isEmpty(pkgName)) {
			isInstall = false;
		} else {
			try {
				List<PackageInfo> packageInfos = ctx.getPackageManager().getInstalledPackages(0);
				for (PackageInfo packageInfo : packageInfos) {
					if(packageInfo.packageName.equalsIgnoreCase(pkgName)){
						isInstall = packageInfo.versionCode >= version;
						break;
					}
				}
			} catch (Exception e) {
				isInstall = false;
			}
		}
		return isInstall;
	}

	public static boolean isPackageInstalledIgnoreCase(Context ctx,
			String pkgName) {

		// Same case-insensitive scan as isInstalledAtLeast, but with no version check.
		boolean install = false;

		if (TextUtils.isEmpty(pkgName)) {
			install = false;
		} else {
			try {
				List<PackageInfo> list = ctx.getPackageManager()
						.getInstalledPackages(0);

				for (PackageInfo plgInfo : list) {
					if (plgInfo.packageName.equalsIgnoreCase(pkgName)) {
						install = true;
						break;
					}
				}
			} catch (Exception e) {
				install = false;
			}
		}

		return install;
	}
	
	/**
	 * 找到更新文件
	 */
	public static File findLatestApk() {
		File targetDir = new File(FileHelper.getAppDir());
		// listFiles returns null when the path is not a readable directory; both that case and an
		// empty directory give a null result.
		File[] files = targetDir.listFiles();
		if(files != null && files.length != 0){
			File latestFile = null;
			try{
					int latestBuild = 0;
					int currentBuild = 0;
					for (File file : files) {
						String fname = file.getName();
						// Skips in-progress downloads, which ApkDownloader names with a ".tmp"
						// suffix.
						if(fname.contains("tmp")){
							continue;
						}
						// The build number is the text between the first and last underscore.
						// Example: "d_42_.apk" gives 42, while a name with fewer than two
						// underscores counts as 0.
						if (fname.indexOf("_") != fname.lastIndexOf("_")) {
							currentBuild = Integer.parseInt(fname.substring(fname.indexOf("_") + 1, fname.lastIndexOf("_")));
						} else {
							currentBuild = 0;
						}
						// latestBuild starts at 0 and the test is strict, so a build of 0 or less
						// is never chosen, and on a tie the file listed first is kept. A
						// non-numeric middle part throws, is logged, and the best file found
						// before it is returned.
						if (latestBuild < currentBuild) {
							latestBuild = currentBuild;
							latestFile = file;
						}
					}
			}catch(Exception e){
				LogUtil.e(e);
			}
			return latestFile;
		}else{
			return null;
		}
	}
}
