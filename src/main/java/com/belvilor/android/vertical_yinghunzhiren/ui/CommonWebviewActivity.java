/*
 * Opens a stored Message's URL in the shared web layout and shows the message title. launch builds
 * the intent that carries the message. When the message or URL is missing, onCreate returns with
 * the views unbound and no page loaded, and the activity stays open. Its analytics refer is
 * "pcwv".
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

public class CommonWebviewActivity extends BaseWebviewActivity implements View.OnClickListener {

    /**
     * The message travels as a serializable extra under the same key that onCreate reads back.
     */
    public static void launch(Context context, Message message) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("extra_message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first so that the base class binds titleBar before it is used
        // below.
        setContentView(R.layout.layer_common_webview);
        Message message = (Message) this.getIntent().getSerializableExtra("extra_message");
        if (message == null || StringUtil.isNull(message.url)) {
            // Unlike ActionWebviewActivity there is no fallback screen, and webView stays null,
            // which the base onDestroy and onBackPressed tolerate.
            return;
        }
        titleBar.setNaviViewHide();
        titleBar.titleContent.setText(message.title);
        forwardButton = (ImageView) findViewById(R.id.forward);
        backwardButton = (ImageView) findViewById(R.id.backward);
        refreshButton = (ImageView) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.common_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        forwardButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // Called only after webView is assigned, which loadPage and its helpers require.
        loadPage(message.url);
    }

    @Override
    public String getRefer() {
        return "pcwv";
    }
}
