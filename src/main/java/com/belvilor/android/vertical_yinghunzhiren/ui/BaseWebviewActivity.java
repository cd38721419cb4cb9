/*
 * Base for web pages: subclasses bind the view fields, then call loadPage, which applies settings,
 * installs navigation, progress and download handlers, and loads the URL. The back key and the
 * three buttons move through or reload the web history, and destroy clears that history only when
 * the view was bound.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvilor.android.framework.Application;
import com.belvilor.android.vertical_yinghunzhiren.R;

import unnamed.WebDownloadListener;
import unnamed.WebNavigationClient;
import unnamed.WebProgressClient;

/**
 * webview基类
 *
 */
public abstract class BaseWebviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until a subclass assigns it; loadPage, initWebSettings, initDownloadListener and
     * onClick all require it.
     */
    public WebView webView;
    public ImageView backwardButton;
    public ImageView forwardButton;
    public ProgressBar progressBar;
    protected ImageView refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void loadPage(String url) {
        // The settings and clients are installed before loadUrl, so the first load already uses
        // them.
        initWebSettings();
        webView.setWebViewClient(new WebNavigationClient(this, null));
        webView.setWebChromeClient(new WebProgressClient(this, null));
        initDownloadListener();
        webView.loadUrl(url);
    }

    protected void initWebSettings() {
        // The value is a percentage, so pages start at three times scale.
        webView.setInitialScale(300);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The platform's default user agent is kept and extended with a space, then an app token
        // and the app's version name.
        String userAgent = settings.getUserAgentString();
        StringBuilder sb = new StringBuilder(userAgent);
        sb.append(" ");
        sb.append("Waqu/android Version/" + Application.getInstance().getVersionName());
        settings.setUserAgentString(sb.toString());
    }

    @Override
    protected void onDestroy() {
        // 页面参数无效时webView未初始化
        if (webView != null) {
            webView.cancelLongPress();
            webView.clearHistory();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // webView is null when a subclass returned before binding views.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void initDownloadListener() {
        webView.setDownloadListener(new WebDownloadListener(this));
    }

    @Override
    public void onClick(View view) {
        // Only reached through listeners set on the path that also binds webView, so it is
        // non-null here.
        switch (view.getId()) {
            case R.id.backward:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.forward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.refresh:
                // Reload runs unconditionally, unlike back and forward, which first check the
                // history.
                webView.reload();
                break;
        }
    }
}
