package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.framework.download.VideoDownloader;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.NaviTab;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.LocalFragment;

/**
 * 离线视频增减的广播：不在离线标签时累计提示数，在离线标签时直接刷新
 */
public class TopicBroadcastReceiver extends BroadcastReceiver {

	final MainActivity activity;

	private TopicBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	public TopicBroadcastReceiver(MainActivity activity, MainHandler marker) {
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.isFinishing() || !context.getPackageName().equals(intent.getStringExtra("package"))) {
			return;
		}
		LocalFragment localFragment = (LocalFragment) MainActivity.getFragments(activity)[MainActivity.INDEX_LOCAL];
		if (VideoDownloader.ACTION_LOCAL_TO_ADD.equals(intent.getAction())) {
			if (!intent.getBooleanExtra(VideoDownloader.EXTRA_RESULT, false)) {
				return;
			}
			if (activity.getCurrentTab() == MainActivity.INDEX_LOCAL) {
				activity.refreshLocalFragment();
			} else {
				NaviTab naviTab = MainActivity.getNaviTab(activity);
				naviTab.setTipDotCount(naviTab.getTipDotCount() + 1);
				localFragment.showOfflineTip();
			}
		} else if (VideoDownloader.ACTION_LOCAL_TO_REDUCE.equals(intent.getAction())) {
			activity.refreshLocalFragment();
		}
	}
}
