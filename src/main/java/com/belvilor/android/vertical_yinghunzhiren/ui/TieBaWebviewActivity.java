/*
 * Opens a message's page in the shared web view activity, with zoom, JavaScript and DOM storage
 * enabled. startTieBa packs the Message into the intent. onCreate lets the base class set up
 * webView first, then initTitleBar applies the settings, so the order of the two calls must stay.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.belvilor.android.framework.store.model.Message;

public class TieBaWebviewActivity extends CommonWebviewActivity implements View.OnClickListener {

    public static void startTieBa(Context context, Message message) {
        Intent intent = new Intent(context, TieBaWebviewActivity.class);
        intent.putExtra("extra_message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
    }

    protected void initTitleBar() {
        // 250 means the page is first shown at 250 percent scale.
        webView.setInitialScale(250);
        WebSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(true); //设置功能是否被支持
        webSetting.setBuiltInZoomControls(true); //设置是否出现缩放工具
        webSetting.setJavaScriptEnabled(true); //设置是否支持js
        webSetting.setDomStorageEnabled(true); //设置是否开启 DOM storage API 功能
        webSetting.setBlockNetworkImage(false); //设置是否显示网络图片
        // LOAD_DEFAULT uses cached content while it is still valid and otherwise loads from the
        // network.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }
}
