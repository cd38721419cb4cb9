package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.belvilor.android.framework.utils.FileHelper;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

/**
 * 播放页对播放界面状态的响应：横屏时只留播放器，退出播放时关闭播放页
 */
public class PlayerListener implements PlayHelperListener {

	final PlayActivity activity;

	public PlayerListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int stateCode) {
		View relate = activity.findViewById(R.id.frame_relate_video);
		View local = activity.findViewById(R.id.frame_local_video);
		if (stateCode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			relate.setVisibility(View.GONE);
			local.setVisibility(View.GONE);
		} else {
			boolean connected = NetworkUtil.isConnected(activity);
			relate.setVisibility(connected ? View.VISIBLE : View.GONE);
			local.setVisibility(connected ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onVideoChanged() {
		if (FileHelper.downloadVideo(activity.getCurrentVideo().wid)) {
			Intent data = activity.getIntent();
			data.putExtra("extra_play_offline", true);
			activity.setResult(Activity.RESULT_OK, data);
		}
	}

	@Override
	public void onFullScreenChanged(boolean fullScreen) {
		if (fullScreen) {
			activity.finish();
		}
	}
}
