/*
 * Shows a help page in a WebView inside FeedbackCenterActivity, picking the page from
 * Config.CLIENT_TAG. newInstance puts the refer sequence in the arguments. onCreate reads it, and
 * each resume reports it with a page-start event. loadPage applies the settings, web client and
 * download listener before loading, so they already apply to that load. A new WebView is inflated
 * on every onCreateView.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackCenterActivity;

import unnamed.FeedbackWebViewClient;
import unnamed.WebDownloadListener;

public class FeedbackCommonFragment extends BaseFragment {

    private WebView webView;

    private FeedbackCenterActivity activity;

    private long referSeq;

    /**
     * Exposes the private webView to other classes; it is null until onCreateView has run.
     */
    public static WebView getWebView(FeedbackCommonFragment fragment){
        return fragment.webView;
    }

    /**
     * Use this instead of the constructor, because onCreate reads "rseq" from getArguments().
     */
    public static FeedbackCommonFragment newInstance(long rseq) {

        FeedbackCommonFragment fragment = new FeedbackCommonFragment();
        Bundle args = new Bundle();
        args.putLong("rseq", rseq);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FeedbackCenterActivity, or this cast throws ClassCastException.
        this.activity = (FeedbackCenterActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong gives 0 when the key is absent.
        referSeq = getArguments().getLong("rseq");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_fb_my_common, null);
        webView = (WebView) view.findViewById(R.id.fb_common_webview);
        // Only the general_video tag builds its page name from the running version name; the other
        // cases load fixed pages.
        if("general_video".equals(Config.CLIENT_TAG)){
            loadPage("http://www.videoapp.example/help/faq_general_video_" + Application.getInstance().getVersionName() + ".html");
        }else if("general_aged".equals(Config.CLIENT_TAG)){
            loadPage("http://www.videoapp.example/help/faq_general_aged_1.2.2.html");
        }else {
            loadPage("http://www.videoapp.example/help/faq_vertical_3.3.2.html");
        }
        return view;
    }

    @Override
    public void onFragmentResume() {
        // Logged on every resume, not only the first, using the referSeq read in onCreate.
        Analytics.getInstance().onPageStart("refer:pfcommon", "rseq:" + referSeq);
    }

    protected void loadPage(String url){
        initWebSettings();
        webView.setWebViewClient(new FeedbackWebViewClient(this,null));
        initDownloadListener();
        webView.loadUrl(url);
    }

    /**
     * JavaScript and DOM storage are enabled and zoom support is off. Network images are not
     * blocked, and the default cache mode applies.
     */
    protected void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    protected void initDownloadListener(){
        webView.setDownloadListener(new WebDownloadListener(this));
    }
}
