package com.belvilor.android.vertical_yinghunzhiren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.DateUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.vertical_yinghunzhiren.Host;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.components.EventFlushService;
import com.belvilor.android.vertical_yinghunzhiren.ui.ActionWebviewActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.LaunchActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.MainActivity;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import server.BackendServer;
import unnamed.TopicLikeUtil;

/** Push messages broadcast as Getui sends them, the notice pull, the client id bind and its retry on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class WaquPushReceiverTest {

    private static final String GETUI_ACTION = "com.igexin.sdk.action.vertical_yinghunzhiren";

    @Before
    public void setUp() {
        androidImageContent();
        Host.startBackend();
        PrefsUtil.saveProfile("general_men");
    }

    public static void androidImageContent() {
        try {
            URLConnection.setContentHandlerFactory(mime -> !mime.startsWith("image/") ? null : new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error setByAnEarlierTest) {
            return;
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    public static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void pushMessage(String json) {
        Intent intent = new Intent(GETUI_ACTION);
        intent.putExtra("action", 10001);
        intent.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", "task-1");
        intent.putExtra("messageid", "msg-1");
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pushClientId(String cid) {
        Intent intent = new Intent(GETUI_ACTION);
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", cid);
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void connectivityChange() {
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoPushShowsTheNotificationThatOpensTheVideo() throws Exception {
        pushMessage("{\"type\":1,\"wid\":\"v3001\",\"pid\":\"q2001\",\"ctag\":\"c1\",\"title\":\"第一课 界面与操作\","
                + "\"imageUrl\":\"http://pic.videohub.example/is/img/v3001.jpg\"}");

        assertEquals(1, notifications().size());
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        PrefsUtil.saveCommonBooleanPrefs("flag_guide", true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LaunchActivity.SPLASH_DURATION));
        Intent main = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent play = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v3001", play.getStringExtra("wid"));
        assertEquals("q2001", play.getStringExtra("pid"));
    }

    @Test
    public void actionPushShowsTheNotificationThatOpensTheActionPage() {
        pushMessage("{\"type\":2,\"actionId\":\"a7\",\"title\":\"活动\",\"desc\":\"新活动上线\","
                + "\"actionUrl\":\"http://m.videohub.example/?title=act\"}");

        assertEquals(1, notifications().size());
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ActionWebviewActivity.class.getName(), open.getComponent().getClassName());
        ActionWebviewActivity page = Robolectric.buildActivity(ActionWebviewActivity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.common_webview);
        assertEquals("http://m.videohub.example/?title=act", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noticePullOfTheFlushShowsTheNewestNoticeOnceADay() throws Exception {
        TopicLikeUtil.postLikeAction(TopicLikeUtil.ACTION_LIKE, "1003", 0, true);
        PrefsUtil.saveCommonIntPrefs("sp_p_h_o_d", 0);

        Robolectric.buildIntentService(EventFlushService.class, new Intent()).create().handleIntent();

        Host.await("the notice notification", () -> !notifications().isEmpty());
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("v3011", ((Video) open.getSerializableExtra("notification_extra")).wid);
        assertEquals(DateUtil.getYearConcatDay(), PrefsUtil.getCommonStringPrefs("flag_pull_notice_time", null));
        Robolectric.buildIntentService(EventFlushService.class, new Intent()).create().handleIntent();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications().size());
    }

    @Test
    public void pushWithoutVideoOrActionShowsNothing() {
        pushMessage("{\"type\":1,\"title\":\"no wid\"}");
        pushMessage("{\"type\":2,\"actionUrl\":\"http://m.videohub.example/\"}");
        pushMessage("{\"type\":3,\"wid\":\"v3001\"}");

        assertTrue(notifications().isEmpty());
    }

    @Test
    public void clientIdIsBoundAtTheBackend() throws Exception {
        pushClientId("cid-42");

        Host.await("the bind", () -> BackendServer.getPushClientIds().containsValue("cid-42"));
        assertEquals("cid-42", PrefsUtil.getCommonStringPrefs("push_bind_cid_value", null));
    }

    @Test
    public void theGeneralProfileKeepsTheClientIdWithoutBinding() throws Exception {
        PrefsUtil.saveProfile("general_and");
        pushClientId("cid-43");

        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cid-43", PrefsUtil.getCommonStringPrefs("push_bind_cid_value", null));
        assertTrue(BackendServer.getPushClientIds().isEmpty());
    }

    @Test
    public void bindErrorIsRetriedOnceWifiIsBack() throws Exception {
        BackendServer.setDown(true);
        pushClientId("cid-44");
        Host.await("the bind error", () -> PrefsUtil.getCommonBooleanPrefs("bind_error_retry", false));
        BackendServer.setDown(false);

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        connectivityChange();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BackendServer.getPushClientIds().isEmpty());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        connectivityChange();
        Host.await("the retried bind", () -> BackendServer.getPushClientIds().containsValue("cid-44"));
        Host.await("the retry flag cleared", () -> !PrefsUtil.getCommonBooleanPrefs("bind_error_retry", true));
    }
}
