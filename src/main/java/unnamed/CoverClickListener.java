package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;

/**
 * 点击首页引导蒙层后关闭
 */
public class CoverClickListener implements View.OnClickListener {

	final MainActivity activity;

	public CoverClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.dismissCover(activity);
	}
}
