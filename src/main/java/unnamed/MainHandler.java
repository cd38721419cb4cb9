package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.BaseFragment;

/**
 * 首页消息：0 清除离线标签上的提示数，104 切换到指定标签，105 关注的趣单有变化
 */
public class MainHandler extends Handler {

	public static final int MSG_CLEAR_TIP = 0;
	public static final int MSG_SELECT_TAB = 104;
	public static final int MSG_PLAYLIST_CHANGED = 105;

	final MainActivity activity;

	public MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case MSG_CLEAR_TIP:
			MainActivity.getNaviTab(activity).setTipDotCount(0);
			break;
		case MSG_SELECT_TAB:
			if (msg.arg1 >= 0 && msg.arg1 < MainActivity.getFragments(activity).length) {
				activity.selectTab(msg.arg1, false);
			}
			break;
		case MSG_PLAYLIST_CHANGED:
			BaseFragment playlistFragment = MainActivity.getFragments(activity)[MainActivity.INDEX_GUESS];
			if (playlistFragment != null) {
				playlistFragment.refreshData();
			}
			break;
		default:
			break;
		}
	}
}
