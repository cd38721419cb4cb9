package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

/**
 * 视频信息加载失败：再试试
 */
public class RetryListener implements DialogInterface.OnClickListener {

	final PlayActivity activity;

	public RetryListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PlayActivity.loadVideoInfo(activity);
	}
}
