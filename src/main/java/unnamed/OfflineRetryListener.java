package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LikeFragment;

/**
 * 网络不畅时不看离线视频：有网络时继续等待，没有网络时重新加载
 */
public class OfflineRetryListener implements DialogInterface.OnClickListener {

	final LikeFragment fragment;

	public OfflineRetryListener(LikeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!NetworkUtil.isConnected(LikeFragment.getMainActivity(fragment))) {
			fragment.loadVideos(2);
		}
	}
}
