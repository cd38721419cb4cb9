package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.belvilor.android.framework.store.model.DownloadableVideo;
import com.belvilor.android.framework.store.model.KeepVideo;

/**
 * 收藏列表中下载进度的显示：接收VideoDownloader的通知(what 0开始 1进度 2完成 3失败，arg1已下载/arg2总大小 KB)
 */
public class DownloadProgressUpdater extends Handler {

	final KeepVideoAdapter adapter;
	private TextView progressView;
	private String wid;

	public DownloadProgressUpdater(KeepVideoAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	/**
	 * 正在下载的条目的状态文字
	 */
	public void bind(int position, TextView view, KeepVideo video) {
		progressView = view;
		wid = video.wid;
	}

	public void reset() {
		progressView = null;
		wid = null;
	}

	@Override
	public void handleMessage(Message msg) {
		DownloadableVideo video = (DownloadableVideo) msg.obj;
		if (msg.what == 1) {
			if (progressView != null && video.wid.equals(wid) && msg.arg2 > 0) {
				progressView.setText(Math.min(100, msg.arg1 * 100 / msg.arg2) + "%");
			}
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
