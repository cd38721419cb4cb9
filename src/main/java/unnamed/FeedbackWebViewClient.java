package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.FeedbackCommonFragment;

/**
 * 常见问题网页的跳转：非http链接交给外部打开
 */
public class FeedbackWebViewClient extends WebViewClient {

    final FeedbackCommonFragment fragment;

    private FeedbackWebViewClient(FeedbackCommonFragment fragment) {
        this.fragment = fragment;
    }

    public FeedbackWebViewClient(FeedbackCommonFragment fragment, WebDownloadListener listener) {
        this(fragment);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("http")) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                LogUtil.e(e);
            }
            FeedbackCommonFragment.getWebView(fragment).stopLoading();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
