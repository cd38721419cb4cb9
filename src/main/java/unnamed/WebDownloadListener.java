package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.DownloadListener;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseWebviewActivity;

/**
 * 网页下载监听类，确定下载行为
 */
public class WebDownloadListener implements DownloadListener {

	final Activity activity;

	public WebDownloadListener(BaseWebviewActivity activity) {
		this.activity = activity;
	}

	public WebDownloadListener(Fragment fragment) {
		this.activity = fragment.getActivity();
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
}
