package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.SettingsActivity;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 切换存储地址：把原存储目录下的用户文件移到新目录，再启用新目录
 */
public class MoveStorageTask extends AsyncTask<Void, Void, Void> {

	final SettingsActivity activity;
	private final String oriURL;
	private final String targetURL;
	private ProgressDialog progress;

	public MoveStorageTask(SettingsActivity activity, String oriURL, String targetURL) {
		this.activity = activity;
		this.oriURL = oriURL;
		this.targetURL = targetURL;
	}

	@Override
	protected void onPreExecute() {
		progress = ProgressDialogUtil.showUncancelableProgress(activity, "正在移动文件...");
	}

	@Override
	protected Void doInBackground(Void... params) {
		// 只移动应用自己的用户目录(sid、uid_xxx)
		File[] userDirs = new File(oriURL).listFiles();
		if (userDirs != null) {
			try {
				for (File dir : userDirs) {
					if (dir.isDirectory() && ("sid".equals(dir.getName()) || dir.getName().startsWith(Session.UID_PRE_FIX))) {
						moveFiles(dir, new File(targetURL, dir.getName()));
					}
				}
			} catch (IllegalStateException e) {
				// 移动未完成时保留原存储目录
				return null;
			}
		}
		Session.getInstance().saveRootPath(targetURL);
		FileHelper.init();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		ProgressDialogUtil.dismissProgress(progress);
		SettingsActivity.setSettingsChange(activity, true);
		SettingsActivity.refreshSDCardSaveFileValue(activity);
		SettingsActivity.refreshSpaceInfo(activity);
	}

	/**
	 * 合并移动：目录逐层移入目标目录，同名文件以原目录的为准
	 */
	private static void moveFiles(File src, File target) {
		File[] files = src.listFiles();
		if (files == null) {
			return;
		}
		FileHelper.mkDirs(target.getAbsolutePath());
		for (File f : files) {
			File dest = new File(target, f.getName());
			if (f.isDirectory()) {
				moveFiles(f, dest);
			} else {
				try {
					FileUtils.deleteQuietly(dest);
					FileUtils.moveFile(f, dest);
				} catch (IOException e) {
					LogUtil.e(e);
					throw new IllegalStateException(e);
				}
			}
		}
		src.delete();
	}
}
