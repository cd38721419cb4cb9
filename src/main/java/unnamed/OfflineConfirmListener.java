package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LikeFragment;

/**
 * 网络不畅时选择观看离线视频：切到离线标签
 */
public class OfflineConfirmListener implements DialogInterface.OnClickListener {

	final LikeFragment fragment;

	public OfflineConfirmListener(LikeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainActivity activity = LikeFragment.getMainActivity(fragment);
		if (activity != null && !activity.isFinishing()) {
			activity.selectTab(MainActivity.INDEX_LOCAL, true);
		}
	}
}
