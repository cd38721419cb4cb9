package unnamed;

import android.app.Activity;
import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.SettingsActivity;

/**
 * 标题栏设置按钮：打开设置页
 */
public class SettingClickListener implements View.OnClickListener {

	final Activity activity;

	public SettingClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingsActivity.launch(activity);
	}
}
