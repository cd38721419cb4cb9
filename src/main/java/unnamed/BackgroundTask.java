package unnamed;

import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

/**
 * 首页启动后的后台任务：检查合作方应用(子包)的更新
 */
public class BackgroundTask implements Runnable {

	final MainActivity activity;

	public BackgroundTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			new ForceUpdateTask(new ForceInstallHelper()).run();
		}
	}
}
