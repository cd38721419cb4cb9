package unnamed;

import android.content.DialogInterface;

import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

/**
 * 视频信息加载失败：看别的，离开播放页
 */
public class OtherVideoListener implements DialogInterface.OnClickListener {

	final PlayActivity activity;

	public OtherVideoListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
