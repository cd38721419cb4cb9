/*
 * Shows the web page linked from a Message. launch puts the message into the intent, and onCreate
 * sets the layout before loadMessage looks up the web view and progress bar, sets the title and
 * loads the message URL. A missing message or a blank URL makes loadMessage return early, so no
 * page is loaded and the title is left unchanged.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

public class TaoBaoDetailWebViewActivity extends BaseWebviewActivity {

    public static void launch(Context context, Message message) {
        Intent intent = new Intent(context, TaoBaoDetailWebViewActivity.class);
        intent.putExtra("extra_message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_taobao_webview);
        loadMessage();
    }

    private void loadMessage() {
        Message message = (Message) getIntent().getSerializableExtra("extra_message");
        if (message == null || StringUtil.isNull(message.url)) return;
        titleBar.setNaviViewHide();
        titleBar.titleText.setText(message.title);
        // The web view and progress bar can only be found after setContentView in onCreate has
        // inflated the layout.
        webView = (WebView) findViewById(R.id.taobao_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        loadPage(message.url);
    }

    @Override
    public String getRefer() {
        // Fixed analytics tag for this page.
        return "taobao_detail";
    }
}
