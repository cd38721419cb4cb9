package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belvilor.android.vertical_yinghunzhiren.ui.BaseWebviewActivity;

/**
 * 进度条加载类，确定进度条加载行为
 */
public class WebProgressClient extends WebChromeClient {

	final BaseWebviewActivity activity;

	private WebProgressClient(BaseWebviewActivity activity) {
		this.activity = activity;
	}

	public WebProgressClient(BaseWebviewActivity activity, WebDownloadListener listener) {
		this(activity);
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressBar.setProgress(progress);
		if (progress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

}
