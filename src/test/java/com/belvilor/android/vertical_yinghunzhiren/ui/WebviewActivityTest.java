package com.belvilor.android.vertical_yinghunzhiren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belvilor.android.framework.store.model.Message;
import com.belvilor.android.vertical_yinghunzhiren.content.PushMessageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web pages: the URL of their intent, the action page's back and the download link. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private static Message message(String url) {
        Message message = new Message();
        message.title = "活动";
        message.url = url;
        return message;
    }

    private <T extends BaseWebviewActivity> T openStarted(Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent actionIntent(String actionUrl) {
        PushMessageContent push = new PushMessageContent();
        push.title = "周末活动";
        push.actionId = "a1";
        push.actionUrl = actionUrl;
        return new Intent(RuntimeEnvironment.getApplication(), ActionWebviewActivity.class).putExtra("notification_extra_msg", push);
    }

    @Test
    public void pagesLoadTheUrlOfTheirIntent() {
        CommonWebviewActivity.launch(caller, message("http://m.videoapp.example/career"));
        assertEquals("http://m.videoapp.example/career", shadowOf(openStarted(CommonWebviewActivity.class).webView).getLastLoadedUrl());

        TaoBaoDetailWebViewActivity.launch(caller, message("http://m.videoapp.example/item/3"));
        assertEquals("http://m.videoapp.example/item/3", shadowOf(openStarted(TaoBaoDetailWebViewActivity.class).webView).getLastLoadedUrl());

        ActionWebviewActivity action = Robolectric.buildActivity(ActionWebviewActivity.class,
                actionIntent("http://m.videoapp.example/act/1")).setup().get();
        assertEquals("http://m.videoapp.example/act/1", shadowOf(action.webView).getLastLoadedUrl());
    }

    @Test
    public void actionPageBackGoesToTheLauncher() {
        ActionWebviewActivity action = Robolectric.buildActivity(ActionWebviewActivity.class,
                actionIntent("http://m.videoapp.example/act/1")).setup().get();
        action.onBackPressed();

        assertTrue(action.isFinishing());
        assertEquals(LaunchActivity.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void actionPageWithoutItsUrlGoesToTheLauncher() {
        ActionWebviewActivity action = Robolectric.buildActivity(ActionWebviewActivity.class, actionIntent(null)).setup().get();
        assertEquals(LaunchActivity.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadLinkIsHandedToTheDownloadListener() {
        CommonWebviewActivity.launch(caller, message("http://m.videoapp.example/apps"));
        CommonWebviewActivity page = openStarted(CommonWebviewActivity.class);
        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://appupdate.videoapp.example/apk/app.apk",
                "agent", "attachment", "application/vnd.android.package-archive", 1024);

        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://appupdate.videoapp.example/apk/app.apk"), download.getData());
    }

    @Test
    public void aLinkOtherThanHttpOpensOutsideThePage() {
        CommonWebviewActivity.launch(caller, message("http://m.videoapp.example/apps"));
        CommonWebviewActivity page = openStarted(CommonWebviewActivity.class);
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "market://details?id=x");

        assertEquals(Uri.parse("market://details?id=x"), shadowOf(page).getNextStartedActivity().getData());
    }
}
