package unnamed;

import android.view.View;

import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.vertical_yinghunzhiren.ui.card.CardSaveVideoView;

/**
 * 保存视频条目的下载图标：开始、暂停、恢复下载或删除文件
 */
public class SaveDownloadClickListener implements View.OnClickListener {

	final CardSaveVideoView view;
	final KeepVideo keepVideo;

	public SaveDownloadClickListener(CardSaveVideoView view, KeepVideo keepVideo) {
		this.view = view;
		this.keepVideo = keepVideo;
	}

	@Override
	public void onClick(View v) {
		CardSaveVideoView.toggleDownload(view, keepVideo);
	}
}
