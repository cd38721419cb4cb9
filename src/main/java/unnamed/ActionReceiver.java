package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.RelateVideoFragment;

/**
 * 播放页收到话题、趣单变化的广播：刷新话题与趣单头部，并告知打开播放页的页面刷新
 */
public class ActionReceiver extends BroadcastReceiver {

	final PlayActivity activity;

	public ActionReceiver(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.isFinishing() || activity.playHelper == null) {
			return;
		}
		if ("action_playlist_update".equals(intent.getAction())) {
			RelateVideoFragment frag = (RelateVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_relate_video);
			if (frag != null) {
				frag.refreshPlaylist();
			}
		}
		activity.playHelper.getPlayView().topicView.refresh();
		Intent data = activity.getIntent();
		data.putExtra("extra_play_page_action", true);
		activity.setResult(Activity.RESULT_OK, data);
	}
}
