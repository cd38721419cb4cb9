package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseWebviewActivity;

/**
 * 网页跳转操作类，确定网页跳转行为
 */
public class WebNavigationClient extends WebViewClient {

	final BaseWebviewActivity activity;

	private WebNavigationClient(BaseWebviewActivity activity) {
		this.activity = activity;
	}

	public WebNavigationClient(BaseWebviewActivity activity, WebDownloadListener listener) {
		this(activity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		if (!url.startsWith("http")) {
			openExternalUrl(url);
			activity.webView.stopLoading();
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	private void openExternalUrl(String url) {
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtil.d("------loadUrl = " + url);
		
		if (!url.startsWith("http")) {
			activity.webView.stopLoading();
			return;
		}
		
		if (activity.forwardButton != null) {
			if (activity.webView.canGoForward()) {
				activity.forwardButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.web_forward));
			} else {
				activity.forwardButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.web_forward_gray));
			}
		}
		if (activity.backwardButton != null) {
			if (activity.webView.canGoBack()) {
				activity.backwardButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.web_backward));
			} else {
				activity.backwardButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.web_backward_gray));
			}
		}
		super.onPageFinished(view, url);
	}
}
